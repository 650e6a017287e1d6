/*
 * Builds the main screen in onCreate. It wires the bottom bar to showFragment and fills the search
 * suggestions once from the cached temple and deity lists. It then shows the fragment chosen by
 * the launching intent. showFragment replaces the single fragment in the container, and
 * checkBottomNavItem lets fragments mark a bar item without causing navigation. The bar's item
 * indices (0 to 3) differ from the fragment numbers used by showFragment (0 to 9).
 */
package com.fendelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;

import app.pilgrimage.ui.ContributeFragment;
import app.pilgrimage.ui.DeityFragment;
import app.pilgrimage.ui.GalleryFragment;
import app.pilgrimage.ui.HomeFragment;
import app.pilgrimage.ui.PreachersFragment;
import app.pilgrimage.ui.ScriptureFragment;
import app.pilgrimage.ui.TempleFragment;
import app.pilgrimage.ui.TripPlannerFragment;
import app.ui.PrefStore;
import app.ui.adapter.SearchSuggestionAdapter;
import app.ui.model.SearchResult;

import com.fendelor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the main fragments above a bottom navigation bar, with a global search over the cached
 * temples and deities and buttons to Settings and TripPlanner. The fragment shown first is the
 * int extra "setFragment" (none: 0, Home).
 */
public class MainActivity extends AppCompatActivity {
    // Static so the fragments can check their item from onResume.
    public static BottomNavigationView bottomNavigation;
    /**
     * Set in onCreate and given a suggestion adapter built from the cached lists.
     */
    public AppCompatAutoCompleteTextView globalSearchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottomNavigation);
        // Temples, Deities and Preachers map to fragments 7, 1 and 8; any other item, such as
        // Home, shows 0. Returning true keeps the tapped item marked as selected.
        bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.navTemples) {
                showFragment(7);
            } else if (id == R.id.navDeities) {
                showFragment(1);
            } else if (id == R.id.navPreachers) {
                showFragment(8);
            } else {
                showFragment(0);
            }
            return true;
        });

        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Settings.class));
            }
        });
        findViewById(R.id.tripPlannerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TripPlanner.class));
            }
        });

        // The adapter opens the temple or deity that is picked.
        globalSearchBar = findViewById(R.id.globalSearchBar);
        // Suggestions are built once here, so lists cached later do not appear until the activity
        // is created again. Temples are added before deities, so a name in both lists appears
        // twice.
        PrefStore prefStore = new PrefStore(this);
        List<SearchResult> results = new ArrayList<>();
        addSearchResults(results, prefStore.getTempleListData(), R.drawable.temple_icon, "temple");
        addSearchResults(results, prefStore.getDeityListData(), R.drawable.deity_icon, "deity");
        globalSearchBar.setAdapter(new SearchSuggestionAdapter(this, results));

        // For example, an intent with setFragment 4 opens Contribute sorted by "noLocation", while
        // an unknown number such as 10 falls through to Home.
        showFragment(getIntent().getIntExtra("setFragment", 0));
    }

    /**
     * Adds one result for each entry of a cached list {"data":[{id, name, ...}]}; a cache that is
     * still "null" adds none.
     */
    public void addSearchResults(List<SearchResult> results, String cached, int icon, String type) {
        // A failing entry, such as one without "name" or "id", ends the loop; entries already
        // added stay in results.
        try {
            JSONArray dataArray = new JSONObject(cached).getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);
                results.add(new SearchResult(data.getString("name"), icon, type, data.getInt("id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows fragment n: 0 Home, 1 Deities, 2 Gallery, 3 Contribute, 4 Contribute "noLocation",
     * 5 Contribute "noAbout", 6 Trip planner, 7 Temples, 8 Preachers, 9 Scriptures.
     */
    public void showFragment(int n) {
        Fragment fragment;
        switch (n) {
            case 1: fragment = new DeityFragment(); break;
            case 2: fragment = new GalleryFragment(); break;
            case 3: fragment = new ContributeFragment(); break;
            case 4:
            case 5:
                fragment = new ContributeFragment();
                Bundle arguments = new Bundle();
                // The sort type reaches the fragment through its arguments, so it is still there
                // when the fragment is recreated.
                arguments.putString("sortType", n == 4 ? "noLocation" : "noAbout");
                fragment.setArguments(arguments);
                break;
            case 6: fragment = new TripPlannerFragment(); break;
            case 7: fragment = new TempleFragment(); break;
            case 8: fragment = new PreachersFragment(); break;
            case 9: fragment = new ScriptureFragment(); break;
            // Every number not listed, including negative ones, shows Home.
            default: fragment = new HomeFragment();
        }
        // The transaction is not added to the back stack, so Back leaves the activity rather than
        // returning to the previous fragment. commit() applies the change asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * Checks bottom bar item i (0 Home, 1 Temples, 2 Deities, 3 Preachers) without navigating.
     */
    public static void checkBottomNavItem(int i) {
        // This needs a MainActivity to have run onCreate, since the static field is set there. The
        // index counts the menu's items in order.
        bottomNavigation.getMenu().getItem(i).setChecked(true);
    }
}
