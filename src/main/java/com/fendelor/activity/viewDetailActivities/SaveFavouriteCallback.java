/*
 * Handles the server reply to a favourite save started by ViewTempleData.saveFavourite. On a
 * session problem it signs the user in again through Google login and passes a retry callback. The
 * screen, status and temple id are kept so that the retry can resend exactly the original request.
 */
package com.fendelor.activity.viewDetailActivities;

import com.android.volley.VolleyError;
import app.ui.network.NetworkCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class SaveFavouriteCallback implements NetworkCallback {

    public final ViewTempleData screen;
    public final int status;
    public final String templeId;

    public SaveFavouriteCallback(ViewTempleData screen, int status, String templeId) {
        this.screen = screen;
        this.status = status;
        this.templeId = templeId;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            // optString never returns null, so a reply without "error" falls through; only an
            // exact "Invalid session" text starts a new sign-in.
            if (json.optString("error").equals("Invalid session")) {
                screen.sessionManager.getGoogleLogin().signIn(screen, new SessionRetryAfterError(this));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        // A failed request is also treated as a lost session, so the user is asked to sign in
        // before the same save is retried.
        screen.sessionManager.getGoogleLogin().signIn(screen, new SessionRetryAfterAuth(this));
    }

    @Override
    public void onError(VolleyError error) {
    }
}
