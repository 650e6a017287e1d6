package com.fendelor.activity.editDetailsActivities;

import android.os.Bundle;

import b.b.k.m;

import com.fendelor.R;

/**
 * This screen only inflates its layout and loads no data.
 */
public class ViewTripInfo extends m {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_trip_info);
    }
}
