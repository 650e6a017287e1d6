/*
 * Logs a user in by trying a silent Google sign-in and, on success, posting the account's email,
 * name and ID token to the login endpoint. The post goes through
 * VolleySingleton.postAndGrabSession, which saves the session cookie. LoginResponse then turns the
 * server's JSON into onSuccess or onFailure on the given LoginCallback. If silent sign-in fails,
 * the GoogleLogin activity is started and the callback gets onCancel.
 */
package app.ui.login;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginHelper {
    public GoogleSignInOptions signInOptions;
    public GoogleSignInClient signInClient;
    public VolleySingleton network;

    public GoogleLoginHelper() {
        this.network = VolleySingleton.getInstance();
    }

    public void signIn(final Context context, final LoginCallback callback) {
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestEmail();
        // Asks for an ID token issued for the client id in this resource; that token is sent to
        // the server as "token".
        optionsBuilder.requestIdToken(context.getString(R.string.GOOGLE_AUTH_API));
        signInOptions = optionsBuilder.build();

        // The options and the client are rebuilt, and these fields overwritten, on every signIn
        // call.
        signInClient = GoogleSignIn.getClient(context, signInOptions);

        // Silent sign-in: reuse the saved account when it matches these options
        Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                Map<String, String> params = new HashMap<>();
                params.put("email", account.getEmail());
                params.put("loginMethod", "1");
                params.put("name", account.getDisplayName());
                params.put("token", account.getIdToken());
                params.put("packageName", "com.fendelor");

                network.postAndGrabSession(
                    "https://app.example/login/api.php",
                    params,
                    new LoginResponse(callback)
                );
            }
        });

        // This listener runs on the main thread, and a silent sign-in failure is reported as a
        // cancel, not a failure.
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                context.startActivity(new Intent(context, GoogleLogin.class));
                callback.onCancel();
            }
        });
    }
}
