/*
 * Fills the temple list on the tour edit screen from a response whose "data" array holds temple
 * objects. Each temple's name is added to the activity's temples list, and then the adapter is
 * refreshed. Every outcome closes the progress dialog: success, a parse error, a failure with a
 * session message, or a network error with a generic message.
 */
package app.activity.details;

import android.widget.Toast;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;
import com.fendelor.activity.editDetailsActivities.EditTourDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourDetailsCallback implements NetworkCallback {
    public final EditTourDetails activity;

    public TourDetailsCallback(EditTourDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray dataArray = responseObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject temple = dataArray.getJSONObject(i);
                // Names are added after any already in the list. If one item lacks "name", the
                // items before it stay in the list but the adapter is not notified.
                activity.temples.add(temple.getString("name"));
            }
            activity.templeAdapter.notifyDataSetChanged();
            // Reached only when every item parsed; on a parse error the catch closes the dialog.
            activity.progressDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure() {
        // Shows a toast and closes the dialog.
        Toast.makeText(activity, "session exp", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity, "Some error occurred", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
