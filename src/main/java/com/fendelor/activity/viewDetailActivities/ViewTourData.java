/*
 * Shows one tour from the cached tour list in the pref store, chosen by the "tour_id" extra. The
 * screen shows the tour's name and its about text, which is hidden with its label when missing or
 * empty. It also lists one tappable row per temple, and each row opens Maps on that temple. Any
 * JSON error is only logged, leaving whatever was already bound in place.
 */
package com.fendelor.activity.viewDetailActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendelor.R;
import com.fendelor.activity.Maps;
import com.fendelor.activity.editDetailsActivities.EditTourDetails;

import app.ui.network.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTourData extends AppCompatActivity {
    
    public TextView tourNameView;
    public TextView aboutLabel;
    public TextView aboutView;
    public TextView templesLabel;
    public ImageView backButton;
    public ImageView editButton;

    /**
     * Shared singleton whose pref store holds the cached tour list read in onCreate.
     */
    public VolleySingleton sessionManager = VolleySingleton.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tour_data);
    
        tourNameView = findViewById(R.id.nameText);
        TextView religionView = findViewById(R.id.religionText);
        aboutView = findViewById(R.id.aboutTextView);
        aboutLabel = findViewById(R.id.aboutT);
        templesLabel = findViewById(R.id.templesT);
        LinearLayout templesListLayout = findViewById(R.id.templesListLayout);
        backButton = findViewById(R.id.backButton);
        editButton = findViewById(R.id.editButton);

        backButton.setOnClickListener(v -> finish());
        // The id is forwarded under the key "tourId" rather than "tour_id"; a missing id is sent
        // as 0.
        editButton.setOnClickListener(v -> startActivity(new Intent(ViewTourData.this, EditTourDetails.class)
                        .putExtra("tourId", getIntent().getIntExtra("tour_id", 0))
                        )
        );
        
        try {
            JSONObject jsonObj = new JSONObject(sessionManager.getPrefStore().getTourListData());
            JSONArray data = jsonObj.getJSONArray("data");
            // The first cached entry whose id equals "tour_id" is shown. If none matches, the
            // screen keeps its layout defaults.
            for(int i = 0; i < data.length(); i++) if(data.getJSONObject(i).getInt("id") == getIntent().getIntExtra("tour_id", 0)) {
                JSONObject singleTour = data.getJSONObject(i);
                tourNameView.setText(singleTour.getString("name"));
                // Both a missing key and an empty string hide the about text together with its
                // label.
                if(singleTour.has("about")) {
                    if(!singleTour.getString("about").isEmpty()) {
                        aboutView.setText(singleTour.getString("about"));
                    }
                    else {
                        aboutView.setVisibility(View.GONE);
                        aboutLabel.setVisibility(View.GONE);
                    }
                }
                else {
                    aboutView.setVisibility(View.GONE);
                    aboutLabel.setVisibility(View.GONE);
                }
                // Without a "temples" key the label is hidden and optJSONArray returns null, so
                // the loop below runs zero times.
                if(!singleTour.has("temples")) templesLabel.setVisibility(View.GONE);
                // One row per temple of the tour; a tap opens Maps on that temple.
                JSONArray temples = singleTour.optJSONArray("temples");
                for(int t = 0; temples != null && t < temples.length(); t++) {
                    JSONObject temple = temples.getJSONObject(t);
                    // The row is inflated against the list but not attached, so it gets the list's
                    // layout params; addView then attaches it.
                    View row = LayoutInflater.from(this).inflate(R.layout.temples_dynamic_list_card, templesListLayout, false);
                    ((TextView) row.findViewById(R.id.templeNameD)).setText(temple.getString("name"));
                    // temple is a fresh variable in each iteration, so every row's listener
                    // captures its own entry; optInt gives 0 if that entry has no "id".
                    row.setOnClickListener(v -> startActivity(new Intent(ViewTourData.this, Maps.class).putExtra("templeID", temple.optInt("id"))));
                    templesListLayout.addView(row);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
