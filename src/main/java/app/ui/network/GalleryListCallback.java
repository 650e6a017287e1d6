/*
 * Saves a successful gallery-list reply under the galleryListData resource key in the loader's
 * PrefStore. Failures and errors are ignored, which leaves any earlier value in place.
 */
package app.ui.network;

import com.android.volley.VolleyError;

import com.fendelor.R;

public class GalleryListCallback implements NetworkCallback{
    public final TourLoader loader;

    public GalleryListCallback(TourLoader loader) {
        this.loader=loader;
    }
    @Override
    public void onSuccess(String response) {
        loader.prefStore.prefs.edit().putString(loader.prefStore.context.getString(R.string.SharedPref_galleryListData),response).apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
