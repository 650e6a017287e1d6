/*
 * Handles a failed temple-details request for the temple edit screen. It logs the Volley error
 * under the "templesData" tag and closes the progress dialog if it is still showing.
 */
package app.activity.details;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;

public class TempleDetailsErrorListener implements Response.ErrorListener {
    public final EditTempleDetails activity;

    public TempleDetailsErrorListener(EditTempleDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("templesData", "onError: " + error);
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
