/*
 * Edits one deity. The form is filled either from a cached deity list in PrefStore, when
 * "deity_id" is present, or from separate intent extras. An image picked or captured by the user
 * is kept as a base64 PNG data URI. On update, only the id, email and filled-in fields are posted
 * through the shared session client. imageData links the picker to the save: it must be set in
 * onActivityResult before saveDeity runs for the image to be sent.
 */
package com.fendelor.activity.newEditActivities;

import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatSpinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import app.ui.PrefStore;
import app.ui.TextFields;
import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;
import com.bumptech.glide.Glide;

import com.fendelor.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeityEdit extends AppCompatActivity {

    public TextView nameTextView;
    public EditText aboutInput;
    public AppCompatSpinner religionSpinner, genderSpinner;
    public ImageView backButton, updateButton, mainImage;
    public RelativeLayout deityImageLayout;

    public int deityId = 0;
    public VolleySingleton apiClient = VolleySingleton.getInstance();
    /**
     * Used only to fill aboutInput from the cached deity data.
     */
    public TextFields aboutRenderer = apiClient.getTextHelper();
    /**
     * imageData stays empty until an image loads, and while it is empty saveDeity leaves out
     * "image".
     */
    public String imageData = "", saveUrl = "https://app.example/deities/save.php";
    public PrefStore userSession = apiClient.getPrefStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deity_edit);
        nameTextView = findViewById(R.id.nameText);
        aboutInput = findViewById(R.id.aboutEditText);
        religionSpinner = findViewById(R.id.spinnerReligion);
        genderSpinner = findViewById(R.id.spinnerGender);
        backButton = findViewById(R.id.backButton);
        updateButton = findViewById(R.id.updateButton);
        mainImage = findViewById(R.id.mainImageView);
        deityImageLayout = findViewById(R.id.deityImageLayout);

        deityImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImagePicker();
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
                saveDeity();
            }
        });

        // The two entry paths read the id from different extra keys: "deity_id" triggers the
        // cached lookup, otherwise the id comes from "deityID".
        if (getIntent().hasExtra("deity_id")) {
            deityId = getIntent().getIntExtra("deity_id", 0);
            try {
                // The cache must hold a "data" array of objects with id, name, about, religionId,
                // genderId and imageUrl. Bad JSON or a missing key throws, and the exception is
                // printed. The form then stays filled only up to the step that failed.
                JSONObject res = new JSONObject(apiClient.getPrefStore().getDeityListData());
                JSONArray deities = res.getJSONArray("data");
                // The linear scan stops at the first matching id. If nothing matches, the form
                // stays blank.
                for (int i = 0; i < deities.length(); i++) {
                    JSONObject deity = deities.getJSONObject(i);
                    if (deity.getInt("id") == deityId) {
                        nameTextView.setText(deity.getString("name"));
                        aboutRenderer.setTextIfValid(deity.getString("about"), aboutInput, null);
                        // religionId is used as the spinner position directly, and saveDeity sends
                        // the position back unchanged. For example, religionId 2 selects position
                        // 2 and is saved as "2".
                        religionSpinner.setSelection(deity.getInt("religionId"));
                        // gender spinner positions are offset by one from genderId
                        genderSpinner.setSelection(deity.getInt("genderId") + 1);
                        Glide.with(this).load(deity.getString("imageUrl")).into(mainImage);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Missing extras fall back to id 0, religion position 0 and gender position 1, which
            // is genderId 0 plus the offset.
            deityId = getIntent().getIntExtra("deityID", 0);
            nameTextView.setText(getIntent().getStringExtra("name"));
            religionSpinner.setSelection(getIntent().getIntExtra("religionId", 0));
            genderSpinner.setSelection(getIntent().getIntExtra("genderId", 0) + 1);
            aboutInput.setText(getIntent().getStringExtra("about"));
        }
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 10. Base64.DEFAULT wraps
     * the output with line breaks.
     */
    public final String encodeBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 10, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The chooser wraps an ACTION_PICK over external images and adds camera capture as an extra
     * initial option. Either result arrives in onActivityResult.
     */
    public final void startImagePicker() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select source to upload image");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

        startActivityForResult(chooser, 1);
    }

    /**
     * Any parseable reply closes the screen. A "success" key that is not false picks the success
     * message. An unparseable reply is only printed, and the screen stays open.
     */
    public final void showSaveResult(String response) {
        try {
            JSONObject res = new JSONObject(response);
            Toast popup;
            // For example, {"success":false} and {} both pick the retry message, and the screen
            // still closes.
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
     * The id and email are always sent. Every other field is added only when set, and position 0
     * on each spinner counts as not chosen.
     */
    public final void saveDeity() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(deityId));
        params.put("email", userSession.getEmail());
        if (!imageData.isEmpty())
            params.put("image", imageData);
        if (genderSpinner.getSelectedItemPosition() != 0)
            params.put("genderId", String.valueOf(genderSpinner.getSelectedItemPosition() - 1));
        if (religionSpinner.getSelectedItemPosition() != 0)
            params.put("religionId", String.valueOf(religionSpinner.getSelectedItemPosition()));
        // An empty about text is left out of the request rather than sent as an empty value.
        if (!aboutInput.getText().toString().isEmpty())
            params.put("about", aboutInput.getText().toString());

        // A failed save says so and leaves the screen open.
        apiClient.postWithSession(saveUrl, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                showSaveResult(response);
            }

            @Override
            public void onFailure() {
                // onFailure is routed to onError with null, so both failure paths show the same
                // toast.
                onError(null);
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(DeityEdit.this, "Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. A cancelled pick or capture keeps the current image.
        if (resultCode != RESULT_OK)
            return;
        try {
            // A null data makes this line throw, and the catch below shows the image error toast.
            Log.e("GetImage", "onActivityResult: " + data.toString());
            // With no data URI, the result is treated as a camera capture, and the bitmap is taken
            // from the "data" extra.
            if (data.getData() == null) {
                Log.e("GetImage", "onActivityResult: CAMERA");
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                mainImage.setImageBitmap(photo);
                // encodeBitmap returns bare base64, so the prefix turns it into a PNG data URI.
                imageData = "data:image/png;base64," + encodeBitmap(photo);
            } else {
                Log.e("GetImage", "onActivityResult: GALLERY");
                mainImage.setImageURI(data.getData());
                // getBitmap decodes the chosen image through the content resolver. Any failure it
                // raises is caught below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                imageData = "data:image/png;base64," + encodeBitmap(bitmap);
            }
        } catch (Exception e) {
            // On any failure, imageData keeps its previous value, so the next save sends the
            // earlier image, or none.
            Toast.makeText(this, "Could not load image, please try with another image", Toast.LENGTH_LONG).show();
        }
    }
}
