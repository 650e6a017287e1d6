/*
 * Feeds the place picked in a Places autocomplete widget into the TempleEdit screen: latitude,
 * longitude and address land in its public fields, and each pick is also logged.
 */
package app.places.listener;

import android.util.Log;

import com.fendelor.activity.newEditActivities.TempleEdit;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public class TempleLocationListener implements PlaceSelectionListener {

    public final TempleEdit activity;

    public TempleLocationListener(TempleEdit activity){
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        // Coordinates gate the whole update, so a place without them leaves the earlier
        // coordinates and address in place.
        if (latLng != null) {
            Log.e("GPlaces", "onPlaceSelected: " + latLng.latitude + "\n" + latLng.longitude + "\n" + place.getAddress());
            activity.latitude = latLng.latitude;
            activity.longitude = latLng.longitude;
            activity.address = place.getAddress();
            // Logged after the assignment, so the line shows what the screen now holds. That value
            // may be null when the place carried no address.
            Log.e("Address", "Selected: " + activity.address);
        }
    }

    @Override
    public void onError(Status status) {
        Log.d("GPlaces", "onError: " + status);
    }
}
