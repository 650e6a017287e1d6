/*
 * Handles another Places picker for PreacherEditN. It writes only fields that
 * PreacherLocationListener and PreacherThirdLocationListener never write, so the pickers can be
 * used in any order without overwriting each other.
 */
package app.places.listener;

import android.util.Log;

import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

/**
 * Works like PreacherLocationListener, but fills the acharya coordinates and stores the address
 * in acharyaAddress.
 */
public class PreacherSecondLocationListener implements PlaceSelectionListener {

    public final PreacherEditN activity;

    public PreacherSecondLocationListener(PreacherEditN activity){
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        // A place without coordinates leaves all three acharya fields as they were, including the
        // address.
        if (latLng != null) {
            activity.acharyaLatitude = latLng.latitude;
            activity.acharyaLongitude = latLng.longitude;
            activity.acharyaAddress = place.getAddress();
        }
    }

    @Override
    public void onError(Status status) {
        // Errors are only logged, and the acharya fields keep their last values.
        Log.d("GPlaces", "onError: " + status);
    }
}
