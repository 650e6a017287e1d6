/*
 * Loads one scripture's details. It reads scriptureId from the intent, shows a wait dialog, wires
 * the back button to finish, and queues a POST built by ScriptureDetailsRequest. The response and
 * error listeners each receive this activity. Unlike the other screens, it uses its own Volley
 * queue instead of the shared singleton client.
 */
package com.fendelor.activity.editDetailsActivities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.activity.details.ScriptureDetailsResponseListener;
import app.activity.details.ScriptureDetailsErrorListener;
import app.activity.details.ScriptureDetailsRequest;

import com.fendelor.R;

public class ScriptureDetails extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public EditText scriptureNameInput;
    public EditText religionLabel;
    public ImageView backButton;
    public RequestQueue requestQueue;
    public int scriptureId = 0;
    public String dataUrl = "https://app.example/scriptures/dataById.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scripture_details);

        // A missing extra leaves scriptureId at 0.
        scriptureId = getIntent().getIntExtra("scriptureId", 0);

        // Volley.newRequestQueue creates and starts a new queue for this activity each time
        // onCreate runs.
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The dialog is shown before the request is queued, so it covers the wait for the reply.
        progressDialog.show();

        religionLabel = findViewById(R.id.scriptureReligionLabel);
        backButton = findViewById(R.id.backButtonScriptureDetails);
        scriptureNameInput = findViewById(R.id.scriptureName_ScriptureDetails);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ScriptureDetailsRequest postRequest =
                new ScriptureDetailsRequest(
                        this,
                        Request.Method.POST,
                        dataUrl,
                        new ScriptureDetailsResponseListener(this),
                        new ScriptureDetailsErrorListener(this)
                );

        // Adding the request to the queue sends it asynchronously. Volley delivers the listener
        // calls later, on the main thread.
        requestQueue.add(postRequest);
    }
}
