/*
 * Writes a successful reply under PrefStore.preacherPerYearKey, where getPreacherPerYearData reads
 * it back. Failures and errors are ignored and keep the old value.
 */
package app.ui.network;

import com.android.volley.VolleyError;

public class PreacherPerYearCallback implements NetworkCallback{
    public final TourLoader loader;

    public PreacherPerYearCallback(TourLoader loader) {
        this.loader=loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.prefStore.prefs.edit().putString(loader.prefStore.preacherPerYearKey,response).apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
