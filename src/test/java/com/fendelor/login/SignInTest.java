/*
 * Runs the GoogleLogin activity under Robolectric through a successful sign-in, a cancelled one
 * and a failed login post, then calls the two login-reply readers directly. tapSignIn is the
 * shared entry: it builds the activity, clicks the sign-in button and has FakeGoogleAccounts
 * answer with whatever account choose() set up, so choose() must come first on the success path.
 * Every test calls Support.reset() before building anything. In the full sign-in, the preferences
 * written by the login reply are read back through VolleySingleton, and a later Support.post shows
 * the stored session being used.
 */
package com.fendelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.activity.listeners.GoogleLoginResponseListener;
import app.activity.listeners.GoogleSessionRequest;
import app.ui.PrefStore;
import app.ui.login.LoginCallback;
import app.ui.login.LoginResponse;
import app.ui.network.VolleySingleton;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.playservices.FakeGoogleAccounts;

/**
 * Google sign-in on the GoogleLogin screen (the account handed back as the host would), the login
 * post, the session id taken from Set-Cookie, and the two readings of the login reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The click goes to child 0 of signInButton, reached by casting it to ViewGroup, not to the
     * button view itself. answerSignIn must return true, so a sign-in with nothing to answer fails
     * here rather than in a later assertion.
     */
    private static GoogleLogin tapSignIn() {
        GoogleLogin login = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        ((ViewGroup) login.signInButton).getChildAt(0).performClick();
        assertTrue(FakeGoogleAccounts.answerSignIn(login));
        return login;
    }

    @Test
    public void theChosenAccountIsStoredAndItsSessionIsSentByLaterRequests() throws Exception {
        Support.reset();
        // The Volley singleton is initialised after reset and before the click, so the login post
        // and the later favourites post both go through it.
        VolleySingleton.getInstance().init();
        // System.nanoTime() makes the address different on every run.
        String email = "w8-login-" + System.nanoTime() + "@example.com";
        String photo = "https://temple-app.example/uploads/images/13.jpg";
        FakeGoogleAccounts.choose(email, "Asha Rao", "token-1", photo);
        GoogleLogin login = tapSignIn();
        // The greeting toast uses the display name given to choose().
        assertEquals("Hey, Asha Rao", ShadowToast.getTextOfLatestToast());
        // The login reply arrives asynchronously; the activity finishes once it has been handled,
        // so the stored fields are read only after that.
        Support.idleUntil(login::isFinishing);

        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        assertTrue(prefs.isLoggedIn());
        assertEquals(email, prefs.getEmail());
        assertEquals("Asha Rao", prefs.getName());
        assertEquals(photo, prefs.getProfile());
        // The favourites post checks that later requests carry the session: its reply must hold a
        // "data" key.
        assertTrue(new JSONObject(Support.post("favourites/data.php", new HashMap<>())).has("data"));
    }

    @Test
    public void aCancelledSignInShowsItsToastAndCloses() {
        Support.reset();
        // No choose() call here, so the sign-in answers without an account; the activity shows its
        // generic error toast, finishes and stores no login.
        GoogleLogin login = tapSignIn();
        assertEquals("Some error occurred on our side, please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(login.userPrefs.isLoggedIn());
    }

    @Test
    public void theSessionIdIsTheCookieValueAndAReplyWithoutCookieIsAnError() {
        Support.reset();
        GoogleLogin login = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        // The request is built directly, with null for the remaining arguments, so
        // parseNetworkResponse can be fed a made-up reply with no network involved.
        GoogleSessionRequest request = new GoogleSessionRequest(login, Request.Method.POST, login.loginUrl, null, null, null);
        byte[] body = "{\"success\":\"Logged in\"}".getBytes();
        Map<String, String> headers = new HashMap<>();
        // From "PHPSESSID=abc123; path=/" only the cookie value, abc123, is expected to be stored,
        // not the name or the path attribute.
        headers.put("Set-Cookie", "PHPSESSID=abc123; path=/");

        assertTrue(request.parseNetworkResponse(new NetworkResponse(body, headers)).isSuccess());
        // The fallback "over" comes back only if nothing was stored under the session key, so it
        // can never match by accident.
        assertEquals("abc123", login.userPrefs.prefs.getString(login.getString(R.string.SharedPref_SessionID), "over"));
        // The same body with no Set-Cookie header must give a failed response.
        assertFalse(request.parseNetworkResponse(new NetworkResponse(body, new HashMap<>())).isSuccess());
    }

    @Test
    public void successSignsInOnTheSignInScreenButSilentSignInAlsoNeedsStatus200() {
        Support.reset();
        GoogleLogin refused = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        // A default account wrapped in an already-completed task stands in for the finished Google
        // sign-in, so the listener can be tested without the button.
        GoogleLoginResponseListener listener = new GoogleLoginResponseListener(refused,
                Tasks.forResult(GoogleSignInAccount.createDefault()));
        // A reply with an "error" key and status 400 brings the error toast, closes the screen and
        // leaves the user logged out.
        listener.onResponse("{\"error\":\"Email missing\",\"status\":400}");
        assertEquals("Oops ! Error occurred, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertFalse(refused.userPrefs.isLoggedIn());
        GoogleLogin rejected = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        // The same completed task is reused. success set to false closes the screen without
        // logging in.
        new GoogleLoginResponseListener(rejected, listener.signInTask).onResponse("{\"success\":false}");
        assertTrue(rejected.isFinishing());
        assertFalse(rejected.userPrefs.isLoggedIn());

        GoogleLogin accepted = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        // On the sign-in screen a success string alone is enough to log in; no status field is
        // needed.
        new GoogleLoginResponseListener(accepted, listener.signInTask).onResponse("{\"success\":\"Logged in\"}");
        assertTrue(accepted.userPrefs.isLoggedIn());
        assertTrue(accepted.isFinishing());

        // A one-element array lets the anonymous callback record which method ran.
        String[] told = new String[1];
        LoginResponse silent = new LoginResponse(new LoginCallback() {
            @Override
            public void onSuccess() {
                told[0] = "success";
            }

            @Override
            public void onFailure() {
                told[0] = "failure";
            }

            @Override
            public void onCancel() {
                told[0] = "cancel";
            }
        });
        // LoginResponse needs both a truthy success and status 200: status 401 fails, a missing
        // status fails, and success false with status 200 fails.
        silent.onSuccess("{\"success\":\"Logged in\",\"status\":200}");
        assertEquals("success", told[0]);
        silent.onSuccess("{\"success\":\"Logged in\",\"status\":401}");
        assertEquals("failure", told[0]);
        // Clearing told makes the next assertion prove a fresh onFailure call rather than one left
        // over from the 401 case.
        told[0] = null;
        silent.onSuccess("{\"success\":\"Logged in\"}");
        assertEquals("failure", told[0]);
        silent.onSuccess("{\"success\":false,\"status\":200}");
        assertEquals("failure", told[0]);
    }

    @Test
    public void aFailedLoginPostShowsItsToastAndCloses() {
        Support.reset();
        FakeGoogleAccounts.choose("w16-login@example.com", "Asha Rao", "token-4", null);
        GoogleLogin login = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        // The login post then fails on the backend, which drives the error path.
        login.loginUrl = "https://backend.example/login/gone.php"; // the backend answers 404
        ((ViewGroup) login.signInButton).getChildAt(0).performClick();
        assertTrue(FakeGoogleAccounts.answerSignIn(login));
        // The activity finishes once the failure has been handled, so the toast is checked only
        // after that.
        Support.idleUntil(login::isFinishing);
        assertEquals("Oops ! Error occurred, please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.userPrefs.isLoggedIn());
    }
}
