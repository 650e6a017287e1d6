/*
 * Checks two ways into trip planning. MainActivity opened on fragment 6 must list the cached tours
 * in TripPlannerFragment, and a tap on a tour must open ViewTourData with that tour's id. The
 * TripPlanner screen, reached from MainActivity's button, must start both ViewTripInfo and a map
 * route from its second root child.
 */
package com.fendelor.main;

import static com.fendelor.main.Screens.open;
import static com.fendelor.main.Screens.shown;
import static com.fendelor.main.Screens.started;
import static com.fendelor.main.Screens.tap;
import static com.fendelor.main.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import app.pilgrimage.ui.TripPlannerFragment;

import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.TripPlanner;
import com.fendelor.activity.editDetailsActivities.ViewTripInfo;
import com.fendelor.activity.viewDetailActivities.ViewTourData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trip planner fragment's tours, and the TripPlanner screen's Chaar Dhaam button. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    @Test
    public void tripPlannerListsTheCachedToursAndOpensTheOneTapped() {
        TripPlannerFragment trips = (TripPlannerFragment) shown(open(6));
        // At least two cached tours are required, so a list that kept only one fails. The adapter
        // must show every tour, and the empty view stays hidden.
        assertTrue(trips.trips.size() >= 2);
        assertEquals(trips.trips.size(), trips.recyclerView.getAdapter().getItemCount());
        assertFalse(visible(trips.noDataView));
        tap(trips.recyclerView, 0, R.id.criticalTempleCard);
        Intent opened = started(ViewTourData.class);
        // The extra defaults to 0, so a missing tour_id fails unless the first tour's id happens
        // to be 0.
        assertEquals(trips.trips.get(0).id, opened.getIntExtra("tour_id", 0));
    }

    @Test
    public void chaarDhaamButtonStartsTheRouteAndTheTripInfo() {
        MainActivity main = open(0);
        main.findViewById(R.id.tripPlannerButton).performClick();
        // The intent MainActivity started is used to build TripPlanner, so the screen gets
        // whatever extras the button sent.
        TripPlanner planner = Robolectric.buildActivity(TripPlanner.class, started(TripPlanner.class)).setup().get();
        // The content view's first child is the activity's root layout. Its child at index 1 is
        // the view whose click starts both activities.
        ViewGroup layout = (ViewGroup) ((ViewGroup) planner.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        Intent info = started(ViewTripInfo.class);
        // ViewTripInfo is taken from the application first. The map route is then read as the next
        // intent started by the planner itself.
        Intent route = shadowOf(planner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?daddr=30.7433,79.4938+to:30.7346,79.0669+to:31.0140,78.4600+to:30.9947,78.9398",
                route.getDataString());
        // Building ViewTripInfo from the started intent checks that it sets up a layout from those
        // extras without failing.
        ViewTripInfo screen = Robolectric.buildActivity(ViewTripInfo.class, info).setup().get();
        assertNotNull(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }
}
