package app.activity.listeners;

import android.view.View;

import com.fendelor.activity.Maps;

public class DefaultZoomClickListener implements View.OnClickListener {
    public final Maps maps;

    public DefaultZoomClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View v) {
        // locationFetched is cleared so that fetchCurrentLocation, run with 8F, moves the camera.
        maps.locationFetched = false;
        maps.fetchCurrentLocation(8F);
    }
}
