/*
 * Records the place picked in the Places autocomplete widget on the temple edit screen. Its
 * coordinates and address are copied into the activity's fields for the activity to read later.
 * Widget errors are only logged.
 */
package app.activity.details;

import android.util.Log;

import com.fendelor.activity.editDetailsActivities.EditTempleDetails;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public class EditPlaceSelectionListener implements PlaceSelectionListener {
    public final EditTempleDetails activity;

    public EditPlaceSelectionListener(EditTempleDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Status status) {
        Log.d("GPlaces", "onError: " + status);
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        // A place returned without a LatLng leaves the earlier latitude, longitude and address
        // unchanged.
        if (latLng != null) {
            Log.e("GPlaces", "onPlaceSelected: " + latLng.latitude + "\n" + latLng.longitude + "\n" + place.getAddress());
            activity.latitude = latLng.latitude;
            activity.longitude = latLng.longitude;
            activity.address = place.getAddress();
            Log.e("Address", "Selected: " + activity.address);
        }
    }
}
