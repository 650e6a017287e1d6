/*
 * Writes a successful reply under PrefStore.preacherTimelineKey, where getPreacherTimelineData
 * reads it back. Failures and errors are ignored and keep the old value.
 */
package app.ui.network;

import com.android.volley.VolleyError;

public class PreacherTimelineCallback implements NetworkCallback{
    public final TourLoader loader;

    public PreacherTimelineCallback(TourLoader loader) {
        this.loader=loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.prefStore.prefs.edit().putString(loader.prefStore.preacherTimelineKey,response).apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
