/*
 * Shows a form for editing an existing temple, or filling in a new one when a "task" extra is
 * present, and posts the changed fields to a save endpoint. onCreate wires each checkbox to enable
 * its own input and starts one Volley queue. Through that queue it fetches the temple by id,
 * unless a "task" extra is present, and fetches the tour and deity name lists for the autocomplete
 * fields. The update and edit buttons compare the inputs with the original* fields, religionId,
 * constructionYear and address. If nothing differs the screen closes; otherwise updateTemple sends
 * the form. This file only reads those compared fields, and the temple listeners are handed this
 * activity.
 */
package com.fendelor.activity.editDetailsActivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.activity.details.EditPlaceSelectionListener;
import app.common.details.callbacks.TempleDetailsRequest;
import app.activity.details.TempleDetailsResponseListener;
import app.activity.details.TempleDetailsErrorListener;
import app.ui.PrefStore;

import com.fendelor.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditTempleDetails extends AppCompatActivity {
    public TextView nameEdit;
    /**
     * Read from the "templeID" extra, defaulting to 999, only when no "task" extra is present;
     * otherwise it stays 0. It is sent as "id" on save.
     */
    public int templeId = 0;
    /**
     * One shared slot overwritten by onCreate, loadTours, loadDeities and updateTemple, so it only
     * ever holds the request built most recently; the queue keeps its own reference once a request
     * is added.
     */
    public StringRequest request;
    public RequestQueue requestQueue;
    public String saveTempleUrl = "https://backend.example/temples/save.php" , templeByIdUrl = "https://backend.example/temples/dataById.php";
    public String toursUrl = "https://backend.example/tours/data.php" , deitiesUrl = "https://backend.example/deities/data.php";
    /**
     * religionId is compared with the spinner's selected position, and selectedReligionId is that
     * position captured on each click. constructionYear is compared as text, so 1850 matches a
     * year field reading "1850".
     */
    public int religionId = 0 , selectedReligionId = 0 , constructionYear = 0;
    /**
     * Sent as "lat" and "lng" through String.valueOf, so the initial 0 goes out as "0.0".
     */
    public double latitude = 0 , longitude = 0;
    public ProgressDialog progressDialog;
    public PrefStore userSession;
    public AppCompatSpinner religionSpinner;
    /**
     * An empty or blank address gives the places hint "not available...", and an empty one leaves
     * out the "address" parameter on save.
     */
    public String address = "" , originalAddress = "" , originalName = "";
    public TextInputEditText aboutEdit , constructedByEdit , constructionYearEdit;
    public MaterialButton updateButton;
    public ImageView backButton , editButton;
    public String originalAbout = "" , originalDeity = "" ,  originalConstructedBy = "";
    public AppCompatAutoCompleteTextView deityEdit;
    public AutoCompleteTextView tourAutoComplete;
    public ArrayAdapter<String> deityAdapter;
    public ArrayAdapter<String> tourAdapter;
    /**
     * deityNames is the list the deity adapter starts with. deityIds maps each displayed name to
     * its id; a duplicate name keeps the id of its last occurrence.
     */
    public ArrayList<String> deityNames = new ArrayList<>();
    public Map<String , Integer> deityIds = new HashMap<>() , tourIds = new HashMap<>();
    public AppCompatCheckBox nameCheckBox , religionCheckBox , aboutCheckBox , locationCheckBox , constructedByCheckBox;
    public AppCompatCheckBox constructionYearCheckBox , deityCheckBox;
    /**
     * String form of the id for the last deity picked from the dropdown; it stays "0" until a pick
     * is made.
     */
    public String deityId = "0";
    public AutocompleteSupportFragment placesFragment;
    public RelativeLayout disableLayout;
    /**
     * Starts true to match the setEditMode(true) call at the end of onCreate; the edit button
     * flips it.
     */
    public boolean isEditMode = true;
    public TextView bottomLineDeityName,bottomLineConstructionYear,bottomLineConstructedBy;
    public TextView bottomLineTempleStory,bottomLineTourName,bottomLineAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_temple_details);

        // Resizes the window while the keyboard is open so the lower fields can still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        disableLayout = findViewById(R.id.disableLayout);
        nameEdit = findViewById(R.id.templeName_Edit);
        aboutEdit = findViewById(R.id.templeAbout_Edit);
        constructionYearEdit = findViewById(R.id.templeConstructionYear_Edit);
        constructedByEdit = findViewById(R.id.templeConstructedBy_Edit);
        deityEdit = findViewById(R.id.templeDeity_Edit);
        religionSpinner = findViewById(R.id.religionSpinner);
        tourAutoComplete = findViewById(R.id.addTourAutoComplete);

        bottomLineDeityName = findViewById(R.id.bottomLineDeityName);
        bottomLineConstructionYear = findViewById(R.id.bottomLineConstructionYear);
        bottomLineConstructedBy = findViewById(R.id.bottomLineConstructedBy);
        bottomLineTempleStory = findViewById(R.id.bottomLineTempleStory);
        bottomLineTourName = findViewById(R.id.bottomLineTourName);
        bottomLineAddress = findViewById(R.id.bottomLineAddress);

        backButton = findViewById(R.id.backButtonTempleDetails);
        editButton = findViewById(R.id.editButtonTempleDetails);

        // Suggestions appear after a single typed character.
        deityEdit.setThreshold(1);
        tourAutoComplete.setThreshold(1);

        deityAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item , deityNames);
        // Created empty; it is attached to the tour field only once the tour list has loaded.
        tourAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        tourAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                Log.e("TOUR_SELECTED", "onItemSelected: "+parent.getItemAtPosition(position) );
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Picking a suggestion hides the keyboard and looks up the id by the picked text, so a
        // name mapped to 7 leaves deityId as "7".
        deityEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                hideKeyboard(EditTempleDetails.this);
                deityId = String.valueOf(deityIds.get(parent.getItemAtPosition(position).toString()));
                Log.e("DEITY_ID", "onItemClick: "+deityId );
            }
        });
        deityEdit.setAdapter(deityAdapter);

        updateButton = findViewById(R.id.updateButton);

        userSession = new PrefStore(EditTempleDetails.this);
        requestQueue = Volley.newRequestQueue(EditTempleDetails.this);

        progressDialog = new ProgressDialog(EditTempleDetails.this);
        progressDialog.setMessage("Please wait...");

        nameCheckBox = findViewById(R.id.templeNameCheckBox);
        religionCheckBox = findViewById(R.id.templeReligionCheckBox);
        aboutCheckBox = findViewById(R.id.templeAboutCheckBox);
        locationCheckBox = findViewById(R.id.templeLocationCheckBox);
        constructedByCheckBox = findViewById(R.id.templeConstructedByCheckBox);
        constructionYearCheckBox = findViewById(R.id.templeConstructionYearCheckBox);
        deityCheckBox = findViewById(R.id.templeDeityCheckBox);

        // Each checkbox turns only its own input on or off; the inputs start in whatever state the
        // layout gives them.
        nameCheckBox.setOnCheckedChangeListener((compoundButton, b) -> nameEdit.setEnabled(b));
        religionCheckBox.setOnCheckedChangeListener((buttonView, b) -> religionSpinner.setEnabled(b));
        aboutCheckBox.setOnCheckedChangeListener((buttonView, b) -> aboutEdit.setEnabled(b));
        locationCheckBox.setOnCheckedChangeListener((buttonView, b) -> Objects.requireNonNull(placesFragment.getView()).setEnabled(b));
        constructedByCheckBox.setOnCheckedChangeListener((buttonView, b) -> constructedByEdit.setEnabled(b));
        constructionYearCheckBox.setOnCheckedChangeListener((buttonView, b) -> constructionYearEdit.setEnabled(b));
        deityCheckBox.setOnCheckedChangeListener((buttonView, b) -> deityEdit.setEnabled(b));

        // A non-empty name is required. If all seven compared values equal their originals, the
        // screen closes without sending anything; otherwise the dialog is shown and updateTemple
        // sends the form and later dismisses the dialog.
        updateButton.setOnClickListener(view -> {
            // Captured before the comparison so the religion check uses the current spinner
            // position.
            selectedReligionId = religionSpinner.getSelectedItemPosition();
            if(nameEdit.getText() != null && !nameEdit.getText().toString().isEmpty()){
                // requireNonNull throws if any of these inputs returns null text, so the
                // comparison assumes every field has an Editable.
                if(originalName.equals(nameEdit.getText().toString()) && originalAddress.equals(address) && originalAbout.equals(Objects.requireNonNull(aboutEdit.getText()).toString()) &&
                        religionId == selectedReligionId && String.valueOf(constructionYear).equals(Objects.requireNonNull(constructionYearEdit.getText()).toString()) && originalConstructedBy.equals(Objects.requireNonNull(constructedByEdit.getText()).toString())
                        && originalDeity.equals(Objects.requireNonNull(deityEdit.getText()).toString()))
                {
                    Log.e("NAME", originalName+" \n "+nameEdit.getText().toString() );
                    Log.e("ADDRESS", originalAddress+" \n "+ address);
                    Log.e("ABOUT", originalAbout+" \n "+aboutEdit.getText().toString() );
                    Log.e("RELIGION", religionId+" \n "+selectedReligionId );
                    Log.e("DEITY", originalDeity+" \n "+deityEdit.getText().toString() );
                    Log.e("CONSTRUCTION_YEAR", constructionYear+" \n "+constructionYearEdit.getText().toString() );
                    Log.e("CONSTRUCTED_BY", originalConstructedBy+" \n "+constructedByEdit.getText().toString() );

                    // No request is made on this path, so the dialog is never shown here.
                    Toast.makeText(EditTempleDetails.this, "No changes found", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    progressDialog.show();
                    updateTemple();
                }
            }else{
                Toast.makeText(EditTempleDetails.this, "Name field can't be empty", Toast.LENGTH_SHORT).show();
            }
        });

        // Switching into edit mode only restyles the form. Switching out of it runs the same
        // checks as the update button, and setEditMode is then applied whichever outcome those
        // checks had.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditMode = !isEditMode;
                // Leaving edit mode submits the changes
                if (!isEditMode) {
                    selectedReligionId = religionSpinner.getSelectedItemPosition();
                    if(nameEdit.getText() != null && !nameEdit.getText().toString().isEmpty()){
                        if(originalName.equals(nameEdit.getText().toString()) && originalAddress.equals(address) && originalAbout.equals(Objects.requireNonNull(aboutEdit.getText()).toString()) &&
                                religionId == selectedReligionId && String.valueOf(constructionYear).equals(Objects.requireNonNull(constructionYearEdit.getText()).toString()) && originalConstructedBy.equals(Objects.requireNonNull(constructedByEdit.getText()).toString())
                                && originalDeity.equals(Objects.requireNonNull(deityEdit.getText()).toString()))
                        {
                            Log.e("NAME", originalName+" \n "+nameEdit.getText().toString() );
                            Log.e("ADDRESS", originalAddress+" \n "+ address);
                            Log.e("ABOUT", originalAbout+" \n "+aboutEdit.getText().toString() );
                            Log.e("RELIGION", religionId+" \n "+selectedReligionId );
                            Log.e("DEITY", originalDeity+" \n "+deityEdit.getText().toString() );
                            Log.e("CONSTRUCTION_YEAR", constructionYear+" \n "+constructionYearEdit.getText().toString() );
                            Log.e("CONSTRUCTED_BY", originalConstructedBy+" \n "+constructedByEdit.getText().toString() );

                            Toast.makeText(EditTempleDetails.this, "No changes found", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            progressDialog.show();
                            updateTemple();
                        }
                    }else{
                        Toast.makeText(EditTempleDetails.this, "Name field can't be empty", Toast.LENGTH_SHORT).show();
                    }
                }
                setEditMode(isEditMode);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shown before the branch. With a "task" extra it is dismissed at once, because no temple
        // is fetched. Otherwise it stays up while the temple request is in flight.
        progressDialog.show();
        if(getIntent().hasExtra("task")){
            progressDialog.dismiss();
        }
        else{
            templeId = getIntent().getIntExtra("templeID" , 999);
            // The response and error listeners are given this activity, so they can reach its
            // public fields.
            request = new TempleDetailsRequest(EditTempleDetails.this, Request.Method.POST,templeByIdUrl, new TempleDetailsResponseListener(EditTempleDetails.this), new TempleDetailsErrorListener(EditTempleDetails.this), templeId);
            requestQueue.add(request);
        }

        try{
            // The key comes from a string resource, and Places is initialised only once per
            // process thanks to the isInitialized check.
            String apiKey = EditTempleDetails.this.getResources().getString(R.string.GMAPS_API_KEY);
            if(!Places.isInitialized()) Places.initialize(getApplicationContext(), apiKey);
            Places.createClient(this);

            placesFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.googlePlacesFrag_EditTemple);
            // Wrapped on its own because getView() or the button lookup can fail; a null fragment
            // fails here, and the following null check then skips the setup.
            try {
                placesFragment.getView().findViewById(R.id.places_autocomplete_search_button).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(placesFragment != null) {
                // Specify the types of place data to return.
                placesFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS));
                // At this point address still holds whatever it had when onCreate ran.
                placesFragment.setHint(address.trim().isEmpty() ? "not available..." : address);

                // Set up a PlaceSelectionListener to handle the response.
                placesFragment.setOnPlaceSelectedListener(new EditPlaceSelectionListener(EditTempleDetails.this));
            }
        }catch (Exception e){
            Log.e("GPlaces", "googlePlacesInit: "+e );
        }
        // For a new temple only these four boxes are pre-checked, which enables their inputs; the
        // year, builder and deity boxes are left as they were.
        if(getIntent().hasExtra("task") && getIntent().getStringExtra("task").equals("newTemple")){
            // The checkbox listeners are attached above, so each setChecked here runs its
            // listener; the location box's one needs placesFragment, assigned just above.
            nameCheckBox.setChecked(true);
            religionCheckBox.setChecked(true);
            aboutCheckBox.setChecked(true);
            locationCheckBox.setChecked(true);
        }
        // Both list requests run on the shared queue, and their replies arrive later on the main
        // thread.
        loadTours();
        loadDeities();
        // Called last so the places search button hidden above is shown again, since edit mode
        // starts on.
        setEditMode(true);
    }

    /**
     * Hides the soft keyboard for the activity's window using the token of the focused view; a
     * flag value of 0 asks for no special hide behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts with an empty body and expects {"data":[{"name","id"}]}. Each entry is added to the
     * adapter and to deityIds. Network errors are ignored, and the dropdown keeps its earlier
     * contents.
     */
    public void loadDeities() {
        request = new StringRequest(Request.Method.POST, deitiesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("deityList", "onResponse: "+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // An empty "data" array leaves the previous names and ids untouched.
                    if(jsonArray.length() != 0){
                        // Cleared so names from an earlier reply do not keep stale ids.
                        if (deityIds.size() > 0) deityIds.clear();
                        // Through the adapter: once the deity text set by the temple reply has
                        // filtered it, the adapter no longer reads deityNames.
                        deityAdapter.clear();

                        for(int i = 0 ; i < jsonArray.length() ; i++){
                            JSONObject deityObject = jsonArray.getJSONObject(i);
                            deityAdapter.add(deityObject.getString("name"));
                            deityIds.put(deityObject.getString("name") , deityObject.getInt("id"));
                        }
                        deityAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                // No parameters are sent; the map is only logged.
                Map<String, String> params = new HashMap<>();
                Log.e("deityList", "getParams: "+params);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * true shows the underline views, sets the tick icon, hides disableLayout and shows the
     * cursors and the places search button. false does the reverse and also animates the back
     * button's rotation to 0 over 500 ms with the arrow icon.
     */
    public final void setEditMode(boolean isEditMode){
        if (isEditMode){
            bottomLineDeityName.setVisibility(View.VISIBLE);
            bottomLineConstructedBy.setVisibility(View.VISIBLE);
            bottomLineConstructionYear.setVisibility(View.VISIBLE);
            bottomLineTempleStory.setVisibility(View.VISIBLE);
            bottomLineTourName.setVisibility(View.VISIBLE);
            bottomLineAddress.setVisibility(View.VISIBLE);
            editButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tick_icon));
            disableLayout.setVisibility(View.GONE);
            aboutEdit.setCursorVisible(true);
            constructedByEdit.setCursorVisible(true);
            constructionYearEdit.setCursorVisible(true);
            deityEdit.setCursorVisible(true);
            aboutEdit.setCursorVisible(true);
            tourAutoComplete.setCursorVisible(true);
            // Guarded because placesFragment may be null or may not have a view yet.
            try{
                placesFragment.getView().findViewById(R.id.places_autocomplete_search_button).setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            bottomLineDeityName.setVisibility(View.GONE);
            bottomLineConstructedBy.setVisibility(View.GONE);
            bottomLineConstructionYear.setVisibility(View.GONE);
            bottomLineTempleStory.setVisibility(View.GONE);
            bottomLineTourName.setVisibility(View.GONE);
            bottomLineAddress.setVisibility(View.GONE);
            // Rotates to 0 degrees over 500 ms, so any rotation applied to the back button
            // elsewhere is undone in view mode.
            backButton.animate().rotation(0F).setDuration(500L).start();
            backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back_arrow));

            editButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.edit_grey_icon));
            disableLayout.setVisibility(View.VISIBLE);
            aboutEdit.setCursorVisible(false);
            constructedByEdit.setCursorVisible(false);
            constructionYearEdit.setCursorVisible(false);
            deityEdit.setCursorVisible(false);
            aboutEdit.setCursorVisible(false);
            tourAutoComplete.setCursorVisible(false);
            try{
                placesFragment.getView().findViewById(R.id.places_autocomplete_search_button).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts with an empty body and fills the tour adapter and tourIds from "data", then attaches
     * the adapter. Unlike loadDeities it clears first, so an empty reply empties the list.
     */
    public void loadTours() {
        request = new StringRequest(Request.Method.POST, toursUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("tourList", "onResponse: "+response);

                // Both are cleared before parsing, so an unreadable reply leaves the tour list
                // empty.
                if (tourIds.size() > 0) tourIds.clear();
                if (tourAdapter.getCount() > 0) tourAdapter.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject tourObject = jsonArray.getJSONObject(i);
                        tourAdapter.add(tourObject.getString("name"));
                        tourIds.put(tourObject.getString("name") , tourObject.getInt("id"));
                    }
                    // The adapter is set again on every reply, after the loop has filled it.
                    tourAutoComplete.setAdapter(tourAdapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, and the tour list keeps its earlier state.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.e("tourList", "getParams: "+params);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Posts the edited fields to saveTempleUrl. A parse failure, a network error or a reply whose
     * "success" is missing or false dismisses the dialog and says the save failed; only a success
     * closes the screen.
     */
    public final void updateTemple() {
        // Every reply path, including parse failure and network error, dismisses the dialog only
        // if it is still showing.
        request = new StringRequest(Request.Method.POST, saveTempleUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("updateTemple", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A "success" key that is not false closes the screen; any other reply says the
                    // save failed and keeps the form open.
                    if(jsonObject.has("success") && jsonObject.optBoolean("success", true)){
                        Toast.makeText(EditTempleDetails.this, "Thank you for contributing valuable information", Toast.LENGTH_LONG).show();
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                        finish();
                    } else {
                        Toast.makeText(EditTempleDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(EditTempleDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("updateTemple", "onError: "+error );
                Toast.makeText(EditTempleDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                // Built when the queue sends the request, so it reads the inputs as they stand at
                // that moment.
                Map<String, String> params = new HashMap<>();
                params.put("name" , Objects.requireNonNull(nameEdit.getText()).toString());
                // The spinner position itself is sent, so the third item goes out as "2".
                params.put("religionId" , String.valueOf(religionSpinner.getSelectedItemPosition()));
                // Optional fields are added only when they are not blank after trimming, but they
                // are sent untrimmed; "  Abc " is sent as typed.
                if(aboutEdit.getText() != null && !aboutEdit.getText().toString().trim().isEmpty())
                    params.put("about" , aboutEdit.getText().toString());
                if(constructedByEdit.getText() != null && !constructedByEdit.getText().toString().trim().isEmpty())
                    params.put("constructedBy" , constructedByEdit.getText().toString());
                // Non-blank deity text sends the last picked deityId, which is "0" if no
                // suggestion was chosen.
                if(deityEdit.getText() != null && !deityEdit.getText().toString().trim().isEmpty())
                    params.put("deityId" , deityId);
                if(constructionYearEdit.getText() != null && !constructionYearEdit.getText().toString().trim().isEmpty())
                    params.put("constructionYear" , constructionYearEdit.getText().toString());

                params.put("email" , userSession.getEmail());
                params.put("id" , String.valueOf(templeId));
                params.put("lat" , String.valueOf(latitude));
                params.put("lng" , String.valueOf(longitude));
                // The address is added only when it is non-null and non-empty; lat and lng are
                // always sent.
                if(address != null && !address.isEmpty()) params.put("address" , address);
                Log.e("updateTemple", "getParams: "+params);
                return params;
            }
        };
        requestQueue.add(request);
    }
}
