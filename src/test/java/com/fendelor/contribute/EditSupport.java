/*
 * Shared helpers for the contribute tests. post turns alternating key/value varargs into a form
 * map, sends it through Support.post and parses the reply; add, find and the tests' cleanup calls
 * all build on it. The other helpers drive the UI the way the platform would: recache reruns
 * Splash until a cache holds a text, pickSuggestion fires an AutoCompleteTextView's item listener,
 * pickCameraImage answers a started-for-result intent, and sentForms records request bodies from
 * the app's queue.
 */
package com.fendelor.contribute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import app.ui.network.VolleySingleton;

import com.fendelor.Support;
import com.fendelor.activity.Splash;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Helpers for the edit tests: own records on the backend stand-in, read-backs, picks as the host makes them. */
final class EditSupport {
    private EditSupport() {
    }

    /** Posts key/value pairs to the stand-in through the app's session request; the JSON reply ({} on failure). */
    static JSONObject post(String path, Object... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Keys sit at even indices and must be Strings, each followed by its value; an odd count
        // throws ArrayIndexOutOfBoundsException. Values pass through String.valueOf, so 23.0 is
        // sent as "23.0" and 0 as "0".
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        String reply = Support.post(path, params);
        // A reply not starting with { becomes an empty object. Callers then get a JSONException
        // from getInt or getJSONArray rather than a parse error here.
        return new JSONObject(reply.startsWith("{") ? reply : "{}");
    }

    /** Adds a record of kind ("temples", "deities", "preachers") and returns its id. */
    static int add(String kind, Object... keyValues) throws Exception {
        // Prepends id 0 to the caller's pairs: add("temples", "name", n) posts id, 0, name, n to
        // temples/save.php and returns the id from the reply.
        Object[] all = new Object[keyValues.length + 2];
        all[0] = "id";
        all[1] = 0;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return post(kind + "/save.php", all).getInt("id");
    }

    /** The record of kind with id as its list endpoint gives it, or null. */
    static JSONObject find(String kind, int id) throws Exception {
        // Posts with no parameters, scans the whole data array and returns the first object whose
        // int id equals id.
        JSONArray data = post(kind + "/data.php").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getInt("id") == id) return data.getJSONObject(i);
        }
        return null;
    }

    /** The decoded form body of each request the app's shared queue finishes from now on, by URL. */
    static Map<String, String> sentForms() {
        Map<String, String> sent = new HashMap<>();
        // Only requests that finish after this call are recorded, and the map fills in
        // asynchronously as the queue completes them. A later request to the same URL replaces the
        // earlier body, and requests without a body are skipped.
        VolleySingleton.getInstance().requestQueue.addRequestFinishedListener(request -> {
            try {
                if (request.getBody() != null) sent.put(request.getUrl(), URLDecoder.decode(new String(request.getBody(), StandardCharsets.UTF_8), "UTF-8"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return sent;
    }

    static String unique(String prefix) {
        // The nanoTime value in base 36 gives a short suffix of letters and digits after a space,
        // making repeats between calls unlikely.
        return prefix + " " + Long.toString(System.nanoTime(), 36);
    }

    /** Starts Splash again and waits until cache holds text, as a fresh start would. */
    static void recache(Supplier<String> cache, String text) {
        // setup runs Splash through its whole lifecycle. The condition calls cache each time it is
        // checked, so it sees data written after this point.
        Robolectric.buildActivity(Splash.class).setup();
        Support.idleUntil(() -> cache.get().contains(text));
    }

    /** Types item into field and picks it from the suggestions as a tap on the dropdown does. */
    static void pickSuggestion(AutoCompleteTextView field, String item) {
        // A new ListView sharing the field's adapter is passed to the item listener as the
        // dropdown; its count follows the adapter's filtered suggestions.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        field.setText(item);
        // Waits until filtering places item first, because the listener is called with position 0
        // and a null view.
        Support.idleUntil(() -> dropDown.getCount() > 0 && item.equals(dropDown.getItemAtPosition(0)));
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
    }

    /** Answers the image chooser that activity started as the camera does. */
    static void pickCameraImage(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An 8 by 8 bitmap under the data extra has the shape of a camera thumbnail result.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }
}
