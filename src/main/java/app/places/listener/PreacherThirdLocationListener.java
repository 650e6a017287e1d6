/*
 * Serves as the diksha picker beside the other two PreacherEditN listeners. Each picker writes its
 * own set of fields, so picking here never disturbs the birthplace or acharya values.
 */
package app.places.listener;

import android.util.Log;

import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

/**
 * This is the third picker for PreacherEditN. It writes the diksha coordinates and puts the
 * address in dikshaAddress.
 */
public class PreacherThirdLocationListener implements PlaceSelectionListener {

    public final PreacherEditN activity;

    public PreacherThirdLocationListener(PreacherEditN activity){
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        // A place without coordinates leaves all three diksha fields as they were, including the
        // address.
        if (latLng != null) {
            activity.dikshaLatitude = latLng.latitude;
            activity.dikshaLongitude = latLng.longitude;
            activity.dikshaAddress = place.getAddress();
        }
    }

    @Override
    public void onError(Status status) {
        // Errors are only logged, and the diksha fields keep their last values.
        Log.d("GPlaces", "onError: " + status);
    }
}
