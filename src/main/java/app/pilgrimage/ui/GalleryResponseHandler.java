package app.pilgrimage.ui;

import android.widget.Toast;

import com.android.volley.VolleyError;

import app.ui.network.NetworkCallback;

/**
 * Passes a successful gallery response to GalleryFragment.parseGalleryJson. onError closes the
 * progress dialog and says the request failed, while onFailure takes no action.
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
        owner.progressDialog.dismiss();
        Toast.makeText(owner.rootView.getContext(), "There have been a problem, please try again.", Toast.LENGTH_LONG).show();
    }
}
