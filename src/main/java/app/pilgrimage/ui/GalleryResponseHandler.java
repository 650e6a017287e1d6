package app.pilgrimage.ui;

import com.android.volley.VolleyError;

import app.ui.network.NetworkCallback;

/**
 * Passes a successful gallery response to GalleryFragment.parseGalleryJson, while onFailure and
 * onError take no action.
 */
public class GalleryResponseHandler implements NetworkCallback {

    // Reference to the fragment that started the request.
    public final GalleryFragment owner;

    public GalleryResponseHandler(GalleryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        owner.parseGalleryJson(response);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
