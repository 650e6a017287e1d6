/*
 * Retries a favourite save once the sign-in started by SaveFavouriteCallback.onFailure succeeds,
 * resending the stored status and temple id through the same screen.
 */
package com.fendelor.activity.viewDetailActivities;

import app.ui.login.LoginCallback;

public class SessionRetryAfterAuth implements LoginCallback {

    public final SaveFavouriteCallback callback;

    public SessionRetryAfterAuth(SaveFavouriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.screen.saveFavourite(callback.status, callback.templeId);
    }

    @Override
    public void onFailure() {

    }
    @Override
    public void onCancel() {

    }
}
