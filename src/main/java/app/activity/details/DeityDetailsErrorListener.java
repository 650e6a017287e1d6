/*
 * Handles a failed deity-details request by closing the activity's progress dialog if it is still
 * showing. The error itself is neither shown nor logged.
 */
package app.activity.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.editDetailsActivities.DeityDetails;

public class DeityDetailsErrorListener implements Response.ErrorListener {
    public final DeityDetails activity;

    public DeityDetailsErrorListener(DeityDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
    }
}
