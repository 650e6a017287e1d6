/*
 * Fills the deity details screen from a JSON string whose fields sit under a "data" object, then
 * closes the progress dialog. Name and about are required keys, while religion, gender and temples
 * are applied only when present. Each temple becomes an inflated card appended to the activity's
 * temples layout. Each card gets a TempleCardClickListener that opens the map for that temple's
 * id. Any parse or lookup failure stops the filling partway and closes the dialog.
 */
package app.activity.details;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.fendelor.R;
import com.fendelor.activity.editDetailsActivities.DeityDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeityDetailsResponseListener implements Response.Listener<String> {
    public final DeityDetails activity;

    public DeityDetailsResponseListener(DeityDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("deityData", "onResponse: " + response);
        JSONObject deityData;
        try {
            deityData = new JSONObject(response).getJSONObject("data");

            activity.nameField.setText(deityData.getString("name"));
            if (deityData.has("religionId")) {
                // The religion id is used directly as the spinner position, so religionId 2
                // selects position 2.
                activity.religionSpinner.setSelection(deityData.getInt("religionId"));
            }
            if (deityData.getString("about").isEmpty()) {
                activity.aboutInput.setText("Data not available");
                activity.aboutInput.setTextColor(Color.GRAY);
            } else {
                activity.aboutInput.setText(deityData.getString("about"));
            }
            if (deityData.has("genderId")) {
                // The gender id is shifted by one, so genderId 0 selects position 1.
                activity.genderSpinner.setSelection(deityData.getInt("genderId") + 1);
            }

            if (deityData.has("temples")) {
                if (deityData.getJSONArray("temples").length() == 0) {
                    activity.templesLayout.setVisibility(View.GONE);
                } else {
                    activity.templesLayout.setVisibility(View.VISIBLE);

                    JSONArray temples = deityData.getJSONArray("temples");

                    // Cards are added after whatever the layout already holds, since nothing
                    // removes its children first.
                    for (int i = 0; i < temples.length(); i++) {
                        JSONObject temple = temples.getJSONObject(i);
                        final View view = LayoutInflater.from(activity).inflate(R.layout.temples_dynamic_list_card, null);

                        ((TextView) view.findViewById(R.id.templeNameD)).setText(temple.getString("name"));

                        view.setOnClickListener(new TempleCardClickListener(this, temple));

                        activity.templesLayout.addView(view);
                    }
                }
            }
            if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        }
    }
}
