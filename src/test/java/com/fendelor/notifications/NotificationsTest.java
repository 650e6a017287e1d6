package com.fendelor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.ui.PrefStore;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.playservices.FakeCloudMessaging;

/**
 * A message delivered to MyFirebaseMessagingService as the host would: the notification names the
 * cached temples within 25 km of the stored location (Maps stores userLat/userLng) and opens the
 * nearest; none near or the switch off shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static Notification deliverAt(String lat, String lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefStore prefs = new PrefStore(app);
        prefs.prefs.edit().putString(prefs.userLatKey, lat).putString(prefs.userLngKey, lng).apply();
        assertTrue(FakeCloudMessaging.deliver(Collections.singletonMap("message", "nearby")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        manager.cancelAll();
        return shown;
    }

    private static void cacheTemples(String... temples) {
        PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
        prefs.prefs.edit().putString(prefs.context.getString(R.string.SharedPref_templeListData),
                "{\"data\":[" + String.join(",", temples) + "]}").apply();
    }

    private static String temple(int id, String name, double lat, double lng) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lng\":" + lng + "}";
    }

    @Test
    public void aMessageShowsTheTempleNearTheUserAndTappingItOpensIt() throws Exception {
        Support.startApp();
        Notification shown = deliverAt("24.5926", "72.7156");
        assertEquals("FendeLor", shadowOf(shown).getContentTitle());
        assertTrue(shadowOf(shown).getContentText().toString().contains("Dilwara Jain Temple"));

        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewTempleData.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("temple_id", 0));
    }

    @Test
    public void templesWithin25KmAreCountedAndTheNearestOpened() throws Exception {
        Support.reset();
        // from (22.0, 79.0): 22.2 km, 11.1 km, 25.6 km north, and one without a location
        cacheTemples(temple(7, "Second", 22.2, 79.0), temple(8, "Nearest", 22.1, 79.0),
                temple(9, "Outside", 22.23, 79.0), temple(10, "Unplaced", 0, 0));
        Notification shown = deliverAt("22.0", "79.0");
        String text = shadowOf(shown).getContentText().toString();
        assertTrue(text, text.startsWith("2 temples") && text.contains("Nearest") && !text.contains("@@"));
        assertEquals(8, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("temple_id", 0));

        assertNull(deliverAt("30.0", "79.0"));
    }

    @Test
    public void withTheSwitchOffNoNotificationIsShown() throws Exception {
        Support.reset();
        cacheTemples(temple(8, "Nearest", 22.1, 79.0));
        PrefStore prefs = new PrefStore(RuntimeEnvironment.getApplication());
        prefs.prefs.edit().putBoolean(prefs.notificationKey, false).apply();
        assertNull(deliverAt("22.0", "79.0"));
    }
}
