/*
 * Moves the Maps screen's selected year back by one, shows the new year in its text view, then
 * calls showPreacherYear.
 */
package app.activity.listeners;

import android.view.View;

import com.fendelor.activity.Maps;

public class ZoomOutClickListener implements View.OnClickListener {
    public final Maps maps;

    public ZoomOutClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View view) {
        maps.selectedYear--;
        maps.yearText.setText(String.valueOf(maps.selectedYear));
        maps.showPreacherYear();
    }
}
