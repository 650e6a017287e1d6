/*
 * Shows the user's trips in a three-column grid. When PrefStore holds a tour list other than
 * "null", onCreateView parses its "data" array into Trip objects made from an id and a name and
 * attaches the adapter. Otherwise it asks the shared tour loader to load tours and attaches no
 * adapter itself.
 */
package app.pilgrimage.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TourAdapter;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;
import app.ui.model.Trip;

import com.fendelor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripPlannerFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public TextView noDataView;
    public TourAdapter adapter;

    public VolleySingleton appState = VolleySingleton.getInstance();
    /**
     * Read when the fragment object is constructed, as a field initializer, not when its view is
     * created.
     */
    public PrefStore session = appState.getPrefStore();

    public List<Trip> trips = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_planner, container, false);

        AutoCompleteTextView searchBar = rootView.findViewById(R.id.tripSearchBar);
        recyclerView = rootView.findViewById(R.id.tripListRecyclerView);
        noDataView = rootView.findViewById(R.id.noDataTrip);
        FloatingActionButton fab = rootView.findViewById(R.id.filterTripFAB);

        // The adapter keeps this same list, so the trips added below appear without a separate
        // notify.
        adapter = new TourAdapter(rootView.getContext(), trips);

        recyclerView.setLayoutManager(new GridLayoutManager(
                rootView.getContext(), 3,
                GridLayoutManager.VERTICAL, false));

        // if it's empty [ not available ]
        if (session.getTourListData().equals("null")) {

            // Only starts the loader; nothing here fills trips or attaches the adapter on this
            // path.
            appState.getTourLoader().loadTours();
        } else {

            String response = session.getTourListData();
            Log.e("getTripList", "onResponse: " + response);

            // trips is a field and outlives the view, so entries from an earlier view are removed
            // before the cached text is parsed again.
            if (trips.size()>0) {
                trips.clear();
            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i=0 ; i< jsonArray.length() ; i++) {
                    try {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Only id and name are read; an item missing either, or with a non-integer
                        // id, throws and is skipped.
                        Trip trip = new Trip(
                                json.getInt("id"),
                                json.getString("name")
                        );
                        trips.add(trip);
                    } catch (Exception entryError) {
                        entryError.printStackTrace();
                    }
                }
                // An item that fails to parse is skipped. If the data itself cannot be read, the
                // grid has no adapter and the no-data view says so.
                recyclerView.setAdapter(adapter);
                // Hidden whenever the data array itself was read, whatever its length.
                noDataView.setVisibility(View.GONE);

            } catch (Exception e){
                e.printStackTrace();
                // Reached when the cached text is not an object with a "data" array.
                noDataView.setVisibility(View.VISIBLE);
            }

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
