/*
 * Copies the coordinates and address of a place picked in a Places autocomplete widget into public
 * fields of the PreacherEditN screen passed in, and that screen reads them later.
 */
package app.places.listener;

import android.util.Log;

import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public class PreacherLocationListener implements PlaceSelectionListener {

    public final PreacherEditN activity;

    public PreacherLocationListener(PreacherEditN activity){
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        // With no coordinates nothing is written, so all three fields keep the last pick.
        // getAddress() can still return null when the address field was not requested.
        if (latLng != null) {
            activity.latitude = latLng.latitude;
            activity.longitude = latLng.longitude;
            activity.placeOfBirthText = place.getAddress();
        }
    }

    @Override
    public void onError(Status status) {
        Log.d("GPlaces", "onError: " + status);
    }
}
