/*
 * Opens a preacher edit screen. It reads preacherId from the intent, binds the input views, and
 * posts that id under "id" through the shared session client. The reply is handed to
 * PreacherDetailsCallback, which is constructed with this activity.
 */
package com.fendelor.activity.editDetailsActivities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.details.PreacherDetailsCallback;

import com.fendelor.R;

import app.ui.network.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class PreacherEdit extends AppCompatActivity {
    public EditText locationInput, birthNameInput, fatherNameInput, motherNameInput, dobInput;
    public TextView preacherNameView;
    public ImageView preacherImage;

    public String dataUrl = "https://app.example/preachers/dataById.php";

    public VolleySingleton apiClient = VolleySingleton.getInstance();
    public int preacherId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preacher_edit);
        // A missing extra leaves preacherId at 0, and that is still sent as "0".
        preacherId = getIntent().getIntExtra("preacherId", 0);

        // aliasInput is a local rather than a field, so it cannot be reached through the activity
        // once onCreate returns.
        EditText aliasInput = findViewById(R.id.preacherAlias);
        birthNameInput = findViewById(R.id.preacherBirthName);
        dobInput = findViewById(R.id.preacherDOB);
        fatherNameInput = findViewById(R.id.preacherFatherName);
        motherNameInput = findViewById(R.id.preacherMotherName);
        locationInput = findViewById(R.id.preacherLocation);
        preacherNameView = findViewById(R.id.preacherName);
        preacherImage = findViewById(R.id.preacherImage);

        Map<String, String> params = new HashMap<>();

        params.put("id", String.valueOf(preacherId));

        apiClient.postWithSession(
                dataUrl,
                params,
                new PreacherDetailsCallback(this)
        );
    }
}
