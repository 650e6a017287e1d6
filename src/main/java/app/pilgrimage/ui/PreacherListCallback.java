/*
 * Receives the preacher-list reply, hands it to the owning PreachersFragment to parse, then saves
 * the raw text in the shared preferences under the preacher-list key so later launches can read it
 * without a request.
 */
package app.pilgrimage.ui;

import android.content.SharedPreferences;

import app.ui.PrefStore;
import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;
import com.fendelor.R;

public class PreacherListCallback implements NetworkCallback {

    public final PreachersFragment owner;

    public PreacherListCallback(PreachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        owner.parsePreachersJson(response);
        // cache the response for later launches
        PrefStore session = owner.session;
        SharedPreferences.Editor editor = session.prefs.edit();
        editor.putString(session.context.getString(R.string.SharedPref_preacherListData), response);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        editor.apply();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
