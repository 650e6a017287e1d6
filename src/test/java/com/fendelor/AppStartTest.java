/*
 * Drives the app's first launch in a Robolectric run. It waits for Splash to cache the lists,
 * advances the main looper's clock so Splash moves on, and checks that the next activity is
 * WelcomeSlider and that Splash is finishing. It then builds the slider from that same intent,
 * prints its visible texts and saves a native-rendered screenshot. collectTexts walks the view
 * tree depth first, in child order.
 */
package com.fendelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.network.VolleySingleton;

import com.fendelor.activity.WelcomeSlider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Splash caches the seven lists from the backend stand-in and, on a first run, lands on the
 * welcome slider. Run alone it is the README's start command: it prints the screen, its texts and
 * saves a screenshot (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void splashCachesTheListsAndLandsOnTheWelcomeSlider() throws Exception {
        // This resets static state and returns only after all seven lists are cached.
        Activity splash = Support.startApp();
        assertNotNull(splash.findViewById(R.id.imgSplash));
        // The raw cache must hold a "data" key, which rules out the "null" placeholder.
        assertTrue(VolleySingleton.getInstance().getPrefStore().getTempleListData().contains("\"data\""));

        // Only tasks due within these 2000 ms of looper time run, so the check for the next
        // activity below depends on Splash starting it within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeSlider.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // setup() runs create, start, resume and makes the window visible, so views have sizes
        // before they are drawn.
        Activity screen = Robolectric.buildActivity(WelcomeSlider.class, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("START: landed on " + screen.getClass().getSimpleName() + "\nTEXTS:" + texts);
        // Any visible non-empty text shows that the slider inflated and laid out.
        assertTrue(texts.length() > 0);

        View root = screen.getWindow().getDecorView().getRootView();
        // The root must have a non-zero size, since createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File out = new File("target", "start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("START: screenshot " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returning here also skips every child of a view that is not visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
