package app.activity.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.fendelor.activity.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

/**
 * Handles the server reply to the Google sign-in post and decides whether the signed-in account is
 * carried forward.
 */
public class GoogleLoginResponseListener implements Response.Listener<String> {
    public final GoogleLogin activity;
    public final Task<GoogleSignInAccount> signInTask;

    public GoogleLoginResponseListener(GoogleLogin activity,
                                       Task<GoogleSignInAccount> signInTask) {
        this.activity = activity;
        this.signInTask = signInTask;
    }

    @Override
    public void onResponse(String response) {
        Log.e("googleLogin", "onResponse: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            // A "success" key counts unless its value is false. Any other JSON shows a toast and
            // closes the activity. Non-JSON input is only logged and leaves the activity open.
            if (responseObject.has("success") && responseObject.optBoolean("success", true)) {
                GoogleLogin.handleSignInTask(activity, signInTask);
            } else {
                Toast.makeText(activity, "Oops ! Error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
