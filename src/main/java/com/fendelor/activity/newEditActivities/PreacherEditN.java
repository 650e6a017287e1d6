/*
 * Shows an edit form for one preacher record and posts the edited values to a save endpoint.
 * onCreate binds the views, wires the image, back and update controls, and sets up three
 * place-autocomplete fragments, each with a listener built on this activity. It then fills the
 * form from the cached preacher list when a "preacher_id" extra is present, and otherwise from
 * separate intent extras. pickImage and onActivityResult leave a picked picture in imageData as a
 * data URI. savePreacher reads the fields, imageData and the public place fields, which this class
 * never assigns itself, and passes the server reply to showSaveResult.
 */
package com.fendelor.activity.newEditActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import app.places.listener.PreacherLocationListener;
import app.places.listener.PreacherSecondLocationListener;
import app.places.listener.PreacherThirdLocationListener;
import app.ui.TextFields;
import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;
import app.ui.model.preacher.AcharyaPadModel;
import app.ui.model.preacher.AryikaDikshaModel;
import app.ui.model.preacher.ContactModel;
import app.ui.model.preacher.ElacharyaDikshaModel;
import app.ui.model.preacher.ElakDikshaModel;
import app.ui.model.preacher.GaniniAryikaPadModel;
import app.ui.model.preacher.Preacher;
import app.ui.model.preacher.UpadhyayDikshaModel;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import com.fendelor.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreacherEditN extends AppCompatActivity {
    /**
     * Null until assigned from outside this class. savePreacher sends each address, with its
     * latitude and longitude, only once it is non-null.
     */
    public String dikshaAddress, acharyaAddress;
    /**
     * Coordinates for the place of birth. They are posted only together with placeOfBirthText, so
     * their 0.0 defaults never go out on their own.
     */
    public double latitude, longitude;
    public EditText birthNameField, fatherNameField, motherNameField, spouseNameField, phoneField, emailField,
            websiteField, facebookField, googlePlusField, youtubeField, wikipediaField, acharyaDateField, dateOfBirthField;

    /**
     * Each stays null when the layout lacks the fragment, or when the Places setup in onCreate
     * throws before the lookup.
     */
    public AutocompleteSupportFragment placeOfBirthFragment, acharyaAddressFragment, dikshaAddressFragment;

    /**
     * Null until set from outside this class. It gates the placeOfBirth, latitude and longitude
     * parameters in savePreacher.
     */
    public String placeOfBirthText;

    public TextView nameText;
    public ImageView backButton, updateButton, mainImage;
    public RelativeLayout preacherImageLayout;
    /**
     * savePreacher reads these only next to a non-null acharyaAddress or dikshaAddress
     * respectively.
     */
    public double acharyaLatitude, acharyaLongitude, dikshaLatitude, dikshaLongitude;
    /**
     * Both are taken from the singleton when the activity object is constructed, before onCreate
     * runs. apiClient also supplies the cached preacher list and sends the save request.
     */
    public VolleySingleton apiClient = VolleySingleton.getInstance();
    public TextFields textBinder = apiClient.getTextHelper();
    /**
     * The picked picture as a data URI; null while none was picked, and savePreacher then leaves
     * out the image parameter.
     */
    public String imageData;
    /**
     * Endpoint that receives the parameter map built by savePreacher.
     */
    public String saveUrl = "https://app.example/preachers/save.php";
    /**
     * Posted as the "id" parameter. It stays 0 when the intent has no "preacherId" extra and no
     * cached record matches.
     */
    public int preacherId = 0;


    /**
     * Order matters here: views are bound before the click handlers and fill steps use them, and
     * the place fragments are looked up before either fill branch writes addresses into them. A
     * failure in the Places setup is only logged, so the form still opens with the affected
     * fragments left null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preacher_n_edit);
        // Every id below must exist in activity_preacher_n_edit; findViewById returns null for a
        // missing one and the first use of that field then throws.
        nameText = findViewById(R.id.nameText);
        birthNameField = findViewById(R.id.birthNameTextView);
        fatherNameField = findViewById(R.id.fatherNameTextView);
        motherNameField = findViewById(R.id.motherNameTextView);
        spouseNameField = findViewById(R.id.spouseNameTextView);
        phoneField = findViewById(R.id.phoneTextView);
        emailField = findViewById(R.id.emailTextView);
        websiteField = findViewById(R.id.websiteTextView);
        facebookField = findViewById(R.id.facebookTextView);
        googlePlusField = findViewById(R.id.googlePlusTextView);
        youtubeField = findViewById(R.id.youtubeTextView);
        wikipediaField = findViewById(R.id.wikipediaTextView);
        acharyaDateField = findViewById(R.id.acharyaDateTextView);
        dateOfBirthField = findViewById(R.id.DOBTextView);

        backButton = findViewById(R.id.backButton);
        updateButton = findViewById(R.id.updateButton);
        mainImage = findViewById(R.id.mainImageView);
        preacherImageLayout = findViewById(R.id.preacherImageLayout);

        preacherImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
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
                savePreacher();
            }
        });

        try {
            // The key comes from a string resource. The isInitialized check means only the first
            // caller in the process initializes the Places SDK, and later screens reuse that
            // setup.
            final String androidApiKey = getResources().getString(R.string.GMAPS_API_KEY);
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), androidApiKey);
            }
            // Create a new Places client instance.
            Places.createClient(this);

            placeOfBirthFragment = (AutocompleteSupportFragment)
                    getSupportFragmentManager().findFragmentById(R.id.placeOfBirthPlacesFrag);
            acharyaAddressFragment = (AutocompleteSupportFragment)
                    getSupportFragmentManager().findFragmentById(R.id.acharyaAddressPlacesFrag);
            dikshaAddressFragment = (AutocompleteSupportFragment)
                    getSupportFragmentManager().findFragmentById(R.id.dikshaAddressPlacesFrag);
            // A fragment missing from the layout is skipped here instead of failing the setup of
            // the other two.
            if (placeOfBirthFragment != null) {
                // Specify the types of place data to return.
                placeOfBirthFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG,
                        Place.Field.NAME, Place.Field.ADDRESS));
                placeOfBirthFragment.setOnPlaceSelectedListener(new PreacherLocationListener(this));
            }

            if (acharyaAddressFragment != null) {
                // Specify the types of place data to return.
                acharyaAddressFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG,
                        Place.Field.NAME, Place.Field.ADDRESS));
                acharyaAddressFragment.setOnPlaceSelectedListener(new PreacherSecondLocationListener(this));
            }

            if (dikshaAddressFragment != null) {
                // Specify the types of place data to return.
                dikshaAddressFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG,
                        Place.Field.NAME, Place.Field.ADDRESS));
                dikshaAddressFragment.setOnPlaceSelectedListener(new PreacherThirdLocationListener(this));
            }
        } catch (Exception e) {
            Log.e("GPlaces", "googlePlacesInit: " + e);
        }

        // Two fill paths. With "preacher_id" the record is looked up by that id in the cached list
        // JSON; without it, each field comes from its own extra.
        if (getIntent().hasExtra("preacher_id")) {
            // Read first so that, when no cached entry matches, the "preacherId" extra (or 0) is
            // still what savePreacher posts; a match in the loop overwrites it.
            preacherId = getIntent().getIntExtra("preacherId", 0);
            int preacherID = getIntent().getIntExtra("preacher_id", 0);
            try {
                // The cache must hold an object whose "data" array lists preacher objects.
                // Unreadable JSON jumps to the catch and leaves every field empty.
                JSONArray preacherData = new JSONObject(apiClient.getPrefStore().getPreacherListData())
                        .getJSONArray("data");
                for (int i = 0; i < preacherData.length(); i++) {
                    JSONObject preacherObj = preacherData.getJSONObject(i);
                    int id = preacherObj.getInt("id");

                    // The first entry whose id matches wins, and the return ends onCreate without
                    // scanning further.
                    if (id == preacherID) {
                        preacherId = id;
                        // Every nested object fetched below must be present. getJSONObject throws
                        // for a missing key, which aborts the fill before any text is set, even if
                        // the other objects decoded.
                        Preacher preacher = new Gson().fromJson(preacherObj.toString(), Preacher.class);
                        AcharyaPadModel ac = new Gson()
                                .fromJson(preacherObj.getJSONObject("acharyaPadObject").toString(), AcharyaPadModel.class);
                        AryikaDikshaModel ad = new Gson()
                                .fromJson(preacherObj.getJSONObject("aryikaDikshaObject").toString(), AryikaDikshaModel.class);
                        ContactModel co = new Gson()
                                .fromJson(preacherObj.getJSONObject("contactObject").toString(), ContactModel.class);
                        ElacharyaDikshaModel ed = new Gson()
                                .fromJson(preacherObj.getJSONObject("elacharyaDikshaObject").toString(), ElacharyaDikshaModel.class);
                        ElakDikshaModel ek = new Gson()
                                .fromJson(preacherObj.getJSONObject("elakDikshaObject").toString(), ElakDikshaModel.class);
                        GaniniAryikaPadModel ga = new Gson()
                                .fromJson(preacherObj.getJSONObject("ganiniAryikaPadObject").toString(), GaniniAryikaPadModel.class);
                        UpadhyayDikshaModel ud = new Gson()
                                .fromJson(preacherObj.getJSONObject("upadhyayDikshaObject").toString(), UpadhyayDikshaModel.class);

                        nameText.setText(preacher.name);
                        textBinder.setTextIfValid(preacher.getDateOfBirth(), dateOfBirthField, null);
                        textBinder.setTextIfValid(preacher.getBirthName(), birthNameField, null);
                        textBinder.setTextIfValid(preacher.getFatherName(), fatherNameField, null);
                        textBinder.setTextIfValid(preacher.getMotherName(), motherNameField, null);
                        textBinder.setTextIfValid(preacher.getSpouseName(), spouseNameField, null);
                        textBinder.setTextIfValid(co.getEmail(), emailField, null);
                        textBinder.setTextIfValid(co.getWebsite(), websiteField, null);
                        textBinder.setTextIfValid(co.getFacebook(), facebookField, null);
                        textBinder.setTextIfValid(co.getGooglePlus(), googlePlusField, null);
                        textBinder.setTextIfValid(co.youtube, youtubeField, null);
                        textBinder.setTextIfValid(co.getWikipedia(), wikipediaField, null);
                        textBinder.setTextIfValid(ac.getDate(), acharyaDateField, null);
                        textBinder.setTextIfValid(co.getPhone(), phoneField, null);

                        // The age is appended directly after the date with no space, e.g.
                        // "12-05-1946" becomes "12-05-1946(Age : 78)". savePreacher strips that
                        // suffix only while it is still at the very end of the text.
                        dateOfBirthField.append(String.format("(Age : %s)", preacher.getAge()));

                        // Glide loads the URL asynchronously, and the request is tied to this
                        // activity's lifecycle.
                        Glide.with(this).load(preacher.imageUrl).into(mainImage);

                        placeOfBirthFragment.setText(preacher.placeOfBirth);
                        acharyaAddressFragment.setText(ac.getAddress());
                        dikshaAddressFragment.setText(ad.getAddress());

                        return;
                    }
                }
            } catch (Exception ex) {
                // Any parse or lookup failure is printed and reported to Crashlytics. The screen
                // stays open with whatever had been filled before the failure.
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } else {
            // Extras path. A missing string extra gives null, which TextView.setText shows as
            // empty text.
            preacherId = getIntent().getIntExtra("preacherId", 0);
            nameText.setText(getIntent().getStringExtra("name"));
            birthNameField.setText(getIntent().getStringExtra("birthName"));
            dateOfBirthField.setText(getIntent().getStringExtra("dateOfBirth"));
            fatherNameField.setText(getIntent().getStringExtra("fatherName"));
            motherNameField.setText(getIntent().getStringExtra("motherName"));

            if (placeOfBirthFragment != null)
                placeOfBirthFragment.setText(getIntent().getStringExtra("placeOfBirth"));
            spouseNameField.setText(getIntent().getStringExtra("spouseName"));
            // The phone arrives as a double, so a missing extra shows "0.0". putIfSet later posts
            // that text because it is not empty.
            phoneField.setText(String.valueOf(getIntent().getDoubleExtra("phone",0)));
            emailField.setText(getIntent().getStringExtra("email"));
            websiteField.setText(getIntent().getStringExtra("website"));
            facebookField.setText(getIntent().getStringExtra("facebook"));
            googlePlusField.setText(getIntent().getStringExtra("googlePlus"));
            youtubeField.setText(getIntent().getStringExtra("youtube"));
            wikipediaField.setText(getIntent().getStringExtra("wikipedia"));
            acharyaDateField.setText(getIntent().getStringExtra("acharyaDate"));

            if (acharyaAddressFragment != null)
                acharyaAddressFragment.setText(getIntent().getStringExtra("acharyaAddress"));
            if (dikshaAddressFragment != null)
                dikshaAddressFragment.setText(getIntent().getStringExtra("dikshaAddress"));
            // "na.jpg", or no image extra, marks a record without its own picture. In that case the
            // layout's default image stays.
            if (getIntent().hasExtra("image") && !getIntent().getStringExtra("image").equals("na.jpg"))
                Glide.with(this).load(getIntent().getStringExtra("image"))
                        .placeholder(R.drawable.guru_icon).error(R.drawable.guru_icon).into(mainImage);

        }
    }

    /**
     * PNG is lossless, so the quality value 10 has no effect. Base64.DEFAULT inserts line breaks
     * into the output, and onActivityResult adds the data URI header in front.
     */
    public final String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 10, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * When any of the camera, read-storage or write-storage permissions is missing, this call only
     * requests all three under request code 565 and does not open a picker.
     */
    public final void pickImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PreacherEditN.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    565);
        } else {
            // onActivityResult does not compare against this request code; it treats every OK
            // result as an image.
            int RESULT_LOAD_IMG = 1;

            Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Intent chooseImageIntent = new Intent();
            chooseImageIntent.setAction(Intent.ACTION_VIEW);
            chooseImageIntent.setType("image/*");
            chooseImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // The chooser's main option is the gallery pick. EXTRA_INITIAL_INTENTS adds camera
            // capture as another choice in the same dialog.
            Intent galleryIntent = Intent.createChooser(photoPickerIntent, "Select source to upload image");
            galleryIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cam_intent});
            startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
        }
    }

    /**
     * A gallery pick returns a content URI in data. Camera capture without EXTRA_OUTPUT returns no
     * URI. A cancelled pick or capture keeps the current image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        try {
            Log.e("GetImage", "onActivityResult: " + data.toString());
            if (data.getData() == null) {
                Log.e("GetImage", "onActivityResult: CAMERA");
                // The "data" extra holds only a small thumbnail, so a camera picture is uploaded
                // at that reduced size.
                Bitmap bt = (Bitmap) data.getExtras().get("data");
                mainImage.setImageBitmap(bt);
                imageData = "data:image/png;base64," + bitmapToBase64(bt);
            } else {
                Log.e("GetImage", "onActivityResult: GALLERY");
                // The view shows the URI directly, while a full bitmap is decoded separately for
                // upload. The "png" prefix matches the format bitmapToBase64 writes.
                mainImage.setImageURI(data.getData());
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imageData = "data:image/png;base64," + bitmapToBase64(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Could not load image, please try with another image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any parseable reply closes the screen; a "success" key that is not false picks the message.
     */
    public final void showSaveResult(String response) {
        try {
            JSONObject res = new JSONObject(response);
            Toast popup;
            // Worked cases: {"success":true} and {"success":1} both show the success message,
            // since optBoolean falls back to true for a value that is not a boolean.
            // {"success":false} and {} show the retry message. A reply that is not JSON throws
            // before any toast, so the screen stays open.
            if (res.has("success") && res.optBoolean("success", true))
                popup = Toast.makeText(this, "Updated successfully", Toast.LENGTH_SHORT);
            else
                popup = Toast.makeText(this, "Please try again later", Toast.LENGTH_SHORT);
            popup.show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id is always sent, every other field only when it is set. Each picked place goes with its
     * coordinates and its address.
     */
    public final void savePreacher() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(preacherId));
        // The name is read back from nameText, which onCreate fills from the cached record or the
        // "name" extra.
        putIfSet(params, "name", nameText.getText().toString());
        // The form shows the age after the date of birth; only the date is saved.
        putIfSet(params, "dateOfBirth", dateOfBirthField.getText().toString().replaceAll("\\(Age : [^)]*\\)$", ""));
        putIfSet(params, "birthName", birthNameField.getText().toString());
        putIfSet(params, "fatherName", fatherNameField.getText().toString());
        putIfSet(params, "motherName", motherNameField.getText().toString());
        putIfSet(params, "spouseName", spouseNameField.getText().toString());
        putIfSet(params, "email", emailField.getText().toString());
        putIfSet(params, "website", websiteField.getText().toString());
        putIfSet(params, "facebook", facebookField.getText().toString());
        putIfSet(params, "googlePlus", googlePlusField.getText().toString());
        putIfSet(params, "youtube", youtubeField.getText().toString());
        putIfSet(params, "wikipedia", wikipediaField.getText().toString());
        putIfSet(params, "acharyaDate", acharyaDateField.getText().toString());
        putIfSet(params, "phone", phoneField.getText().toString());
        // imageData is null until a picture is picked, so putIfSet leaves the image out. After a
        // pick, the value is the full data URI.
        putIfSet(params, "image", imageData);
        // Coordinates are formatted with String.valueOf, e.g. 21.1458 becomes "21.1458". An
        // address set without coordinates sends 0.0 for both.
        if (placeOfBirthText != null) {
            params.put("placeOfBirth", placeOfBirthText);
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
        }
        if (acharyaAddress != null) {
            params.put("acharyaAddress", acharyaAddress);
            params.put("acharyaLatitude", String.valueOf(acharyaLatitude));
            params.put("acharyaLongitude", String.valueOf(acharyaLongitude));
        }
        if (dikshaAddress != null) {
            params.put("dikshaAddress", dikshaAddress);
            params.put("dikshaLatitude", String.valueOf(dikshaLatitude));
            params.put("dikshaLongitude", String.valueOf(dikshaLongitude));
        }

        // As in DeityEdit, a failed save says so and leaves the screen open.
        apiClient.postWithSession(saveUrl, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                showSaveResult(response);
            }

            @Override
            public void onFailure() {
                onError(null);
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(PreacherEditN.this, "Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only null and "" are skipped. Whitespace such as " " counts as set and is posted unchanged.
     */
    public final void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty())
            params.put(key, value);
    }
}
