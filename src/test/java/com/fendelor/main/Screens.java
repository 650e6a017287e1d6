/*
 * Drives MainActivity from a test the way a user reaches it. open starts the app, lets the delayed
 * start-up work run out, drops the activities it started, and then builds MainActivity with a
 * setFragment extra. shown, tap and started then read the fragment on screen, click inside list
 * cards and check the next started activity. Each of them idles the main looper first, so work
 * posted by earlier steps has run before anything is read.
 */
package com.fendelor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the main screens: the app started as a user starts it, the fragment shown, taps. */
final class Screens {
    private Screens() {
    }

    /** Starts the app through Splash (the lists cached) and opens MainActivity with setFragment n. */
    static MainActivity open(int n) {
        Support.startApp();
        // Two seconds of main-looper time let the work posted during startApp run before
        // MainActivity is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Drops what start-up queued, so started() later returns only what the test's own clicks
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("setFragment", n)).setup().get();
    }

    /** The fragment MainActivity shows, once the looper has run. */
    static Fragment shown(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The activity the app started last, which must be screen. */
    static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the next started activity is screen. When nothing was started, the null
        // intent throws here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view with id viewId in the card at position of list. */
    static void tap(RecyclerView list, int position, int viewId) {
        idle();
        // findViewHolderForAdapterPosition returns null for a card that is not laid out yet, so
        // the idle above must run first and position must be a card on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
