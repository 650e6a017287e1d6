/*
 * Receives the outcome of one login attempt: success, failure or cancellation.
 */
package app.ui.login;

public interface LoginCallback {
    void onSuccess();
    void onFailure();
    void onCancel();
}
