/*
 * Checks DeityDetails end to end against the backend, starting from a deity created with an empty
 * about and opened by a deityID intent. After loading ends, the test toggles the favourite button
 * twice, enables about through its checkbox and changes the religion spinner. It then confirms the
 * save in the alert dialog and reads the record back with EditSupport.find to check the about text
 * and religion label.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fendelor.Support;
import com.fendelor.activity.editDetailsActivities.DeityDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DeityDetails (C:DD-J1-J4), started by intent with deityID: loads by id, edit mode, confirms and saves. */
@RunWith(RobolectricTestRunner.class)
public class DeityDetailsTest {
    @Test
    public void loadsTheDeityAndSavesAfterConfirming() throws Exception {
        Support.startApp();
        Support.signIn("w7-deity@test.example");
        String name = EditSupport.unique("Details Deity");
        int id = EditSupport.add("deities", "name", name, "religionId", 1, "genderId", 1, "about", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeityDetails.class).putExtra("deityID", id);
        DeityDetails details = Robolectric.buildActivity(DeityDetails.class, intent).setup().get();
        // The fields are filled only once loading ends, so every assertion waits for the progress
        // dialog to close.
        Support.idleUntil(() -> !details.progressDialog.isShowing());
        assertEquals(name, details.nameField.getText().toString());
        assertEquals(1, details.religionSpinner.getSelectedItemPosition());
        assertEquals(2, details.genderSpinner.getSelectedItemPosition());
        // An empty stored about is expected to show as Data not available.
        assertEquals("Data not available", details.aboutInput.getText().toString());
        assertEquals(View.GONE, details.templesLayout.getVisibility());

        // The first click is expected to hide the update button, and the second click comes before
        // any further edits so the save can be clicked later.
        details.favouriteFab.performClick();
        assertEquals(View.GONE, details.updateButton.getVisibility());
        details.favouriteFab.performClick();
        details.aboutCheckBox.setChecked(true);
        assertTrue(details.aboutInput.isEnabled());
        details.aboutInput.setText("Saved about");
        // Spinner position 4 is expected to be saved with the religion label Buddhist deity.
        details.religionSpinner.setSelection(4);
        // The save is sent only after the confirmation dialog's positive button; the wait then
        // runs until the success toast appears.
        details.updateButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idleUntil(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = EditSupport.find("deities", id);
        assertEquals("Saved about", saved.getString("about"));
        assertEquals("Buddhist deity", saved.getString("religionLabel"));
    }
}
