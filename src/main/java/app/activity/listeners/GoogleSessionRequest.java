/*
 * Sends the Google sign-in details to the server as a form-encoded string request with the given
 * method, and keeps the session id it returns. getParams reads the email, name and ID token from
 * the completed sign-in task. parseNetworkResponse stores the Set-Cookie session id in the user
 * preferences and passes the body string on to the caller's listener. Any failure while parsing
 * the response becomes a Volley ParseError for the error listener.
 */
package app.activity.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.ui.PrefStore;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GoogleSessionRequest extends StringRequest {
    public final GoogleLogin activity;
    public final Task<GoogleSignInAccount> signInTask;

    public GoogleSessionRequest(GoogleLogin activity, int method, String url,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener,
                                Task<GoogleSignInAccount> signInTask) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.signInTask = signInTask;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> parameters = new HashMap<>();
        // getResult throws if signInTask did not complete successfully, so this must only run
        // after sign-in has finished.
        parameters.put("email", Objects.requireNonNull(signInTask.getResult()).getEmail());
        // The loginMethod "1" and the fixed package name are sent with every request alongside the
        // account fields.
        parameters.put("loginMethod", "1");
        parameters.put("name", signInTask.getResult().getDisplayName());
        parameters.put("token", signInTask.getResult().getIdToken());
        parameters.put("packageName", "com.fendelor");

        // Only the key names are logged, not the token or email values.
        Log.e("googleLogin", "getParams: " + parameters.keySet());
        return parameters;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            Log.e("GrabSession", "parseNetworkResponse: " + response.headers.keySet());

            String responseString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The session id is the value of the Set-Cookie header
            String value = response.headers.get("Set-Cookie");
            // A header "sid=xyz; path=/" splits into "sid", "xyz; path" and "/", and removing ";
            // path" leaves "xyz". A missing header, or one without "=", throws and becomes a
            // ParseError.
            String[] sessionValue = value.split("=");
            String sessionId = sessionValue[1].replace("; path", "");
            PrefStore prefStore = activity.userPrefs;
            SharedPreferences.Editor editor = prefStore.prefs.edit();
            // The id is written with apply, which saves it asynchronously, under the key from the
            // string resource SharedPref_SessionID.
            editor.putString(prefStore.context.getString(R.string.SharedPref_SessionID), sessionId);
            editor.apply();

            return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception exception) {
            return Response.error(new ParseError(exception));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
