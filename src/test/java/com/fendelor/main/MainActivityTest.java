/*
 * Checks MainActivity's own navigation: showFragment by screen number, the static bottom
 * navigation bar, the global search suggestions, and the buttons that start Settings and
 * TripPlanner. Screens.open starts the activity on a screen, shown returns the fragment in view
 * and started checks the activity launched next. Search suggestions are filtered asynchronously,
 * so the test waits with Support.idleUntil before reading the adapter.
 */
package com.fendelor.main;

import static com.fendelor.main.Screens.open;
import static com.fendelor.main.Screens.shown;
import static com.fendelor.main.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.pilgrimage.ui.ContributeFragment;
import app.pilgrimage.ui.DeityFragment;
import app.pilgrimage.ui.GalleryFragment;
import app.pilgrimage.ui.HomeFragment;
import app.pilgrimage.ui.PreachersFragment;
import app.pilgrimage.ui.ScriptureFragment;
import app.pilgrimage.ui.TempleFragment;
import app.pilgrimage.ui.TripPlannerFragment;
import app.ui.adapter.SearchSuggestionAdapter;
import app.ui.model.SearchResult;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.Settings;
import com.fendelor.activity.TripPlanner;
import com.fendelor.activity.viewDetailActivities.ViewDeityData;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity: the screen for each number, the bottom bar, the global search, Settings and TripPlanner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * SCREENS is indexed by screen number 0 to 9. Numbers 3, 4 and 5 all show ContributeFragment
     * and differ only in sortType.
     */
    static final List<Class<?>> SCREENS = Arrays.asList(HomeFragment.class, DeityFragment.class,
            GalleryFragment.class, ContributeFragment.class, ContributeFragment.class, ContributeFragment.class,
            TripPlannerFragment.class, TempleFragment.class, PreachersFragment.class, ScriptureFragment.class);

    @Test
    public void eachNumberShowsItsScreen() {
        MainActivity main = open(7);
        // open(7) must begin on the temple list before the loop walks through all ten numbers.
        assertEquals(TempleFragment.class, shown(main).getClass());
        for (int n = 0; n < 10; n++) {
            main.showFragment(n);
            Fragment fragment = shown(main);
            assertEquals(SCREENS.get(n), fragment.getClass());
            if (n >= 3 && n <= 5) {
                // Numbers 3 and 4 give "noLocation" and number 5 gives "noAbout".
                assertEquals(n == 5 ? "noAbout" : "noLocation", ((ContributeFragment) fragment).sortType);
            }
        }
    }

    @Test
    public void bottomBarSwitchesScreensAndChecksTheCurrentOne() {
        MainActivity main = open(0);
        int[] items = {R.id.navTemples, R.id.navDeities, R.id.navPreachers, R.id.navHome};
        Class<?>[] screens = {TempleFragment.class, DeityFragment.class, PreachersFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // setSelectedItemId on the static bar acts like a tap. The loop ends on Home, so the
            // activity finishes where it began.
            MainActivity.bottomNavigation.setSelectedItemId(items[i]);
            assertEquals(screens[i], shown(main).getClass());
            assertTrue(MainActivity.bottomNavigation.getMenu().findItem(items[i]).isChecked());
        }
    }

    @Test
    public void globalSearchSuggestsCachedTemplesAndDeitiesAndOpensThePick() {
        MainActivity main = open(0);
        main.globalSearchBar.setText("shiv");
        SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) main.globalSearchBar.getAdapter();
        // The count must be above zero and below allItems.size(), which shows the query has been
        // applied rather than the unfiltered list being shown.
        Support.idleUntil(() -> adapter.getCount() > 0 && adapter.getCount() < adapter.allItems.size());
        int deity = -1;
        int temple = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            SearchResult result = adapter.getItem(i);
            // Every suggestion's name contains "shiv" when lowercased, and the loop also notes
            // where the Shiva deity and the Shiv Mandir temple sit.
            assertTrue(result.name.toLowerCase().contains("shiv"));
            if (result.name.equals("Shiva")) deity = i;
            if (result.name.equals("Village Shiv Mandir")) temple = i;
        }
        // The ListView only serves as the parent that getView needs.
        ListView list = new ListView(main);
        // Clicking a suggestion's view opens its detail screen: deity 1 for Shiva, temple 5 for
        // the temple. If either index stayed -1, getView would not be given a valid position.
        adapter.getView(deity, null, list).performClick();
        Intent opened = started(ViewDeityData.class);
        assertEquals(1, opened.getIntExtra("deity_id", 0));
        adapter.getView(temple, null, list).performClick();
        opened = started(ViewTempleData.class);
        assertEquals(5, opened.getIntExtra("temple_id", 0));
    }

    @Test
    public void settingsAndTripPlannerButtonsOpenTheirScreens() {
        MainActivity main = open(0);
        // Each button starts its own activity, and started checks the launched class.
        main.findViewById(R.id.settingsButton).performClick();
        started(Settings.class);
        main.findViewById(R.id.tripPlannerButton).performClick();
        started(TripPlanner.class);
    }
}
