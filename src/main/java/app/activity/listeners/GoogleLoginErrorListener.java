package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.GoogleLogin;

/**
 * Error side of the Google sign-in request; the activity argument is not stored.
 */
public class GoogleLoginErrorListener implements Response.ErrorListener {
    public GoogleLoginErrorListener(GoogleLogin activity) { }

    @Override
    public void onErrorResponse(VolleyError error) { }
}
