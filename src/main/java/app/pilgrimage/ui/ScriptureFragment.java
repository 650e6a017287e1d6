package app.pilgrimage.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ScriptureAdapter;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;
import app.ui.model.Scripture;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fendelor.R;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.toolbox.Volley;

/**
 * Shows scriptures in a three-column grid. The data comes from one POST per view creation and is
 * narrowed by religion label or by search text.
 */
public class ScriptureFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ScriptureAdapter adapter;
    public TextView noDataView;
    public AppCompatAutoCompleteTextView searchBar;
    /**
     * The adapter is built on this very instance, so it is only cleared and refilled in place,
     * never reassigned.
     */
    public List<Scripture> filteredScriptures = new ArrayList<>();

    /**
     * Holds the full unfiltered set. Both filters read from it, and only the response listener
     * adds to it.
     */
    public List<Scripture> scriptures = new ArrayList<>();

    public String scriptureUrl = "https://pilgrim-app.example/scriptures/data.php";
    public StringRequest request; // getting data from url

    public Context context;
    public VolleySingleton appState = VolleySingleton.getInstance();

    public ProgressDialog progressDialog;

    public ScriptureFragment() {
        // Required empty public constructor
    }

    public RequestQueue requestQueue;

    /**
     * Keeps only items whose religionLabel equals filterText exactly, case-sensitively. The
     * literal "All" keeps everything. An empty result shows the no-data view.
     */
    public void filterScriptures(String filterText) {

        // This is the list that the adapter is using
        if (this.filteredScriptures.size()>0) {
            this.filteredScriptures.clear();
        }

        // When we get a request from autoCompleteText
        for (int i = 0 ; i < scriptures.size() ; i++) {

            Scripture s = scriptures.get(i);

            if (filterText.equals("All")) {
                filteredScriptures.add(s);
                continue;
            }

            if (s.religionLabel.equals(filterText)) {
                filteredScriptures.add(s);
            }

        }

        // IF we have completely cleared the filterScriptures List
        if (this.filteredScriptures.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }

    public PrefStore session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scripture, container, false);

        context = rootView.getContext();
        session = appState.getPrefStore();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // The response listener dismisses this once the reply has been read, the error listener
        // when the request fails.
        progressDialog.show();

        recyclerView = rootView.findViewById(R.id.scriptureRecyclerView);
        noDataView = rootView.findViewById(R.id.noDataScripture);
        searchBar = rootView.findViewById(R.id.scriptureSearchBar);

        recyclerView.setLayoutManager(new GridLayoutManager(context,3, GridLayoutManager.VERTICAL, false));
        adapter = new ScriptureAdapter(context, filteredScriptures);
        recyclerView.setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(context);


        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String filterText = s.toString();

                // The filter is "all" only when the stored religion is exactly lowercase "all".
                // Otherwise it is built with the " scripture" suffix.
                String filter = session.getReligion().equals("all") ? "all" : session.getReligion() + " scripture";

                // This is the list that the adapter is using
                if (filteredScriptures.size()>0) {
                    filteredScriptures.clear();
                }

                // An empty search shows everything, otherwise match the name within the religion
                for (int i = 0 ; i < scriptures.size() ; i++) {
                    Scripture scripture = scriptures.get(i);
                    // && binds tighter than ||, so a blank query (after trim) matches every item
                    // whatever its religion. Otherwise the name must contain the query ignoring
                    // case, and with a filter other than "all" the label must equal it ignoring
                    // case. Example: "bo" matches "Holy Book".
                    if (filterText.trim().isEmpty() || scripture.name.toLowerCase().contains(filterText.toLowerCase()) && (filter.equals("all") || scripture.religionLabel.equalsIgnoreCase(filter))) {
                        filteredScriptures.add(scripture);
                    }
                }

                // IF we have completely cleared the list
                if (filteredScriptures.size() == 0) {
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

        // Both listeners get this fragment and write to the views and lists set up above, so the
        // request must be queued after them.
        request = new ScriptureRequest(this, Request.Method.POST, scriptureUrl,
                new ScriptureResponseListener(this), new ScriptureErrorListener(this));

        requestQueue.add(request);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own queue, so its dispatcher threads end with the view.
        requestQueue.stop();
    }

}
