package app.ui.login;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

// Callback wrapper for login API responses
public class LoginResponse implements NetworkCallback {
    public final LoginCallback callback;

    public LoginResponse(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Needs a "success" key that is not false and status 200; a missing "status" throws
            // into the catch.
            if (jsonObject.has("success") && jsonObject.optBoolean("success", true) && jsonObject.getInt("status") == 200) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            // A reply that is not JSON or lacks "status" is a failed login.
            e.printStackTrace();
            callback.onFailure();
        }
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }

    @Override
    public void onError(VolleyError error) {
        callback.onFailure();
    }
}
