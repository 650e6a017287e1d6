/*
 * Checks the home screen, number 0 of MainActivity, filled from cached data: the image slider, the
 * popular temples list, the recent images row, and the feature tiles that switch screens or start
 * activities. The tile test returns to screen 0 before every click, because each tile replaces the
 * home fragment. The last test edits the cached temple JSON in the shared PrefStore and shows home
 * again, so that cache is parsed again.
 */
package com.fendelor.main;

import static com.fendelor.main.Screens.open;
import static com.fendelor.main.Screens.shown;
import static com.fendelor.main.Screens.started;
import static com.fendelor.main.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.pilgrimage.ui.ContributeFragment;
import app.pilgrimage.ui.DeityFragment;
import app.pilgrimage.ui.GalleryFragment;
import app.pilgrimage.ui.HomeFragment;
import app.pilgrimage.ui.PreachersFragment;
import app.pilgrimage.ui.ScriptureFragment;
import app.pilgrimage.ui.TripPlannerFragment;
import app.ui.PrefStore;
import app.ui.model.Temple;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.Maps;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HomeFragment: the slider, the "Do you know" cards, the recent images row and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void homeShowsTheSliderTemplesWithAnAboutAndTheCachedImages() {
        MainActivity main = open(0);
        HomeFragment home = (HomeFragment) shown(main);
        // The slider's first child is a ViewPager, and its adapter must hold three pages.
        assertEquals(3, ((ViewPager) home.imageSlider.getChildAt(0)).getAdapter().getCount());
        assertFalse(home.progressDialog.isShowing());
        assertEquals(home.temples.size(), home.popularTemplesRecycler.getAdapter().getItemCount());
        // Every listed temple needs a non-empty about text. The list must contain temple 1 and
        // must not contain temple 3.
        boolean dilwara = false;
        for (Temple temple : home.temples) {
            assertFalse(temple.about.isEmpty());
            dilwara |= temple.id == 1;
        }
        assertTrue(dilwara && home.temples.stream().noneMatch(t -> t.id == 3));
        // bottomNavigation is a static field on MainActivity, and the home item must be checked
        // while home is shown.
        assertTrue(MainActivity.bottomNavigation.getMenu().findItem(R.id.navHome).isChecked());

        assertTrue(home.recentImages.size() >= 3);
        assertEquals(home.recentImages.size(), home.recentImagesRecycler.getAdapter().getItemCount());
        // The first recent image is image 10.
        assertEquals("https://temple-app.example/uploads/images/10.jpg", home.recentImages.get(0).imageUrl);

        tap(home.popularTemplesRecycler, 0, R.id.parentCard);
        Intent opened = started(ViewTempleData.class);
        // The intent must carry the id of the temple at position 0; the fallback 0 would fail for
        // any real id.
        assertEquals(home.temples.get(0).id, opened.getIntExtra("temple_id", 0));
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = open(0);
        main.findViewById(R.id.mapsFeatureLayout).performClick();
        // The maps tile starts Maps with no extras, while the preacher-per-year tile starts it
        // with the "show" flag.
        assertNull(started(Maps.class).getExtras());
        main.findViewById(R.id.preacherPerYearFeatureLayout).performClick();
        assertEquals("show", started(Maps.class).getStringExtra("preacherPerYear"));

        // The three arrays are read by the same index: tile i must show screens[i] and, where
        // sortTypes[i] is not null, a ContributeFragment with that sortType. The contribute tile
        // and the add-location tile both give "noLocation"; the add-about tile gives "noAbout".
        int[] tiles = {R.id.preacherFeatureLayout, R.id.tripsFeatureLayout, R.id.scriptureFeatureLayout,
                R.id.deityFeatureLayout, R.id.galleryFeatureLayout, R.id.contributeFeatureLayout,
                R.id.addLocationToTempleFeatureLayout, R.id.addAboutToTempleFeatureLayout};
        Class<?>[] screens = {PreachersFragment.class, TripPlannerFragment.class, ScriptureFragment.class,
                DeityFragment.class, GalleryFragment.class, ContributeFragment.class, ContributeFragment.class,
                ContributeFragment.class};
        String[] sortTypes = {null, null, null, null, null, "noLocation", "noLocation", "noAbout"};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile click replaces home, so home is shown again before the next tile is looked
            // up in its view.
            main.showFragment(0);
            shown(main).getView().findViewById(tiles[i]).performClick();
            Fragment fragment = shown(main);
            assertEquals(screens[i], fragment.getClass());
            if (sortTypes[i] != null) {
                assertEquals(sortTypes[i], ((ContributeFragment) fragment).sortType);
            }
        }
    }

    @Test
    public void aTempleLackingAFieldLeavesTheOtherTemplesShown() throws Exception {
        MainActivity main = open(0);
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        JSONObject cached = new JSONObject(prefs.getTempleListData());
        JSONArray data = cached.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // Removing constructionYear from temple 1 makes one cached entry incomplete.
            if (data.getJSONObject(i).getInt("id") == 1) data.getJSONObject(i).remove("constructionYear");
        }
        // commit() writes the changed JSON at once, so the showFragment(0) that follows reads the
        // edited cache.
        prefs.prefs.edit().putString(main.getString(R.string.SharedPref_templeListData), cached.toString()).commit();
        main.showFragment(0);
        HomeFragment home = (HomeFragment) shown(main);
        // Temple 2 must still be parsed, and the adapter must show exactly the temples that were
        // kept.
        assertTrue(home.temples.stream().anyMatch(t -> t.id == 2));
        assertEquals(home.temples.size(), home.popularTemplesRecycler.getAdapter().getItemCount());
    }
}
