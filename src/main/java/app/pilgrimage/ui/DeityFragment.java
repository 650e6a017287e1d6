/*
 * Shows a three-column grid of deities that can be narrowed by religion and searched by name.
 * onCreateView builds the views, then feeds JSON to onDeitiesLoaded either from the session cache
 * or from a POST whose reply comes back through DeityResponseListener. onDeitiesLoaded fills
 * sub_deityList with every deity and deityList, the list the adapter draws, with separate copies
 * of them. filterDeities, the search watcher and the religion dialog each rebuild deityList from
 * sub_deityList and notify the adapter. The chosen religion is kept both in selected_religion and
 * in the session's religion, the latter without the " deity" suffix.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DeityListAdapter;
import app.ui.PrefStore;
import app.ui.network.VolleySingleton;
import app.ui.model.Deity;

import base.support.util.context.ContextUtils;

import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeityFragment extends Fragment {

    public View root;
    /**
     * Resource ids handed to the adapter together with the deity list.
     */
    public int []img = {R.drawable.deity_icon,R.drawable.deity_icon2,R.drawable.deity_icon3,R.drawable.deity_icon4};

    /**
     * Displayed list, passed by reference to the adapter, so every rebuild clears and refills this
     * same object and then calls notifyDataSetChanged instead of creating a new list.
     */
    public List<Deity> deityList = new ArrayList<>();
    public ProgressDialog pd;
    public RecyclerView list;
    public DeityListAdapter deityAdapter;
    public FloatingActionButton filter;
    /**
     * Holds either "all" or a religion with " deity" appended, such as "Hindu deity", and is
     * compared against each deity's religion label.
     */
    public String selected_religion = "all";
    /**
     * Full, unfiltered set of deities from the last load; filtering and searching only read from
     * it.
     */
    public List<Deity> sub_deityList = new ArrayList<>();
    public AppCompatAutoCompleteTextView search_bar;
    public TextView noData;

    public PrefStore session;
    public VolleySingleton repository = VolleySingleton.getInstance();
    /**
     * Endpoint posted to when the session has no cached deity data.
     */
    public String deity_list = "https://pilgrim-app.example/deities/data.php";

    /**
     * Rebuilds deityList from sub_deityList for one religion filter, then updates the empty-state
     * text and the adapter. It must run after onCreateView, since it uses noData and deityAdapter.
     */
    public void filterDeities(String filter) {
        if(deityList.size() > 0) {
            deityList.clear();
        }
        for(int index = 0; index < sub_deityList.size(); index++) {
            Deity deity = sub_deityList.get(index);
            // The exact string "All" keeps every deity; any other value keeps only deities whose
            // religion equals it exactly, so "Hindu deity" keeps deities labelled "Hindu deity"
            // but not ones labelled "Hindu".
            if(filter.equals("All")) {
                // Each kept entry is rebuilt as a new Deity from the same fields, so the two lists
                // never hold the same Deity object.
                deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
            } else if(deity.religion.equals(filter)) {
                deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
            }
        }
        noData.setVisibility((deityList.size() == 0) ? View.VISIBLE : View.GONE);
        deityAdapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_deity, container, false);
        list = root.findViewById(R.id.deityListRecyclerView);
        // Three columns, scrolling vertically.
        list.setLayoutManager(new GridLayoutManager(root.getContext(), 3, RecyclerView.VERTICAL, false));
        deityAdapter = new DeityListAdapter(root.getContext(), deityList, img);
        ContextUtils.init(root.getContext());
        pd = new ProgressDialog(root.getContext());
        pd.setMessage("Please Wait...");

        session = repository.getPrefStore();
        Log.e("SESSION_RELIGION", "onCreate: " + session.getReligion());
        // Turns the stored session value into the display form: "all" stays "all", while "Jain"
        // becomes "Jain deity".
        selected_religion = (session.getReligion().equals("all")) ? session.getReligion() : session.getReligion() + " deity";
        noData = root.findViewById(R.id.noDataDeity);
        filter = root.findViewById(R.id.filterDeityFAB);
        search_bar = root.findViewById(R.id.deitySearchBar);
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("AUTO_COMPLETE","onTextChanged: "+s);
                String key = s.toString();
                // Recomputed from the session each time, so a religion picked in the dialog
                // applies to the next search.
                selected_religion = (session.getReligion().equals("all"))?session.getReligion():session.getReligion()+" deity";
                if(deityList.size() > 0)
                    deityList.clear();
                Log.e("AUTO_COMPLETE","DeityName: "+key+"\nSelectedFilter : "+selected_religion);
                if(selected_religion.equals("all")){
                    for(int index = 0; index < sub_deityList.size(); index++){
                        Deity deity = sub_deityList.get(index);
                        // A blank or whitespace-only key keeps every deity; otherwise the name
                        // match is a case-insensitive substring test, so "ram" matches "Shri
                        // Rama".
                        if(key.trim().isEmpty()){
                            deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
                        } else if(deity.name.toLowerCase().contains(key.toLowerCase())){
                            deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
                        }
                    }
                }else{
                    for(int index = 0; index < sub_deityList.size(); index++){
                        Deity deity = sub_deityList.get(index);
                        // With a religion selected, both the blank-key case and the name match
                        // also require the deity's religion to equal selected_religion, e.g. "Sikh
                        // deity".
                        if(key.trim().isEmpty() && deity.religion.equals(selected_religion)){
                            deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
                        } else if(deity.name.toLowerCase().contains(key.toLowerCase()) && deity.religion.equals(selected_religion)){
                            deityList.add(new Deity(deity.id, deity.name, deity.religion, deity.genderId, deity.genderLabel, deity.dharamsalaList, deity.imageUrl, deity.about, deity.religionId, deity.imageString));
                        }
                    }
                }
                // The "no data" text appears whenever the search or filter leaves nothing to show,
                // not only when the load was empty.
                noData.setVisibility((deityList.size() == 0) ? View.VISIBLE : View.GONE);
                deityAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens a dialog listing the religions with a tick on the one currently chosen; each
        // option reapplies the filter, clears the search and stores the choice.
        filter.setOnClickListener(v -> {
            selected_religion = (session.getReligion().equals("all"))?session.getReligion():session.getReligion()+" deity";
            Log.e("SESSION_RELIGION", "onClick: " + selected_religion);
            AlertDialog.Builder bd = new AlertDialog.Builder(v.getContext());
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.filter_layout_deity, null);
            TextView jain = view.findViewById(R.id.jainDeity);
            TextView hindu = view.findViewById(R.id.hinduDeity);
            TextView buddhist = view.findViewById(R.id.buddhistDeity);
            TextView sikh = view.findViewById(R.id.sikhDeity);
            TextView all = view.findViewById(R.id.allDeity);
            bd.setView(view);
            AlertDialog dialog = bd.create();
            // Only one option gets the tick; any value not matching the four named religions,
            // including "all", ticks the All option.
            if("Jain deity".equals(selected_religion)) {
                jain.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.tick_icon), null, null, null);
                hindu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                buddhist.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                sikh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else if("Hindu deity".equals(selected_religion)) {
                jain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                hindu.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.tick_icon), null, null, null);
                buddhist.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                sikh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else if("Buddhist deity".equals(selected_religion)) {
                jain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                hindu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                buddhist.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.tick_icon), null, null, null);
                sikh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else if("Sikh deity".equals(selected_religion)) {
                jain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                hindu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                buddhist.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                sikh.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.tick_icon), null, null, null);
                all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else{
                jain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                hindu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                buddhist.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                sikh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                all.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.tick_icon), null, null, null);
            }

            jain.setOnClickListener(view1 -> {
                // Clearing the search fires onTextChanged, which rebuilds the list from the old
                // session religion. filterDeities runs afterwards so that the new filter is the one
                // left on screen.
                search_bar.setText("");
                filterDeities("Jain deity");
                selected_religion = "Jain deity";
                dialog.dismiss();
                // The session keeps the bare religion name; the " deity" suffix is added back
                // whenever the value is read.
                session.setReligion("Jain");
            });

            hindu.setOnClickListener(view12 -> {
                search_bar.setText("");
                filterDeities("Hindu deity");
                selected_religion = "Hindu deity";
                dialog.dismiss();
                session.setReligion("Hindu");
            });

            buddhist.setOnClickListener(view13 -> {
                search_bar.setText("");
                filterDeities("Buddhist deity");
                selected_religion = "Buddhist deity";
                dialog.dismiss();
                session.setReligion("Buddhist");
            });

            sikh.setOnClickListener(view14 -> {
                search_bar.setText("");
                filterDeities("Sikh deity");
                selected_religion = "Sikh deity";
                dialog.dismiss();
                session.setReligion("Sikh");
            });

            all.setOnClickListener(view15 -> {
                search_bar.setText("");
                // Capital "All" is what filterDeities checks, while selected_religion and the
                // session use lowercase "all".
                filterDeities("All");
                selected_religion = "all";
                dialog.dismiss();
                session.setReligion("all");
            });
            dialog.show();
        });
        // The progress dialog is closed by onDeitiesLoaded on each of its paths, or by the
        // response listener when the request reports an error.
        pd.show();
        // The literal string "null" is treated as meaning no cached list, which triggers a network
        // request.
        if(session.getDeityListData().equals("null")) {
            Log.e("API_CACHE", "DEITY CALLED FROM API");
            HashMap<String, String> data = new HashMap<>();
            // Sends an empty parameter map; the reply reaches onDeitiesLoaded through the
            // listener's onSuccess.
            repository.postWithSession(deity_list, data, new DeityResponseListener(this));
        } else {
            Log.e("API_CACHE", "DEITY CALLED FROM CACHE");
            // Cached data is parsed right away, so the grid is filled before the view is returned.
            onDeitiesLoaded(session.getDeityListData());
        }
        return root;
    }

    /**
     * Parses a JSON object whose "data" array holds the deities, fills both lists, applies the
     * saved religion filter, and attaches the adapter. An empty array shows the "no data" text and
     * disables the filter button. Any missing key or malformed JSON throws, which is caught here,
     * and the progress dialog is still closed.
     */
    public final void onDeitiesLoaded(String responseData) {
        try {
            JSONArray dataArray = new JSONObject(responseData).getJSONArray("data");
            if (dataArray.length() == 0) {
                noData.setVisibility(View.VISIBLE);
                // With nothing to filter, the filter button stops responding to taps until a later
                // load has data.
                filter.setClickable(false);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            } else {
                filter.setClickable(true);
                noData.setVisibility(View.GONE);
                // Both lists are cleared so that reloading, as a recreated view does, does not
                // duplicate them.
                if (sub_deityList.size() > 0) {
                    sub_deityList.clear();
                }
                deityList.clear();
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject obj = dataArray.getJSONObject(index);
                    // The "imageUrl" value fills both the image URL and the image string fields.
                    Deity deity = new Deity(
                            obj.getInt("id"),
                            obj.getString("name"),
                            obj.getString("religionLabel"),
                            obj.getInt("genderId"),
                            obj.getString("genderLabel"),
                            obj.getJSONArray("temples"),
                            obj.getString("imageUrl"),
                            obj.getString("about"),
                            obj.getInt("religionId"),
                            obj.getString("imageUrl")
                    );
                    deityList.add(deity);
                    // Built as a second, separate object from the same JSON, so the master list
                    // holds its own copy.
                    sub_deityList.add(new Deity(obj.getInt("id"), obj.getString("name"), obj.getString("religionLabel"), obj.getInt("genderId"), obj.getString("genderLabel"), obj.getJSONArray("temples"), obj.getString("imageUrl"), obj.getString("about"), obj.getInt("religionId"), obj.getString("imageUrl")));
                }
                if (session.getReligion().equalsIgnoreCase("All")) {
                    deityAdapter.notifyDataSetChanged();
                } else {
                    filterDeities(session.getReligion() + " temple");
                }
                // The adapter is attached only once there is data, so after an empty load the grid
                // stays without one.
                list.setAdapter(deityAdapter);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // With a specific religion saved, the list is filtered again by selected_religion,
                // e.g. session "Buddhist" gives "Buddhist deity", so the saved choice is what ends
                // up on screen.
                if (!session.getReligion().equals("all")) {
                    filterDeities(selected_religion);
                }
            }

        } catch (Exception e) {
            // On a parse error the lists keep whatever entries were added before the failure.
            e.printStackTrace();
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen passes index 2 to the main activity's
        // bottom navigation.
        MainActivity.checkBottomNavItem(2);
    }
}
