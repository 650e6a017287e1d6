/*
 * Fills the preacher edit screen from the "data" object of a successful response. Each text field
 * is set only when its value is non-empty, so otherwise the existing text stays. The age is
 * appended to the date-of-birth field, and the photo is loaded with Glide unless the image name is
 * the default. The failure and error callbacks do nothing, so the screen is left as it was.
 */
package app.activity.details;

import android.util.Log;

import app.ui.network.NetworkCallback;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fendelor.R;
import com.fendelor.activity.editDetailsActivities.PreacherEdit;

import org.json.JSONObject;

public class PreacherDetailsCallback implements NetworkCallback {
    public final PreacherEdit activity;

    public PreacherDetailsCallback(PreacherEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("PREACHER_DBI", response);
        try {
            JSONObject dataObject = new JSONObject(response).getJSONObject("data");
            // getString throws on a missing key, so one absent field stops every field after it;
            // the catch only prints the trace.
            if (!dataObject.getString("fullName").isEmpty())
                activity.preacherNameView.setText(dataObject.getString("fullName"));

            if (!dataObject.getString("birthName").isEmpty())
                activity.birthNameInput.setText(dataObject.getString("birthName"));

            if (!dataObject.getString("dateOfBirth").isEmpty())
                activity.dobInput.setText(dataObject.getString("dateOfBirth"));

            if (!dataObject.getString("fatherName").isEmpty())
                activity.fatherNameInput.setText(dataObject.getString("fatherName"));

            if (!dataObject.getString("motherName").isEmpty())
                activity.motherNameInput.setText(dataObject.getString("motherName"));

            if (!dataObject.getString("location").isEmpty())
                activity.locationInput.setText(dataObject.getString("location"));

            if (!dataObject.getString("age").isEmpty())
                activity.dobInput.setText(String.format("%s (Age : %s)", activity.dobInput.getText(), String.valueOf(dataObject.getInt("age"))));

            // The value "na.jpg" marks a missing photo and keeps the layout's existing image.
            // Otherwise Glide shows guru_icon while loading and on failure.
            if (!dataObject.getString("imageUrl").equals("na.jpg")) {
                Glide.with(activity)
                        .load(dataObject.getString("imageUrl"))
                        .placeholder(R.drawable.guru_icon)
                        .error(R.drawable.guru_icon)
                        .into(activity.preacherImage);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFailure() { }

    @Override
    public void onError(VolleyError error) { }
}
