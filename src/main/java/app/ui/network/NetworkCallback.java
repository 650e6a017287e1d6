/*
 * Gets a JSON reply, a non-JSON reply, or a Volley error.
 */
package app.ui.network;

import com.android.volley.VolleyError;

public interface NetworkCallback {
    void onSuccess(String response);
    void onFailure();
    void onError(VolleyError error);
}
