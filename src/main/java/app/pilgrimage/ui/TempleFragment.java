/*
 * Shows temples in a three-column grid with a search box. The data comes from the copy cached in
 * PrefStore or, when that holds "null", from a POST whose reply TempleCallback passes back to
 * parseTemples. parseTemples fills temples with the full set and filteredTemples with what is
 * shown, since the adapter draws from filteredTemples. filterTemples and the search watcher only
 * rebuild filteredTemples from temples and then notify the adapter. So nothing can be filtered or
 * found until temples has been loaded.
 */
package app.pilgrimage.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TempleListAdapter;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;
import app.ui.model.Temple;

import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempleFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public TempleListAdapter adapter;
    public TextView noDataView;

    public AppCompatAutoCompleteTextView searchBar;

    public int[] imageIds = {R.drawable.temple, R.drawable.temple_another_icon};

    public String templeUrl = "https://pilgrim-app.example/temples/data.php";

    /**
     * The adapter holds this exact list object, so it is always cleared and refilled in place,
     * never reassigned.
     */
    public ArrayList<Temple> filteredTemples = new ArrayList<>();

    /**
     * Full parsed set; filtering and searching read it but never change it.
     */
    public List<Temple> temples = new ArrayList<>();
    public VolleySingleton appState = VolleySingleton.getInstance();
    public PrefStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_temples, container, false);

        recyclerView = rootView.findViewById(R.id.templesListRecyclerView);
        FloatingActionButton filterFAB = rootView.findViewById(R.id.filterTemplesFAB);

        ProgressDialog progressDialog = new ProgressDialog(rootView.getContext());

        adapter = new TempleListAdapter(rootView.getContext(), filteredTemples, imageIds, 1);

        noDataView = rootView.findViewById(R.id.noDataTemples);
        // Stays until parseTemples reads a data array and replaces it with the no-data text.
        noDataView.setText("Loading...");
        searchBar = rootView.findViewById(R.id.templesSearchBar);
        // Must be set before the watcher runs and before the cache check below, which both read
        // it.
        session = appState.getPrefStore();

        recyclerView.setLayoutManager(new GridLayoutManager(
                rootView.getContext(), 3,
                GridLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("DeitySearchBar", "onTextChanged: " + s);

                String filterText = s.toString();

                // Only lowercase "all" searches across religions; any other value, for example
                // "Buddhist", gives the label "Buddhist temple".
                String filter = session.getReligion().equals("all") ? "all" : session.getReligion() + " temple";
                Log.e("XXX_ROBIN", "getFilteredNameList_AutoComplete: " + filterText + " // " + filter );

                // This is the list that the adapter is using
                if (filteredTemples.size()>0) {
                    filteredTemples.clear();
                }

                // If all is being searched
                if (filter.equals("all")) {
                    // When we get a request from the searchBar
                    for (int i = 0 ; i < temples.size() ; i++) {
                        Temple t = temples.get(i);
                        // The name match ignores case, and an empty query is contained in every
                        // name, so clearing the box brings back every temple.
                        if (t.name.toLowerCase().contains(filterText.toLowerCase())) {
                            filteredTemples.add(t);
                        }
                    }
                } else { //  from autocomplete all the same
                    for (int i = 0 ; i < temples.size() ; i++) {
                        Temple t = temples.get(i);
                        // Both tests here are case-sensitive: the name must contain the query
                        // exactly as typed, and the label must equal the filter exactly.
                        if (t.name.contains(filterText) && t.religionLabel.equals(filter)) {
                            filteredTemples.add(t);
                        }
                    }
                }


                // IF we have completely cleared the list
                if (filteredTemples.size()==0) {
                    // Shown whenever the search leaves nothing, including before any data has
                    // loaded.
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // fetch from API here / check cache
        if ( session.getTempleListData().equals("null") ) {
            // The cache counts as empty only when it holds the string "null"; in that case the
            // list comes from the network, otherwise from the stored text.
            Log.e("API_CACHE", "TEMPLE CALLED FROM API");
            HashMap<String, String> data = new HashMap<>();
            // Posts an empty parameter map; the reply reaches parseTemples later through
            // TempleCallback.
            appState.postWithSession(templeUrl, data, new TempleCallback(this));

        } else {
            Log.e("API_CACHE", "TEMPLE CALLED FROM CACHE");
            // Parsed at once, before the view is returned; noDataView and the adapter are already
            // set above, which this needs.
            parseTemples(session.getTempleListData());
        }


        return rootView;
    }

    /**
     * Rebuilds both lists from a JSON object with a "data" array. Every field read below must be
     * present with its type, or the getter throws. That item is skipped, and the rest still load.
     */
    public final void parseTemples(String response) {

        // Clearing first means a reply that cannot be read leaves both lists empty rather than
        // stale.
        if (filteredTemples.size()>0) {
            filteredTemples.clear();
        }

        if (temples.size()>0) {
            temples.clear();
        }

        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // Visibility follows the array's length and is set before any item is read.
            if (jsonArray.length()>0) {
                noDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }

            noDataView.setText("No data available.");

            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    JSONObject json = jsonArray.getJSONObject(i);

                    Temple temple = new Temple(
                            json.getInt("id"),
                            json.getInt("deityId"),
                            json.getString("name"),
                            json.getString("religionLabel"),
                            json.getString("address"),
                            json.getString("deityName"),
                            json.getDouble("lat"),
                            json.getDouble("lng"),
                            json.getInt("constructionYear"),
                            json.getInt("religionId"),
                            json.getString("constructedBy"),
                            json.getString("about"),
                            json.getString("imageUrl")
                    );

                    // The same Temple object goes into both lists.
                    filteredTemples.add(temple);
                    temples.add(temple);
                } catch (Exception entryError) {
                    entryError.printStackTrace();
                }

            }

            // Any case of "all" keeps the full set shown; otherwise filterTemples narrows the
            // shown list, for example to items labelled "Buddhist temple".
            if (session.getReligion().equalsIgnoreCase("All")){
                adapter.notifyDataSetChanged();
            } else {
                filterTemples(session.getReligion() + " temple");
            }

        } catch (Exception e) {
            // If the reply is not an object with a "data" array, the lists stay empty, the adapter
            // is not notified and the no-data text is left unchanged.
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the shown list from the full set by religion label alone, ignoring the search box.
     * Only the exact text "All" keeps every temple; any other text must equal the label exactly,
     * case included.
     */
    public void filterTemples(String filterText) {

        // This is the list that the adapter is using
        if (filteredTemples.size()>0) {
            filteredTemples.clear();
        }

        // When we get a request from autoCompleteText
        for (int i = 0 ; i < temples.size() ; i++) {
            Temple t = temples.get(i);

            if (filterText.equals("All")) {
                filteredTemples.add(t);
                continue;
            }

            if (t.religionLabel.equals(filterText)) {
                filteredTemples.add(t);
            }
        }

        // IF we have completely cleared the list
        if (filteredTemples.size()==0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        // The adapter must be told after the list changes in place, or the grid keeps showing
        // stale rows.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes index 1 to MainActivity's static checkBottomNavItem each time this fragment
        // resumes.
        MainActivity.checkBottomNavItem(1);
    }
}
