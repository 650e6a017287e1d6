/*
 * Fills the scripture details screen with the religion label and the scripture name from the
 * response's "data" object, then closes the progress dialog. Parse failures are reported to
 * Firebase Crashlytics before the dialog closes.
 */
package app.activity.details;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.volley.Response;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

import org.json.JSONObject;

public class ScriptureDetailsResponseListener implements Response.Listener<String> {
    public final ScriptureDetails activity;

    public ScriptureDetailsResponseListener(final ScriptureDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String response) {
        Log.e("getScripture", "onResponse: " + response);
        final JSONObject scriptureDetails;
        try {
            final JSONObject responseJSON = new JSONObject(response);
            // A missing "data" key or a response that is not JSON throws here, so neither text
            // field is set.
            scriptureDetails = responseJSON.getJSONObject("data");

            activity.religionLabel.setText(scriptureDetails.getString("religionLabel"));
            activity.scriptureNameInput.setText(scriptureDetails.getString("name"));

            // Reached only when both fields parsed; on failure the catch closes the dialog.
            activity.progressDialog.dismiss();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // Unlike the error listener, this dismiss runs without an isShowing check.
            activity.progressDialog.dismiss();
        }
    }
}
