/*
 * Moves the Maps screen's selected year forward by one, shows the new year in its text view, then
 * calls showPreacherYear.
 */
package app.activity.listeners;

import android.view.View;

import com.fendelor.activity.Maps;

public class ZoomInClickListener implements View.OnClickListener {
    public final Maps maps;

    public ZoomInClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View view) {
        maps.selectedYear++;
        maps.yearText.setText(String.valueOf(maps.selectedYear));
        maps.showPreacherYear();
    }
}
