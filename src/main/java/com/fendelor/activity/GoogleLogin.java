/*
 * Signs the user in with Google and records the account locally. The sign-in button opens Google's
 * chooser with a request for the email and an ID token. onActivityResult turns the returned intent
 * into a Task. On success it queues a GoogleSessionRequest to the login URL, with response and
 * error listeners built around this activity and the same task. handleSignInTask saves the login
 * status, email, name and photo URL to userPrefs and closes the screen. It reads userPrefs, so the
 * activity it is given must already have run onCreate.
 */
package com.fendelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.ui.PrefStore;
import app.activity.listeners.GoogleLoginResponseListener;
import app.activity.listeners.GoogleLoginErrorListener;
import app.activity.listeners.GoogleSessionRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

import com.fendelor.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

public class GoogleLogin extends AppCompatActivity {

    public SignInButton signInButton;
    public GoogleSignInClient signInClient;

    public RequestQueue requestQueue;
    public String loginUrl = "https://backend.example/login/api.php";
    public StringRequest loginRequest;

    public PrefStore userPrefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);

        signInButton = findViewById(R.id.googleSignInButton);

        // setting size for signInButton
        signInButton.setSize(SignInButton.SIZE_WIDE);

        // setting options
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.GOOGLE_AUTH_API))
                .build();

        // The client asks for the email and for an ID token tied to the client ID in the
        // GOOGLE_AUTH_API string resource.
        signInClient = GoogleSignIn.getClient(this, gso);

        userPrefs = new PrefStore(this);

        // A request queue owned by this activity, separate from the VolleySingleton that the other
        // screens use.
        requestQueue = Volley.newRequestQueue(this);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start Google sign-in
                startSignIn();
            }
        });
    }

    public void startSignIn(){

        Intent intent = signInClient.getSignInIntent();
        // 9001 is only a request code. onActivityResult checks for the same value, so the two must
        // change together.
        startActivityForResult(intent, 9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      try {
            if (requestCode == 9001) {

                // The sign-in result as a Task, so that success and failure follow one path.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                // This check keeps getResult below from throwing. A cancelled or failed chooser
                // takes the else branch, which logs the cause and closes the screen.
                if(task.isSuccessful()){
                    // The request is queued before the greeting is shown. Both listeners receive
                    // this activity and the task, so they can act once the backend answers.
                    loginRequest = new GoogleSessionRequest(
                            this, Request.Method.POST, loginUrl,
                            new GoogleLoginResponseListener(this, task),
                            new GoogleLoginErrorListener(this),task
                    );
                    requestQueue.add(loginRequest);
                    Toast.makeText(this, "Hey, "+task.getResult().getDisplayName(), Toast.LENGTH_SHORT).show();
              }else{
                    Log.e("GSignInError", "onActivityResult: "+task.getException());
                    Toast.makeText(this, "Some error occurred on our side, please try again later", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } catch (Exception e) {
            // Anything thrown above is logged and shown as a message. Unlike the failure branch,
            // this keeps the screen open so the user can tap sign-in again.
            Log.e("GSignInError", "onActivityResult: ", e);
            Toast.makeText(this, "Some error occurred on our side, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callers must pass a task that succeeded, because getResult below throws for a failed one.
     */
    public static void handleSignInTask(GoogleLogin googleLoginActivity, Task<GoogleSignInAccount> task) {

        googleLoginActivity.userPrefs.setLoginStatus(true);

        GoogleSignInAccount acc = task.getResult();

        googleLoginActivity.userPrefs.setEmail(acc.getEmail());

        // fetching more user data
        try {
            googleLoginActivity.userPrefs.setName(acc.getDisplayName());
            // getPhotoUrl returns null for an account without a photo. toString then throws, the
            // catch logs it, and the name saved just before is kept.
            googleLoginActivity.userPrefs.setProfile(acc.getPhotoUrl().toString());
        }
        catch(Exception e){
            Log.e("GOOGLE_FETCH_ERROR", "cacheUserData: "+e);
        }
            // Closes the login screen whether or not the optional fields were saved.
            googleLoginActivity.finish();

    }

}
