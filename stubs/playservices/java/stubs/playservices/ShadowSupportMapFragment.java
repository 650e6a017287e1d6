/*
 * Stand-in for the Google Maps renderer of Google Play services (a host that is not on this
 * machine), as a Robolectric shadow of SupportMapFragment: the fragment shows a blank view, and
 * getMapAsync hands the callback a real GoogleMap that draws nothing and keeps what it is asked
 * to show in FakeMapRecorder.
 */
package stubs.playservices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    private GoogleMap map;

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty layout, where the library's fragment builds a map view.
        return new FrameLayout(inflater.getContext());
    }

    /** Like the renderer, answers later on the main thread, with one map per fragment. */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check, though the library throws IllegalStateException off it.
        if (map == null) map = FakeMapRecorder.newMap();
        GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
    }
}
