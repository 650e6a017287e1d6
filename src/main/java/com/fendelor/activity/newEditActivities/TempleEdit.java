/*
 * Shows an edit form for one temple and posts it to a save endpoint. onCreate shows a progress
 * dialog, binds views and handlers, sets up one place-autocomplete fragment, and loads tour and
 * deity names with their ids from cached JSON into two autocomplete fields. It then fills the form
 * from the cached temple list when a "temple_id" extra is present, and otherwise from separate
 * extras; the fill dismisses the dialog when it completes. A picked image is kept in imageData as
 * a data URI. The update tap shows the dialog again and calls submitTemple. On success,
 * onSaveResponse re-requests the temple list and closes the form.
 */
package com.fendelor.activity.newEditActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import app.ui.PrefStore;
import app.ui.network.NetworkCallback;
import app.ui.network.TempleListCallback;
import app.ui.network.TourLoader;
import app.ui.network.VolleySingleton;
import app.places.listener.TempleLocationListener;
import com.bumptech.glide.Glide;

import com.fendelor.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempleEdit extends AppCompatActivity {

    /**
     * The selected position doubles as the religion id: onCreate selects the position equal to
     * religionId, and submitTemple posts the current position. Spinner item order must therefore
     * line up with the ids.
     */
    public AppCompatSpinner religionSpinner;
    public AutoCompleteTextView primaryDeityField, toursField;
    public TextView nameText;
    public EditText constructionYearField, constructedByField, aboutField;
    public ImageView backButton, updateButton, mainImage;
    public AutocompleteSupportFragment placesFragment;
    /**
     * Posted on every save, so a temple with no cached or assigned place sends "0.0" for both.
     */
    public double latitude, longitude;
    /**
     * imageData starts as "" and submitTemple sends an image only when it is non-empty. Within
     * this class, address is set only by the cached fill, and it is posted only when non-empty.
     */
    public String address, imageData = "";
    public RelativeLayout templeImageLayout;
    /**
     * Both come from the singleton when the activity object is constructed. dataCache supplies the
     * tour, deity and temple lists and the email sent with each save.
     */
    public VolleySingleton dataManager = VolleySingleton.getInstance();
    public PrefStore dataCache = dataManager.getPrefStore();
    public String saveUrl = "https://api.example/temples/save.php";
    /**
     * This same list object is handed to deityAdapter. Clearing and refilling it, followed by
     * notifyDataSetChanged, updates the suggestions.
     */
    public ArrayList<String> deityNames = new ArrayList<>();
    public ArrayAdapter<String> deityAdapter, tourAdapter;
    public ProgressDialog progressDialog;
    /**
     * Name-to-id lookups for the two suggestion lists. When two entries share a name, the later
     * entry's id replaces the earlier one.
     */
    public Map<String, Integer> deityIds = new HashMap<>(), tourIds = new HashMap<>();
    /**
     * Posted as "id". The extras path falls back to 999 when no "templeID" extra is present.
     */
    public int templeId = 0;
    /**
     * The id stays "0", or the cached temple's deity, until a dropdown suggestion is picked. Typing
     * text by hand does not change it.
     */
    public String deityId = "0";


    /**
     * The dialog is shown before any cached data is read and stays up until the fill below
     * dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple_edit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        constructionYearField = findViewById(R.id.constructionYearEditText);
        constructedByField = findViewById(R.id.constructedByEditText);
        aboutField = findViewById(R.id.aboutEditText);
        religionSpinner = findViewById(R.id.religionSpinner);
        primaryDeityField = findViewById(R.id.primaryDeityAutoComplete);
        toursField = findViewById(R.id.toursAutoComplete);
        nameText = findViewById(R.id.nameText);
        backButton = findViewById(R.id.backButton);
        updateButton = findViewById(R.id.updateButton);
        mainImage = findViewById(R.id.mainImageView);
        templeImageLayout = findViewById(R.id.templeImageLayout);

        // A threshold of 1 makes suggestions appear after the first typed character.
        toursField.setThreshold(1);
        primaryDeityField.setThreshold(1);
        deityAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, deityNames);
        // Unlike deityAdapter, tourAdapter keeps its own internal list, which is filled through
        // add.
        tourAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);


        templeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        primaryDeityField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked suggestion text is mapped back to its id, e.g. picking a name stored
                // with id 7 sets deityId to "7".
                deityId = String.valueOf(deityIds.get(parent.getItemAtPosition(position).toString()));
                Log.e("DEITY_ID", "onItemClick: " + deityId);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSaveResponse or the failure handlers dismiss the dialog.
                progressDialog.show();
                submitTemple();
            }
        });

        try {
            final String androidApiKey = getResources().getString(R.string.GMAPS_API_KEY);
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), androidApiKey);
            }
            // Create a new Places client instance.
            Places.createClient(this);

            placesFragment = (AutocompleteSupportFragment)
                    getSupportFragmentManager().findFragmentById(R.id.googlePlacesFrag_EditTemple);
            if (placesFragment != null) {
                // Specify the types of place data to return.
                placesFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG,
                        Place.Field.NAME, Place.Field.ADDRESS));
                placesFragment.setOnPlaceSelectedListener(new TempleLocationListener(this));
            }

        } catch (Exception e) {
            Log.e("GPlaces", "googlePlacesInit: " + e);
        }

        Log.e("tourList", "onResponse: " + dataCache.getTourListData());
        // Clearing first keeps a repeated fill from duplicating names.
        if (tourIds.size() > 0) tourIds.clear();
        if (tourAdapter.getCount() > 0) tourAdapter.clear();
        try {
            // Each tour needs "name" and "id". A missing key or unreadable JSON jumps to the catch
            // before setAdapter, so the tours field then offers no suggestions, even for entries
            // already added.
            JSONArray toursData = new JSONObject(dataCache.getTourListData()).getJSONArray("data");

            for (int i = 0; i < toursData.length(); i++) {
                JSONObject tourObj = toursData.getJSONObject(i);
                tourAdapter.add(tourObj.getString("name"));
                tourIds.put(tourObj.getString("name"), tourObj.getInt("id"));
            }

            tourAdapter.notifyDataSetChanged();
            toursField.setAdapter(tourAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e("deityList", "onResponse: " + dataCache.getDeityListData());
        try {
            JSONArray deityData = new JSONObject(dataCache.getDeityListData()).getJSONArray("data");
            // An empty deity array leaves the lists untouched and the field without an adapter. A
            // failure inside the loop skips setAdapter in the same way as for tours.
            if (deityData.length() != 0) {
                if (deityIds.size() > 0) deityIds.clear();
                if (deityNames.size() > 0) deityNames.clear();

                for (int i = 0; i < deityData.length(); i++) {
                    JSONObject deityObj = deityData.getJSONObject(i);
                    deityNames.add(deityObj.getString("name"));
                    deityIds.put(deityObj.getString("name"), deityObj.getInt("id"));
                }
                deityAdapter.notifyDataSetChanged();
                primaryDeityField.setAdapter(deityAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With "temple_id", the temple is looked up by id in the cached temple list; otherwise
        // each value comes from its own extra.
        if (getIntent().hasExtra("temple_id")) {
            templeId = getIntent().getIntExtra("temple_id", 999);

            try {
                JSONArray templeListData = new JSONObject(dataCache.getTempleListData())
                        .getJSONArray("data");
                for (int i = 0; i < templeListData.length(); i++) {
                    JSONObject templeObj = templeListData.getJSONObject(i);
                    int id = templeObj.getInt("id");

                    // getString, getDouble and getInt throw when their key is missing. Such a gap
                    // stops the fill at that field, and the catch below takes over.
                    if (id == templeId) {
                        nameText.setText(templeObj.getString("name"));
                        // A missing year leaves the field empty, and the fields after it are still
                        // filled.
                        constructionYearField.setText(templeObj.optString("constructionYear"));
                        constructedByField.setText(templeObj.getString("constructedBy"));
                        placesFragment.setText(templeObj.getString("address"));
                        // A save without a new pick posts the cached place and deity.
                        latitude = templeObj.getDouble("lat");
                        longitude = templeObj.getDouble("lng");
                        address = templeObj.getString("address");
                        deityId = String.valueOf(templeObj.getInt("deityId"));
                        aboutField.setText(templeObj.getString("about"));
                        // The stored religionId is used directly as a spinner position; the true
                        // flag animates the change.
                        religionSpinner.setSelection(templeObj.getInt("religionId"), true);
                        primaryDeityField.setText(templeObj.getString("deityName"));
                        Glide.with(this).load(templeObj.getString("imageUrl")).into(mainImage);
                        // Dismissed here because the return skips the dismiss that follows the
                        // loop.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A temple missing from the cache, or a bad entry, still unblocks the form.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        } else {
            // Extras path: latitude, longitude and address are not set here, and deityId stays "0"
            // until a suggestion is picked.
            templeId = getIntent().getIntExtra("templeID", 999);
            nameText.setText(getIntent().getStringExtra("name"));
            // A missing year shows "0". submitTemple then posts "0" because the text is not empty.
            constructionYearField.setText(String.valueOf(getIntent().getIntExtra("constructionYear", 0)));
            constructedByField.setText(getIntent().getStringExtra("constructedBy"));
            placesFragment.setText(getIntent().getStringExtra("address"));
            aboutField.setText(getIntent().getStringExtra("about"));
            religionSpinner.setSelection(getIntent().getIntExtra("religionId", 0), true);
            primaryDeityField.setText(getIntent().getStringExtra("primaryDeity"));
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * PNG is lossless, so the quality value 10 has no effect. Base64.DEFAULT inserts line breaks
     * into the encoded output.
     */
    public final String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Opens a chooser offering the gallery pick, with camera capture added through
     * EXTRA_INITIAL_INTENTS. onActivityResult does not check the request code.
     */
    public final void pickImage() {
        int RESULT_LOAD_IMG = 1;

        Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooseImageIntent = new Intent();
        chooseImageIntent.setAction(Intent.ACTION_VIEW);
        chooseImageIntent.setType("image/*");
        chooseImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent galleryIntent = Intent.createChooser(photoPickerIntent, "Select source to upload image");
        galleryIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cam_intent});
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture keeps the current image.
        if (resultCode != RESULT_OK)
            return;

        try {
            Log.e("GetImage", "onActivityResult: " + data.toString());
            // A gallery pick returns a content URI. Camera capture returns only a thumbnail bitmap
            // in the "data" extra.
            if (data.getData() == null) {
                Log.e("GetImage", "onActivityResult: CAMERA");
                Bitmap bt = (Bitmap) data.getExtras().get("data");
                mainImage.setImageBitmap(bt);
                // The "png" prefix matches the format bitmapToBase64 writes. Each new pick
                // replaces the earlier value.
                imageData = "data:image/png;base64," + bitmapToBase64(bt);
            } else {
                Log.e("GetImage", "onActivityResult: GALLERY");
                mainImage.setImageURI(data.getData());
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imageData = "data:image/png;base64," + bitmapToBase64(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Could not load image, please try with another image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The trimmed text decides whether an optional field is sent, but the untrimmed text is what
     * goes out. For example, "  1998 " is posted with its spaces.
     */
    public final void submitTemple() {
        Map<String, String> params = new HashMap<>();
        params.put("name", Objects.requireNonNull(nameText.getText()).toString());
        params.put("religionId", String.valueOf(religionSpinner.getSelectedItemPosition()));

        if (!imageData.isEmpty())
            params.put("image", imageData);

        if (aboutField.getText() != null && !aboutField.getText().toString().trim().isEmpty())
            params.put("about", aboutField.getText().toString());

        if (constructedByField.getText() != null && !constructedByField.getText().toString().trim().isEmpty())
            params.put("constructedBy", constructedByField.getText().toString());

        // The visible text decides only whether deityId is sent. Clearing the field drops the
        // deity from the request.
        if (primaryDeityField.getText() != null && !primaryDeityField.getText().toString().trim().isEmpty())
            params.put("deityId", deityId);


        if (constructionYearField.getText() != null && !constructionYearField.getText().toString().trim().isEmpty())
            params.put("constructionYear", constructionYearField.getText().toString());

        // The email, id and coordinates go in on every save, whether or not a place was picked.
        params.put("email", dataCache.getEmail());
        params.put("id", String.valueOf(templeId));
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));

        if (address != null && !address.isEmpty()) {
            params.put("address", address);
        }

        // Both failure callbacks end in onError. It dismisses the dialog shown by the update tap
        // and leaves the form open for another try.
        dataManager.postWithSession(saveUrl, params,
                new NetworkCallback() {
                    @Override
                    public void onFailure() {
                        onError(null);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(TempleEdit.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        onSaveResponse(response);
                    }
                });
    }

    /**
     * A save counts as successful when the response has a "success" key that is not false. On
     * success the temple list is requested again so other screens see the change, and then the
     * screen closes; otherwise the form stays open.
     */
    public final void onSaveResponse(String response) {
        Log.e("updateTemple", "onResponse: " + response);
        try {
            JSONObject responseObj = new JSONObject(response);
            // The same test as the preacher form uses: {"success":1} counts as success, because
            // optBoolean falls back to true for a non-boolean value. {} and {"success":false} do
            // not.
            if (responseObj.has("success") && responseObj.optBoolean("success", true)) {
                // The refresh reuses the tour loader's own request client and parameters. Its
                // reply goes to a TempleListCallback built on that loader, and the screen closes
                // without waiting for it.
                final TourLoader tourLoader = dataManager.getTourLoader();
                // Refresh the cached temple list after a successful save
                tourLoader.volley.postWithSession("https://api.example/temples/data.php",
                        tourLoader.params, new TempleListCallback(tourLoader));
                Toast.makeText(this, "Thank you for contributing valuable information", Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                finish();
            } else {
                Toast.makeText(this, "Please try again later", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

        } catch (Exception exception) {
            // A reply that is not JSON only prints the trace and dismisses the dialog; no toast
            // appears and the form stays open.
            exception.printStackTrace();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
