/*
 * Shows a map of temples read from stored JSON lists or, depending on which intent extra started
 * the screen, one temple, one preacher's coordinates, the preacher places for one year, or a
 * preacher's timeline. onCreate binds the views and listeners, sets intentMode from the first
 * extra present, fills the deity and temple lists and asks for location permission. The map
 * arrives asynchronously in onMapReady, which runs handleIntentMode and then the
 * last-known-location lookup. Most state lives in public fields, and every listener object created
 * in onCreate receives this activity. The name lists back the search adapters, so each method that
 * refills them calls notifyDataSetChanged afterwards.
 */
package com.fendelor.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import app.ui.PrefStore;
import app.ui.RatingConstants;
import app.activity.listeners.ZoomOutClickListener;
import app.activity.listeners.ZoomInClickListener;
import app.activity.listeners.NearbyPlaceSelectionListener;
import app.activity.listeners.DirectionsClickListener;
import app.activity.listeners.EditTempleClickListener;
import app.activity.listeners.FavouriteClickListener;
import app.activity.listeners.DrawerStateListener;
import app.activity.listeners.SearchResultClickListener;
import app.activity.listeners.DefaultZoomClickListener;
import app.activity.listeners.ShareClickListener;
import app.ui.ReadMoreToggle;
import app.ui.login.LoginCallback;
import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;
import app.ui.adapter.TempleNameAdapter;
import app.ui.adapter.TimelineAdapter;
import app.ui.model.TimelineItem;
import app.ui.model.Temple;
import app.ui.model.preacher.Preacher;
import com.bumptech.glide.Glide;
import com.fendelor.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

// ------------------- Class Maps --------------------
// Activity showing a Google Map with temple markers and a temple/preacher bottom sheet.
// Handles map rendering, user location, temple markers, autocomplete search (places + local),
// bottom sheets, navigation drawer, religion filter, share, favourite and the preacher modes
public class Maps extends AppCompatActivity implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    // ---------------------- Instance variables -------
    // -- UI components ----------------------------------
    public Menu navigationMenu; // Menu of the navigation drawer
    /**
     * Its right and bottom edges are the centre of the overlay reveal in toggleButtons, and its
     * width and height set the radius of every overlay animation.
     */
    public DrawerLayout drawerLayout;
    /**
     * In onCreate this gets a ZoomOutClickListener, and addYearIcon gets a ZoomInClickListener.
     */
    public ImageView minusYearIcon;
    /**
     * selectedReligionText comes from the drawer header in setupDrawerHeader, not from the
     * activity layout, and onNavigationItemSelected writes to it; setupDrawerHeader therefore has
     * to run in onCreate before any drawer item can be chosen.
     */
    public TextView templeNameText, templeLocationText, aboutTempleText, selectedReligionText, constructedText, fromPlaceText, yearText, templeReligionText;
    public RelativeLayout buttonsLayout; // Overlay revealed from the About menu item
    /**
     * favouriteIcon is hidden by showPreacherById and shown again by showTemple; templeImage is
     * filled by Glide from a temple's imageUrl.
     */
    public ImageView toolbarIcon, favouriteIcon, addYearIcon, gpsIcon, templeImage;
    public MaterialButton directionChip, shareChip, editChip; // Chips in bottom sheet
    public MaterialCardView bottomSheetCard, nearbyTemplesCard, preacherTimelineCard; // Bottom sheet cards of the map screen
    /**
     * Each sheet starts STATE_HIDDEN in onCreate. showTemple and showPreacherById hide the
     * nearby-temples sheet before they collapse the details sheet, so the two never overlap.
     */
    public BottomSheetBehavior bottomSheetBehavior, nearbyTemplesBehavior, preacherTimelineBehavior; // Controls for the bottom sheet cards of the map screen
    /**
     * Both adapters wrap the live lists templeNames and deityNames, because ArrayAdapter keeps the
     * List it is given. Clearing and refilling those lists and then calling notifyDataSetChanged
     * updates the suggestions. onNavigationItemSelected swaps which adapter the search bar uses.
     */
    public ArrayAdapter<String> templeNameAdapter, deityNameAdapter; // Adapters for temple and deity name autocomplete suggestions
    public AutoCompleteTextView searchBar; // Search input at top of map
    public NavigationView navigationView; // Maps side panel (navigation drawer)
    /**
     * preacherYearLayout is made visible only by showPreacherYear. loadingLayout is shown while
     * filtering and hidden when each load or show method finishes, including on the error paths of
     * loadTemples.
     */
    public LinearLayout preacherYearLayout, loadingLayout;
    /**
     * Looked up by id in onCreate and null when the layout has no such fragment; in that case
     * place search is simply not configured.
     */
    public AutocompleteSupportFragment placesFragment;
    public RecyclerView templeListRecycler;
    /**
     * Built in onCreate over the nearbyTemples list.
     */
    public TempleNameAdapter templeListAdapter;

    // -- Ids and navigation data ---------------------------
    public ArrayList<String> templeNames = new ArrayList<>(); // List of temple names for autocomplete
    public ArrayList<String> deityNames = new ArrayList<>(); // List of deity names for autocomplete
    public Map<String, Integer> deityIds = new HashMap<>(); // deityName to deityId map
    /**
     * Keyed by temple name, so two temples with the same name keep only the later id here, while
     * templeNames holds both entries.
     */
    public Map<String, Integer> templeIds = new HashMap<>(); // templeName to templeId map
    /**
     * Position of the last temple or preacher shown by showTemple or showPreacherById; it stays
     * 0,0 until one is shown.
     */
    public double latitude = 0, longitude = 0;
    /**
     * Overwritten by showTemple and by showPreacherById; after a preacher is shown, it holds the
     * preacher's id.
     */
    public int templeId = 1;
    public String templeName = "";
    /**
     * Handed to templeListAdapter in onCreate.
     */
    public List<Temple> nearbyTemples = new ArrayList<>();

    // ------- State and references on whole application level--------
    public static boolean hasLocationPermission; // Static flag for runtime location permission grant state
    public PrefStore sessionStore; // User name, profile picture and selected religion preferences

    // -- Map and data session data ---------------------------
    public GoogleMap map; // The Google Map instance - used to move camera, add markers
    /**
     * A new client is fetched on every call to fetchCurrentLocation.
     */
    public FusedLocationProviderClient fusedLocationProviderClient; // To get device location using Google play services API
    /**
     * Holds every entry of the stored data, including temples whose lat and lng are both 0.
     * loadTemples gives those no name or marker, but filterTemples and showTemplesForDeity check
     * only religion or deity.
     */
    public List<Temple> temples = new ArrayList<>(); // Full temple list parsed from the stored temple data, used for filtering
    /**
     * Built in onCreate by appending " temple" to the stored religion, e.g. "Jain" becomes "Jain
     * temple". filterTemples needs that string to equal a temple's religionLabel exactly.
     */
    public String religionFilter = "all"; // "all" or e.g. "Hindu temple" to filter markers by selected religion
    public boolean locationFetched = false; // Whether the device location was already used to move the camera
    public boolean searchByTemple = true; // searchByTemple: true = search by temple name; false = search by deity name
    public boolean buttonsRevealed = false; // Tracks whether the buttonsLayout animation is currently shown
    public boolean isFavourite = false;

    // -------------- Favourite Temple session data   ------------
    public String templeIdText = ""; // Used for favourites API call context (favouriteIcon click handler)

    /**
     * showPreacherYear marks only the entries whose "year" equals this value.
     */
    public int selectedYear = 2020;
    /**
     * Source of the stored JSON lists (through getPrefStore), of the session-aware POST used by
     * saveFavourite, and of the sign-in helper.
     */
    public VolleySingleton dataStore = VolleySingleton.getInstance();

    /**
     * When it is 1, onResume re-shows the temple in templeIdText, which must then hold a number or
     * Integer.parseInt throws.
     */
    public int resumeAction = 0;  // 1 for showTemple to be executed
    /**
     * 0 when no known extra is present, 1 for "templeID", 2 to 4 for the three preacher id
     * spellings, 5 for "preacherPerYear" and 6 for "preacherTimeline"; set once in onCreate.
     */
    public int intentMode = 0;  // Mode of operation chosen from the intent extras (temple id, preacher ids, ...)


    // --------------------------------------------------------------------------------------------
    // Adds a marker and optionally moves the camera to it or to the whole of India
    public final void addTempleMarker(double lat, double lng, String title, boolean zoomPlace, boolean whole) {
        // Only addMarker is guarded, and a null map ends up in this catch. The camera and listener
        // calls below use map directly, so callers need onMapReady to have run.
        try {
            map.addMarker(new MarkerOptions().position(new LatLng(lat, lng))).setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zoom 18 shows the single place at street level.
        if (zoomPlace) // zoom for one particular temple
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18f));

        // The camera moves to the centre of India at zoom 5. When both flags are true, this move
        // runs last, so the India view wins over the close-up.
        if (whole)  //zoom the whole india map
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.683375, 79.0983264), 5));

        // Replaced on every marker added. Returning false keeps the map's default marker tap
        // behaviour: the camera centres on the marker and its title window opens.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    /**
     * Runs the behaviour chosen by intentMode; it is called from onMapReady and from
     * onRequestPermissionsResult. Mode 0 reloads the temple list so that loadTemples, now with map
     * set, draws every marker. Modes 1 to 4 fill the details sheet, while 5 and 6 draw preacher
     * places. Any other value does nothing.
     */
    public final void handleIntentMode() {
        if(intentMode == 0){
            loadTemples();
        }
        else if(intentMode==1){
            showTemple(getIntent().getStringExtra("templeName"), getIntent().getIntExtra("templeID", 999), true);
        }
        else if(intentMode==2){
            // Modes 2, 3 and 4 each read a differently spelled extra; showPreacherById then uses
            // intentMode to pick which coordinates of the preacher to show.
            showPreacherById(getIntent().getIntExtra("preacherID", 0));
        }
        else if(intentMode==3){
            showPreacherById(getIntent().getIntExtra("preacher_ID", 0));
        }

        else if (intentMode == 4){
            showPreacherById(getIntent().getIntExtra("preacher_id", 0));

        }
        else if (intentMode == 5){
            showPreacherYear();
        }

        else if(intentMode==6){
            // Falls back to 0 when the extra is missing or is not an int.
            int timelinePreacherId = getIntent().getIntExtra("preacherTimeline", 0);  // 0 as default if not found

            // A fresh list and adapter are made on each call, so a second call replaces the
            // adapter the recycler shows.
            List<TimelineItem> timelineList = new ArrayList<>();

            // Initialize RecyclerView and Adapter
            RecyclerView timelineRecycler = findViewById (R.id.timelineRecycler);
            TimelineAdapter timelineAdapter = new TimelineAdapter(timelineList, this);
            timelineRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            timelineRecycler.setAdapter(timelineAdapter);


            try {
                if(map != null) map.clear();
                // Expects
                // {"data":[{"preacherId":..,"chaturmasArray":[{"place","year","lat","lng"},...]},...]}.
                // A missing key throws and lands in the catch below.
                JSONObject obj = new JSONObject(dataStore.getPrefStore().getPreacherTimelineData());
                JSONArray dataArray = obj.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.getJSONObject(i);
                    int preacherId = data.getInt("preacherId");
                    // There is no break, so every entry with this preacherId adds its places in
                    // turn.
                    if(preacherId == timelinePreacherId){

                        JSONArray chaturmasArray = data.getJSONArray("chaturmasArray");

                        for (int j = 0; j < chaturmasArray.length(); j++) {
                            JSONObject chaturmas = chaturmasArray.getJSONObject(j);
                            String place = chaturmas.getString("place");
                            String year = chaturmas.getString("year");

                            // Add to timeline and map:
                            if (j == 0) {
                                timelineList.add(new TimelineItem(place, "Year : " +year, 0));
                            }
                            else if (j == chaturmasArray.length() - 1) {
                                timelineList.add(new TimelineItem(place,"Year : " + year, 2));
                            }
                            else {
                                timelineList.add(new TimelineItem(place, "Year : " +year, 1 ));
                            }

                            double lat = chaturmas.getDouble("lat");
                            double lng = chaturmas.getDouble("lng");

                            // whole is true, so after each marker the camera returns to the India
                            // view that shows every stop.
                            addTempleMarker(lat, lng, place, false, true);
                        }
                    }
                }
                // Notifying only after the loop means one refresh for all items.
                timelineAdapter.notifyDataSetChanged();
                preacherTimelineBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);


            } catch (final Exception e) {
                // A parse error stops the loop where it happened. The items added so far stay in
                // the list, but the adapter is not notified and the sheet is not opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the map, shows the year controls and marks every entry of the stored per-year data
     * whose "year" equals selectedYear. The data is expected as
     * {"data":[{"year","lat","lng","place"},...]}. Each marker resets the camera to the India
     * view. When no entry matches, the map stays empty, and a parse error ends the loop with the
     * markers added so far.
     */
    public final void showPreacherYear() {
        try {
            if(map != null) map.clear();
            preacherYearLayout.setVisibility(View.VISIBLE);
            JSONObject obj = new JSONObject(dataStore.getPrefStore().getPreacherPerYearData());
            JSONArray dataArray = obj.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);
                int year = data.getInt("year");
                if(year == selectedYear) {
                    double lat = data.getDouble("lat");
                    double lng = data.getDouble("lng");
                    String place = data.getString("place");
                    addTempleMarker(lat, lng, place, false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: views and sheets are bound first, then listeners, then intentMode,
        // then the lists, then permission and map setup. The drawer header and place search come
        // last.
        super.onCreate(savedInstanceState);
        // Lets the window content extend beyond the screen bounds
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_maps);

        // -----------  Finding IDs
        gpsIcon = findViewById(R.id.ic_gps);
        bottomSheetCard = findViewById(R.id.bottomSheetCard);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetCard);
        // Starts hidden and is raised only when a temple or preacher is shown.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        nearbyTemplesCard = findViewById(R.id.nearByTemplesList_BottomSheet);
        nearbyTemplesBehavior = BottomSheetBehavior.from(nearbyTemplesCard);
        nearbyTemplesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        templeListRecycler = findViewById(R.id.templeListRecycler);
        fromPlaceText = findViewById(R.id.fromPlaceText);
        templeListRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over the activity's own nearbyTemples list.
        templeListAdapter = new TempleNameAdapter(this, nearbyTemples);
        templeListRecycler.setAdapter(templeListAdapter);


        preacherTimelineCard = findViewById(R.id.preacherTimelineBottomSheetCard);
        preacherTimelineBehavior = BottomSheetBehavior.from(preacherTimelineCard);
        preacherTimelineBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        directionChip = findViewById(R.id.directionChip_bottomSheet);
        shareChip = findViewById(R.id.shareChip_bottomSheet);
        editChip = findViewById(R.id.editChip_bottomSheet);
        favouriteIcon = findViewById(R.id.favouriteIcon_BottomSheet);
        // Created before the religion is read for religionFilter and before setupDrawerHeader
        // reads the name and profile.
        sessionStore = new PrefStore(Maps.this);

        buttonsLayout = findViewById(R.id.layoutButtons);
        templeNameText = findViewById(R.id.templeName_BottomSheet);
        templeLocationText = findViewById(R.id.templeLocation_BottomSheet);
        constructedText = findViewById(R.id.constructedTextView_BottomSheet);
        aboutTempleText = findViewById(R.id.aboutTempleText_BottomSheet);
        templeReligionText = findViewById(R.id.templeReligion_BottomSheet);
        loadingLayout = findViewById(R.id.loadingLayout);

        templeNameAdapter = new ArrayAdapter<>(Maps.this, android.R.layout.select_dialog_item, templeNames);
        deityNameAdapter = new ArrayAdapter<>(Maps.this, android.R.layout.select_dialog_item, deityNames);
        searchBar = findViewById(R.id.autoCompleteSearchBar);
        // Suggestions appear after the first typed character.
        searchBar.setThreshold(1);
        // Temple names are the starting suggestions, which matches searchByTemple starting true.
        searchBar.setAdapter(templeNameAdapter);


        drawerLayout = findViewById(R.id.drawerMapsLayout);
        templeImage = findViewById(R.id.templeImageView);
        navigationView = findViewById(R.id.mapsNavigationDrawer);


        yearText = findViewById(R.id.yearPreacherYear);
        minusYearIcon = findViewById(R.id.minusIconPreacherYear);
        addYearIcon = findViewById(R.id.addIconPreacherYear);
        preacherYearLayout = findViewById(R.id.preacherYearLayout);


        navigationMenu = navigationView.getMenu();
        MenuItem searchAll = navigationMenu.findItem(R.id.searchAll);
        // The search-all item is hidden from the drawer on every start.
        searchAll.setVisible(false);

        toolbarIcon = findViewById(R.id.toolbarImageViewIcon);

        // "all" is stored as is; any other religion gets " temple" appended, so "Hindu" gives the
        // religionLabel form "Hindu temple".
        if(sessionStore.getReligion().equals("all")){
            religionFilter = sessionStore.getReligion();
        }
        else
            religionFilter = sessionStore.getReligion() + " " + "temple";

        // Each listener object is given this activity.
        searchBar.setOnItemClickListener(new SearchResultClickListener(Maps.this));
        gpsIcon.setOnClickListener(new DefaultZoomClickListener(Maps.this));
        directionChip.setOnClickListener(new DirectionsClickListener(Maps.this));
        shareChip.setOnClickListener(new ShareClickListener(Maps.this));
        editChip.setOnClickListener(new EditTempleClickListener(Maps.this));
        favouriteIcon.setOnClickListener(new FavouriteClickListener(Maps.this));
        drawerLayout.addDrawerListener(new DrawerStateListener(Maps.this));
        navigationView.setNavigationItemSelectedListener(this);

        // The toolbar icon toggles the drawer at the start edge: it closes the drawer when open
        // and opens it otherwise.
        toolbarIcon.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        minusYearIcon.setOnClickListener(new ZoomOutClickListener(Maps.this));
        addYearIcon.setOnClickListener(new ZoomInClickListener(Maps.this));

        // The first extra present wins in this order. An intent carrying both "templeID" and
        // "preacherID" gives mode 1, and an intent with none gives mode 0.
        if (getIntent().hasExtra("templeID")) intentMode = 1;
        else if (getIntent().hasExtra("preacherID")) intentMode = 2;
        else if (getIntent().hasExtra("preacher_ID")) intentMode = 3;
        else if (getIntent().hasExtra("preacher_id")) intentMode = 4;
        else if (getIntent().hasExtra("preacherPerYear")) intentMode = 5;
        else if (getIntent().hasExtra("preacherTimeline")) intentMode = 6;

        // The lists and adapters are filled here, before the map exists. Markers need map, which
        // is set only in onMapReady, where handleIntentMode calls loadTemples again for mode 0.
        loadDeities();
        loadTemples();

        // To get the location permissions
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With both permissions already granted, the map starts loading now. Otherwise map setup
        // waits for the permission result.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = true;
            initMapFragment();
        } else {
            ActivityCompat.requestPermissions(this, perms, 1234);
        }

        // Must come after sessionStore is created and before the drawer can be used, since it
        // binds selectedReligionText.
        setupDrawerHeader();

        try{
            String apiKey = getResources().getString(R.string.GMAPS_API_KEY);

            // Places is set up once per process, and later screens reuse it.
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), apiKey);
            }
            Places.createClient(this);
            placesFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.googlePlacesFrag_Maps);

            if(placesFragment!=null){
                // Selected places carry id, position, name and address, and suggestions are
                // limited to the country code "IN".
                placesFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS)).setCountry("IN");
                placesFragment.setHint("Search ...");
                placesFragment.setOnPlaceSelectedListener(new NearbyPlaceSelectionListener(Maps.this));
            }
        }catch (Exception e){
            // Place search failures are only logged; the rest of the screen still works.
            Log.e("GPlaces", "googlePlacesInit: " + e );
        }
    }

    /**
     * "all" adds every temple in temples; any other filter needs an exact religionLabel match,
     * e.g. "Hindu temple". Names and ids are refilled with the matching temples.
     */
    public final void filterTemples(String filter)  { // takes the temples list and adds the matching temples to the map and the name lists
        loadingLayout.setVisibility(View.VISIBLE);
        // The map and both name lists are cleared, so markers and suggestions show only the
        // matches. Example: filter "Sikh temple" skips a temple labelled "Sikh Temple", because
        // equals is case-sensitive.
        if(map!=null) map.clear();
        templeNames.clear(); templeIds.clear();
        for (int i = 0; i < temples.size(); i++) {
            Temple temple = temples.get(i);  // Iterate through all temples to add markers and lists

            if(filter.equals("all")) {
                templeIds.put(temple.name, temple.id); // name → ID
                templeNames.add(temple.name); // push name into array for later UI use
                try {
                    // whole and zoomPlace are false, so the camera stays where the user left it.
                    addTempleMarker(temple.latitude, temple.longitude, temple.name, false, false);
                } catch (Exception e) { e.printStackTrace(); }
            }

            else if(temple.religionLabel.equals(filter)){
                templeIds.put(temple.name, temple.id); // name → ID
                templeNames.add(temple.name); // push name into array for later UI use
                try {
                    addTempleMarker(temple.latitude, temple.longitude, temple.name, false, false);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }

        // update adapter after adding all markers
        templeNameAdapter.notifyDataSetChanged();
        // Hidden even when no temple matched; no message is shown in that case.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the preacher with this id in the stored preacher list ({"data":[{"id",..},...]}),
     * maps the entry to a Preacher with Gson and fills the temple details sheet with its data.
     * Only the first matching id is used. With no match, nothing on screen changes.
     */
    public final void showPreacherById(int preacherID){ // Shows the stored preacher details in the bottom sheet
        try{
            JSONObject preacherList = new JSONObject(dataStore.getPrefStore().getPreacherListData());  // Preacher list in app memory
            JSONArray dataArray = preacherList.getJSONArray("data");
            for(int i = 0; i< dataArray.length(); i++){
                JSONObject data = dataArray.getJSONObject(i);
                int id = data.getInt("id");
                if(id == preacherID){
                    Gson gson = new Gson();
                    String preacherJson = data.toString();
                    Preacher currentPreacher = gson.fromJson(preacherJson,Preacher.class);
                    // intentMode chooses the coordinates: mode 2 uses the top-level latitude and
                    // longitude, mode 3 uses location, and mode 4 uses fallbackLocation. In any
                    // other mode no marker is added and latitude and longitude keep their old
                    // values.
                    if(intentMode == 2){
                        addTempleMarker(currentPreacher.latitude, currentPreacher.longitude, currentPreacher.name, true, false);
                        latitude = currentPreacher.latitude;
                        longitude = currentPreacher.longitude;
                    }
                    else if(intentMode ==3){
                        addTempleMarker(currentPreacher.location.latitude, currentPreacher.location.longitude, currentPreacher.name, true, false);
                        latitude = currentPreacher.location.latitude;
                        longitude = currentPreacher.location.longitude;
                    }
                    else if(intentMode==4){
                        addTempleMarker(currentPreacher.fallbackLocation.latitude, currentPreacher.fallbackLocation.longitude, currentPreacher.name, true, false);
                        latitude = currentPreacher.fallbackLocation.latitude;
                        longitude = currentPreacher.fallbackLocation.longitude;
                    }

                    // Reuses the temple sheet's views, so showTemple must restore what is hidden
                    // here.
                    templeNameText.setText(currentPreacher.name);
                    templeLocationText.setText(currentPreacher.address);
                    aboutTempleText.setVisibility(View.GONE);
                    templeReligionText.setText(currentPreacher.religion);

                    templeName = currentPreacher.name;
                    // templeId now holds a preacher id, and code that reads it next sees that
                    // value.
                    templeId = currentPreacher.id;
                    String religionId = currentPreacher.religion;

                    // Preachers cannot be favourited and have no construction line; showTemple
                    // makes both visible again.
                    favouriteIcon.setVisibility(View.GONE);
                    constructedText.setVisibility(View.INVISIBLE);

                    if(nearbyTemplesBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) nearbyTemplesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                }
            }
        }catch (Exception e){
            // The error is also sent to Crashlytics, and the sheet keeps whatever it showed
            // before.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Clears the map and the name lists and marks every temple with this deity id; whole is true,
     * so the camera ends on the India view.
     */
    public final void showTemplesForDeity(Integer deityId) {
        // Logged at error level on every call.
        Log.e("MapActivity", "getTemplesForDeity: ID" + deityId + "");
        loadingLayout.setVisibility(View.VISIBLE);
        if(map != null) map.clear();
        templeNames.clear(); templeIds.clear();
        boolean templesFound = false;

        for(int i=0; i<temples.size(); i++){
            Temple temple = temples.get(i);
            if(temple.deityId == deityId){
                templeIds.put(temple.name, temple.id); // name → ID
                templeNames.add(temple.name);  // push name into array for later UI use
                try {
                    // whole is true, so each marker resets the camera to the India view.
                    addTempleMarker(temple.latitude, temple.longitude, temple.name, false, true);
                } catch (Exception e) { e.printStackTrace(); }
                templesFound = true;

            }
        }
        // The map and suggestions stay empty after the toast.
        if(!templesFound) Toast.makeText(Maps.this, "No Temple Found", Toast.LENGTH_SHORT).show();
        // update adapter after adding all markers
        templeNameAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Most items reopen MainActivity in a new, cleared task, picking the section with the
        // "setFragment" number. Scriptures and favourites also finish this activity, about toggles
        // the overlay, and the two search items switch the search bar's mode.
        int id = item.getItemId();
        if (id == R.id.tripPlannerSD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 6);
            startActivity(gotoMain);
        } else if (id == R.id.preacherSD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 8);
            startActivity(gotoMain);
        } else if (id == R.id.deitySD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 1);
            startActivity(gotoMain);
        } else if (id == R.id.templesSD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 7);
            startActivity(gotoMain);
        }else if (id == R.id.gallerySD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 2);
            startActivity(gotoMain);
        } else if (id == R.id.scripturesSD) {
            Intent gotoMain = new Intent(Maps.this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("setFragment", 9);
            startActivity(gotoMain);
            finish();
        } else if (id == R.id.favouritesSD) {
            Intent gotoFav = new Intent(Maps.this, Favourites.class);
            startActivity(gotoFav);
            finish();
        } else if (id == R.id.aboutSD) {
            toggleButtons();
        } else if (id == R.id.searchDeity) {
            // Switching to deity search shows the bar, changes the adapter and sets searchByTemple
            // to false, which SearchResultClickListener receives through this activity.
            searchBar.setVisibility(View.VISIBLE);
            searchByTemple = false;
            searchBar.setAdapter(deityNameAdapter);
            Toast.makeText(Maps.this,"Enter deity name to search", Toast.LENGTH_LONG).show();
        }

        else if (id == R.id.searchTemple) {
            searchBar.setVisibility(View.VISIBLE);
            searchByTemple = true;
            searchBar.setAdapter(templeNameAdapter);
            Toast.makeText(Maps.this,"Enter temple name to search", Toast.LENGTH_LONG).show();
        }

        else if (id == R.id.shareSD) {
            // Sends a plain-text invitation through the system chooser.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Namaskar \ud83d\ude4f , \nVisit Fendelor, this app has a rich data regarding temples, deities and much more !\n\nDownload here : https://play.google.com/store/apps/details?id=app.example");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Invite to Fendelor"));
        }

        // After any other item the overlay is hidden, shrinking into its bottom-right corner and
        // set GONE only when the animation ends.
        if (buttonsRevealed && id != R.id.aboutSD) {
            int cx = buttonsLayout.getRight();
            int cy = buttonsLayout.getBottom();
            // The hide circle starts at the larger screen side, e.g. 1920 on a 1080 by 1920
            // drawer, and shrinks to 0 at the overlay's corner.
            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
            hideAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    buttonsLayout.setVisibility(View.GONE);
                }
                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
            });
            hideAnim.start();
            // The flag flips now, not when the animation ends, so a second call during the
            // animation already sees the overlay as hidden.
            buttonsRevealed = false;

        }
        // Every item, including about and share, closes the drawer and refreshes the religion
        // label.
        drawerLayout.closeDrawer(GravityCompat.START);
        selectedReligionText.setText("Selected Religion: " + sessionStore.getReligion());
        // Returning true marks the item as handled and selected.
        return true;
    }

    /**
     * Reads the stored deity list ({"data":[{"id","name"},...]}) into deityNames and deityIds. The
     * old entries are cleared only when the new array is non-empty, so an empty "data" keeps the
     * previous suggestions. A duplicate name appears twice in the list but keeps only the later id
     * in the map. A parse error leaves whatever was added so far.
     */
    public void loadDeities(){
        try {
            JSONObject obj = new JSONObject(dataStore.getPrefStore().getDeityListData());
            JSONArray dataArray = obj.getJSONArray("data");
            if (dataArray.length() != 0) {
                if (deityIds.size() > 0) deityIds.clear();
                if (deityNames.size() > 0) deityNames.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.getJSONObject(i);
                    deityNames.add(data.getString("name"));
                    deityIds.put(data.getString("name"), data.getInt("id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the fused provider for the last known location. A null result does nothing. A non-null
     * result is stored as strings in preferences and, in mode 0 and only while locationFetched is
     * false, moves the camera after a delay. Without permission the call returns without doing
     * anything.
     */
    public final void fetchCurrentLocation(float zoom)
    {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        try {
            if (hasLocationPermission) {

                // getLastLocation gives the cached fix and can succeed with a null result when no
                // fix is cached.
                final Task<Location> locationTask = fusedLocationProviderClient.getLastLocation();
                locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            Log.d("MapActivity", "onComplete: found Location");
                            final Location location = task.getResult();
                            // Kept for the notifications about temples near the user.
                            if (location != null) sessionStore.prefs.edit().putString(sessionStore.userLatKey, String.valueOf(location.getLatitude())).putString(sessionStore.userLngKey, String.valueOf(location.getLongitude())).apply();
                            if (location != null)
                                if (!locationFetched && intentMode == 0) {
                                    final Handler handler = new Handler();
                                    // The camera move waits 2000 ms. Zoom is twice the given zoom,
                                    // e.g. 7 gives 14.
                                    handler.postDelayed(new Runnable(){
                                        public void run(){
                                            Toast.makeText(Maps.this,"Fetching temples near you.", Toast.LENGTH_LONG).show();
                                            moveCamera(new LatLng(location.getLatitude(), location.getLongitude()),zoom * 2);
                                        }
                                    }, 2000);
                                }

                        } else {
                            // Only a failed task shows this toast; a successful task with a null
                            // location stays silent.
                            Toast.makeText(Maps.this, "unable to find current location", Toast.LENGTH_SHORT).show();
                            Log.d("MapActivity", "onComplete: unable to find location");
                        }
                    }
                });
            }
        }catch (SecurityException e){
            Log.d("MapActivity", "getDeviceLocation: SecurityException " +e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Callback when map is ready
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Every map call in this activity depends on this assignment; until it runs, map is null.
        map = googleMap;

        LatLng defaultLocation = new LatLng(22.683375, 79.0983264); // India in center
        // Starts an animation to the India view at zoom 5 before the mode zooms to its place.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 5.0f));

        // Runs the intent mode now that markers can be drawn.
        handleIntentMode();

        // setMyLocationEnabled needs the location permission, hence the guard. The built-in
        // my-location button is hidden, and gpsIcon's DefaultZoomClickListener stands in for it.
        if (hasLocationPermission) {
            locationFetched = false;
            fetchCurrentLocation(RatingConstants.DEFAULT_ZOOM);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    /**
     * Jumps the camera without animation; map must already be set.
     */
    public final void moveCamera(LatLng latLng, float zoom) {
        Log.d("MapActivity", "moveCamera: moving the camera to : lat: " + latLng.latitude + ", lng: " + latLng.longitude);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }


    /**
     * Looks up templeId in the stored temple list and fills the bottom sheet, image and marker
     * from that entry, then collapses the sheet. A parse error or missing key shows fallback text
     * with the given title and id and half-expands the sheet instead. With no matching id, the
     * sheet keeps its previous content.
     */
    @SuppressLint("DefaultLocale")
    public final void showTemple(String title, Integer templeId, boolean zoom) { // Shows the stored temple details in the bottom sheet
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + templeId);
        // Recorded before the lookup, so saveFavourite and onResume use this id even when the
        // lookup fails.
        templeIdText = String.valueOf(templeId);
        try {
            // Expects
            // {"data":[{"id","name","address","about","imageUrl","constructionYear","constructedBy","religionLabel",..},...]};
            // "deityName", "religion", "lat" and "lng" are optional.
            JSONObject templeList = new JSONObject(dataStore.getPrefStore().getTempleListData());
            JSONArray dataArray = templeList.getJSONArray("data");
            for(int i = 0; i< dataArray.length(); i++){
                JSONObject data = dataArray.getJSONObject(i);
                int id = data.getInt("id");
                if(id == templeId){
                    String about, religion, deity ;
                    templeNameText.setText(data.getString("name"));
                    templeLocationText.setText(data.getString("address"));
                    // sets the temple description in short description
                    aboutTempleText.setText((data.getString("about")));
                    // The read-more toggle is set up only for a non-empty description.
                    if(aboutTempleText.getText()!=null && !aboutTempleText.getText().toString().isEmpty()) {
                        new ReadMoreToggle().setupReadMore(aboutTempleText ,4);
                    }

                    // A deityName of "-" shows only the religion label; otherwise it reads e.g.
                    // "Hindu temple, Deity - Shiva". Without a deityName key, the religion line
                    // keeps the previous temple's text.
                    if(data.has("deityName")){
                        if(data.getString("deityName").equals("-")) templeReligionText.setText(data.getString("religionLabel"));
                        else {
                            religion = data.getString("religionLabel");
                            deity = data.getString("deityName");
                            templeReligionText.setText(religion + ", Deity - " + deity);
                        }
                    }

                    String imageUrl = data.getString("imageUrl");
                    Glide.with(Maps.this)
                            .load(imageUrl)
                            .into(templeImage);

                    templeName = data.getString("name");
                    // Maps.this is needed because the parameter templeId shadows the field.
                    Maps.this.templeId = data.getInt("id");
                    about = data.getString("about");
                    if(data.has("religion")) religion = data.getString("religion");

                    // The marker and position need both keys. The zoom argument decides whether
                    // the camera jumps to the temple at zoom 18.
                    if(data.has("lat") && data.has("lng")) {
                        addTempleMarker(data.getDouble("lat"), data.getDouble("lng"), data.getString("name"), zoom, false);
                        latitude = data.getDouble("lat");
                        longitude = data.getDouble("lng");
                    }

                    // A year of 0 hides the line; e.g. 1950 with builder "X" shows "Constructed on
                    // 1950 by X". What an earlier temple or preacher hid shows again first.
                    constructedText.setVisibility(View.VISIBLE);
                    aboutTempleText.setVisibility(View.VISIBLE);
                    favouriteIcon.setVisibility(View.VISIBLE);
                    // A missing constructionYear or constructedBy throws, and the catch below then
                    // shows the fallback text.
                    if(data.getInt("constructionYear") != 0) constructedText.setText(String.format("Constructed on %d by %s", data.getInt("constructionYear"),data.getString("constructedBy")));
                    else constructedText.setVisibility(View.INVISIBLE);

                    if(nearbyTemplesBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) nearbyTemplesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;

                }
            }
        }catch (Exception e){
            e.printStackTrace();
            templeNameText.setText(title);
            templeLocationText.setText("Temple ID - " + templeId);
            aboutTempleText.setText("There was problem loading the data, We are looking into the problem. Thank you for your patience");
            if(nearbyTemplesBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) nearbyTemplesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
        // Runs on every path, whether the temple was found or not.
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Fills the drawer header from sessionStore, where "none" for name or profile means no
     * signed-in user, and makes the religion label open a picker dialog. Choosing an option
     * refilters the map, hides the overlay if shown, stores the religion and closes both the
     * dialog and the drawer.
     */
    public final void setupDrawerHeader()
    {
        View header = navigationView.getHeaderView(0);
        ImageView profileImage = header.findViewById(R.id.profileImageView);
        TextView userName = header.findViewById(R.id.userNameTextView);
        selectedReligionText = header.findViewById(R.id.selectedReligionHeader);
        userName.setText(!sessionStore.getName().equals("none") ? sessionStore.getName() : "Kindly Login");
        if (!sessionStore.getProfile().equals("none")) {
            Glide.with(Maps.this)
                    .load(sessionStore.getProfile())
                    .into(profileImage);
        }

        selectedReligionText.setText("Selected Religion: " +  sessionStore.getReligion());

        selectedReligionText.setOnClickListener( new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // A new dialog and view are built on every tap, so the highlight always reflects
                // the currently stored religion.
                View dialogView = LayoutInflater.from(Maps.this).inflate(R.layout.religion_select_sidebar, null);
                Dialog dialog = new Dialog(Maps.this);
                LinearLayout allReligionLayout, hinduLayout, sikhLayout, jainLayout,  buddhistlayout;
                allReligionLayout = dialogView.findViewById(R.id.allReligionLayout);
                hinduLayout = dialogView.findViewById(R.id.hinduReligionLayout);
                sikhLayout = dialogView.findViewById(R.id.sikhReligionLayout);
                jainLayout = dialogView.findViewById(R.id.jainReligionLayout);
                buddhistlayout = dialogView.findViewById(R.id.buddhistReligionLayout);

                // A stored religion outside the five known values maps to -1, and then no option
                // is highlighted.
                String selected = sessionStore.getReligion();
                int value;
                switch (selected) {
                    case "all":
                        value = 0;
                        break;
                    case "Hindu":
                        value = 1;
                        break;
                    case "Sikh":
                        value = 2;
                        break;
                    case "Jain":
                        value = 3;
                        break;
                    case "Buddhist":
                        value = 4;
                        break;
                    default:
                        value = -1;
                        break;

                }

                // The selected option gets the highlight colour and the other four are set to
                // white.
                switch(value){

                    case 0:
                        allReligionLayout.setBackgroundColor(getResources().getColor(R.color.selectedBlueBackground));
                        hinduLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        sikhLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        jainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        buddhistlayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        break;
                    case 1:
                        hinduLayout.setBackgroundColor(getResources().getColor(R.color.selectedBlueBackground));
                        allReligionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        sikhLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        jainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        buddhistlayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        break;
                    case 2:
                        sikhLayout.setBackgroundColor(getResources().getColor(R.color.selectedBlueBackground));
                        hinduLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        allReligionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        jainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        buddhistlayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        break;
                    case 3:
                        jainLayout.setBackgroundColor(getResources().getColor(R.color.selectedBlueBackground));
                        hinduLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        sikhLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        allReligionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        buddhistlayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        break;
                    case 4:
                        buddhistlayout.setBackgroundColor(getResources().getColor(R.color.selectedBlueBackground));
                        hinduLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        sikhLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        jainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        allReligionLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        break;
                }

                allReligionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The filter strings follow the religionLabel form, e.g. "Hindu temple"
                        // for the stored "Hindu", and must match exactly.
                        filterTemples("all");

                        if (buttonsRevealed) {
                            int cx = buttonsLayout.getRight();
                            int cy = buttonsLayout.getBottom();
                            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
                            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
                            hideAnim.addListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    buttonsLayout.setVisibility(View.GONE);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            });
                            hideAnim.start();
                            buttonsRevealed = false;
                        }
                        // Stored after filtering, so the next onCreate rebuilds religionFilter
                        // from it.
                        sessionStore.setReligion("all");

                        dialog.dismiss();
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                });

                hinduLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterTemples("Hindu temple");

                        if (buttonsRevealed) {
                            int cx = buttonsLayout.getRight();
                            int cy = buttonsLayout.getBottom();
                            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
                            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
                            hideAnim.addListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    buttonsLayout.setVisibility(View.GONE);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            });
                            hideAnim.start();
                            buttonsRevealed = false;
                        }
                        sessionStore.setReligion("Hindu");
                        dialog.dismiss();

                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                });

                jainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterTemples("Jain temple");
                        if (buttonsRevealed) {
                            int cx = buttonsLayout.getRight();
                            int cy = buttonsLayout.getBottom();
                            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
                            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
                            hideAnim.addListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    buttonsLayout.setVisibility(View.GONE);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            });
                            hideAnim.start();
                            buttonsRevealed = false;
                        }
                        sessionStore.setReligion("Jain");

                        dialog.dismiss();
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                });

                sikhLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterTemples("Sikh temple");

                        if (buttonsRevealed) {
                            int cx = buttonsLayout.getRight();
                            int cy = buttonsLayout.getBottom();
                            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
                            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
                            hideAnim.addListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    buttonsLayout.setVisibility(View.GONE);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            });
                            hideAnim.start();
                            buttonsRevealed = false;
                        }

                        sessionStore.setReligion("Sikh");

                        dialog.dismiss();
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                });

                buddhistlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterTemples("Buddhist temple");

                        if (buttonsRevealed) {
                            int cx = buttonsLayout.getRight();
                            int cy = buttonsLayout.getBottom();
                            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
                            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
                            hideAnim.addListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    buttonsLayout.setVisibility(View.GONE);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            });
                            hideAnim.start();
                            buttonsRevealed = false;
                        }
                        sessionStore.setReligion("Buddhist");

                        dialog.dismiss();
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                });

                dialog.setContentView(dialogView);

                // The dialog spans the screen width and takes the height of its content.
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.show();

            }
        });
    }


    // ------------------------------------------------------------------------------------------
    // Sends the favourite status of the current temple to the server.
    // Signs the user in again when the session is no longer valid.
    public final void saveFavourite(final int status)
    {
        // Sends templeIdText and the given status to the server through the session-aware POST.
        // Only a response whose "error" is exactly "Invalid session" triggers sign-in, after which
        // the temple is shown again. A request failure also starts sign-in, with no follow-up.
        // Errors are only logged, and the status is not resent.
        final String url = "https://temples.example/favourites/save.php";

        Map<String, String> params = new HashMap<>();
        params.put("templeId", templeIdText);

        params.put("status", String.valueOf(status));

        dataStore.postWithSession(url, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("MapActivity", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "error" is a success; optString gives "" then.
                    String errorMsg = jsonObject.optString("error");
                    // Any other error text, or none, is treated as done.
                    if(errorMsg.equals("Invalid session")){
                        dataStore.getGoogleLogin().signIn(Maps.this, new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                // Integer.parseInt needs templeIdText to still hold a number.
                                showTemple(templeName, Integer.parseInt(templeIdText), false);
                            }

                            @Override
                            public void onFailure() {}

                            @Override
                            public void onCancel() {}
                        });
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                Log.e("MapActivity", "onSessionExpired: ");
                dataStore.getGoogleLogin().signIn(Maps.this, new LoginCallback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onFailure() {}

                    @Override
                    public void onCancel() {}
                });
            }

            @Override
            public void onError(VolleyError error) {
                // A network error is only logged, and the user gets no message.
                Log.e("MapActivity", "onError: " + error);
            }
        });
    }


    /**
     * getMapAsync delivers the map later through onMapReady. Without the fragment nothing happens,
     * and handleIntentMode never runs from onMapReady.
     */
    public final void initMapFragment() {
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.maps);
            if(mapFragment!=null){
                mapFragment.getMapAsync(Maps.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Shows or hides the buttons overlay with a circular reveal animation
    public void toggleButtons() {
        if (!buttonsRevealed) {
            int cx = drawerLayout.getRight();
            int cy = drawerLayout.getBottom();
            int radius = (int) Math.hypot(drawerLayout.getWidth(), drawerLayout.getHeight());
            Animator revealAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, 0, radius);
            buttonsLayout.setVisibility(View.VISIBLE);
            revealAnim.start();
            buttonsRevealed = true;
        } else {
            int cx = buttonsLayout.getRight();
            int cy = buttonsLayout.getBottom();
            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
            hideAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    buttonsLayout.setVisibility(View.GONE);
                }
                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
            });
            hideAnim.start();
            buttonsRevealed = false;
        }
    }

    /**
     * Rebuilds temples, templeNames and templeIds from the stored temple list, drawing markers
     * only in mode 0, then applies the stored religion. A parse error part-way leaves the lists
     * partly filled and hides the loading view.
     */
    public void loadTemples(){
        try {
            JSONObject jsonObject = new JSONObject(dataStore.getPrefStore().getTempleListData());
            JSONArray dataArray = jsonObject.getJSONArray("data");
            temples.clear(); templeNames.clear(); templeIds.clear(); // refilled, not appended, on each call
            for(int i =0; i<dataArray.length(); i++){
                JSONObject data = dataArray.getJSONObject(i);
                // An entry needs only one non-zero coordinate: lat 0 with lng 77.2 is still named
                // and marked. A temple at 0,0 is skipped here but still added to temples below.
                if(data.getDouble("lat") != 0 || data.getDouble("lng") != 0) {
                    templeIds.put(data.getString("name"), data.getInt("id")); // name → ID in map
                    templeNames.add(data.getString("name")); // push name into array for later UI use
                    // Only mode 0 shows every temple; the other modes draw their own markers.
                    if(intentMode == 0){
                        try {
                            addTempleMarker(data.getDouble("lat"), data.getDouble("lng"), data.getString("name"), false, false);
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }
                // Build Temple object for local list filtering
                Temple temple = new Temple(data.getInt("id"), data.getInt("deityId"), data.getString("name"), data.getString("religionLabel"),
                        data.getString("address"),data.optString("deityName") , data.getDouble("lat"), data.getDouble("lng"),  data.getInt("constructionYear"),
                        data.getInt("religionId") ,data.getString("constructedBy"),  data.getString("about"),  data.getString("imageUrl") );
                temples.add(temple);
            }
            // After the temples have been loaded, filter them by religion unless all religions are selected
            if(sessionStore.getReligion().equals("all"))  templeNameAdapter.notifyDataSetChanged();
            else filterTemples(religionFilter);
            loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // Handle back press differently if search box or buttons are shown:
    @Override
    public void onBackPressed() {
        // Back closes layers in order: search bar, then overlay, then drawer, and only then the
        // activity.
        if (searchBar.getVisibility() == View.VISIBLE) {
            searchBar.setVisibility(View.GONE);
        }
        else if (buttonsRevealed) {
            int cx = buttonsLayout.getRight();
            int cy = buttonsLayout.getBottom();
            int radius = Math.max(drawerLayout.getWidth(), drawerLayout.getHeight());
            Animator hideAnim = ViewAnimationUtils.createCircularReveal(buttonsLayout, cx, cy, radius, 0);
            hideAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationEnd(Animator animation) {
                    buttonsLayout.setVisibility(View.GONE);
                }
                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
            });
            hideAnim.start();
            buttonsRevealed = false;
        }
        else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    // --------------------------------------------------------------------------------------------
    // Handle requestPermissions result for location
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, which is fine location, the first of the two
        // requested.
        hasLocationPermission = false;
        if (requestCode == 1234) {
            // An empty result, as when the request is interrupted, leaves the permission false and
            // skips map setup.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = false;
                }
                else {
                    hasLocationPermission = true;
                }
                // Now init the map fragment and perform the intent-based behaviour
                initMapFragment();

                handleIntentMode();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the last temple without zooming when resumeAction was set to 1.
        if(resumeAction == 1) showTemple(templeName, Integer.parseInt(templeIdText), false);
    }
}
