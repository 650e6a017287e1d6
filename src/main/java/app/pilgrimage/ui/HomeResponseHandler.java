package app.pilgrimage.ui;

import com.android.volley.VolleyError;

import app.ui.network.NetworkCallback;

/**
 * Passes a successful temple list response to HomeFragment.parseTemples, while onFailure and
 * onError take no action.
 */
public class HomeResponseHandler implements NetworkCallback {

    // Reference to the fragment that started the request.
    public final HomeFragment owner;

    public HomeResponseHandler(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        owner.parseTemples(response);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
