package com.fendelor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session the backend keeps: postWithSession sends the stored PHPSESSID, a request without a live
 * one is answered "Invalid session", and after a login the same request goes through and a save shows in
 * a later read.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void withoutASessionTheBackendRefusesAndAfterLoginASaveIsReadBack() throws Exception {
        Support.reset();
        VolleySingleton.getInstance().init();
        assertEquals("Invalid session", new JSONObject(Support.post("favourites/data.php", new HashMap<>())).getString("error"));

        Support.signIn("session-test@example.com");
        String session = VolleySingleton.getInstance().getPrefStore().prefs.getString(
                VolleySingleton.getInstance().context.getString(R.string.SharedPref_SessionID), "over");
        assertTrue(session.length() > 4 && !session.contains(";"));

        Map<String, String> save = new HashMap<>();
        save.put("templeId", "4");
        save.put("status", "1");
        assertTrue(new JSONObject(Support.post("favourites/save.php", save)).has("success"));
        JSONArray favourites = new JSONObject(Support.post("favourites/data.php", new HashMap<>())).getJSONArray("data");
        boolean found = false;
        for (int i = 0; i < favourites.length(); i++) {
            found |= favourites.getJSONObject(i).getInt("templeId") == 4;
        }
        assertTrue(found);
    }
}
