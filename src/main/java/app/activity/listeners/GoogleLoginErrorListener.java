package app.activity.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fendelor.activity.GoogleLogin;

/**
 * Error side of the Google sign-in request: shows the failure and closes the activity, as a
 * rejected login does.
 */
public class GoogleLoginErrorListener implements Response.ErrorListener {
    public final GoogleLogin activity;

    public GoogleLoginErrorListener(GoogleLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Oops ! Error occurred, please try again later.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
