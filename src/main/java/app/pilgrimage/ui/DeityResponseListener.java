package app.pilgrimage.ui;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;

/**
 * Forwards a successful response body to the fragment that made the request.
 */
public class DeityResponseListener implements NetworkCallback {

    public final DeityFragment instance;

    public DeityResponseListener(DeityFragment instance) {
        this.instance = instance;
    }

    @Override
    public void onSuccess(String result) {
        DeityFragment.deliverResponse(instance, result);
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onFailure() {
    }
}
