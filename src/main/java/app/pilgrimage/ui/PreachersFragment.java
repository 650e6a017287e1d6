/*
 * Lists preachers in a three-column grid, with a search box that matches names and a
 * filterPreachers method that matches deity. allPreachers holds the full parsed list, and
 * filteredPreachers is the list the adapter shows; both the search and the filter rebuild it in
 * place from allPreachers. The data comes from the cached string in PrefStore when present, or
 * otherwise through apiClient with a PreacherListCallback. After parsing, the session religion
 * decides whether everything is shown or the list is narrowed by deity.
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

import app.ui.PrefStore;
import app.ui.adapter.TempleAdapter;
import app.ui.model.preacher.Preacher;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreachersFragment extends Fragment {

    public RecyclerView preachersRecycler;
    public View rootView;
    public List<Preacher> allPreachers;
    public PrefStore session;
    public TempleAdapter preacherAdapter;
    /**
     * Two drawable ids handed to TempleAdapter along with the preacher list.
     */
    public int[] placeholderIconIds = {
            R.drawable.temple, R.drawable.temple_another_icon

    };
    public String preachersUrl = "https://temple-app.example/preachers/data.php";
    /**
     * Backing list of preacherAdapter, so it is cleared and refilled in place, never reassigned.
     */
    public ArrayList<Preacher> filteredPreachers = new ArrayList<>();
    public TextView noDataText;
    public AppCompatAutoCompleteTextView searchBar;
    public VolleySingleton apiClient;


    public PreachersFragment() {
        apiClient = VolleySingleton.getInstance();
        allPreachers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_preachers, container, false);

        preachersRecycler = rootView.findViewById(R.id.preachersListRecyclerView);
        FloatingActionButton fab = rootView.findViewById(R.id.filterPreacherFAB);


        ProgressDialog progressDialog = new ProgressDialog(rootView.getContext());
        preacherAdapter = new TempleAdapter(rootView.getContext(), filteredPreachers, placeholderIconIds);
        noDataText = rootView.findViewById(R.id.noDataPreacher);
        // Stays as "Loading..." until parsePreachersJson replaces it with the no-data message.
        noDataText.setText("Loading...");
        searchBar = rootView.findViewById(R.id.preachersSearchBar);
        session = apiClient.getPrefStore();

        GridLayoutManager layoutManager =
                new GridLayoutManager(rootView.getContext(), 3, RecyclerView.VERTICAL, false);

        preachersRecycler.setLayoutManager(layoutManager);
        preachersRecycler.setAdapter(preacherAdapter);


        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and rebuilds the shown list from allPreachers. An empty
                // or all-space query keeps everyone, and any other query is a case-insensitive
                // substring match on the name, so "ram" matches "Shri Ram". This also drops any
                // deity filter applied before.
                String filter = s.toString();
                if (!session.getReligion().equals("all")) {
                    String religionFilter = session.getReligion() + " temple";
                }
                if (filteredPreachers.size() > 0) filteredPreachers.clear();
                for (int i = 0; i < allPreachers.size(); i++) {
                    Preacher preacher = allPreachers.get(i);
                    if (filter.trim().isEmpty() || preacher.name.toLowerCase().contains(filter.toLowerCase()))
                        filteredPreachers.add(preacher);
                }
                if (filteredPreachers.size() == 0) noDataText.setVisibility(View.VISIBLE);
                else noDataText.setVisibility(View.GONE);
                preacherAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // "null" is the no-cache value; a cached list is parsed at once, and otherwise the fetch
        // runs with PreacherListCallback.
        if (session.getPreacherListData().equals("null")) {
            Log.e("API_CACHE", "PREACHER CALLED FROM API");
            Map<String, String> params = new HashMap<>();
            apiClient.postWithSession(preachersUrl, params, new PreacherListCallback(this));
        } else {
            Log.e("API_CACHE", "PREACHER CALLED FROM CACHE");
            parsePreachersJson(session.getPreacherListData());
        }

        return rootView;
    }

    /**
     * Keeps preachers whose deity equals the filter exactly and case-sensitively, except that
     * "All" keeps everyone. For example, a session religion of "Hindu" becomes "Hindu deity",
     * which must match preacher.deity character for character.
     */
    public void filterPreachers(String filter) {
        if (filteredPreachers.size() > 0) filteredPreachers.clear();
        for (int i = 0; i < allPreachers.size(); i++) {
            Preacher preacher = allPreachers.get(i);
            if (filter.equals("All") || preacher.deity.equals(filter)) filteredPreachers.add(preacher);
        }
        if (filteredPreachers.size() == 0) noDataText.setVisibility(View.VISIBLE);
        else noDataText.setVisibility(View.GONE);
        preacherAdapter.notifyDataSetChanged();

    }

    public final void parsePreachersJson(String response) {
        try {

            // Both lists are emptied first, so invalid JSON leaves nothing shown and the catch
            // below shows the no-data text.
            if (filteredPreachers.size() > 0) filteredPreachers.clear();
            if (allPreachers.size() > 0) allPreachers.clear();

            JSONObject respBase = new JSONObject(response);
            JSONArray sJsonArray = respBase.getJSONArray("data");
            if (sJsonArray.length() > 0) {
                noDataText.setVisibility(View.GONE);
                noDataText.setText("No data available.");

            } else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("No data available.");

            }
            for (int i = 0; i < sJsonArray.length(); i++) {
                try {

                    JSONObject preacherObject = sJsonArray.getJSONObject(i);
                    try {
                        // The value is discarded; the only effect is that an entry without an
                        // integer "sang" is recorded to Crashlytics, and the entry is still parsed
                        // below.
                        preacherObject.getInt("sang");

                    } catch (Exception x) {
                        Log.e("Sanga Crash", "onSuccess: ");
                        FirebaseCrashlytics.getInstance().recordException(x);
                    }

                    // Gson maps the whole entry onto Preacher. If that fails, the entry is
                    // recorded and skipped with its index logged, and the remaining entries still
                    // load.
                    Preacher preacher = new Gson().fromJson(sJsonArray.get(i).toString(), Preacher.class);
                    filteredPreachers.add(preacher);
                    allPreachers.add(preacher);
                } catch (Exception entryError) {
                    FirebaseCrashlytics.getInstance().recordException(entryError);
                    Log.e("JML_CRASH", entryError.getMessage() + " onSuccess: " + i);
                }

            }
            // "All" is compared case-insensitively here, while filterPreachers compares "All"
            // case-sensitively against the religion with " deity" appended.
            if (session.getReligion().equalsIgnoreCase("All")) {

                preacherAdapter.notifyDataSetChanged();
            } else filterPreachers(session.getReligion() + " deity");

        } catch (Exception e) {
            e.printStackTrace();
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText("No data available.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports index 3 to MainActivity each time this fragment resumes.
        MainActivity.checkBottomNavItem(3);
    }
}
