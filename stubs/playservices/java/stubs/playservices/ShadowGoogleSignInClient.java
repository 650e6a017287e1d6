/*
 * Stand-in for Google account sign-in of Google Play services (a host that is not on this
 * machine), as a Robolectric shadow of GoogleSignInClient: silent sign-in answers with the
 * account last signed in on this device (FakeGoogleAccounts), or fails with SIGN_IN_REQUIRED
 * when there is none. getSignInIntent stays the library's own; FakeGoogleAccounts answers it.
 */
package stubs.playservices;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {
    @Implementation
    protected Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = FakeGoogleAccounts.lastSignedIn();
        // Gives an already finished task, whereas the library's task may finish later when it has
        // to reach Google's servers.
        if (account != null) return Tasks.forResult(account);
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
