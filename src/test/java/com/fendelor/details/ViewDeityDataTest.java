/*
 * Checks the deity detail screen, using records saved fresh at the backend or already in the
 * cached list. It covers name and religion label, the deity's temples as rows that open Maps, the
 * about text cut to Read More and expanded on a tap, empty fields turned into chips, and edit and
 * chip taps that lead to sign-in when signed out and to the deity editor after signing in.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.DeityEdit;
import com.fendelor.activity.viewDetailActivities.ViewDeityData;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** ViewDeityData (B:J1-J6): the deity by deity_id from the cached list, its temples, chips and edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewDeityDataTest {
    @Test
    public void showsTheDeityWithItsTemplesOpeningMaps() {
        // Ten copies of a long sentence make an about well past three lines, so the screen has to
        // cut it.
        String about = "Worshipped in the hills with songs and lamps at dawn and dusk on every day of the year. ".repeat(10);
        // Both saves happen after fresh and before startApp, so the lists loaded at start already
        // include the new deity and temple.
        Details.fresh();
        int deity = Details.save("deities/save.php", "email", "issue6@test.example", "name", "Issue6 Deity", "religionId", "1",
                "genderId", "1", "about", about);
        // The temple is tied to the new deity through deityId, which is how it appears among the
        // deity's temples.
        int temple = Details.save("temples/save.php", "email", "issue6@test.example", "name", "Issue6 Hill Shrine",
                "religionId", "1", "deityId", String.valueOf(deity));
        Support.startApp();
        ViewDeityData screen = Details.open(ViewDeityData.class, "deity_id", deity);

        assertEquals("Issue6 Deity", screen.nameView.getText().toString());
        // Religion id 1 is shown with the word deity appended.
        assertEquals("Hindu deity", screen.religionView.getText().toString());
        assertEquals(Collections.emptyList(), Details.chips(screen.suggestionsLayout));
        assertEquals(View.VISIBLE, screen.templesLabel.getVisibility());
        assertEquals(1, screen.templesLayout.getChildCount());
        View row = screen.templesLayout.getChildAt(0);
        assertEquals("Issue6 Hill Shrine", ((TextView) row.findViewById(R.id.templeNameD)).getText().toString());
        // Tapping the row both toasts the temple id and starts Maps with that id under templeID.
        row.performClick();
        assertEquals("ID: " + temple, ShadowToast.getTextOfLatestToast());
        Details.started(screen, Maps.class, "templeID", temple);

        // about: cut to three lines with "Read More", whole after a tap
        assertTrue(screen.aboutView.getText().toString().endsWith("...  Read More"));
        screen.aboutView.performClick();
        assertEquals(about, screen.aboutView.getText().toString());

        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsBecomeChipsThatOpenTheEditor() {
        Support.startApp();
        // deity 4: about ""
        ViewDeityData screen = Details.open(ViewDeityData.class, "deity_id", 4);
        assertEquals("Padmavati", screen.nameView.getText().toString());
        assertEquals(Arrays.asList("About"), Details.chips(screen.suggestionsLayout));
        assertEquals(View.GONE, screen.aboutView.getVisibility());
        assertEquals(View.GONE, screen.aboutLabel.getVisibility());

        // Each of the six empty values adds a chip, so the one About chip plus six gives seven
        // children.
        Details.assertEmptyRule(screen, (value, view) -> screen.showField(value, view, null, "Field"));
        assertEquals(1 + 6, screen.suggestionsLayout.getChildCount());

        // Child 0 is the About chip. Tapped while signed out it starts GoogleLogin; after signIn
        // the same chip starts DeityEdit with deity 4.
        screen.suggestionsLayout.getChildAt(0).findViewById(R.id.suggestionText).performClick();
        Details.started(screen, GoogleLogin.class);
        Support.signIn("issue6@test.example");
        screen.suggestionsLayout.getChildAt(0).findViewById(R.id.suggestionText).performClick();
        Details.started(screen, DeityEdit.class, "deity_id", 4);
    }

    @Test
    public void editOpensDeityEditWhenLoggedInElseSignIn() {
        Support.startApp();
        ViewDeityData screen = Details.open(ViewDeityData.class, "deity_id", 2);
        assertEquals("Meenakshi", screen.nameView.getText().toString());
        screen.editButton.performClick();
        Details.started(screen, GoogleLogin.class);

        Support.signIn("issue6@test.example");
        screen.editButton.performClick();
        Details.started(screen, DeityEdit.class, "deity_id", 2);
    }
}
