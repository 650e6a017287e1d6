/*
 * Tests PreacherEditN, which prefills from the cached preacher list. The main test creates a
 * preacher, reruns Splash until the cache holds it and opens the screen with preacher_id. It
 * checks the prefill, goes through the permission step before picking an image, selects three
 * places and saves. The record read back shows which fields each place is stored under. The second
 * test opens the screen with only a name extra.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import app.ui.network.VolleySingleton;

import com.fendelor.Support;
import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** PreacherEditN (C:PEN-J1-J4): prefilled from the cached preacher, picks an image and three places, saves. */
@RunWith(RobolectricTestRunner.class)
public class PreacherEditNTest {
    @Test
    public void prefillsPicksAndSavesTheFormImageAndPlaces() throws Exception {
        Support.startApp();
        Support.signIn("w7-preacher@test.example");
        String name = EditSupport.unique("Edit Preacher");
        // These are the fields the form prefills or the save must keep; the email is never edited
        // and must come back unchanged.
        int id = EditSupport.add("preachers", "name", name, "religionId", 2, "dateOfBirth", "01/02/1960", "age", 64,
                "fatherName", "Old Father", "email", "old@temple-app.example", "placeOfBirth", "Pune");
        EditSupport.recache(VolleySingleton.getInstance().getPrefStore()::getPreacherListData, name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreacherEditN.class).putExtra("preacher_id", id);
        PreacherEditN edit = Robolectric.buildActivity(PreacherEditN.class, intent).setup().get();
        assertEquals(name, edit.nameText.getText().toString());
        // This form joins date and age without a space before the bracket, unlike PreacherEdit's
        // display.
        assertEquals("01/02/1960(Age : 64)", edit.dateOfBirthField.getText().toString());
        assertEquals("Old Father", edit.fatherNameField.getText().toString());

        // Before the permissions are granted, the first click is expected to start an activity for
        // result with request code 565. After camera and storage are granted, the second click
        // starts the chooser that pickCameraImage answers.
        edit.preacherImageLayout.performClick();
        assertEquals(565, shadowOf(edit).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.preacherImageLayout.performClick();
        EditSupport.pickCameraImage(edit);
        // Each place picker fills its own fields: place of birth sets placeOfBirth and latitude,
        // the acharya one sets acharyaPadObject and location, and the diksha one sets
        // aryikaDikshaObject and fallbackLocation.
        edit.placeOfBirthFragment.selectPlace(new Place("Nagpur", "Nagpur, Maharashtra", new LatLng(21.1, 79.1)));
        edit.acharyaAddressFragment.selectPlace(new Place("Ujjain", "Ujjain, Madhya Pradesh", new LatLng(23.2, 75.8)));
        edit.dikshaAddressFragment.selectPlace(new Place("Sagar", "Sagar, Madhya Pradesh", new LatLng(23.8, 78.7)));
        edit.fatherNameField.setText("New Father");
        edit.updateButton.performClick();
        Support.idleUntil(edit::isFinishing);
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());

        JSONObject saved = EditSupport.find("preachers", id);
        assertEquals(name, saved.getString("name"));
        assertEquals("01/02/1960", saved.getString("dateOfBirth"));
        assertEquals("New Father", saved.getString("fatherName"));
        assertEquals("old@temple-app.example", saved.getJSONObject("contactObject").getString("email"));
        // imageUrl must differ from na.jpg once an image has been picked and saved.
        assertNotEquals("na.jpg", saved.getString("imageUrl"));
        assertEquals("Nagpur, Maharashtra", saved.getString("placeOfBirth"));
        assertEquals(21.1, saved.getDouble("latitude"), 1e-9);
        assertEquals("Ujjain, Madhya Pradesh", saved.getJSONObject("acharyaPadObject").getString("address"));
        assertEquals(23.2, saved.getJSONObject("location").getDouble("latitude"), 1e-9);
        assertEquals("Sagar, Madhya Pradesh", saved.getJSONObject("aryikaDikshaObject").getString("address"));
        assertEquals(78.7, saved.getJSONObject("fallbackLocation").getDouble("longitude"), 1e-9);
    }

    @Test
    public void opensWithoutAPreacherIdOrImageExtra() {
        Support.startApp();
        // The intent has no preacher_id and no image extra; setup must still succeed and take the
        // name from the name extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreacherEditN.class).putExtra("name", "Guest");
        assertEquals("Guest", Robolectric.buildActivity(PreacherEditN.class, intent).setup().get().nameText.getText().toString());
    }
}
