/*
 * Shows one deity's details, filled either from the deity list JSON cached in the session
 * preference store (when started with a "deity_id" extra) or directly from string extras. Each
 * field whose value is unusable has its view and label hidden, and a coloured suggestion chip is
 * appended to suggestionsLayout. The edit button and every chip lead to DeityEdit when the user is
 * logged in, and to GoogleLogin otherwise. Temple rows are inflated from a JSON array of temples,
 * and each row opens Maps with that temple's id.
 */
package com.fendelor.activity.viewDetailActivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ReadMoreToggle;
import app.ui.network.VolleySingleton;

import com.bumptech.glide.Glide;

import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.DeityEdit;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every view field is assigned in onCreate. The helper methods use them, so showField, showTemples
 * and addSuggestionChip must only run after the findViewById calls.
 */
public class ViewDeityData extends AppCompatActivity {

    /**
     * Shared session object whose preference store supplies both the login state and the cached
     * deity list JSON.
     */
    public VolleySingleton session = VolleySingleton.getInstance();

    /**
     * TextView of the Name
     */
    public TextView nameView;

    /**
     * TextView of the Religion
     */
    public TextView religionView;

    /**
     * TextView of the About text
     */
    public TextView aboutView;

    /**
     * TextView of the AboutT label
     */
    public TextView aboutLabel;

    /**
     * TextView of the TemplesT label
     */
    public TextView templesLabel;

    /**
     * LinearLayout of the TemplesLayout
     */
    public LinearLayout templesLayout;

    /**
     * ImageView of the back button
     */
    public ImageView backButton;

    /**
     * ImageView of the edit button
     */
    public ImageView editButton;

    /**
     * ImageView of the main image
     */
    public ImageView mainImageView;

    /**
     * Suggestions
     */
    public FlexboxLayout suggestionsLayout;

    /**
     * Inflate View, OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, otherwise every lookup below
        // returns null.
        setContentView(R.layout.activity_view_deity_data);

        //----- Get Views
        nameView = (TextView) findViewById(R.id.nameText);
        religionView = (TextView) findViewById(R.id.religionText);
        aboutView = (TextView) findViewById(R.id.aboutTextView);
        aboutLabel = (TextView) findViewById(R.id.aboutT);
        templesLabel = (TextView) findViewById(R.id.templesT);
        TextView suggestionT = (TextView) findViewById(R.id.suggestionT);
        templesLayout = (LinearLayout) findViewById(R.id.templesListLayout);
        backButton = (ImageView) findViewById(R.id.backButton);
        editButton = (ImageView) findViewById(R.id.editButton);
        mainImageView = (ImageView) findViewById(R.id.mainImageView);
        // suggestionsLayout has to be assigned before the first showField or showTemples call,
        // because hiding a field appends a chip to it.
        suggestionsLayout = (FlexboxLayout) findViewById(R.id.suggestionsLayout);


        //Finish the activity
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Start DeityEdit with data, or GoogleLogin when not logged in
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getPrefStore().isLoggedIn()) {
                    // The forwarded extras mirror how this screen was opened, the same way
                    // openEditor does. With "deity_id" only the id is passed on. Otherwise each
                    // extra is copied, with 0 for a missing int and null for a missing string.
                    startActivity(getIntent().hasExtra("deity_id") ?
                            new Intent(ViewDeityData.this, DeityEdit.class).putExtra("deity_id", getIntent().getIntExtra("deity_id", 0)) :
                            new Intent(ViewDeityData.this, DeityEdit.class)
                                    .putExtra("deityID", getIntent().getIntExtra("deityID", 0))
                                    .putExtra("name", getIntent().getStringExtra("name"))
                                    .putExtra("religion", getIntent().getStringExtra("religion"))
                                    .putExtra("about", getIntent().getStringExtra("about"))
                                    .putExtra("temples", getIntent().getStringExtra("temples"))
                                    .putExtra("genderId", getIntent().getIntExtra("genderId", 0))
                                    .putExtra("religionId", getIntent().getIntExtra("religionId", 0)));
                } else {
                    startActivity(new Intent(ViewDeityData.this, GoogleLogin.class));
                }
            }
        });

        // Opened with a deity id: look the deity up in the stored data
        if (getIntent().hasExtra("deity_id")) {
            // hasExtra is already true here, so the default 0 is returned only if the extra was
            // stored as a non-int type.
            int deityID = getIntent().getIntExtra("deity_id", 0);

            try {
                // The stored list must be a JSON object with a "data" array. A parse failure or a
                // missing key jumps to the catch below and leaves every view as the layout defines
                // it, with no chips.
                JSONObject obj = new JSONObject(session.getPrefStore().getDeityListData());
                JSONArray mainArr = obj.getJSONArray("data");
                JSONObject deity;
                for (int i = 0; i < mainArr.length(); i++) {
                    deity = mainArr.getJSONObject(i);
                    // Only the first entry with a matching id is shown, because the break ends the
                    // loop. If nothing matches, the views keep their layout contents.
                    if (deity.getInt("id") == deityID) {
                        //To show field if exists else to remove field as well as label
                        showField(deity.getString("name"), nameView, null, "Name");
                        showField(deity.getString("religionLabel"), religionView, null, "Religion");
                        showField(deity.getString("about"), aboutView, aboutLabel, "About");

                        //To setup ReadMore button
                        if (!aboutView.getText().toString().isEmpty()) {
                            // A failure in the read-more setup is caught locally, so the temples
                            // and the image below still load.
                            try {
                                new ReadMoreToggle().setupReadMore(aboutView, 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The temples array is turned back into text so that stored data and the
                        // "temples" extra go through the same showTemples parsing.
                        showTemples(deity.getJSONArray("temples").toString());

                        deity.getJSONArray("temples").toString();
                        deity.getInt("genderId");
                        deity.getInt("religionId");
                        // Glide loads the image asynchronously into mainImageView, after onCreate
                        // has returned.
                        Glide.with(this).load(deity.getString("imageUrl")).into(mainImageView);
                        break;
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
        }

        // Opened with the values passed as extras
        else {
            //To show Name if passed
            if (getIntent().hasExtra("name")) {
                // Name and religion have no label or chip on this path; an absent extra leaves the
                // layout's own text in place.
                nameView.setText(getIntent().getStringExtra("name"));
            }

            //To show Religion if passed
            if (getIntent().hasExtra("religion")) {
                religionView.setText(getIntent().getStringExtra("religion"));
            }

            //To show Temples if passed
            if (getIntent().hasExtra("temples")) {
                showTemples(getIntent().getStringExtra("temples"));
            }

            //To show About
            //To show the about if exists else to remove field as well as label
            if (getIntent().hasExtra("about")) {
                String about = getIntent().getStringExtra("about");

                // This check is narrower than showField's. Only null, empty and "-" count as
                // missing here, so an "N/A" about text is shown, and the chip text is lowercase
                // "about" rather than "About".
                if (about != null && !about.isEmpty() && !about.equals("-")) {
                    aboutView.setText(about);
                } else {
                    aboutView.setVisibility(View.GONE);
                    if (aboutLabel != null) {
                        aboutLabel.setVisibility(View.GONE);
                    }
                    addSuggestionChip("about");
                }
            } else {
                // An about extra that is absent hides the section but adds no chip, unlike one
                // that is present but blank.
                aboutView.setVisibility(View.GONE);
                if (aboutLabel != null) {
                    aboutLabel.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Chip background palette. Each chip picks an entry uniformly at random; for example,
     * nextInt(4) returning 2 gives "#D32F2F".
     */
    public String[] colors = {"#1976D2", "#F57C00", "#D32F2F", "#0288D1"};

    /**
     * To add Suggestion Chip
     */
    public final void addSuggestionChip(final String addWhat) {
        // Each call inflates and appends a new chip, so the same field reported twice produces two
        // chips.
        View chip = LayoutInflater.from(this).inflate(R.layout.suggestions_chips, null);
        TextView suggestion = (TextView) chip.findViewById(R.id.suggestionText);
        suggestion.setText(addWhat);
        suggestion.setBackgroundColor(Color.parseColor(colors[new Random().nextInt(colors.length)]));
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every chip opens the same editor, whichever field it names.
                openEditor(ViewDeityData.this);
            }
        });
        suggestionsLayout.addView(chip);
    }


    /**
     * To show field If exists else remove
     */
    public final void showField(String data, TextView view, TextView label, String fieldName) {
        // A value counts as missing when it is null, empty, or one of the placeholders "-", "N/A",
        // "#" or "n/a". For example, "n/a" hides the view and label and adds a chip labelled with
        // fieldName.
        if (data != null && !data.isEmpty() && !data.equals("-") && !data.equals("N/A") && !data.equals("#") && !data.equals("n/a")) {
            view.setText(data);
        } else {
            view.setVisibility(View.GONE);
            if (label != null) {
                label.setVisibility(View.GONE);
            }
            addSuggestionChip(fieldName);
        }
    }

    /**
     * For showing list of Temples
     *
     * @param templesData JSON array of temples
     */
    public final void showTemples(String templesData) {
        try {
            // templesData must be JSON array text. Null or invalid text throws into the catch,
            // leaving templesLabel's visibility unchanged and adding no rows.
            final JSONArray templesArr = new JSONArray(templesData);
            if (templesArr.length() > 0) {
                templesLabel.setVisibility(View.VISIBLE);
            } else {
                templesLabel.setVisibility(View.GONE);
            }
            for (int i = 0; i < templesArr.length(); i++) {
                // The object is final so the click listener can capture it. Its id is read only
                // when a row is tapped, and a failure at that point is logged without leaving the
                // screen.
                final JSONObject templesObj = templesArr.getJSONObject(i);

                // Rows are appended, not replaced, so calling this twice would list the temples
                // twice.
                View templeRow = LayoutInflater.from(this).inflate(R.layout.temples_dynamic_list_card, null);
                TextView templeNameView = (TextView) templeRow.findViewById(R.id.templeNameD);
                templeNameView.setText(templesObj.getString("name"));
                templeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Toast.makeText(ViewDeityData.this, "ID: " + templesObj.getInt("id"), Toast.LENGTH_SHORT).show();
                            // Maps receives the temple id under the "templeID" key.
                            startActivity(new Intent(ViewDeityData.this, Maps.class).putExtra("templeID", templesObj.getInt("id")));
                        } catch (Exception e) {e.printStackTrace();}
                    }
                });
                templesLayout.addView(templeRow);
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * To Open Editor
     * @param currentActivity activity whose intent extras are passed on
     */
    public static void openEditor(ViewDeityData currentActivity) {
        // The method is static and takes the activity, so the edit button and chip listeners can
        // share one entry point. When the user is logged out, no deity data is passed to
        // GoogleLogin.
        if (currentActivity.session.getPrefStore().isLoggedIn()) {
            currentActivity.startActivity(currentActivity.getIntent().hasExtra("deity_id") ?
                    new Intent(currentActivity, DeityEdit.class).putExtra("deity_id", currentActivity.getIntent().getIntExtra("deity_id", 0)) :
                    new Intent(currentActivity, DeityEdit.class)
                            .putExtra("deityID", currentActivity.getIntent().getIntExtra("deityID", 0))
                            .putExtra("name", currentActivity.getIntent().getStringExtra("name"))
                            .putExtra("religion", currentActivity.getIntent().getStringExtra("religion"))
                            .putExtra("about", currentActivity.getIntent().getStringExtra("about"))
                            .putExtra("temples", currentActivity.getIntent().getStringExtra("temples"))
                            .putExtra("genderId", currentActivity.getIntent().getIntExtra("genderId", 0))
                            .putExtra("religionId", currentActivity.getIntent().getIntExtra("religionId", 0)));
        } else {
            currentActivity.startActivity(new Intent(currentActivity, GoogleLogin.class));
        }
    }
}
