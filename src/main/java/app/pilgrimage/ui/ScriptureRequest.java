/*
 * Sends the scripture-list request with headers from the owning fragment's session store. There is
 * no getParams override, so the post carries no form fields. Parsing is left to StringRequest, so
 * the listener receives the raw reply text.
 */
package app.pilgrimage.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Form post for the scripture list, sending the stored session id as the PHPSESSID cookie.
 */
public class ScriptureRequest extends StringRequest {
    public final ScriptureFragment owner;

    public ScriptureRequest(ScriptureFragment owner, int method, String url,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This is read at send time from owner.session, so that field must be set before the
        // request is queued.
        return owner.session.sessionHeaders();
    }
}
