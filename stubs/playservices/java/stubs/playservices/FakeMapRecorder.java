/*
 * Stand-in for the Google Maps renderer of Google Play services (a host that is not on this
 * machine): the delegates behind the real GoogleMap, Marker, UiSettings and CameraUpdateFactory
 * classes. Nothing is drawn; the markers on the map, the camera moves and the clears are kept
 * here, for the current test only, so that tests can read them back.
 */
package stubs.playservices;

import android.app.Application;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

public final class FakeMapRecorder {
    /** A marker on the map: what addMarker was given, then what the app set on it. */
    public static final class PlacedMarker {
        public LatLng position;
        public String title;
        public String snippet;
    }

    /** One moveCamera or animateCamera, with the camera's target and zoom after it. */
    public static final class CameraMove {
        public final boolean animated;
        public final LatLng target;
        public final float zoom;

        CameraMove(boolean animated, LatLng target, float zoom) {
            this.animated = animated;
            this.target = target;
            this.zoom = zoom;
        }
    }

    private static Application owner;
    private static List<PlacedMarker> markers;
    private static List<CameraMove> cameraMoves;
    private static int clears;

    /** The markers on the map now (clear() and Marker.remove() take them off). */
    public static List<PlacedMarker> markers() {
        forThisTest();
        return markers;
    }

    public static List<CameraMove> cameraMoves() {
        forThisTest();
        return cameraMoves;
    }

    /** How many times GoogleMap.clear() was called. */
    public static int clears() {
        forThisTest();
        return clears;
    }

    // each test runs with a new Application: what an earlier test recorded is dropped
    private static void forThisTest() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app) {
            owner = app;
            markers = new ArrayList<>();
            cameraMoves = new ArrayList<>();
            clears = 0;
        }
    }

    /** A GoogleMap on a new stand-in renderer; also readies CameraUpdateFactory, as loading the renderer does. */
    static GoogleMap newMap() {
        // a CameraUpdate carries the factory method's name and arguments to moveCamera/animateCamera
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (p, m, a) -> ObjectWrapper.wrap(new Object[] {m.getName(), a})));
        return new GoogleMap(proxy(IGoogleMapDelegate.class, new MapDelegate()));
    }

    private static final class MapDelegate implements InvocationHandler {
        final Map<String, Object> settings = new HashMap<>();
        IUiSettingsDelegate uiSettings;
        LatLng target = new LatLng(0, 0);
        float zoom;

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            switch (m.getName()) {
                case "addMarker":
                    MarkerOptions options = (MarkerOptions) a[0];
                    PlacedMarker marker = new PlacedMarker();
                    marker.position = options.getPosition();
                    marker.title = options.getTitle();
                    marker.snippet = options.getSnippet();
                    markers().add(marker);
                    return proxy(zzx.class, (p, mm, aa) -> onMarker(marker, p, mm, aa));
                case "moveCamera":
                case "animateCamera":
                // The animation ends at once and a callback passed with it is never called, where
                // the real map calls its onFinish when the move ends.
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    Object[] update = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    move((String) update[0], (Object[]) update[1]);
                    cameraMoves().add(new CameraMove(!m.getName().equals("moveCamera"), target, zoom));
                    return null;
                case "clear":
                    markers().clear();
                    clears++;
                    return null;
                case "getCameraPosition":
                    // Tilt and bearing always read 0, where the real map reports the camera's own.
                    return new CameraPosition(target, zoom, 0, 0);
                case "getUiSettings":
                    if (uiSettings == null) {
                        Map<String, Object> ui = new HashMap<>();
                        uiSettings = proxy(IUiSettingsDelegate.class, (p, mm, aa) -> property(ui, mm, aa));
                    }
                    return uiSettings;
                default:
                    // Any other call, such as addPolyline or addCircle, only keeps setX values and
                    // otherwise gives null, false or 0, where the real map draws and returns a
                    // live object.
                    return property(settings, m, a);
            }
        }

        // newLatLng, newLatLngZoom, newCameraPosition and zoomTo are followed; other updates keep the camera
        void move(String kind, Object[] args) {
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof LatLng) target = (LatLng) arg;
                if (arg instanceof CameraPosition) {
                    target = ((CameraPosition) arg).target;
                    zoom = ((CameraPosition) arg).zoom;
                }
            }
            // Zoom is taken as given, without the clamp to the map's zoom range that the real
            // renderer applies.
            if (kind.equals("newLatLngZoom") || kind.equals("zoomTo")) zoom = (Float) args[args.length - 1];
        }
    }

    // the Marker's delegate methods (play-services-maps 18.0.x names, see javap of Marker)
    private static Object onMarker(PlacedMarker marker, Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "zzi": return marker.position;
            case "zzu": marker.position = (LatLng) a[0]; return null;
            case "zzl": return marker.title;
            case "zzy": marker.title = (String) a[0]; return null;
            case "zzk": return marker.snippet;
            case "zzw": marker.snippet = (String) a[0]; return null;
            case "zzn": markers().remove(marker); return null;
            case "zzC": return a[0] == proxy;
            case "zzg": return System.identityHashCode(marker);
            // Other marker calls keep nothing, since each gets a new map, so isVisible reads
            // false, while a real marker starts visible.
            default: return property(new HashMap<>(), m, a);
        }
    }

    // setX(v) keeps v; isX() and getX() give back what was set, else the type's default
    private static Object property(Map<String, Object> values, Method m, Object[] a) {
        String name = m.getName();
        Class<?> type = m.getReturnType();
        if (name.startsWith("set") && a != null && a.length == 1) {
            values.put(name.substring(3), a[0]);
            return type == boolean.class ? Boolean.TRUE : null;
        }
        Object value = values.get(name.replaceFirst("^(is|get)", ""));
        if (value != null) return value;
        // An unset getter gives false, 0 or null, so UiSettings reports gestures as off until set,
        // while the real map starts with them enabled.
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getDeclaringClass() != Object.class) return handler.invoke(p, m, a);
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            return type.getSimpleName() + " stand-in";
        });
    }
}
