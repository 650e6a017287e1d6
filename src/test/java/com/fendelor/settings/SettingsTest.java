package com.fendelor.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.network.VolleySingleton;

import com.fendelor.Support;
import com.fendelor.activity.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: the notifications switch starts on, a change is stored and shown the next time, back closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void theNotificationsSwitchIsStoredAndKept() {
        Support.reset();
        VolleySingleton.getInstance().init();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(settings.notificationSwitch.isChecked());
        settings.notificationSwitch.performClick();

        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        assertFalse(again.notificationSwitch.isChecked());
        again.backButton.performClick();
        assertTrue(again.isFinishing());
    }
}
