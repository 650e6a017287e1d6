/*
 * Sends the temple-list request with the fragment's session headers and narrows the reply before
 * delivery. Parsing runs on Volley's network thread, so the listener receives only the "data"
 * array as text. Any reply that is not an object with a "data" array reaches the error listener
 * instead.
 */
package app.pilgrimage.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Form post for the temple list, sending the stored session id as the PHPSESSID cookie. The
 * reply's "data" array is handed on as the response text.
 */
public class TempleListRequest extends StringRequest {
    public final ContributeFragment owner;

    public TempleListRequest(ContributeFragment owner, int method, String url,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        return owner.userSession.sessionHeaders();
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, falling back to Volley's
            // default when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // For example, {"data":[{"id":1}],"status":1} is delivered as [{"id":1}]; every other
            // key is dropped.
            String data = new JSONObject(json).getJSONArray("data").toString();
            // Keeping the cache headers lets Volley's cache rules still apply to this request.
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including a missing "data" key, becomes a ParseError on the error
            // listener.
            return Response.error(new ParseError(e));
        }
    }
}
