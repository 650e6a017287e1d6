/*
 * Checks the temple detail screen, using temples saved fresh and seeded ones from the cached list.
 * It covers every bound field, the about cut to Read More that toggles on each tap, chips for
 * empty fields under the shared empty rule, edit gated on sign-in, edit handing on field extras
 * when only templeID is given, and an address tap that opens Maps.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ViewTempleData (B:J17-J20, J22): the temple by temple_id from the cached list, chips, edit and the address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTempleDataTest {
    @Test
    public void showsTheTempleByIdWithReadMoreAbout() {
        // Twelve copies of a sentence make the about long enough to be cut to three lines.
        String about = "Carved marble halls and a tank used at every festival of the year. ".repeat(12);
        Details.fresh();
        int id = Details.save("temples/save.php", "email", "issue6@test.example", "name", "Issue6 Temple", "religionId", "2",
                "deityId", "3", "address", "Palitana, Gujarat", "constructionYear", "1155", "constructedBy", "Kumarapala",
                "about", about);
        Support.startApp();
        ViewTempleData screen = Details.open(ViewTempleData.class, "temple_id", id);

        assertEquals("Issue6 Temple", screen.nameView.getText().toString());
        assertEquals("Jain temple", screen.religionView.getText().toString());
        assertEquals("Rishabhanatha", screen.primaryDeityView.getText().toString());
        assertEquals("Palitana, Gujarat", screen.addressView.getText().toString());
        assertEquals("1155", screen.constructionYearView.getText().toString());
        assertEquals("Kumarapala", screen.constructedByView.getText().toString());
        // With no tours and no empty fields, the tours view, the chip row and its label all stay
        // hidden.
        assertEquals(View.GONE, screen.toursView.getVisibility());
        assertEquals(View.GONE, screen.suggestionsLayout.getVisibility());
        assertEquals(View.GONE, screen.suggestionLabel.getVisibility());
        // about: cut to three lines with "Read More"; a tap shows it whole, another cuts it again
        assertTrue(screen.aboutView.getText().toString().endsWith("...  Read More"));
        screen.aboutView.performClick();
        assertEquals(about, screen.aboutView.getText().toString());
        screen.aboutView.performClick();
        // The looper is idled so that work posted by the second tap runs before the text is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(screen.aboutView.getText().toString().endsWith("...  Read More"));

        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAboutOfShortLinesIsCutToReadMore() {
        Details.fresh();
        int id = Details.save("temples/save.php", "email", "issue16@test.example", "name", "Short Lines Temple",
                "religionId", "1", "about", "Om\nShanti\nOm\nHari\nOm");
        Support.startApp();
        ViewTempleData screen = Details.open(ViewTempleData.class, "temple_id", id);
        assertEquals("...  Read More", screen.aboutView.getText().toString());
    }

    @Test
    public void emptyFieldsBecomeChipsThatOpenTheEditor() {
        Support.startApp();
        // temple 5: deityName "-", constructionYear 0, constructedBy ""
        ViewTempleData screen = Details.open(ViewTempleData.class, "temple_id", 5);
        assertEquals("Village Shiv Mandir", screen.nameView.getText().toString());
        // The three chips follow field order and stand for the "-" deity name, the year 0 and the
        // empty constructedBy.
        assertEquals(Arrays.asList("Primary Deity", "Construction Year", "Constructed By"), Details.chips(screen.suggestionsLayout));
        for (View hidden : new View[]{screen.primaryDeityView, screen.primaryDeityLabel, screen.constructionYearView,
                screen.constructionYearLabel, screen.constructedByView, screen.constructedByLabel}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(View.VISIBLE, screen.suggestionLabel.getVisibility());

        // the values that count as empty, and look-alikes that are shown
        Details.assertEmptyRule(screen, (value, view) -> screen.bindOrSuggest(value, view, null, "Field"));
        // Three chips from the record plus six added by the empty-rule check.
        assertEquals(3 + 6, screen.suggestionsLayout.getChildCount());

        screen.suggestionsLayout.getChildAt(0).findViewById(com.fendelor.R.id.suggestionText).performClick();
        Details.started(screen, GoogleLogin.class);
    }

    @Test
    public void editOpensTempleEditWhenLoggedInElseSignIn() {
        Support.startApp();
        ViewTempleData screen = Details.open(ViewTempleData.class, "temple_id", 4);
        screen.editButton.performClick();
        Details.started(screen, GoogleLogin.class);

        Support.signIn("issue6@test.example");
        screen.editButton.performClick();
        Details.started(screen, TempleEdit.class, "temple_id", 4);

        // without temple_id the field extras are handed on; the year as the int TempleEdit reads
        ViewTempleData fromExtras = Details.open(ViewTempleData.class, new Intent().putExtra("templeID", 4)
                .putExtra("name", "Meenakshi Amman Temple").putExtra("constructionYear", 1623));
        assertEquals("1623", fromExtras.constructionYearView.getText().toString());
        fromExtras.editButton.performClick();
        Intent edit = Details.started(fromExtras, TempleEdit.class);
        assertEquals(4, edit.getIntExtra("templeID", 0));
        assertEquals("Meenakshi Amman Temple", edit.getStringExtra("name"));
        assertEquals(1623, edit.getIntExtra("constructionYear", 0));
    }

    @Test
    public void addressOpensMapsOnThatTemple() {
        Support.startApp();
        ViewTempleData screen = Details.open(ViewTempleData.class, "temple_id", 2);
        assertEquals("Varanasi, Uttar Pradesh", screen.addressView.getText().toString());
        screen.addressView.performClick();
        // The address tap starts Maps with temple 2 under templeID.
        Details.started(screen, Maps.class, "templeID", 2);
    }
}
