/*
 * Handles a failed scripture request by closing the dialog if it is still showing and showing a
 * generic toast. The contents of the VolleyError are not used.
 */
package app.activity.details;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

public class ScriptureDetailsErrorListener implements Response.ErrorListener {
    public final ScriptureDetails activity;

    /**
     * Error side of the scripture request: closes the progress dialog and shows the failure.
     */
    public ScriptureDetailsErrorListener(final ScriptureDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        Toast.makeText(activity, "Some error occurred", Toast.LENGTH_SHORT).show();
    }
}
