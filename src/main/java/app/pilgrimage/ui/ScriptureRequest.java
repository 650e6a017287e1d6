package app.pilgrimage.ui;

import app.ui.PrefStore;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.R;

import java.util.HashMap;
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
        PrefStore prefStore = owner.session;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Cookie", "PHPSESSID=" + prefStore.prefs.getString(prefStore.context.getString(R.string.SharedPref_SessionID), "over"));
        return headers;
    }
}
