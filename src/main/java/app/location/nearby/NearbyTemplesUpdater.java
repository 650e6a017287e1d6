/*
 * Scans the cached temple list once, counting the temples within 25 km of the given point and
 * keeping the closest one. It then writes the summary to preferences or clears it. The constructor
 * only stores its inputs; all the work happens in update(), which reads and writes through one
 * PrefStore.
 */
package app.location.nearby;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import app.ui.PrefStore;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the cached temples within 25 km of a location and stores "<text>@@<nearest temple id>"
 * under templesNearbyKey; with none near, the key is removed.
 */
public class NearbyTemplesUpdater {
    public final Context context;
    public final LatLng location;

    public NearbyTemplesUpdater(Context context, LatLng location) {
        this.context = context;
        this.location = location;
    }

    public void update() {
        PrefStore prefStore = new PrefStore(context);
        int count = 0;
        String nearestName = null;
        int nearestId = 0;
        // Starting at Float.MAX_VALUE lets the first temple in range become the nearest. A later
        // temple replaces it only when strictly closer, so a tie keeps the earlier one.
        float nearestDistance = Float.MAX_VALUE;
        try {
            // A cache still holding "null" is not a JSON object, so this throws, count stays 0 and
            // the key is removed below.
            JSONArray temples = new JSONObject(prefStore.getTempleListData()).getJSONArray("data");
            for (int i = 0; i < temples.length(); i++) {
                JSONObject temple = temples.getJSONObject(i);
                double lat = temple.getDouble("lat");
                double lng = temple.getDouble("lng");
                // As on the map's nearby list: (0,0) means no location, and 25 km is the limit.
                if (lat == 0 && lng == 0) continue;
                float[] distance = new float[1];
                // distanceBetween writes metres into distance[0], so 25000 means 25 km.
                Location.distanceBetween(location.latitude, location.longitude, lat, lng, distance);
                if (distance[0] <= 25000) {
                    count++;
                    if (distance[0] < nearestDistance) {
                        nearestDistance = distance[0];
                        nearestName = temple.getString("name");
                        nearestId = temple.getInt("id");
                    }
                }
            }
        } catch (JSONException e) {
            // A bad entry ends the scan, but the temples already counted are still written below.
            Log.e("NearbyTemples", "update: ", e);
        }
        SharedPreferences.Editor editor = prefStore.prefs.edit();
        if (count == 0) {
            editor.remove(prefStore.templesNearbyKey);
        } else {
            // For example, temples at 3 km and 10 km give "2 temples near you, nearest: " followed
            // by the 3 km temple's name, then "@@" and its id.
            editor.putString(prefStore.templesNearbyKey, count + (count == 1 ? " temple" : " temples")
                    + " near you, nearest: " + nearestName + "@@" + nearestId);
        }
        // apply() commits asynchronously, while the in-memory preferences see the change at once.
        editor.apply();
    }
}
