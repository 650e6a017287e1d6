/*
 * Loads an existing temple into the temple edit screen from the response's "data" object. This
 * covers the text fields, the religion spinner, the location, the place-search hint and the
 * optional construction, deity and builder fields. Alongside the values shown on screen, it stores
 * the original* fields on the activity, which keep the loaded values apart from later edits. The
 * progress dialog closes both on success and on any parse failure.
 */
package app.activity.details;

import android.util.Log;

import com.android.volley.Response;
import com.fendelor.activity.editDetailsActivities.EditTempleDetails;

import org.json.JSONObject;

public class TempleDetailsResponseListener implements Response.Listener<String> {
    public final EditTempleDetails activity;

    public TempleDetailsResponseListener(EditTempleDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("templesData", "onResponse: " + response);
        JSONObject templeData;
        try {
            templeData = new JSONObject(response).getJSONObject("data");

            activity.nameEdit.setText(templeData.getString("name"));
            activity.aboutEdit.setText(templeData.getString("about"));

            if (templeData.has("religionId")) {
                // Only ids 1 to 4 move the spinner, each to the same position. Any other id leaves
                // the spinner as it is but is still stored in religionId.
                switch (templeData.getInt("religionId")) {
                    case 1:
                        activity.religionSpinner.setSelection(1, true);
                        break;
                    case 2:
                        activity.religionSpinner.setSelection(2, true);
                        break;
                    case 3:
                        activity.religionSpinner.setSelection(3, true);
                        break;
                    case 4:
                        activity.religionSpinner.setSelection(4, true);
                        break;
                }
                activity.religionId = templeData.getInt("religionId");
            }

            // The keys lat, lng and address are required. A missing one jumps to the catch and
            // leaves originalAbout, originalName and originalAddress unset by this call.
            activity.latitude = templeData.getDouble("lat");
            activity.longitude = templeData.getDouble("lng");
            activity.address = templeData.getString("address");
            // A blank address such as "   " falls back to the generic search hint; otherwise the
            // hint shows the stored address.
            if (activity.address.trim().isEmpty()) {
                activity.placesFragment.setHint("Search ...");
            } else {
                activity.placesFragment.setHint(activity.address);
            }

            // The construction year is kept both as an int field and as text in its input.
            if (templeData.has("constructionYear")) {
                activity.constructionYear = templeData.getInt("constructionYear");
                activity.constructionYearEdit.setText(String.valueOf(templeData.getInt("constructionYear")));
            }

            if (templeData.has("deityName")) {
                activity.originalDeity = templeData.getString("deityName");
                activity.deityEdit.setText(templeData.getString("deityName"));
            }

            if (templeData.has("constructedBy")) {
                activity.originalConstructedBy = templeData.getString("constructedBy");
                activity.constructedByEdit.setText(templeData.getString("constructedBy"));
            }


            activity.originalAbout = templeData.getString("about");
            activity.originalName = templeData.getString("name");
            activity.originalAddress = templeData.getString("address");

            if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        }
    }
}
