package app.activity.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

public class ScriptureDetailsErrorListener implements Response.ErrorListener {
    /**
     * Error side of the scripture request; the activity argument is not stored.
     */
    public ScriptureDetailsErrorListener(final ScriptureDetails activity) { }

    @Override
    public void onErrorResponse(final VolleyError error) {

    }
}
