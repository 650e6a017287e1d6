/*
 * Opens directions to the temple coordinates held by the Maps screen. It sends a VIEW intent with
 * a Google Maps destination URL, or shows a toast when no coordinates are set.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fendelor.activity.Maps;

public class DirectionsClickListener implements View.OnClickListener {
    public final Maps maps;

    public DirectionsClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View v) {
        // A latitude or longitude of exactly 0 counts as not set.
        if (maps.latitude != 0 && maps.longitude != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + maps.latitude + "," + maps.longitude));
            maps.startActivity(intent);
        } else
            Toast.makeText(maps, "Directions Not Available, Please try again",
                    Toast.LENGTH_LONG).show();
    }
}
