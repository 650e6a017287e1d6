/*
 * Builds a Volley string request for one deity's details. The posted id comes from the activity's
 * deityId field, and the cookie headers come from a PrefStore over that activity. The reply text
 * goes to the given listener unchanged.
 */
package app.core.net.deity;

import app.ui.PrefStore;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.activity.editDetailsActivities.DeityDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Form post asking for one deity by the activity's deityId, sending the stored session id as the
 * PHPSESSID cookie.
 */
public class DeityDetailsRequest extends StringRequest {
    public final DeityDetails activity;

    public DeityDetailsRequest(DeityDetails activity, int method, String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The id is read when Volley asks for the body, so it must already be set on the activity
        // by the time the request is queued.
        params.put("id", String.valueOf(activity.deityId));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This is rebuilt each time, so it picks up the session id stored most recently.
        return new PrefStore(activity).sessionHeaders();
    }
}
