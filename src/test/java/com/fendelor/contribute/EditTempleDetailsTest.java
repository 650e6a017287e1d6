/*
 * Covers EditTempleDetails for an existing temple, a new one, an empty or unchanged form and a
 * rejected save, with every test signed in first. open() sets the class on the given intent and
 * waits until loading ends and both the deity and tour id maps hold known entries, so suggestions
 * are ready before any pick. update() clicks save, waits for the activity to finish and asserts
 * the thank-you toast. Saved values are then read back from the backend's data list.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fendelor.Support;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** EditTempleDetails (C:ETD-J1-J9): loads by id or starts blank, suggestions, place, checks and save. */
@RunWith(RobolectricTestRunner.class)
public class EditTempleDetailsTest {
    @Before
    public void setUp() {
        Support.startApp();
        Support.signIn("w7-details@test.example");
    }

    private static EditTempleDetails open(Intent intent) {
        EditTempleDetails edit = Robolectric.buildActivity(EditTempleDetails.class,
                intent.setClass(RuntimeEnvironment.getApplication(), EditTempleDetails.class)).setup().get();
        Support.idleUntil(() -> !edit.progressDialog.isShowing() && edit.deityIds.containsKey("Shiva") && edit.tourIds.containsKey("Kashi Darshan"));
        return edit;
    }

    private static void update(EditTempleDetails edit) {
        edit.updateButton.performClick();
        Support.idleUntil(edit::isFinishing);
        assertEquals("Thank you for contributing valuable information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsTheTempleByIdAndSavesTheEdits() throws Exception {
        String name = EditSupport.unique("Details Temple");
        // The record sets every detail field so the form shows each one. deityId 3 is expected to
        // show as Rishabhanatha and the year as the text 1900.
        int id = EditSupport.add("temples", "name", name, "religionId", 2, "deityId", 3, "lat", 21.5, "lng", 77.5,
                "address", "Old Town", "constructionYear", 1900, "constructedBy", "A Builder", "about", "Old about");
        EditTempleDetails edit = open(new Intent().putExtra("templeID", id));
        assertEquals(name, edit.nameEdit.getText().toString());
        assertEquals(2, edit.religionSpinner.getSelectedItemPosition());
        assertEquals("Rishabhanatha", edit.deityEdit.getText().toString());
        assertEquals("1900", edit.constructionYearEdit.getText().toString());

        // The deity checkbox is ticked before the deity is changed to Shiva through the same path
        // a dropdown tap takes.
        edit.deityCheckBox.setChecked(true);
        EditSupport.pickSuggestion(edit.deityEdit, "Shiva");
        // A selected place sets both address and coordinates, read back below as address and lng.
        edit.placesFragment.selectPlace(new Place("Hill", "Hill Road, Ooty", new LatLng(11.4, 76.7)));
        edit.aboutEdit.setText("New about");
        update(edit);
        JSONObject saved = EditSupport.find("temples", id);
        assertEquals("New about", saved.getString("about"));
        assertEquals("Shiva", saved.getString("deityName"));
        assertEquals("Hill Road, Ooty", saved.getString("address"));
        assertEquals(76.7, saved.getDouble("lng"), 1e-9);
    }

    @Test
    public void newTempleStartsBlankAndEditableAndSavesANewRecord() throws Exception {
        // The pair templeID 999 and task newTemple is what ContributeFragment's add button sends.
        EditTempleDetails edit = open(new Intent().putExtra("templeID", 999).putExtra("task", "newTemple"));
        assertEquals("", edit.nameEdit.getText().toString());
        // In new mode the name input and the place picker view both start enabled.
        assertTrue(edit.nameEdit.isEnabled() && edit.placesFragment.getView().isEnabled());
        String name = EditSupport.unique("New Temple");
        edit.nameEdit.setText(name);
        // Spinner position 3 is expected to be saved with the religion label Sikh temple.
        edit.religionSpinner.setSelection(3);
        edit.placesFragment.selectPlace(new Place("Gurdwara", "Gurdwara Road, Amritsar", new LatLng(31.6, 74.9)));
        update(edit);
        // The new record's id is unknown, so the list is searched by the unique name. The stored
        // id must differ from the 999 passed in, and the test fails if no row has that name.
        JSONArray temples = EditSupport.post("temples/data.php").getJSONArray("data");
        for (int i = 0; i < temples.length(); i++) {
            if (temples.getJSONObject(i).getString("name").equals(name)) {
                assertEquals("Sikh temple", temples.getJSONObject(i).getString("religionLabel"));
                assertFalse(temples.getJSONObject(i).getInt("id") == 999);
                return;
            }
        }
        throw new AssertionError("new temple not listed");
    }

    @Test
    public void anEmptyNameIsRefusedAndAnUnchangedFormClosesWithoutSaving() {
        // templeID 1 is an existing record; this test and the next never get a save through for
        // it.
        EditTempleDetails edit = open(new Intent().putExtra("templeID", 1));
        String name = edit.nameEdit.getText().toString();
        edit.nameEdit.setText("");
        // An empty name is refused with a toast and the activity stays open.
        edit.updateButton.performClick();
        assertEquals("Name field can't be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        edit.nameEdit.setText(name);
        // With the name restored, editButton finds nothing changed and closes the screen with the
        // No changes found toast.
        edit.editButton.performClick();
        assertEquals("No changes found", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aRejectedSaveKeepsTheFormOpenAndSaysSo() {
        EditTempleDetails edit = open(new Intent().putExtra("templeID", 1));
        edit.aboutEdit.setText("Unsaved about");
        // With the session email set to none, the save is expected to be refused. The wait is on
        // the progress dialog rather than on finishing, since the form must stay open with the
        // retry toast.
        edit.userSession.setEmail("none");
        edit.updateButton.performClick();
        Support.idleUntil(() -> !edit.progressDialog.isShowing());
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
