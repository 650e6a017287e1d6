/*
 * Opens three forms that load a record and show it; open() builds each from an intent carrying one
 * int extra under the key that screen reads. Each test waits on the condition that marks loading
 * as done, a filled name or a closed progress dialog, before reading fields. The failure test
 * calls the scripture error listener and the tour success callback directly, checking that both
 * paths hide the progress dialog.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.activity.details.ScriptureDetailsErrorListener;
import app.activity.details.TourDetailsCallback;

import com.android.volley.VolleyError;
import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.editDetailsActivities.EditTourDetails;
import com.fendelor.activity.editDetailsActivities.PreacherEdit;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forms that load and show: PreacherEdit (C:PE-J1), ScriptureDetails (C:SD-J1) and EditTourDetails (C:ETour-J1-J3). */
@RunWith(RobolectricTestRunner.class)
public class LoadedFormsTest {
    @Before
    public void setUp() {
        Support.startApp();
        Support.signIn("w7-forms@test.example");
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String key, int id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id)).setup().get();
    }

    @Test
    public void preacherEditShowsThePreacherById() throws Exception {
        String name = EditSupport.unique("Shown Preacher");
        // age is stored apart from dateOfBirth; the form is expected to join them as the date, a
        // space and (Age : n).
        int id = EditSupport.add("preachers", "name", name, "birthName", "Birth Name", "dateOfBirth", "01/01/1950", "age", 74,
                "fatherName", "Father", "motherName", "Mother", "address", "Jaipur, Rajasthan");
        PreacherEdit edit = open(PreacherEdit.class, "preacherId", id);
        // PreacherEdit is waited on until its name field shows the new name, rather than on a
        // dialog.
        Support.idleUntil(() -> edit.preacherNameView.getText().toString().equals(name));
        assertEquals("Birth Name", edit.birthNameInput.getText().toString());
        assertEquals("01/01/1950 (Age : 74)", edit.dobInput.getText().toString());
        assertEquals("Mother", edit.motherNameInput.getText().toString());
        assertEquals("Jaipur, Rajasthan", edit.locationInput.getText().toString());
    }

    @Test
    public void scriptureDetailsShowsTheScriptureById() {
        // scriptureId 3 is an existing record, expected to show as Tattvartha Sutra with the Jain
        // scripture label.
        ScriptureDetails details = open(ScriptureDetails.class, "scriptureId", 3);
        Support.idleUntil(() -> !details.progressDialog.isShowing());
        assertEquals("Tattvartha Sutra", details.scriptureNameInput.getText().toString());
        assertEquals("Jain scripture", details.religionLabel.getText().toString());
    }

    @Test
    public void aFailedOrUnreadableLoadClosesTheProgressDialog() {
        ScriptureDetails details = open(ScriptureDetails.class, "scriptureId", 3);
        // The error listener is called directly with an empty VolleyError; it must close the
        // dialog and show the generic error toast.
        new ScriptureDetailsErrorListener(details).onErrorResponse(new VolleyError());
        assertFalse(details.progressDialog.isShowing());
        assertEquals("Some error occurred", ShadowToast.getTextOfLatestToast());
        EditTourDetails tour = open(EditTourDetails.class, "tourId", 1);
        Support.idleUntil(() -> !tour.progressDialog.isShowing());
        tour.progressDialog.show(); // as while the list loads, here with a reply lacking "data"
        // A success reply that holds only an error field and no data must still close the dialog.
        new TourDetailsCallback(tour).onSuccess("{\"error\":\"Invalid session\"}");
        assertFalse(tour.progressDialog.isShowing());
    }

    @Test
    public void editTourDetailsSuggestsTemplesAndAddsAPickedOneAsAChip() {
        EditTourDetails edit = open(EditTourDetails.class, "tourId", 1);
        Support.idleUntil(() -> !edit.progressDialog.isShowing());
        // Add reveals the temple entry row. A picked suggestion then becomes exactly one chip with
        // the temple name, and the input is cleared for the next pick.
        edit.addTempleButton.performClick();
        assertEquals(View.VISIBLE, edit.addTempleLayout.getVisibility());
        EditSupport.pickSuggestion(edit.templeAutoComplete, "Meenakshi Amman Temple");
        assertEquals(1, edit.templesLayout.getChildCount());
        assertEquals("Meenakshi Amman Temple", ((TextView) edit.templesLayout.getChildAt(0).findViewById(R.id.templeName)).getText().toString());
        assertEquals("", edit.templeAutoComplete.getText().toString());
    }
}
