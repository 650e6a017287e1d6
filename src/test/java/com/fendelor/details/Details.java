/*
 * Static helpers shared by the detail-screen tests. They build a screen from an intent, read its
 * chip texts, check the next activity it started and that activity's int extra, reset the app,
 * post new records and check a field binder's rule for empty values. open idles the main looper so
 * that posted work is done before a test reads views, and save turns the post reply into the new
 * id or fails the test.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Helpers of the detail screen tests: open a screen, read its chips, check what it started, save own records. */
final class Details {
    private Details() {
    }

    /** Starts screen with an int id extra, as the lists, cards and search send it. */
    static <T extends Activity> T open(Class<T> screen, String key, int id) {
        return open(screen, new Intent().putExtra(key, id));
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass fills in the application and the screen class on the same Intent object, so
        // callers pass only extras.
        T activity = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Runs work posted to the main looper during setup before the screen is handed back, so
        // views read by the test are already bound.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts of the suggestion chips, in order. */
    static List<String> chips(ViewGroup suggestions) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            // Each chip view must contain a TextView with id suggestionText; if it is missing or
            // is not a TextView, the lookup or the cast fails the test.
            texts.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.suggestionText)).getText().toString());
        }
        return texts;
    }

    /** Checks that screen started target and returns the intent. */
    static Intent started(Activity screen, Class<?> target) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // following start. If nothing was started, next is null and getComponent throws.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Checks that screen started target with the int extra key = value. */
    static void started(Activity screen, Class<?> target, String key, int value) {
        // -1 is the default, so a missing extra fails the check unless the expected value is
        // itself -1.
        assertEquals(value, started(screen, target).getIntExtra(key, -1));
    }

    /** A fresh app before Splash has run, ready to talk to the backend (for signIn and save). */
    static void fresh() {
        Support.reset();
        // init readies the network singleton that Support.post and signIn go through.
        VolleySingleton.getInstance().init();
    }

    /** Posts a save to the backend stand-in as the app does (a new record: no id) and returns the new id. */
    static int save(String endpoint, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String reply = Support.post(endpoint, params);
        try {
            // A reply that is not JSON, or has no int id, becomes an AssertionError that carries
            // the reply text.
            return new JSONObject(reply).getInt("id");
        } catch (Exception e) {
            throw new AssertionError("save refused: " + reply);
        }
    }

    /** The empty-value rule of a screen's field binder: these values hide the view (and add a chip), look-alikes are shown. */
    static void assertEmptyRule(Activity screen, BiConsumer<String, TextView> bind) {
        // Each of these six values must hide the view. Every call goes through the screen's own
        // binder, so it also adds one chip there, which is why the callers then expect six more
        // chips.
        for (String empty : new String[]{null, "", "-", "N/A", "n/a", "#"}) {
            TextView view = new TextView(screen);
            bind.accept(empty, view);
            assertEquals(View.GONE, view.getVisibility());
        }
        // Values that only look empty, such as a padded dash, mixed-case N/a or 0, must be shown
        // verbatim.
        for (String shown : new String[]{"N/a", "NA", " - ", "0"}) {
            TextView view = new TextView(screen);
            bind.accept(shown, view);
            assertEquals(shown, view.getText().toString());
        }
    }
}
