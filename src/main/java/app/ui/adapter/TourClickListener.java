/*
 * Starts the ViewTourData screen for the tapped tour through the adapter's context, passing only
 * the trip id under the key "tour_id", which the receiving screen must read under that exact key.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.ui.model.Trip;

import com.fendelor.activity.viewDetailActivities.ViewTourData;

public class TourClickListener implements View.OnClickListener {
    
    public final Trip tour;
    public final TourAdapter adapter;
    
    public TourClickListener(TourAdapter adapter, Trip tour) {
        this.adapter = adapter;
        this.tour = tour;
    }
    
    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, ViewTourData.class)
                .putExtra("tour_id", tour.id)
        );
    }
}
