/*
 * Downloads a list of temples with a single Volley POST and shows, in a three-column grid, only
 * the temples that lack one kind of data, such as coordinates, deity, description or construction
 * year. onCreateView builds the views, reads an optional "sortType" argument and queues the
 * request. The response handler parses every entry into cachedTemples and then calls applyFilter
 * to pick the cards. Later changes never fetch again: the filter dialog sets sortType and calls
 * applyFilter, the search bar calls filterTempleListByName, and refreshList applies the
 * coordinates rule alone. All of them clear and refill the shared shownTemples list in place and
 * notify the adapter, and all of them restrict the cards to the session religion unless it is
 * "all".
 */
package app.pilgrimage.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.ui.adapter.TempleCardAdapter;
import app.ui.model.Temple;
import app.ui.model.TempleCard;
import app.ui.PrefStore;

import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContributeFragment extends Fragment {

    /**
     * Made visible whenever a rebuild or the response leaves nothing to show, and hidden
     * otherwise.
     */
    public TextView noSuggestionText;
    public View rootView;
    public RecyclerView templeRecycler;
    /**
     * The same list object is handed to the adapter in onCreateView, so every method clears and
     * refills it rather than assigning a new list; a new list would leave the adapter showing the
     * old one.
     */
    public ArrayList<TempleCard> shownTemples = new ArrayList<>();
    /**
     * Every temple parsed from the last successful response. The filter methods only read it, and
     * only the response handler clears and refills it.
     */
    public ArrayList<Temple> cachedTemples = new ArrayList<>();
    public TempleCardAdapter adapter;
    /**
     * Passed to the adapter with the cards; how the icons are used is up to TempleCardAdapter.
     */
    public int[] templeIcons = {R.drawable.temple, R.drawable.temple_another_icon};
    public String templesUrl = "https://pilgrimage.example/temples/data.php";
    public FloatingActionButton addTempleButton;
    public PrefStore userSession;
    public RequestQueue requestQueue;
    public TextView filterButton;
    public StringRequest templeRequest;
    public ProgressDialog progressDialog;
    public AppCompatAutoCompleteTextView searchBar;
    /**
     * The active filter, one of "noLocation", "noDeity", "noAbout" or "noConstructionYear". It
     * starts at "noLocation" and is replaced by the fragment argument or a dialog choice. Any
     * other value matches no switch case, so every filter method except refreshList shows no
     * cards, and the dialog ticks its last row.
     */
    public String sortType = "noLocation";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_contribute, container, false);
        templeRecycler = rootView.findViewById(R.id.criticalTempleRecyclerView);
        templeRecycler.setLayoutManager(new GridLayoutManager(rootView.getContext(), 3,
                GridLayoutManager.VERTICAL, false));
        // The recycler is only given this adapter once a non-empty response has been parsed, so
        // earlier notifications change the list but display nothing.
        adapter = new TempleCardAdapter(rootView.getContext(), shownTemples, templeIcons, 0) ;


        searchBar = rootView.findViewById(R.id.contributeSearchBar);
        // The watcher fires on every edit, including the setText("") calls from the filter dialog.
        // Each time it rebuilds the cards from the cache for the typed text.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("DeitySearchBar", "onTextChanged: " + s);
                // If this runs before the response has arrived, cachedTemples is empty, so the
                // rebuild shows noSuggestionText.
                filterTempleListByName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addTempleButton = rootView.findViewById(R.id.addTempleButton);
        noSuggestionText = rootView.findViewById(R.id.noSuggestionText);

        userSession = new PrefStore(rootView.getContext());


        // Arguments are optional. A bundle without the key also falls back to "noLocation".
        Bundle bundle = getArguments();
        if(bundle != null){
            sortType = bundle.getString("sortType", "noLocation");
        }

        // A logged-in user opens the editor with task "newTemple" and templeID 999. Anyone else
        // gets a toast and is sent to the login screen, and the fragment does not reopen the
        // editor after login.
        addTempleButton.setOnClickListener(addTempleView -> {
            if(userSession.isLoggedIn()){
                Intent addNewTempleIntent = new Intent(addTempleView.getContext(), EditTempleDetails.class)
                        .putExtra("templeID", 999)
                        .putExtra("task", "newTemple");
                startActivity(addNewTempleIntent);
            }else{
                Toast.makeText(addTempleView.getContext(), "Kindly login to continue", Toast.LENGTH_SHORT).show();
                Intent signInIntent = new Intent(addTempleView.getContext(), GoogleLogin.class);
                startActivity(signInIntent);
            }
        });

        // A queue is created for each view and stopped in onDestroyView, so a recreated view gets
        // a fresh queue.
        requestQueue = Volley.newRequestQueue(rootView.getContext());
        // The dialog stays up until the response or error listener dismisses it. Both listeners
        // check isShowing first.
        progressDialog = new ProgressDialog(rootView.getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        filterButton = rootView.findViewById(R.id.filterContribute);

        // The dialog is rebuilt on each tap, so its ticks always reflect the sortType at that
        // moment.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View filterView) {
                String sessionReligion = userSession.getReligion().equals("all") ? userSession.getReligion() : userSession.getReligion() + " deity";
                Log.e("SESSION_RELIGION", "onClick: " + sessionReligion);
                AlertDialog.Builder filterBuilder = new AlertDialog.Builder(filterView.getContext());
                LayoutInflater filterInflater = LayoutInflater.from(filterView.getContext());
                // The parent is null because the dialog supplies its own container when setView is
                // called.
                View filterLayout = filterInflater.inflate(R.layout.filter_layout_contribute, null);

                TextView noLocation = filterLayout.findViewById(R.id.noLocation);
                TextView noDeity = filterLayout.findViewById(R.id.noDeity);
                TextView noAbout = filterLayout.findViewById(R.id.noAbout);
                TextView noConstructionYear = filterLayout.findViewById(R.id.noConstructionYear);
                TextView futureUse = filterLayout.findViewById(R.id.futureUse);



                filterBuilder.setView(filterLayout);
                // The dialog is created before the row listeners are set so that each listener can
                // capture it and dismiss it.
                AlertDialog filterDialog = filterBuilder.create();

                // Exactly one row gets the tick icon on its left, and the other four are cleared.
                // A sortType other than the four named values ticks the futureUse row.
                if("noLocation".equals(sortType)){
                    noLocation.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(filterView.getContext(), R.drawable.tick_icon),
                            null, null, null);
                    noDeity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noConstructionYear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    futureUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }else if ("noDeity".equals(sortType)){
                    noLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noDeity.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(filterView.getContext(), R.drawable.tick_icon),
                            null, null, null);
                    noAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noConstructionYear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    futureUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }else if ("noAbout".equals(sortType)){
                    noLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noDeity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noAbout.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(filterView.getContext(), R.drawable.tick_icon),
                            null, null, null);
                    noConstructionYear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    futureUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                else if ("noConstructionYear".equals(sortType)){
                    noLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noDeity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noConstructionYear.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(filterView.getContext(), R.drawable.tick_icon),
                            null, null, null);
                    futureUse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }else{
                    noLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noDeity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    noConstructionYear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    futureUse.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(filterView.getContext(), R.drawable.tick_icon),
                            null, null, null);
                }


                // Order matters here. setText("") first triggers the watcher, which rebuilds the
                // cards under the old sortType. applyFilter then rebuilds them again under the new
                // sortType and without any name test, so the final list is the new filter's
                // result.
                noLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchBar.setText("");
                        sortType = "noLocation";
                        filterDialog.dismiss();
                        applyFilter();
                    }
                });

                noDeity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchBar.setText("");
                        sortType = "noDeity";
                        filterDialog.dismiss();
                        applyFilter();
                    }
                });

                noAbout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchBar.setText("");
                        sortType = "noAbout";
                        filterDialog.dismiss();
                        applyFilter();
                    }
                });

                noConstructionYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchBar.setText("");
                        sortType = "noConstructionYear";
                        filterDialog.dismiss();
                        applyFilter();
                    }
                });

                // This row stores "noLocation", so choosing it gives the same cards as the first
                // row. The next time the dialog opens, the tick is on the first row.
                futureUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchBar.setText("");
                        sortType = "noLocation";
                        filterDialog.dismiss();
                        applyFilter();
                    }
                });

                filterDialog.show();

            }
        });

        // Volley calls both listeners on the main thread, so they can change views and the shared
        // lists directly.
        templeRequest = new TempleListRequest(this, Request.Method.POST, templesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("templesListContribute", "onResponse: " + response);
                        try {
                            // getJSONObject, getInt, getDouble and getString throw on a missing or
                            // mistyped key; the catch in the loop skips that object, and the rest
                            // still load.
                            JSONArray templesArray = new JSONArray(response);

                            // For an empty array, both lists keep their previous contents, and
                            // applyFilter below still rebuilds from that old cache.
                            if(templesArray.length() == 0){
                                noSuggestionText.setVisibility(View.VISIBLE);
                            }else{
                                noSuggestionText.setVisibility(View.GONE);
                                // Both lists are cleared in place before refilling, so a second
                                // response replaces earlier entries instead of appending to them.
                                if(shownTemples.size() > 0){
                                    shownTemples.clear();
                                }

                                if(cachedTemples.size() > 0){
                                    cachedTemples.clear();
                                }
                                Log.e("LIST_SIZE", "INITIALIZING : " + shownTemples.size());
                                Log.e("LIST_SIZE", "INITIALIZING CACHE LIST : " + cachedTemples.size());
                                // Each entry goes into the cache. An entry also gets a card right
                                // away when either coordinate is 0. For example, lat 12.9 with lng
                                // 77.5 is cached only, while lat 0 with lng 77.5 is cached and
                                // also gets a card. Those early cards are replaced when
                                // applyFilter runs.
                                for(int i = 0; i < templesArray.length(); i++){
                                    try {
                                        JSONObject templeObject = templesArray.getJSONObject(i);
                                        // getDouble throws if lat or lng is missing or not
                                        // numeric, so such an entry is neither cached nor carded.
                                        if(templeObject.getDouble("lat") != 0 && templeObject.getDouble("lng") != 0){
                                            Temple temple = new Temple(templeObject.getInt("id"),
                                                    templeObject.getInt("deityId"),
                                                    templeObject.getString("name"),
                                                    templeObject.getString("religionLabel"),
                                                    templeObject.getString("address"),
                                                    templeObject.getString("deityName"),
                                                    templeObject.getDouble("lat"),
                                                    templeObject.getDouble("lng"),
                                                    templeObject.getInt("constructionYear"),
                                                    templeObject.getInt("religionId"),
                                                    templeObject.getString("constructedBy"),
                                                    templeObject.getString("about"),
                                                    templeObject.getString("imageUrl"));
                                            cachedTemples.add(temple);
                                        }else{
                                            // A card carries only the name and id. The full record
                                            // stays in cachedTemples for later filtering.
                                            TempleCard shownTemple = new TempleCard(templeObject.getString("name"),
                                                    templeObject.getInt("id"));

                                            shownTemples.add(shownTemple);
                                            Temple temple = new Temple(templeObject.getInt("id"),
                                                    templeObject.getInt("deityId"),
                                                    templeObject.getString("name"),
                                                    templeObject.getString("religionLabel"),
                                                    templeObject.getString("address"),
                                                    templeObject.getString("deityName"),
                                                    templeObject.getDouble("lat"),
                                                    templeObject.getDouble("lng"),
                                                    templeObject.getInt("constructionYear"),
                                                    templeObject.getInt("religionId"),
                                                    templeObject.getString("constructedBy"),
                                                    templeObject.getString("about"),
                                                    templeObject.getString("imageUrl"));
                                            cachedTemples.add(temple);
                                        }
                                    } catch (Exception entryError) {
                                        entryError.printStackTrace();
                                    }
                                }
                                Log.e("LIST_SIZE", "AFTER FOR LOOP : " + shownTemples.size());
                                Log.e("LIST_SIZE", "AFTER FOR LOOP CACHE LIST : " + cachedTemples.size());
                                // The adapter is notified and then set again on every non-empty
                                // response. setAdapter makes the recycler bind the current
                                // contents of shownTemples.
                                adapter.notifyDataSetChanged();
                                templeRecycler.setAdapter(adapter);

                            }

                            // The loop above listed the unlocated temples of every religion;
                            // applyFilter rebuilds the list by sortType and the session religion,
                            // as a choice in the filter dialog does.
                            applyFilter();
                            // The progress dialog is dismissed only after the cards have been
                            // rebuilt, so the list is already filtered when it disappears.
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                            // If the whole body is not a JSON array, the lists keep their earlier
                            // contents and only the progress dialog is dismissed.
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the lists, the adapter and noSuggestionText are
                // left as they were, and no message is shown.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

            }
        });

        // Adding the request starts it asynchronously, so onCreateView returns while the progress
        // dialog is still showing.
        requestQueue.add(templeRequest);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own queue, so its dispatcher threads end with the view.
        requestQueue.stop();
    }

    /**
     * Rebuilds the cards from the cache, keeping temples whose lowercased name contains the
     * lowercased text and that pass the sortType rule. For example, with text "ram" and sortType
     * "noDeity", a temple named "Sri Rama Mandir" whose deityName is "-" gets a card, while the
     * same name with any other deity is skipped. Text that is blank after trimming matches every
     * name. The containment test itself uses the untrimmed text, so a typed trailing space must
     * also appear in the name.
     */
    private void filterTempleListByName(String name){
        // temples of the session's religion carry the label "<religion> temple"
        String sessionReligion = userSession.getReligion().equals("all") ? "all" : userSession.getReligion() + " temple";
        if(shownTemples.size() > 0){
            shownTemples.clear();
        }

        Log.e("AUTO_COMPLETE", "DeityName: " + name + "\nSelectedFilter : " + sessionReligion);
        // "all" skips the religion test and considers every cached temple.
        if(sessionReligion.equals("all")){
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                if(name.trim().isEmpty() || temple.name.toLowerCase().contains(name.toLowerCase())){
                    // A sortType outside the four cases adds nothing, so the result is empty.
                    switch(sortType){
                        case "noLocation":{
                            // Both coordinates must be exactly 0 for the temple to count as
                            // unlocated.
                            if(temple.latitude == 0 && temple.longitude == 0){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noDeity":{
                            // The literal "-" is the only deityName treated as having no deity. An
                            // empty string does not match.
                            if(temple.deityName.equals("-")){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noAbout":{
                            // getAbout must return an empty string. Whitespace-only text does not
                            // count as empty here.
                            if(temple.getAbout().isEmpty()){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noConstructionYear":{
                            // A constructionYear of 0 is what this rule treats as an unknown year.
                            if(temple.constructionYear == 0){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                    }
                }
            }
        }else{
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                // The religion test is an exact, case-sensitive equals. For a session religion
                // "X", only temples labelled exactly "X temple" pass.
                if((name.trim().isEmpty() || temple.name.toLowerCase().contains(name.toLowerCase()))
                        && temple.religionLabel.equals(sessionReligion)){
                    switch(sortType){
                        case "noLocation":{
                            if(temple.latitude == 0 && temple.longitude == 0){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noDeity":{
                            if(temple.deityName.equals("-")){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noAbout":{
                            if(temple.getAbout().isEmpty()){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noConstructionYear":{
                            if(temple.constructionYear == 0){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Toggled after every rebuild, so a search with no matches shows the message even when the
        // cache is not empty.
        if(shownTemples.size() == 0){
            noSuggestionText.setVisibility(View.VISIBLE);
        }else{
            noSuggestionText.setVisibility(View.GONE);
        }
        // The adapter re-reads shownTemples, which now holds only the filtered cards.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the cards from the cache using the session religion and sortType only, with no name
     * test. It runs after each response and after each dialog choice, and its result replaces
     * whatever the search bar last produced.
     */
    public void applyFilter(){
        String sessionReligionTemple = userSession.getReligion().equals("all") ? "all" : userSession.getReligion() + " temple";
        if(shownTemples.size() > 0){
            shownTemples.clear();
        }

        // With "all", every cached temple reaches the sortType switch. Otherwise only temples
        // whose religionLabel matches are considered.
        if(sessionReligionTemple.equals("all")){
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                switch(sortType){
                    case "noLocation":{
                        // Here too both coordinates must be exactly 0. The response loop, by
                        // contrast, adds a card when either coordinate is 0.
                        if((temple.latitude == 0 && temple.longitude == 0)) {
                            TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                            shownTemples.add(shownTemple);
                        }
                        break;

                    }
                    case "noDeity":{
                        // The same "-" marker as in the name search decides a missing deity.
                        if(temple.deityName.equals("-")){
                            TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                            shownTemples.add(shownTemple);
                        }
                        break;
                    }
                    case "noAbout":{
                        if(temple.getAbout().isEmpty()){
                            TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                            shownTemples.add(shownTemple);

                        }
                        break;
                    }

                    // A construction year of 0 counts as missing, as in the name search.
                    case "noConstructionYear":{
                        if(temple.constructionYear == 0){
                            TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                            shownTemples.add(shownTemple);
                        }
                        break;
                    }
                }

            }
        }else{
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                // For session religion "X", only temples labelled "X temple" pass. A temple with
                // any other label is skipped before sortType is checked.
                if(temple.religionLabel.equals(sessionReligionTemple)){
                    switch(sortType){

                        case "noLocation":{
                            if((temple.latitude == 0 && temple.longitude == 0)) {
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;

                        }
                        case "noDeity":{
                            if(temple.deityName.equals("-")){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                        case "noAbout":{
                            if(temple.getAbout().isEmpty()){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }

                        case "noConstructionYear":{
                            if(temple.constructionYear == 0){
                                TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                                shownTemples.add(shownTemple);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // An empty result, whether from an empty cache or from no matches, shows noSuggestionText.
        if(shownTemples.size() == 0){
            noSuggestionText.setVisibility(View.VISIBLE);
        }else{
            noSuggestionText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds the cards with the coordinates rule only, ignoring both sortType and the search
     * text. If sortType is currently something else, the cards shown afterwards do not match the
     * ticked row in the filter dialog.
     */
    public void refreshList(){
        String sessionReligion = userSession.getReligion().equals("all") ? "all" : userSession.getReligion() + " temple";
        if(shownTemples.size() > 0){
            shownTemples.clear();
        }
        if(sessionReligion.equals("all")){
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                // Both coordinates exactly 0 is the same rule as the "noLocation" case in the
                // other two methods.
                if(temple.latitude == 0 && temple.longitude == 0){
                    TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                    shownTemples.add(shownTemple);
                }
            }
        }else{
            for(int i = 0; i < cachedTemples.size(); i++){
                Temple temple = cachedTemples.get(i);
                // The label test is the same exact "<religion> temple" match used by applyFilter.
                if(temple.religionLabel.equals(sessionReligion)){
                    if(temple.latitude == 0 && temple.longitude == 0){
                        TempleCard shownTemple = new TempleCard(temple.name, temple.id);
                        shownTemples.add(shownTemple);
                    }
                }
            }
        }
        // The message toggle and the adapter notification follow the same pattern as the other two
        // rebuild methods.
        if(shownTemples.size() == 0){
            noSuggestionText.setVisibility(View.VISIBLE);
        }else{
            noSuggestionText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
