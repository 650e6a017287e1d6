/*
 * Shares setup for the app tests, so each test starts from fresh static state. All waits go
 * through idleUntil, which runs the main looper, where Volley delivers its replies, until a
 * condition holds or ten wall-clock seconds pass. startApp, post and signIn each queue work and
 * then block in idleUntil, so they must be called from the test thread.
 */
package com.fendelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ui.PrefStore;
import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;

import com.android.volley.VolleyError;
import com.fendelor.activity.Splash;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helpers: a fresh app per test, waiting for the backend stand-in's replies (Volley delivers
 * them through the main looper), the start through Splash and a signed-in user.
 */
public final class Support {
    /**
     * The constructor is private because this class has only static helpers.
     */
    private Support() {
    }

    /** Clears the app's static state left by an earlier test and starts Firebase as the provider does. */
    public static void reset() {
        // This drops the singleton so the next getInstance() does not reuse one from an earlier
        // test.
        VolleySingleton.instance = null;
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fendelor.firebaseinitprovider");
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is wall-clock time, not looper time, since replies come from real
        // background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle() runs only tasks already due; it does not move the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives Volley's network threads time to post replies before the
                // next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app through Splash and waits until the lists are cached from the backend. */
    public static Activity startApp() {
        reset();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        // Four lists are checked against their "null" placeholder and the other three by the
        // presence of their keys. If any never arrives, idleUntil fails after ten seconds.
        idleUntil(() -> !prefs.getTempleListData().equals("null") && !prefs.getDeityListData().equals("null")
                && !prefs.getPreacherListData().equals("null") && !prefs.getTourListData().equals("null")
                && prefs.prefs.contains(prefs.context.getString(R.string.SharedPref_galleryListData))
                && prefs.prefs.contains(prefs.preacherPerYearKey) && prefs.prefs.contains(prefs.preacherTimelineKey));
        return splash;
    }

    /** Posts params with the stored session, as the app does, and returns the reply ("not JSON" / "error ..." otherwise). */
    public static String post(String path, Map<String, String> params) {
        // A one-element array lets the anonymous callback store the reply for the waiting code to
        // read.
        String[] reply = new String[1];
        VolleySingleton.getInstance().postWithSession("https://backend.example/" + path, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure() {
                reply[0] = "not JSON";
            }

            @Override
            public void onError(VolleyError error) {
                reply[0] = "error " + error;
            }
        });
        // Callbacks run on the main looper, so they fire during idleUntil's passes.
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** Logs email in at the backend as the app does and stores what GoogleLogin stores. */
    public static void signIn(String email) {
        VolleySingleton volley = VolleySingleton.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", "Test User");
        params.put("loginMethod", "1");
        params.put("token", "test-token");
        params.put("packageName", "com.fendelor");
        boolean[] done = new boolean[1];
        // An error or a non-JSON reply throws from inside the looper pass, which fails the test.
        volley.postAndGrabSession("https://backend.example/login/api.php", params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                throw new AssertionError("login reply is not JSON");
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError("login failed: " + error);
            }
        });
        // The login flags below are stored only after a successful reply, in the order used here.
        idleUntil(() -> done[0]);
        PrefStore prefs = volley.getPrefStore();
        prefs.setLoginStatus(true);
        prefs.setEmail(email);
        prefs.setName("Test User");
    }
}
