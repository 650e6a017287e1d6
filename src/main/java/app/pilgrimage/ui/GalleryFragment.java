/*
 * Shows the server's gallery images in a three-column spanned grid and lets a signed-in user pick
 * or capture a photo and upload it. onCreateView builds the views and then fills the list in one
 * of two ways: it parses the gallery JSON cached in preferences, or, when nothing is cached, it
 * fetches the list through VolleySingleton with a GalleryResponseHandler that calls back into
 * parseGalleryJson. openImagePicker starts a chooser, and its result arrives in onActivityResult,
 * which previews the image in a dialog. Pressing proceed stores a base64 JPEG data URI in
 * imageBase64 before uploadImage queues the request whose getParams reads that field. The shared
 * progressDialog is shown before loading or uploading and is dismissed by whichever callback
 * finishes the work.
 */
package app.pilgrimage.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.ui.PrefStore;
import app.ui.adapter.GalleryAdapter;
import app.ui.model.GalleryImage;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Utils.SpannedGridLayoutManager;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

    /**
     * Passed to startActivityForResult in openImagePicker; onActivityResult acts on any RESULT_OK
     * result without comparing the request code.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public RecyclerView galleryRecycler;
    public FloatingActionButton uploadFab;
    public String listUrl = "https://temple-app.example/gallery/data.php";
    public String uploadUrl = "https://temple-app.example/gallery/uploadBase64.php";
    /**
     * Volley queue owned by this fragment and used only for uploads; the list fetch goes through
     * apiClient instead.
     */
    public RequestQueue requestQueue;
    public ProgressDialog progressDialog;
    public PrefStore session;
    public View rootView;
    /**
     * Backing list handed to galleryAdapter by reference, so it is cleared and refilled in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    public List<GalleryImage> images = new ArrayList<>();
    public GalleryAdapter galleryAdapter;
    public StringRequest uploadRequest;
    /**
     * Written by a dialog's proceed button just before uploadImage; Volley calls getParams when it
     * builds the body, so the field must already hold the data URI when the request is queued.
     */
    public String imageBase64;
    public VolleySingleton apiClient;
    public GalleryFragment() {
        // Only the singleton is obtained here; its PrefStore is read later in onCreateView.
        apiClient = VolleySingleton.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        if (getActivity() != null) {
            // Asked each time the view is created; the code below continues at once without
            // waiting for the user's answer.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        galleryRecycler = rootView.findViewById(R.id.galleryMainRecyclerView);
        requestQueue = Volley.newRequestQueue(rootView.getContext());
        session = apiClient.getPrefStore();
        uploadFab = rootView.findViewById(R.id.uploadFAB);
        uploadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in session may open the picker; otherwise the login activity is
                // started and nothing is uploaded.
                if (session.isLoggedIn()) {
                    openImagePicker();
                } else {
                    Toast.makeText(v.getContext(), "Kindly login to proceed", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), GoogleLogin.class));
                }
            }
        });

        // One dialog is shared by the list load and by uploads, so every success and error path
        // checks isShowing before dismissing it.
        progressDialog = new ProgressDialog(rootView.getContext());
        progressDialog.setMessage("Please wait...");

        // Every 12 items, positions 0 and 7 take a 2x2 cell, the rest 1x1
        SpannedGridLayoutManager layoutManager = new SpannedGridLayoutManager(
                position -> {
                    // Each block of 12 positions gets two large cells: positions 0, 7, 12, 19, 24
                    // and so on take 2x2 in the three-column grid, and every other position takes
                    // 1x1.
                    if (position % 12 == 0 || position % 12 == 7) {
                        return new SpannedGridLayoutManager.SpanSize(2, 2);
                    } else {
                        return new SpannedGridLayoutManager.SpanSize(1, 1);
                    }
                },
                3,
                1f
        );

        layoutManager.setItemPrefetchEnabled(false);

        galleryRecycler.setLayoutManager(layoutManager);
        galleryAdapter = new GalleryAdapter(rootView.getContext(), images, "gallery");
        // Set before the adapter is attached in parseGalleryJson; RecyclerView refuses to change
        // this flag once the adapter has observers.
        galleryAdapter.setHasStableIds(true);
        // Shown before either loading path; parseGalleryJson dismisses it on success or failure,
        // and GalleryResponseHandler.onError dismisses it when the request fails.
        progressDialog.show();
        // The string "null" is the default meaning no cached list. While a cached list exists it
        // is parsed with no network call, so the grid shows the cached list and this method does
        // not write fetched data back to it.
        if (session.prefs.getString(session.context.getString(R.string.SharedPref_galleryListData), "null").equals("null")) {
            Map<String, String> params = new HashMap<>();
            apiClient.postWithSession(listUrl, params, new GalleryResponseHandler(this));
        } else {

            parseGalleryJson(session.prefs.getString(session.context.getString(R.string.SharedPref_galleryListData), "null"));
        }
        return rootView;

    }

    /**
     * Compresses at JPEG quality 10 of 100, keeping the upload small at the cost of detail.
     * Base64.DEFAULT wraps the output with line breaks every 76 characters.
     */
    public final String toBase64(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 10, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();

        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Expects an object with an "images" array of path strings. Entries replace those in images, so
     * a recreated view does not list them twice. Any exception, such as a missing key, stops
     * parsing but still dismisses the dialog.
     */
    public final void parseGalleryJson(String response) {
        Log.e("galleryData", "onResponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray imagesArray = jsonObject.getJSONArray("images");
            // Cleared only after the "images" array was read, so a response without that array
            // leaves the current list on screen.
            images.clear();
            for (int i = 0; i < imagesArray.length(); i++) {
                // Every ".." in a path is removed and the host prefix is prepended; for example
                // "../uploads/a.jpg" becomes "/uploads/a.jpg" after the host.
                GalleryImage gi = new GalleryImage(
                        "https://temple-app.example" + imagesArray.getString(i).replace("..", "")
                );
                images.add(gi);
            }
            galleryAdapter.notifyDataSetChanged();
            // The adapter is attached here rather than in onCreateView, so the grid stays empty
            // until the first successful parse.
            galleryRecycler.setAdapter(galleryAdapter);
            if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    public final void openImagePicker() {
        // The chooser's main target is the media-store pick intent, and the camera capture is
        // offered as an extra initial choice. Both return to onActivityResult.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.setType("image/*");
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        String name = "Select source to upload image";

// create intent chooser
        Intent chooserIntent = Intent.createChooser(pickIntent, name);

// add the camera intent to launch the camera through this chooser
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[] { takePictureIntent });

        startActivityForResult(chooserIntent, REQUEST_CODE_GALLERY);
    }

    public void uploadImage() {
        // Each call builds a new request and overwrites this field; earlier requests still in the
        // queue keep running.
        uploadRequest = new StringRequest(Request.Method.POST, uploadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("uploadImage", "onResponse: " + response);
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(rootView.getContext(), "Image Uploaded successfully", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called after all retries are used up or on a non-retryable error; the dialog is
                // dismissed and the user is asked to try again.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(rootView.getContext(), "There have been a problem, please try again.", Toast.LENGTH_LONG).show();
                Log.e("uploadImage", "OnError:  " + error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                Log.e("uploadImage", "getHeader: " + params);
                return params;
            }


            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("file", imageBase64);
                param.put("email", session.getEmail());
                Log.e("uploadImage", "getParams:  " + param);
                return param;
            }

        };
        // With a 30000 ms timeout, 10 retries and the default backoff multiplier of 1, each retry
        // adds its current timeout, so timeouts run 30 s, 60 s, 120 s and so on. The progress
        // dialog stays up for that whole time.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                10,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(uploadRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker or the camera is no error: nothing to show.
        if (resultCode != Activity.RESULT_OK) return;
        try {

            // A null data intent throws here and is handled by the catch below, which shows the
            // error toast.
            Log.e("GetImage", "onActivityResult: " + data.toString());
            // A result without a content Uri is treated as a camera capture. With no output Uri,
            // the camera returns only a small thumbnail bitmap in the "data" extra.
            if (data.getData() == null) {
                Log.e("GetImage", "onActivityResult: CAMERA");
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.upload_image_dialog, null);
                Dialog d = new Dialog(dialogView.getContext());
                ImageView img = dialogView.findViewById(R.id.selectedImage);
                TextView cancelTV = dialogView.findViewById(R.id.cancelTextView);
                MaterialButton proceedBtn = dialogView.findViewById(R.id.proceedUploadButton);
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                img.setImageBitmap(bitmap);
                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                proceedBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bitmap captured by this listener is encoded only when the user
                        // proceeds, so cancelling costs no compression work.
                        imageBase64 = "data:image/jpg;base64," + toBase64(bitmap);
                        d.dismiss();
                        // The request is only queued here, and its callbacks run later on the main
                        // thread, so showing the dialog after queueing still happens before any
                        // dismiss.
                        uploadImage();
                        progressDialog.show();
                    }
                });
                d.setContentView(dialogView);
                d.show();
                Window window = d.getWindow();
                // Set after show so that the dialog window spans the full screen width and its
                // height fits its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.white);
            } else {
                Log.e("GetImage", "onActivityResult: GALLERY");
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.upload_image_dialog, null);
                Dialog d = new Dialog(dialogView.getContext());
                ImageView img = dialogView.findViewById(R.id.selectedImage);
                TextView cancelTV = dialogView.findViewById(R.id.cancelTextView);
                MaterialButton proceedBtn = dialogView.findViewById(R.id.proceedUploadButton);

                // The preview loads from the Uri, and a separate full-size bitmap is decoded for
                // upload. getBitmap can throw on an unreadable Uri, which the catch below reports.
                img.setImageURI(data.getData());
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                proceedBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBase64 = "data:image/jpg;base64," + toBase64(bitmap);
                        d.dismiss();
                        uploadImage();
                        progressDialog.show();
                    }
                });
                d.setContentView(dialogView);
                d.show();
                Window window = d.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.white);
            }
        } catch (Exception e) {
            // Any failure in either branch, such as a null intent, missing extras or a decode
            // error, ends here with a toast and no dialog.
            Log.e("ERROR", "onActivityResult: " + e);
            Toast.makeText(rootView.getContext(), "Could not load image, please try with another image", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports index 2 to MainActivity each time this fragment resumes.
        MainActivity.checkBottomNavItem(2);
    }
}
