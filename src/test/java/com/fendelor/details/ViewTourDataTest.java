/*
 * Checks the tour detail screen, which looks up a tour by its id among all the cached tours. The
 * screen lists the tour's temples as rows, and a row tap starts Maps with that temple's id. Edit
 * starts EditTourDetails without sign-in, and an unknown id still opens the screen with an empty
 * name.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.Maps;
import com.fendelor.activity.editDetailsActivities.EditTourDetails;
import com.fendelor.activity.viewDetailActivities.ViewTourData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ViewTourData (B:J23-J25): the tour by tour_id anywhere in the cached list, its temples' rows opening Maps; edit. */
@RunWith(RobolectricTestRunner.class)
public class ViewTourDataTest {
    @Test
    public void showsTheTourByIdListsItsTemplesAndEditOpensEditTourDetailsWithoutLogin() {
        Support.startApp();
        // tour 2 is the second cached tour; its about is ""
        ViewTourData screen = Details.open(ViewTourData.class, "tour_id", 2);
        assertEquals("Jain Tirth Yatra", screen.tourNameView.getText().toString());
        assertEquals(View.GONE, screen.aboutView.getVisibility());
        assertEquals(View.GONE, screen.aboutLabel.getVisibility());
        assertEquals(View.VISIBLE, screen.templesLabel.getVisibility());
        ViewGroup rows = screen.findViewById(R.id.templesListLayout);
        // Tour 2 has two temple rows, and the second row is temple 3, which its tap passes to
        // Maps.
        assertEquals(2, rows.getChildCount());
        assertEquals("Dilwara Jain Temple", ((TextView) rows.getChildAt(0).findViewById(R.id.templeNameD)).getText().toString());
        assertEquals("Parasnath Hill Temple", ((TextView) rows.getChildAt(1).findViewById(R.id.templeNameD)).getText().toString());
        rows.getChildAt(1).performClick();
        Details.started(screen, Maps.class, "templeID", 3);

        screen.editButton.performClick();
        // Edit is not gated on sign-in: EditTourDetails starts with tourId 2.
        Details.started(screen, EditTourDetails.class, "tourId", 2);
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void findsEachTourByItsIdInTheCache() {
        Support.startApp();
        ViewTourData first = Details.open(ViewTourData.class, "tour_id", 1);
        assertEquals("Kashi Darshan", first.tourNameView.getText().toString());
        assertEquals("A day among the temples of Varanasi.", first.aboutView.getText().toString());
        // Id 99 is not in the cache, so the screen opens with an empty name instead of failing.
        ViewTourData unknown = Details.open(ViewTourData.class, "tour_id", 99);
        assertEquals("", unknown.tourNameView.getText().toString());
    }
}
