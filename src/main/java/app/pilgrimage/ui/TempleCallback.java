/*
 * Passes the text of a successful temple request to TempleFragment.parseTemples, which rebuilds
 * the fragment's temple lists from it.
 */
package app.pilgrimage.ui;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;

public class TempleCallback implements NetworkCallback {

    public final TempleFragment owner;

    public TempleCallback(TempleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(String response) {
        owner.parseTemples(response);
    }

}
