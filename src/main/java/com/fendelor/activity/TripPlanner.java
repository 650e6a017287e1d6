/*
 * Offers a trip action that opens a multi-stop route in a maps app and then opens the trip details
 * screen.
 */
package com.fendelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fendelor.R;
import com.fendelor.activity.editDetailsActivities.ViewTripInfo;

public class TripPlanner extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_planner);
    }

    public void chaarDhaamTripIntent(View view){

        // daddr takes a lat,long pair, and each "+to:" adds the next pair as a further stop,
        // giving four stops in order.
        String url="http://maps.google.com/maps?daddr="+
                "30.7433"+","+"79.4938"+"+to:"+
                "30.7346"+","+"79.0669"+"+to:"+
                "31.0140"+","+"78.4600"+"+to:"+
                "30.9947"+","+"78.9398";

        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        Intent intentTripInfo= new Intent(TripPlanner.this, ViewTripInfo.class);
        startActivity(intentTripInfo);

    }
}
