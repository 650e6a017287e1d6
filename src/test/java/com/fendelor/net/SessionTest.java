package com.fendelor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;

import com.android.volley.VolleyError;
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
    private static String post(String path, Map<String, String> params) {
        String[] reply = new String[1];
        VolleySingleton.getInstance().postWithSession("https://backend.example/" + path, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure() {
                reply[0] = "not JSON";
            }

            @Override
            public void onError(VolleyError error) {
                reply[0] = "error " + error;
            }
        });
        Support.idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void withoutASessionTheBackendRefusesAndAfterLoginASaveIsReadBack() throws Exception {
        Support.reset();
        VolleySingleton.getInstance().init();
        assertEquals("Invalid session", new JSONObject(post("favourites/data.php", new HashMap<>())).getString("error"));

        Support.signIn("session-test@example.com");
        String session = VolleySingleton.getInstance().getPrefStore().prefs.getString(
                VolleySingleton.getInstance().context.getString(R.string.SharedPref_SessionID), "over");
        assertTrue(session.length() > 4 && !session.contains(";"));

        Map<String, String> save = new HashMap<>();
        save.put("templeId", "4");
        save.put("status", "1");
        assertTrue(new JSONObject(post("favourites/save.php", save)).has("success"));
        JSONArray favourites = new JSONObject(post("favourites/data.php", new HashMap<>())).getJSONArray("data");
        boolean found = false;
        for (int i = 0; i < favourites.length(); i++) {
            found |= favourites.getJSONObject(i).getInt("templeId") == 4;
        }
        assertTrue(found);
    }
}
