/*
 * Handles a tap on a temple card built by DeityDetailsResponseListener. It shows the temple id in
 * a toast and opens the Maps screen with that id as the "templeID" extra.
 */
package app.activity.details;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fendelor.activity.Maps;

import org.json.JSONObject;

public class TempleCardClickListener implements View.OnClickListener {
    public final DeityDetailsResponseListener deityListener;
    public final JSONObject temple;

    public TempleCardClickListener(DeityDetailsResponseListener deityListener, JSONObject temple) {
        this.deityListener = deityListener;
        this.temple = temple;
    }

    @Override
    public void onClick(View v) {
        try {
            // A temple object without an integer "id" throws here, so neither the toast nor the
            // Maps screen appears.
            Toast.makeText(deityListener.activity, "ID: " + temple.getInt("id"), Toast.LENGTH_SHORT).show();
            deityListener.activity.startActivity(new Intent(deityListener.activity, Maps.class)
                    .putExtra("templeID", temple.getInt("id")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
