/*
 * Responds to a place picked in the Maps search widget by moving the camera there. It then
 * rebuilds the nearby-temples list from the loaded temples within 25 km of that place. After that
 * it hides the temple sheet, collapses the nearby-temples sheet and shows the place name as the
 * starting point. A place without coordinates changes nothing, and widget errors are only logged.
 */
package app.activity.listeners;

import android.location.Location;
import android.util.Log;

import app.ui.model.Temple;
import com.google.android.gms.maps.CameraUpdateFactory;

import com.fendelor.activity.Maps;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NearbyPlaceSelectionListener implements PlaceSelectionListener {
    public final Maps maps;

    public NearbyPlaceSelectionListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onPlaceSelected(Place place) {
        LatLng latLng = place.getLatLng();
        if (latLng != null) {
            Log.e("GPlaces", "onPlaceSelected: " + latLng.latitude + "\n" + latLng.longitude + "\n" + place.getAddress());

            maps.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
            final String name = place.getName();
            // The list is emptied first, so each selection shows only temples near the new place.
            if (maps.nearbyTemples.size() > 0)
                maps.nearbyTemples.clear();

            for (int i = 0; i < maps.temples.size(); i++) {
                Temple temple = maps.temples.get(i);
                // A temple at exactly 0,0 is skipped as having no location.
                if (temple.latitude != 0 || temple.longitude != 0) {
                    float distanceToTemple;

                    try {
                        float[] distanceMeasured = new float[1];
                        Location.distanceBetween(latLng.latitude, latLng.longitude,
                                temple.latitude, temple.longitude, distanceMeasured);

                        distanceToTemple = distanceMeasured[0];
                        Log.e("MapActivity", "DISTANCE_MEASURED : " + " " + distanceToTemple);
                        // distanceBetween gives metres, and dividing by 1000 gives km. So 18,400 m
                        // becomes 18.4 and is added, while 26,000 m becomes 26 and is not.
                        distanceToTemple /= 1000;
                        if (distanceToTemple <= 25) {
                            maps.nearbyTemples.add(temple);
                            Log.e("MapActivity", "DISTANCE_MEASURED_ADDED : " + " " + distanceToTemple);
                        }
                    } catch (Exception exception) {
                        // A failure for one temple is logged, and the loop goes on with the next.
                        Log.e("MapActivity", "showNearByTemples: ", exception);
                    }
                }
            }
            maps.templeListAdapter.notifyDataSetChanged();
            if (maps.bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN)
                maps.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            maps.nearbyTemplesBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            maps.fromPlaceText.setText(name);
        }
    }

    @Override
    public void onError(Status status) {
        Log.d("GPlaces", "onError: " + status);
    }
}
