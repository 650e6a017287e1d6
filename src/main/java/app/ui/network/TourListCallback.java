/*
 * Receives the loadTours reply and saves it unchanged for PrefStore.getTourListData. On failure or
 * error nothing is written, and the earlier list stays cached.
 */
package app.ui.network;

import com.android.volley.VolleyError;

import com.fendelor.R;

public class TourListCallback implements NetworkCallback{
    public final TourLoader loader;

    public TourListCallback(TourLoader loader) {
        this.loader=loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.prefStore.prefs.edit().putString(loader.prefStore.context.getString(R.string.SharedPref_tourListData),response).apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
