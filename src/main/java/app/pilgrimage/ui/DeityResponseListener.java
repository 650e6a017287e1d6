package app.pilgrimage.ui;

import android.widget.Toast;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;

/**
 * Forwards a successful response body to the fragment that made the request. A failed request
 * closes its progress dialog and says so.
 */
public class DeityResponseListener implements NetworkCallback {

    public final DeityFragment instance;

    public DeityResponseListener(DeityFragment instance) {
        this.instance = instance;
    }

    @Override
    public void onSuccess(String result) {
        instance.onDeitiesLoaded(result);
    }

    @Override
    public void onError(VolleyError error) {
        instance.pd.dismiss();
        Toast.makeText(instance.root.getContext(), "There have been a problem, please try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure() {
    }
}
