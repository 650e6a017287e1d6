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
            // Needs a "success" key and status 200; a missing "status" throws into the catch.
            if (jsonObject.has("success") && jsonObject.getInt("status") == 200) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            // After a parse error the callback is not told anything.
            e.printStackTrace();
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
