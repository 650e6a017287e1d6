/*
 * Stand-in for the Google account picker and the signed-in account of Google Play services
 * (a host that is not on this machine), driven by the test: choose(...) is the account the user
 * picks, answerSignIn(activity) hands the picker's result back to the activity that started the
 * sign-in intent, as the host would; signedInBefore(...) is an account signed in on an earlier
 * run. The account last signed in answers silent sign-in (ShadowGoogleSignInClient).
 */
package stubs.playservices;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import java.util.HashSet;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public final class FakeGoogleAccounts {
    private static Application owner;
    private static GoogleSignInAccount chosen;
    private static GoogleSignInAccount lastSignedIn;

    /** The account the user picks in the account picker; without it the user backs out. */
    public static void choose(String email, String displayName, String idToken, String photoUrl) {
        forThisTest();
        chosen = account(email, displayName, idToken, photoUrl);
    }

    /** An account signed in on an earlier run, which silent sign-in answers with. */
    public static void signedInBefore(String email, String displayName, String idToken, String photoUrl) {
        forThisTest();
        lastSignedIn = account(email, displayName, idToken, photoUrl);
    }

    /**
     * Hands the picker's result to the activity whose next started activity is the sign-in
     * intent: RESULT_OK with the chosen account, or RESULT_CANCELED with SIGN_IN_CANCELLED.
     * Returns false when the activity started no sign-in intent.
     */
    public static boolean answerSignIn(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null
                || !started.intent.getComponent().getClassName().equals(SignInHubActivity.class.getName())) {
            return false;
        }
        shadow.getNextStartedActivityForResult();
        forThisTest();
        // the extras that Auth.GoogleSignInApi.getSignInResultFromIntent and GoogleSignIn read
        Intent result = new Intent();
        // With no chosen account the answer is always a cancel; a real sign-in can also fail with
        // other codes, such as a network error, which this never gives.
        if (chosen == null) {
            result.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, result);
        } else {
            lastSignedIn = chosen;
            result.putExtra("googleSignInAccount", chosen);
            result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
            shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        }
        return true;
    }

    static GoogleSignInAccount lastSignedIn() {
        forThisTest();
        return lastSignedIn;
    }

    /**
     * The account is granted no scopes here, whereas one from a real sign-in carries the scopes
     * its request asked for, such as email and profile.
     */
    private static GoogleSignInAccount account(String email, String displayName, String idToken, String photoUrl) {
        // id, idToken, email, name, given name, family name, photo, expiry (s), obfuscated id, scopes
        return GoogleSignInAccount.zaa(null, idToken, email, displayName, null, null,
                photoUrl == null ? null : Uri.parse(photoUrl), System.currentTimeMillis() / 1000 + 3600,
                String.valueOf(email), new HashSet<>());
    }

    // each test runs with a new Application: accounts of an earlier test are dropped
    private static void forThisTest() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app) {
            owner = app;
            chosen = null;
            lastSignedIn = null;
        }
    }
}
