/*
 * Sets up a tour edit screen. It shows a wait dialog, keeps the add-temple form hidden until its
 * button is tapped, and posts a session request for temple data whose reply is handled by
 * TourDetailsCallback, which is given this activity. Temples are picked from an autocomplete
 * backed by the temples list through templeAdapter. Each pick becomes a chip in the flexbox.
 */
package com.fendelor.activity.editDetailsActivities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.details.TourDetailsCallback;

import com.fendelor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import app.ui.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditTourDetails extends AppCompatActivity {
    public AutoCompleteTextView templeAutoComplete;
    public FlexboxLayout templesLayout;
    public LinearLayout addTempleLayout;
    public MaterialButton addTempleButton;
    public TextView templeNameView;
    public TextView tourDescriptionView;
    public ProgressDialog progressDialog;
    /**
     * templeAdapter is built over this same list object, so the dropdown reads whatever the list
     * holds. Assigning a new list to this field after onCreate would leave the adapter on the old
     * one.
     */
    public List<String> temples = new ArrayList<String>();
    public VolleySingleton apiClient = VolleySingleton.getInstance();
    public ArrayAdapter<String> templeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tour_details);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        templeAutoComplete = findViewById(R.id.addTempleAutoComplete);
        templesLayout = findViewById(R.id.viewTemplesLinearLayout);
        addTempleButton = findViewById(R.id.addTempleButton);
        addTempleLayout = findViewById(R.id.addTempleLayout);
        templeNameView = findViewById(R.id.templeNameEditText_Tour);
        tourDescriptionView = findViewById(R.id.tourDescriptionEditText_Tour);
        // The add form starts hidden. The button's listener only goes one way: it hides the button
        // and shows the form.
        addTempleLayout.setVisibility(View.GONE);

        addTempleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTempleButton.setVisibility(View.GONE);
                addTempleLayout.setVisibility(View.VISIBLE);
            }
        });

        // The request carries no parameters of its own.
        HashMap<String, String> params = new HashMap<>();

        apiClient.postWithSession(
                "https://app.example/temples/data.php",
                params,
                new TourDetailsCallback(this)
        );

        // select_dialog_item is the framework row layout used for each suggestion.
        templeAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, temples);
        templeAutoComplete.setAdapter(templeAdapter);
        // A threshold of 1 shows suggestions after the first typed character.
        templeAutoComplete.setThreshold(1);
        templeAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("TEST", "onItemSelected: " + adapterView.getItemAtPosition(position));
                // The chip is inflated with a null parent, so the root layout params from its XML
                // are not applied. The LayoutParams below supply wrap-content size and 5 px
                // margins on every side.
                View chipLayout = LayoutInflater.from(EditTourDetails.this).inflate(R.layout.temple_chip_layout, null);
                ((TextView) chipLayout.findViewById(R.id.templeName)).setText(adapterView.getItemAtPosition(position).toString());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(5,5,5,5);
                // Each pick appends one chip. Picking the same temple twice adds two chips,
                // because nothing checks for duplicates.
                templesLayout.addView(chipLayout, params);
                // Clearing the field lets the next temple be typed at once.
                templeAutoComplete.setText("");
            }
        });

        templeNameView.setText("name");
        tourDescriptionView.setText("");
    }
}
