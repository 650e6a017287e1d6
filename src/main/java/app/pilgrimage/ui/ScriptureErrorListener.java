package app.pilgrimage.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Closes the fragment's progress dialog and tells the user the scripture list could not be loaded.
 */
public class ScriptureErrorListener implements Response.ErrorListener {
    public final ScriptureFragment owner;

    public ScriptureErrorListener(ScriptureFragment scriptureFragment) {
        this.owner = scriptureFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context, "There have been a problem, please try again.", Toast.LENGTH_LONG).show();
    }
}
