/*
 * Opens the temple edit screen for the Maps screen's current templeId when the session store
 * reports a login. Otherwise it opens Google login with "from" set to "maps".
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;

public class EditTempleClickListener implements View.OnClickListener {
    public final Maps maps;

    public EditTempleClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View v) {
        if (maps.sessionStore.isLoggedIn())
            maps.startActivity(new Intent(maps, EditTempleDetails.class)
                    .putExtra("templeID", maps.templeId));
        else
            maps.startActivity(new Intent(maps, GoogleLogin.class)
                    .putExtra("from", "maps"));
    }
}
