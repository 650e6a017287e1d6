/*
 * Stand-in for the fused location provider of Google Play services (a host that is not on this
 * machine), as a Robolectric shadow of the client that LocationServices hands out: the last
 * location is the device's newest last known location as the Android LocationManager has it
 * (in tests: ShadowLocationManager.setLastKnownLocation or simulateLocation), or null when none.
 */
package stubs.playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

// zzbp: the FusedLocationProviderClient of play-services-location 21.0.1
@Implements(className = "com.google.android.gms.internal.location.zzbp")
public class ShadowFusedLocationProviderClient {
    @RealObject
    private GoogleApi<?> client;

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager manager =
                (LocationManager) client.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        // The task is already complete when returned, while the library's task completes later,
        // after a call to Play services.
        return Tasks.forResult(last);
    }
}
