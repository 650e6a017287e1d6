package app.pilgrimage.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Takes the fragment but keeps no reference. Errors have no effect.
 */
public class ScriptureErrorListener implements Response.ErrorListener {
    public ScriptureErrorListener(ScriptureFragment scriptureFragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
