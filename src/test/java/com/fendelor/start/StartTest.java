package com.fendelor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.pilgrimage.ui.HomeFragment;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.Splash;
import com.fendelor.activity.WelcomeSlider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start after Splash: the welcome slider's pages, its last page and the first-run flag. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void sliderPagesThroughAndItsLastPageStoresTheFlagAndOpensMainActivity() {
        Support.startApp();
        Intent next = afterSplash();
        assertEquals(WelcomeSlider.class.getName(), next.getComponent().getClassName());
        WelcomeSlider slider = Robolectric.buildActivity(WelcomeSlider.class, next).setup().get();
        assertEquals(5, slider.slidePager.getAdapter().getCount());
        slider.previousButton.performClick();
        assertEquals(0, slider.slidePager.getCurrentItem());
        for (int page = 1; page < 5; page++) {
            slider.nextButton.performClick();
            assertEquals(page, slider.slidePager.getCurrentItem());
            assertEquals(R.drawable.dots_filled_white, shadowOf(slider.dotViews[page].getDrawable()).getCreatedFromResId());
        }
        assertEquals(R.drawable.home_icon, shadowOf(slider.nextButton.getDrawable()).getCreatedFromResId());
        assertFalse(sliderSeen());
        assertFalse(slider.isFinishing());

        slider.nextButton.performClick();
        assertTrue(sliderSeen());
        assertTrue(slider.isFinishing());
        Intent main = shadowOf(slider).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(HomeFragment.class, shown.getClass());
    }

    @Test
    public void onceTheSliderWasSeenSplashOpensMainActivity() {
        Support.startApp();
        afterSplash();
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        prefs.prefs.edit().putBoolean(prefs.context.getString(R.string.SharedPref_WelcomeSliderStatus), true).apply();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static Intent afterSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean sliderSeen() {
        PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
        return prefs.prefs.getBoolean(prefs.context.getString(R.string.SharedPref_WelcomeSliderStatus), false);
    }
}
