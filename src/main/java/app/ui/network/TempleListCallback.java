/*
 * Caches a successful temple-list reply as raw text in the loader's PrefStore for
 * getTempleListData. Failures and errors are ignored, so the last cached list remains.
 */
package app.ui.network;

import com.android.volley.VolleyError;

import com.fendelor.R;

public class TempleListCallback implements NetworkCallback{
    public final TourLoader loader;

    public TempleListCallback(TourLoader loader) {
        this.loader=loader;
    }
    @Override
    public void onSuccess(String response) {
        loader.prefStore.prefs.edit()
                .putString(loader.prefStore.context.getString(R.string.SharedPref_templeListData),
                        response)
                .apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
