/*
 * Checks the temple (7), deity (1), preacher (8) and scripture (9) screens of MainActivity:
 * loading from cache or backend, searching by name, and opening the detail activity for the tapped
 * card. DeityFragment's filter dialog writes the chosen religion to the shared PrefStore, and the
 * other three lists read it when shown, so the long filter test has to end by choosing "all"
 * again. Other tests remove cache keys to force backend requests, point a fragment at a missing
 * page to force a failure, or detach and attach a fragment to rebuild its view. Support.idleUntil
 * waits wherever loading is asynchronous.
 */
package com.fendelor.main;

import static com.fendelor.main.Screens.open;
import static com.fendelor.main.Screens.shown;
import static com.fendelor.main.Screens.started;
import static com.fendelor.main.Screens.tap;
import static com.fendelor.main.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.pilgrimage.ui.DeityFragment;
import app.pilgrimage.ui.GalleryFragment;
import app.pilgrimage.ui.HomeFragment;
import app.pilgrimage.ui.PreachersFragment;
import app.pilgrimage.ui.ScriptureFragment;
import app.pilgrimage.ui.TempleFragment;
import app.pilgrimage.ui.TripPlannerFragment;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.viewDetailActivities.ViewDeityData;
import com.fendelor.activity.viewDetailActivities.ViewPreacherData;
import com.fendelor.activity.viewDetailActivities.ViewScriptureData;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Temples, Deities, Preachers and Scriptures: each lists what the cache or the backend holds for the
 * stored religion, searches by name and opens the card tapped; the deity filter stores the religion.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {
    @Test
    public void templesListSearchAndOpenTheCardTapped() {
        TempleFragment temples = (TempleFragment) shown(open(7));
        assertTrue(temples.temples.size() >= 5);
        assertEquals(temples.temples.size(), temples.recyclerView.getAdapter().getItemCount());
        // With temples loaded, the no-data view must stay hidden.
        assertFalse(visible(temples.noDataView));

        // "KASHI" matches names containing "Kashi", so the temple search ignores case under the
        // default "all" religion.
        temples.searchBar.setText("KASHI");
        assertTrue(temples.filteredTemples.stream().allMatch(t -> t.name.contains("Kashi")));
        tap(temples.recyclerView, 0, R.id.criticalTempleCard);
        Intent opened = started(ViewTempleData.class);
        // Position 0 after the search opens temple 2, so taps follow the filtered list, not the
        // full one.
        assertEquals(2, opened.getIntExtra("temple_id", 0));
    }

    @Test
    public void deitiesListSearchAndOpenTheCardTapped() {
        DeityFragment deities = (DeityFragment) shown(open(1));
        assertTrue(deities.deityList.size() >= 4);
        assertEquals(deities.deityList.size(), deities.list.getAdapter().getItemCount());
        assertFalse(deities.pd.isShowing());

        // The deity search narrows deityList itself, here to the single entry for deity 1.
        // sub_deityList keeps the full set, as the filter test relies on.
        deities.search_bar.setText("SHIV");
        assertEquals(1, deities.deityList.size());
        tap(deities.list, 0, R.id.criticalTempleCard);
        Intent opened = started(ViewDeityData.class);
        assertEquals(1, opened.getIntExtra("deity_id", 0));
    }

    @Test
    public void preachersListSearchAndOpenTheCardTapped() {
        PreachersFragment preachers = (PreachersFragment) shown(open(8));
        assertTrue(preachers.allPreachers.size() >= 3);
        assertEquals(preachers.allPreachers.size(), preachers.preachersRecycler.getAdapter().getItemCount());

        preachers.searchBar.setText("swami");
        // The lowercase "swami" matches exactly one preacher, id 3.
        assertEquals(1, preachers.filteredPreachers.size());
        tap(preachers.preachersRecycler, 0, R.id.criticalTempleCard);
        Intent opened = started(ViewPreacherData.class);
        assertEquals(3, opened.getIntExtra("preacher_id", 0));
    }

    @Test
    public void scripturesListSearchWithAllAndOpenTheCardTapped() {
        ScriptureFragment scriptures = (ScriptureFragment) shown(open(9));
        // Scriptures load behind a progress dialog; its closing marks the end of loading.
        Support.idleUntil(() -> !scriptures.progressDialog.isShowing());
        assertTrue(scriptures.scriptures.size() >= 3);
        // With no search text, the filtered list is the whole list.
        assertEquals(scriptures.scriptures.size(), scriptures.filteredScriptures.size());

        scriptures.searchBar.setText("GITA");
        assertEquals(1, scriptures.filteredScriptures.size());
        assertFalse(visible(scriptures.noDataView));
        tap(scriptures.recyclerView, 0, R.id.scriptureCard);
        Intent opened = started(ViewScriptureData.class);
        assertEquals(1, opened.getIntExtra("scriptureId", 0));
        // Besides the id, the intent carries the scripture's name and religion.
        assertEquals("Bhagavad Gita", opened.getStringExtra("name"));
        assertEquals("Hindu", opened.getStringExtra("religion"));
        // A single space counts as no search and brings back every scripture.
        scriptures.searchBar.setText(" ");
        assertEquals(scriptures.scriptures.size(), scriptures.filteredScriptures.size());
    }

    @Test
    public void deityFilterStoresTheReligionThatTheListsAndSearchesFollow() {
        MainActivity main = open(1);
        DeityFragment deities = (DeityFragment) shown(main);
        deities.filter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog marks the current choice with a left compound drawable; at the start that is
        // "all", not Jain.
        assertNotNull(((TextView) dialog.findViewById(R.id.allDeity)).getCompoundDrawables()[0]);
        assertNull(((TextView) dialog.findViewById(R.id.jainDeity)).getCompoundDrawables()[0]);
        // Picking Jain closes the dialog, stores "Jain" and keeps only deities labelled "Jain
        // deity".
        dialog.findViewById(R.id.jainDeity).performClick();
        assertFalse(dialog.isShowing());
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        assertEquals("Jain", prefs.getReligion());
        assertTrue(deities.deityList.size() >= 2);
        assertTrue(deities.deityList.stream().allMatch(d -> d.religion.equals("Jain deity")));
        // "shiva" matches no Jain deity, so the list empties and the no-data view shows.
        deities.search_bar.setText("shiva");
        assertTrue(deities.deityList.isEmpty());
        assertTrue(visible(deities.noData));
        deities.search_bar.setText(" ");
        // Clearing the search brings back the Jain subset of sub_deityList, not every deity.
        assertEquals(deities.deityList.size(), deities.sub_deityList.stream().filter(d -> d.religion.equals("Jain deity")).count());

        main.showFragment(7);
        TempleFragment temples = (TempleFragment) shown(main);
        // The temple screen reads the stored religion when shown, so it opens already limited to
        // "Jain temple" entries, temple 1 among them.
        assertTrue(temples.filteredTemples.stream().allMatch(t -> t.religionLabel.equals("Jain temple")));
        assertTrue(temples.filteredTemples.stream().anyMatch(t -> t.id == 1));
        // Under this filter the search keeps the case as typed: "Temple" finds at least two
        // temples, while "temple" finds none and shows the no-data view.
        temples.searchBar.setText("Temple");
        assertTrue(temples.filteredTemples.stream().allMatch(t -> t.religionLabel.equals("Jain temple")));
        assertTrue(temples.filteredTemples.size() >= 2);
        temples.searchBar.setText("temple");
        assertTrue(temples.filteredTemples.isEmpty());
        assertTrue(visible(temples.noDataView));
        temples.searchBar.setText("");
        // Empty text brings back every Jain temple and nothing else.
        assertEquals(temples.filteredTemples.size(), temples.temples.stream().filter(t -> t.religionLabel.equals("Jain temple")).count());

        main.showFragment(8);
        PreachersFragment preachers = (PreachersFragment) shown(main);
        assertTrue(preachers.filteredPreachers.size() >= 2);
        // Preachers are filtered by their deity label, "Jain deity".
        assertTrue(preachers.filteredPreachers.stream().allMatch(p -> p.deity.equals("Jain deity")));
        preachers.searchBar.setText("swami");
        // "swami" puts the expected preacher first in the filtered list.
        assertEquals("Swami Devananda", preachers.filteredPreachers.get(0).name);

        main.showFragment(9);
        ScriptureFragment scriptures = (ScriptureFragment) shown(main);
        Support.idleUntil(() -> !scriptures.progressDialog.isShowing());
        assertFalse(scriptures.filteredScriptures.isEmpty());
        // Scriptures follow the filter too: "ramayana" finds nothing among the Jain entries, and
        // "sutra" finds one.
        assertTrue(scriptures.filteredScriptures.stream().allMatch(s -> s.religionLabel.equals("Jain scripture")));
        scriptures.searchBar.setText("ramayana");
        assertTrue(scriptures.filteredScriptures.isEmpty());
        scriptures.searchBar.setText("sutra");
        assertEquals(1, scriptures.filteredScriptures.size());

        main.showFragment(1);
        deities = (DeityFragment) shown(main);
        deities.filter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the filter shows Jain as the marked choice. Picking "all" stores "all" and
        // makes deityList as long as sub_deityList again.
        assertNotNull(((TextView) dialog.findViewById(R.id.jainDeity)).getCompoundDrawables()[0]);
        dialog.findViewById(R.id.allDeity).performClick();
        assertEquals("all", prefs.getReligion());
        assertEquals(deities.sub_deityList.size(), deities.deityList.size());
    }

    @Test
    public void withNothingCachedTheScreensAskTheBackend() {
        MainActivity main = open(0);
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        // Each cache key is removed with commit(), so the screens shown next find nothing cached
        // and must ask the backend.
        for (int key : new int[] {R.string.SharedPref_templeListData, R.string.SharedPref_deityListData,
                R.string.SharedPref_preacherListData, R.string.SharedPref_galleryListData, R.string.SharedPref_tourListData}) {
            prefs.prefs.edit().remove(main.getString(key)).commit();
        }
        main.showFragment(7);
        TempleFragment temples = (TempleFragment) shown(main);
        Support.idleUntil(() -> temples.temples.size() >= 5);
        main.showFragment(1);
        DeityFragment deities = (DeityFragment) shown(main);
        Support.idleUntil(() -> deities.deityList.size() >= 4);
        main.showFragment(8);
        PreachersFragment preachers = (PreachersFragment) shown(main);
        // While nothing is stored, getPreacherListData returns the string "null". Waiting until it
        // differs means the fetched reply has been cached before the list is checked.
        Support.idleUntil(() -> !prefs.getPreacherListData().equals("null"));
        assertTrue(preachers.filteredPreachers.size() >= 3);
        main.showFragment(2);
        GalleryFragment gallery = (GalleryFragment) shown(main);
        Support.idleUntil(() -> gallery.images.size() >= 3);
        main.showFragment(0);
        HomeFragment home = (HomeFragment) shown(main);
        Support.idleUntil(() -> home.temples.size() >= 4);
        main.showFragment(6);
        TripPlannerFragment trips = (TripPlannerFragment) shown(main);
        // The trip planner is only waited on until its tour data is cached.
        Support.idleUntil(() -> !prefs.getTourListData().equals("null"));
        assertNull(trips.recyclerView.getAdapter());
        assertEquals("null", prefs.getTempleListData());
    }

    @Test
    public void aRecreatedViewListsEachDeityImageAndScriptureOnce() {
        MainActivity main = open(1);
        DeityFragment deities = (DeityFragment) shown(main);
        // After detach and attach, every deity id must appear once in deityList.
        recreateView(main, deities);
        assertEquals(deities.deityList.size(), deities.deityList.stream().map(d -> d.id).distinct().count());

        main.showFragment(2);
        GalleryFragment gallery = (GalleryFragment) shown(main);
        int images = gallery.images.size();
        // The gallery count must be the same after its view is rebuilt.
        recreateView(main, gallery);
        assertEquals(images, gallery.images.size());

        main.showFragment(9);
        ScriptureFragment scriptures = (ScriptureFragment) shown(main);
        Support.idleUntil(() -> !scriptures.progressDialog.isShowing());
        // The rebuilt scripture view loads again, so the test waits for the dialog a second time
        // and then checks that no id repeats.
        recreateView(main, scriptures);
        Support.idleUntil(() -> !scriptures.progressDialog.isShowing());
        assertEquals(scriptures.filteredScriptures.size(), scriptures.filteredScriptures.stream().map(s -> s.id).distinct().count());
    }

    @Test
    public void aFailedListRequestClosesTheDialogAndSaysSo() {
        MainActivity main = open(0);
        // With the deity cache removed, DeityFragment has to use its request URL, which is pointed
        // at a missing page below.
        VolleySingleton.getInstance().getPrefStore().prefs.edit().remove(main.getString(R.string.SharedPref_deityListData)).commit();
        ScriptureFragment scriptures = new ScriptureFragment();
        // The URL field is set before commitNow, so the first load already uses the missing page.
        scriptures.scriptureUrl = "https://pilgrim-app.example/scriptures/missing.php";
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, scriptures).commitNow();
        Support.idleUntil(() -> !scriptures.progressDialog.isShowing());
        DeityFragment deities = new DeityFragment();
        deities.deity_list = "https://pilgrim-app.example/deities/missing.php";
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, deities).commitNow();
        Support.idleUntil(() -> !deities.pd.isShowing());
        // Each failed request shows one toast, two in all, and both use the same problem message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("There have been a problem, please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** Detaches and attaches fragment as a fragment manager may: its view is made again on the same instance. */
    private static void recreateView(MainActivity main, Fragment fragment) {
        // Detach and attach are committed separately with commitNow, so the old view is destroyed
        // before the new one is created.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }
}
