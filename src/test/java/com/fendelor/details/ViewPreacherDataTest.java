/*
 * Checks the preacher detail screen, using a preacher saved fresh with every field filled and
 * seeded preachers with empty fields. It covers the joined date-of-birth text, the YouTube web
 * view, digits of a phone passed as a double, the chips for empty fields and their order, edit
 * gated on sign-in, and the four taps that start Maps, each with its own extra key.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.fendelor.activity.viewDetailActivities.ViewPreacherData;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ViewPreacherData (B:J7-J13): the preacher by preacher_id from the cached list, chips, edit and the map taps. */
@RunWith(RobolectricTestRunner.class)
public class ViewPreacherDataTest {
    @Test
    public void showsThePreacherWithNestedDetailsAgeAndYoutube() {
        String video = "https://www.youtube.example/embed/issue6";
        Details.fresh();
        // This save is made signed in, unlike the other screens' saves, which put an email field
        // in the form.
        Support.signIn("issue6@test.example");
        int id = Details.save("preachers/save.php", "name", "Issue6 Muni", "religionId", "2", "dateOfBirth", "01/01/1960",
                "age", "64", "placeOfBirth", "Sagar", "birthName", "Ravi", "fatherName", "Mohan", "motherName", "Kamla",
                "spouseName", "Sunita", "email", "muni@test.example", "website", "https://muni.example", "facebook", "muni",
                "googlePlus", "muni+", "youtube", video, "wikipedia", "https://wiki.example/muni", "phone", "9000000001",
                "acharyaDate", "02/02/1990", "acharyaAddress", "Kundalpur", "dikshaAddress", "Sonagir");
        Support.startApp();
        ViewPreacherData screen = Details.open(ViewPreacherData.class, "preacher_id", id);

        assertEquals("Issue6 Muni", screen.nameView.getText().toString());
        assertEquals("Jain", screen.religionView.getText().toString());
        // Date of birth and age are joined as the date followed by (Age : age), with no space in
        // between.
        assertEquals("01/01/1960(Age : 64)", screen.dobView.getText().toString());
        assertEquals("Sagar", screen.placeOfBirthView.getText().toString());
        assertEquals("Sunita", screen.spouseNameView.getText().toString());
        assertEquals("9000000001", screen.phoneView.getText().toString());
        assertEquals("Kundalpur", screen.acharyaAddressView.getText().toString());
        assertEquals("02/02/1990", screen.acharyaDateView.getText().toString());
        assertEquals("Sonagir", screen.dikshaAddressView.getText().toString());
        assertEquals(Collections.emptyList(), Details.chips(screen.suggestionsLayout));
        assertEquals(View.VISIBLE, screen.youtubeLayout.getVisibility());
        // The video URL is loaded unchanged into the web view, and JavaScript must be enabled
        // there.
        assertEquals(video, shadowOf(screen.youtubeWebView).getLastLoadedUrl());
        assertTrue(screen.youtubeWebView.getSettings().getJavaScriptEnabled());

        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedWithExtrasShowsATenDigitPhoneAsItsDigits() {
        Details.fresh();
        // The phone arrives as a double; the screen must show its ten digits, not the 9.87654321E9
        // that Double.toString gives for this value.
        ViewPreacherData screen = Details.open(ViewPreacherData.class, new Intent().putExtra("phone", 9876543210d));
        assertEquals("9876543210", screen.phoneView.getText().toString());
    }

    @Test
    public void emptyFieldsBecomeChipsThatOpenTheEditor() {
        Support.startApp();
        // preacher 2: "", "-" and "N/A" fields, no youtube
        ViewPreacherData screen = Details.open(ViewPreacherData.class, "preacher_id", 2);
        assertEquals("Aryika Pramila Mati", screen.nameView.getText().toString());
        assertEquals("Indore, Madhya Pradesh", screen.placeOfBirthView.getText().toString());
        assertEquals("Delhi", screen.dikshaAddressView.getText().toString());
        // Chips follow the screen's field order, and fourteen of preacher 2's fields count as
        // empty.
        assertEquals(Arrays.asList("Date Of Birth", "Birth Name", "Father Name", "Mother Name", "Spouse Name", "Email",
                "Website", "Facebook", "Google Plus", "Youtube", "Wikipedia", "Acharya Address", "Acharya Date", "Phone"),
                Details.chips(screen.suggestionsLayout));
        assertEquals(View.GONE, screen.fatherNameView.getVisibility());
        assertEquals(View.GONE, screen.fatherNameLabel.getVisibility());
        assertEquals(View.GONE, screen.youtubeLayout.getVisibility());

        Details.assertEmptyRule(screen, (value, view) -> screen.showField(value, view, null, "Field"));
        // Fourteen chips from the record plus six added by the empty-rule check.
        assertEquals(14 + 6, screen.suggestionsLayout.getChildCount());

        // The first chip, Date Of Birth, is tapped while signed out, so it starts GoogleLogin.
        screen.suggestionsLayout.getChildAt(0).findViewById(R.id.suggestionText).performClick();
        Details.started(screen, GoogleLogin.class);
    }

    @Test
    public void editOpensPreacherEditNWhenLoggedInElseSignIn() {
        Support.startApp();
        ViewPreacherData screen = Details.open(ViewPreacherData.class, "preacher_id", 3);
        assertEquals("Swami Devananda", screen.nameView.getText().toString());
        screen.editButton.performClick();
        Details.started(screen, GoogleLogin.class);

        Support.signIn("issue6@test.example");
        screen.editButton.performClick();
        Details.started(screen, PreacherEditN.class, "preacher_id", 3);
    }

    @Test
    public void placesAndTimelineOpenMapsInModes2To4And6() {
        Support.startApp();
        ViewPreacherData screen = Details.open(ViewPreacherData.class, "preacher_id", 3);
        screen.placeOfBirthView.performClick();
        Details.started(screen, Maps.class, "preacherID", 3);
        screen.acharyaAddressView.performClick();
        Details.started(screen, Maps.class, "preacher_ID", 3);
        screen.dikshaAddressView.performClick();
        Details.started(screen, Maps.class, "preacher_id", 3);
        screen.preacherTimelineView.performClick();
        Details.started(screen, Maps.class, "preacherTimeline", 3);
    }
}
