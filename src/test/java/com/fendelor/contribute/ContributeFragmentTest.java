/*
 * Drives ContributeFragment inside MainActivity against the backend, with each test creating its
 * own temple records through EditSupport before opening the fragment. The fragment is opened as
 * number 4 or 5 through the setFragment extra, and the listed names are read from shownTemples.
 * show() must be called after sign-in and record creation, because the list is loaded while the
 * activity is set up. Tests that leave records lacking a location or about fill those fields in
 * their finally blocks, so the records drop off both lists even when an assertion fails.
 */
package com.fendelor.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pilgrimage.ui.ContributeFragment;
import app.ui.PrefStore;
import app.ui.adapter.TempleCardAdapter;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ContributeFragment (D1:C1-C5), shown by MainActivity as numbers 4 ("noLocation") and 5 ("noAbout"). */
@RunWith(RobolectricTestRunner.class)
public class ContributeFragmentTest {
    /**
     * Shared preference store taken from VolleySingleton in setUp; tests change the stored
     * religion through it and hand its cached list getter to recache.
     */
    private PrefStore prefs;

    @Before
    public void setUp() {
        Support.startApp();
        prefs = VolleySingleton.getInstance().getPrefStore();
    }

    /**
     * Each call builds a new MainActivity, so a second show(4) reloads the list instead of reusing
     * an earlier fragment. The wait on the progress dialog makes sure shownTemples holds the
     * loaded list before any caller reads it.
     */
    private static ContributeFragment show(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("setFragment", number);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ContributeFragment fragment = (ContributeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        Support.idleUntil(() -> !fragment.progressDialog.isShowing());
        return fragment;
    }

    /**
     * Reads shownTemples at the moment of the call and keeps list order, so calling it after a
     * filter, search or religion change sees the refined list.
     */
    private static List<String> names(ContributeFragment fragment) {
        return fragment.shownTemples.stream().map(temple -> temple.name).collect(Collectors.toList());
    }

    @Test
    public void cardOfATempleWithoutLocationOpensTheFilledEditorAndASavedPlaceTakesItOffTheList() throws Exception {
        // All tests in this class sign in as the same account before adding records.
        Support.signIn("w7-contribute@test.example");
        // The unique suffix keeps this record apart from records left by earlier runs with the
        // same prefix.
        String name = EditSupport.unique("Unlocated Temple");
        // The record has a religion and an about but no lat/lng, so it is expected in list 4.
        int id = EditSupport.add("temples", "name", name, "religionId", 1, "about", "Known");
        ContributeFragment fragment = show(4);
        int position = names(fragment).indexOf(name);
        // The RecyclerView only binds a holder for a row after scrolling and layout. Until then
        // findViewHolderForAdapterPosition returns null, hence the wait before the click.
        fragment.templeRecycler.scrollToPosition(position);
        Support.idleUntil(() -> fragment.templeRecycler.findViewHolderForAdapterPosition(position) != null);
        ((TempleCardAdapter.TempleCardViewHolder) fragment.templeRecycler.findViewHolderForAdapterPosition(position)).card.performClick();
        // The card click starts TempleEdit from the host activity; that started intent is reused
        // below to build the editor itself.
        Intent edit = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TempleEdit.class.getName(), edit.getComponent().getClassName());

        // Splash is run again until the cached temple list contains the new name. The editor's
        // nameText is asserted right after setup with no wait, so the cache must already hold the
        // name.
        EditSupport.recache(prefs::getTempleListData, name);
        TempleEdit editor = Robolectric.buildActivity(TempleEdit.class, edit).setup().get();
        assertEquals(name, editor.nameText.getText().toString());
        // Picking a place with coordinates 20.0, 73.8 is what gives the record a location. The
        // saved lat must then match 20.0 within 1e-9, and a freshly loaded list 4 must no longer
        // hold the name.
        editor.placesFragment.selectPlace(new Place("Ghat", "Ghat Road, Nashik", new LatLng(20.0, 73.8)));
        editor.updateButton.performClick();
        Support.idleUntil(editor::isFinishing);
        assertEquals(20.0, EditSupport.find("temples", id).getDouble("lat"), 1e-9);
        assertFalse(names(show(4)).contains(name));
    }

    @Test
    public void firstListFollowsSortTypeAndTheFilterSearchAndReligionRefineIt() throws Exception {
        Support.signIn("w7-contribute@test.example");
        String noAbout = EditSupport.unique("Aboutless Temple"), noPlace = EditSupport.unique("Placeless Temple");
        // Record a has coordinates but no about, so it fits list 5; record b has an about but no
        // coordinates, so it fits list 4.
        int a = EditSupport.add("temples", "name", noAbout, "religionId", 2, "lat", 23.0, "lng", 72.0);
        int b = EditSupport.add("temples", "name", noPlace, "religionId", 1, "about", "Known");
        try {
            ContributeFragment fragment = show(5);
            assertTrue(names(fragment).contains(noAbout));
            assertFalse(names(fragment).contains(noPlace));

            // Choosing noLocation in the filter dialog switches the same fragment to the
            // location-less list without another show call.
            fragment.filterButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.noLocation).performClick();
            assertTrue(names(fragment).contains(noPlace));
            assertFalse(names(fragment).contains(noAbout));
            // Upper-casing the search text checks that matching ignores case. Only b carries this
            // unique name, so the list is exactly that one entry.
            fragment.searchBar.setText(noPlace.toUpperCase());
            assertEquals(List.of(noPlace), names(fragment));

            // The religion is applied when the list loads, so each check opens a new fragment; b,
            // with religionId 1, is expected hidden under Jain and listed under Hindu.
            prefs.setReligion("Jain");
            assertFalse(names(show(4)).contains(noPlace));
            prefs.setReligion("Hindu");
            assertTrue(names(show(4)).contains(noPlace));
        } finally {
            // Giving a an about and b coordinates takes both off lists 4 and 5 whatever the
            // assertions above did.
            EditSupport.post("temples/save.php", "id", a, "about", "Known");
            EditSupport.post("temples/save.php", "id", b, "lat", 23.0, "lng", 72.0);
        }
    }

    @Test
    public void addTempleStoriesListsTemplesWithoutAboutForAStoredReligionAndUnderASearch() throws Exception {
        Support.signIn("w7-contribute@test.example");
        String jain = EditSupport.unique("Aboutless Jain Temple"), hindu = EditSupport.unique("Aboutless Hindu Temple");
        // Both records lack only an about and differ only in religionId.
        int a = EditSupport.add("temples", "name", jain, "religionId", 2, "lat", 23.0, "lng", 72.0);
        int b = EditSupport.add("temples", "name", hindu, "religionId", 1, "lat", 23.0, "lng", 72.0);
        try {
            // The religion is stored before show so the list is filtered as it loads.
            prefs.setReligion("Jain");
            ContributeFragment fragment = show(5);
            assertTrue(names(fragment).contains(jain));
            assertFalse(names(fragment).contains(hindu));
            // A search of a single space must leave the Jain record listed, so whitespace alone
            // does not empty the list.
            fragment.searchBar.setText(" ");
            assertTrue(names(fragment).contains(jain));
            fragment.searchBar.setText(jain.toLowerCase());
            assertEquals(List.of(jain), names(fragment));
            // The religion changes to all on the already open fragment. The next search is then
            // expected to find the Hindu record that the Jain filter had hidden.
            prefs.setReligion("all");
            fragment.searchBar.setText(hindu);
            assertEquals(List.of(hindu), names(fragment));
        } finally {
            EditSupport.post("temples/save.php", "id", a, "about", "Known");
            EditSupport.post("temples/save.php", "id", b, "about", "Known");
        }
    }

    @Test
    public void addButtonOpensTheNewTempleFormWhenSignedInAndTheSignInOtherwise() {
        // This test does not sign in before this point, so the add button is expected to show the
        // login toast and start GoogleLogin.
        ContributeFragment fragment = show(4);
        fragment.addTempleButton.performClick();
        assertEquals("Kindly login to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(GoogleLogin.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // After sign-in the same button starts EditTempleDetails with templeID 999 and task
        // newTemple, the same extras EditTempleDetailsTest uses for a blank form.
        Support.signIn("w7-contribute@test.example");
        fragment.addTempleButton.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(EditTempleDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(999, next.getIntExtra("templeID", 0));
        assertEquals("newTemple", next.getStringExtra("task"));
    }
}
