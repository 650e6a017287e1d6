/*
 * Builds a Volley string request for one scripture's details. The id it sends is read from the
 * owning activity, and the cookie headers come from a PrefStore built over that same activity. The
 * reply and any error go straight to the listeners given to the constructor.
 */
package app.activity.details;

import app.ui.PrefStore;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Form post asking for one scripture by the activity's scriptureId, sending the stored session id
 * as the PHPSESSID cookie.
 */
public class ScriptureDetailsRequest extends StringRequest {
    public final ScriptureDetails activity;

    public ScriptureDetailsRequest(ScriptureDetails activity, int method, String url,
                                   Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // This is read when Volley builds the body on its network thread, not at construction, so
        // the scriptureId current at send time is used; for example, 42 posts id=42.
        params.put("id", String.valueOf(activity.scriptureId));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new PrefStore is made on each call, so the session id stored at send time is the one
        // that goes out.
        return new PrefStore(activity).sessionHeaders();
    }
}
