/*
 * Builds a Volley string request for one temple's details. Unlike the deity and scripture
 * requests, the id is fixed when the request is made. The activity serves only as the Context for
 * reading the stored session headers.
 */
package app.common.details.callbacks;

import app.ui.PrefStore;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Form post asking for one temple by templeId, sending the stored session id as the PHPSESSID
 * cookie.
 */
public class TempleDetailsRequest extends StringRequest {
    public final EditTempleDetails activity;
    public final int templeId;

    public TempleDetailsRequest(EditTempleDetails activity, int method, String url,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener, int templeId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        // The id is kept here, so changing the activity's own temple later does not change what
        // this request posts.
        this.templeId = templeId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // For example, a templeId of 7 posts the form field id=7.
        params.put("id", String.valueOf(templeId));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new PrefStore is made per call, so the session id stored at send time is the one sent.
        return new PrefStore(activity).sessionHeaders();
    }
}
