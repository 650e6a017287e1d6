/*
 * Shows the trip info layout and nothing more; no data is loaded or bound in code.
 */
package com.fendelor.activity.editDetailsActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendelor.R;

public class ViewTripInfo extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_trip_info);
    }
}
