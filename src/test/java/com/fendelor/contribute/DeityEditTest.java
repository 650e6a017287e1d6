/*
 * Checks DeityEdit, which fills its fields from the cached deity list rather than a separate
 * fetch. The test creates a deity, reruns Splash until the cache holds it, then opens the screen
 * with deity_id and asserts the prefilled name and spinners. It answers the image chooser with a
 * camera bitmap, changes religion, gender and about, and once the activity finishes reads the
 * record back to check every saved field.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import app.ui.network.VolleySingleton;

import com.fendelor.Support;
import com.fendelor.activity.newEditActivities.DeityEdit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DeityEdit (C:DE-J1-J3): prefilled from the cached deity, picks an image and saves. */
@RunWith(RobolectricTestRunner.class)
public class DeityEditTest {
    @Test
    public void prefillsFromTheCachePicksAnImageAndSaves() throws Exception {
        Support.startApp();
        Support.signIn("w7-deity@test.example");
        String name = EditSupport.unique("Edit Deity");
        int id = EditSupport.add("deities", "name", name, "religionId", 2, "genderId", 1, "about", "Old about");
        // The form is asserted right after setup with no wait, so the cache must already contain
        // the new name.
        EditSupport.recache(VolleySingleton.getInstance().getPrefStore()::getDeityListData, name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeityEdit.class).putExtra("deity_id", id);
        DeityEdit edit = Robolectric.buildActivity(DeityEdit.class, intent).setup().get();
        assertEquals(name, edit.nameTextView.getText().toString());
        assertEquals(2, edit.religionSpinner.getSelectedItemPosition());
        assertEquals(2, edit.genderSpinner.getSelectedItemPosition());

        // The image-area click has to come before pickCameraImage, because that helper answers the
        // next intent the activity started for a result.
        edit.deityImageLayout.performClick();
        EditSupport.pickCameraImage(edit);
        // Positions 1 and 1 are expected to be saved as religion label Hindu deity and genderId 0.
        edit.religionSpinner.setSelection(1);
        edit.genderSpinner.setSelection(1);
        edit.aboutInput.setText("New about");
        edit.updateButton.performClick();
        Support.idleUntil(edit::isFinishing);
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = EditSupport.find("deities", id);
        assertEquals("Hindu deity", saved.getString("religionLabel"));
        assertEquals(0, saved.getInt("genderId"));
        assertEquals("New about", saved.getString("about"));
        // A non-empty imageUrl shows the save stored an image along with the text fields.
        assertNotEquals("", saved.getString("imageUrl"));
    }
}
