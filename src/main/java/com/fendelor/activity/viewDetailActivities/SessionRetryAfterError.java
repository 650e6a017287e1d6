/*
 * Retries a favourite save once the sign-in that SaveFavouriteCallback.onSuccess starts on an
 * "Invalid session" reply succeeds, resending the stored status and temple id.
 */
package com.fendelor.activity.viewDetailActivities;

import app.ui.login.LoginCallback;

public class SessionRetryAfterError implements LoginCallback {

    public final SaveFavouriteCallback callback;

    public SessionRetryAfterError(SaveFavouriteCallback callback) {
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
