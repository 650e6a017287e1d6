/*
 * Checks the scripture detail screen, which takes its name and religion from intent extras alone.
 * A filled screen shows both, edit starts ScriptureDetails with the scripture id without any
 * sign-in, and empty or absent values hide their views.
 */
package com.fendelor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fendelor.Support;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;
import com.fendelor.activity.viewDetailActivities.ViewScriptureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ViewScriptureData (B:J14-J16): name and religion from the extras ScriptureClickListener sends; edit. */
@RunWith(RobolectricTestRunner.class)
public class ViewScriptureDataTest {
    @Test
    public void showsNameAndReligionAndEditOpensScriptureDetailsWithoutLogin() {
        Support.startApp();
        ViewScriptureData screen = Details.open(ViewScriptureData.class, new Intent().putExtra("scriptureId", 3)
                .putExtra("name", "Tattvartha Sutra").putExtra("religion", "Jain"));
        assertEquals("Tattvartha Sutra", screen.nameView.getText().toString());
        assertEquals("Jain", screen.religionView.getText().toString());

        // No sign-in happens in this test, so edit must start ScriptureDetails directly with
        // scriptureId 3.
        screen.editButton.performClick();
        Details.started(screen, ScriptureDetails.class, "scriptureId", 3);
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrAbsentValuesHideTheirViewWithoutChips() {
        Support.startApp();
        ViewScriptureData dash = Details.open(ViewScriptureData.class, new Intent().putExtra("scriptureId", 1)
                .putExtra("name", "Bhagavad Gita").putExtra("religion", "-"));
        assertEquals(View.VISIBLE, dash.nameView.getVisibility());
        // A dash counts as empty here too, so the religion view is hidden while the name stays
        // visible.
        assertEquals(View.GONE, dash.religionView.getVisibility());
        // With an empty name and no religion extra at all, both views are hidden.
        ViewScriptureData absent = Details.open(ViewScriptureData.class, new Intent().putExtra("scriptureId", 1).putExtra("name", ""));
        assertEquals(View.GONE, absent.nameView.getVisibility());
        assertEquals(View.GONE, absent.religionView.getVisibility());
    }
}
