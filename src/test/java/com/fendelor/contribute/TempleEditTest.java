/*
 * Drives the temple editor against a temple that setUp adds at the backend and then refreshes into
 * the cached temple list, so the form can prefill from that cache. Each test opens the editor with
 * that id. The tests check the prefilled fields, what a save posts, what the backend holds
 * afterwards and how the cache is refreshed. The failure paths either call onSaveResponse directly
 * or break the session or the save URL, then expect a retry toast while the screen stays open.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.PrefStore;
import app.ui.network.VolleySingleton;

import com.fendelor.Support;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TempleEdit (C:TE-J1-J6): prefilled from the cached temple, picks, saves and refreshes the cache. */
@RunWith(RobolectricTestRunner.class)
public class TempleEditTest {
    /**
     * Shared by setUp and the tests; the cache test writes through its prefs and context fields
     * directly rather than through a setter.
     */
    private PrefStore prefs;
    private String name;
    /**
     * Backend id of the temple added in setUp; one test sets it to -1 so that open() asks for a
     * temple the cache does not hold.
     */
    private int id;

    /**
     * Order matters here: the app is started and signed in before add posts the temple, and
     * recache runs after add, given the cached-list getter and the new name.
     */
    @Before
    public void setUp() throws Exception {
        Support.startApp();
        Support.signIn("w7-temple@test.example");
        prefs = VolleySingleton.getInstance().getPrefStore();
        // The name is what recache and the prefill assertion look for.
        name = EditSupport.unique("Edit Temple");
        id = EditSupport.add("temples", "name", name, "religionId", 2, "deityId", 3, "lat", 21.5, "lng", 77.5,
                "address", "Old Town", "constructionYear", 1900, "constructedBy", "A Builder", "about", "Old about");
        EditSupport.recache(prefs::getTempleListData, name);
    }

    private TempleEdit open() {
        // The id travels as an int extra under temple_id, and setup() takes the activity through
        // create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempleEdit.class).putExtra("temple_id", id);
        return Robolectric.buildActivity(TempleEdit.class, intent).setup().get();
    }

    @Test
    public void prefillsPicksAndSaves() throws Exception {
        TempleEdit edit = open();
        assertEquals(name, edit.nameText.getText().toString());
        // The religion id 2 given in setUp is expected at spinner position 2, and the deity id 3
        // is expected to show as Rishabhanatha.
        assertEquals(2, edit.religionSpinner.getSelectedItemPosition());
        assertEquals("Rishabhanatha", edit.primaryDeityField.getText().toString());
        assertEquals("1900", edit.constructionYearField.getText().toString());

        // Picking a suggestion replaces deityId with the picked id as a string, here "1" for
        // Shiva.
        EditSupport.pickSuggestion(edit.primaryDeityField, "Shiva");
        assertEquals("1", edit.deityId);
        // Place and camera image are both picked before the update click, so the save carries new
        // coordinates, address and an image.
        edit.placesFragment.selectPlace(new Place("Temple Hill", "Temple Hill, Pune", new LatLng(18.5, 73.8)));
        edit.templeImageLayout.performClick();
        EditSupport.pickCameraImage(edit);
        edit.updateButton.performClick();
        // Waits until the save reply finishes the activity; only then are the toast and the
        // backend record checked.
        Support.idleUntil(edit::isFinishing);
        assertEquals("Thank you for contributing valuable information", ShadowToast.getTextOfLatestToast());

        JSONObject saved = EditSupport.find("temples", id);
        assertEquals("Shiva", saved.getString("deityName"));
        assertEquals(18.5, saved.getDouble("lat"), 1e-9);
        assertEquals("Temple Hill, Pune", saved.getString("address"));
        assertNotEquals("", saved.getString("imageUrl"));
        // The cached list is polled until it holds the new address, since the refresh is not
        // required to be done when the screen finishes.
        Support.idleUntil(() -> prefs.getTempleListData().contains("Temple Hill, Pune"));
    }

    @Test
    public void saveWithoutNewPicksPostsTheCachedPlaceAndDeityAndNoImage() throws Exception {
        TempleEdit edit = open();
        // The map of sent forms is taken before the click and later read under saveUrl to get the
        // encoded form that was posted.
        Map<String, String> sent = EditSupport.sentForms();
        edit.aboutField.setText("New about");
        edit.updateButton.performClick();
        Support.idleUntil(() -> sent.containsKey(edit.saveUrl));
        String form = sent.get(edit.saveUrl);
        // With no new picks, the form must still carry the coordinates, deity id and address from
        // setUp; the form text is the assertion message, so a failure shows what was sent.
        assertTrue(form, form.contains("lat=21.5") && form.contains("lng=77.5") && form.contains("deityId=3")
                && form.contains("address=Old Town") && form.contains("about=New about"));
        // No image was picked, so no image field may be posted at all.
        assertFalse(form, form.contains("image="));
        assertEquals("New about", EditSupport.find("temples", id).getString("about"));
    }

    @Test
    public void aTempleMissingFromTheCacheOrWithoutAYearStillOpensAFilledForm() throws Exception {
        // Edits a parsed copy of the cached JSON, drops constructionYear from this temple's entry,
        // and writes the whole string back under the same key with commit, so the change is stored
        // before open().
        JSONObject cache = new JSONObject(prefs.getTempleListData());
        JSONArray temples = cache.getJSONArray("data");
        for (int i = 0; i < temples.length(); i++) {
            if (temples.getJSONObject(i).getInt("id") == id) temples.getJSONObject(i).remove("constructionYear");
        }
        prefs.prefs.edit().putString(prefs.context.getString(com.fendelor.R.string.SharedPref_templeListData), cache.toString()).commit();
        TempleEdit edit = open();
        // The form is filled straight from the cache, so no progress dialog is left showing. The
        // missing year leaves the field empty, while the deity id still comes from the cached
        // entry.
        assertFalse(edit.progressDialog.isShowing());
        assertEquals("", edit.constructionYearField.getText().toString());
        assertEquals("3", edit.deityId);
        // -1 matches no cached id, so this second open must also not stay behind a showing dialog.
        id = -1; // no such temple in the cache
        assertFalse(open().progressDialog.isShowing());
    }

    @Test
    public void aFailedSaveKeepsTheFormOpenAndSaysSo() {
        TempleEdit edit = open();
        // A reply whose success is false is handed straight to the response handler, without a
        // network round trip.
        edit.onSaveResponse("{\"success\":false}");
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        // Clearing every preference drops the stored session, so the next real save gets back a
        // reply with no success key.
        prefs.prefs.edit().clear().commit(); // no session: the reply has no "success"
        failsAndStaysOpen(edit);
        edit.saveUrl = "https://api.example/temples/missing.php"; // not served: an HTTP error
        failsAndStaysOpen(edit);
    }

    /**
     * Counts toasts before the click so the wait ends only on a new toast after the dialog has
     * closed; a failed save must never finish the screen.
     */
    private static void failsAndStaysOpen(TempleEdit edit) {
        int toasts = ShadowToast.shownToastCount();
        edit.updateButton.performClick();
        Support.idleUntil(() -> !edit.progressDialog.isShowing() && ShadowToast.shownToastCount() > toasts);
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
