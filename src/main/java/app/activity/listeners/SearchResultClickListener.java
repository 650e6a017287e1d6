/*
 * Handles a pick from the Maps search suggestions by hiding the soft keyboard and showing the
 * loading layout. Then, depending on searchByTemple, it either clears the map and shows the chosen
 * temple or shows the chosen deity's temples. The text of the picked item is the key for looking
 * up its id in templeIds or deityIds.
 */
package app.activity.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.fendelor.activity.Maps;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final Maps maps;

    public SearchResultClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager inputManager = (InputMethodManager)
                maps.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View currentFocusedView = maps.getCurrentFocus();
        if (currentFocusedView == null) {
            // hideSoftInputFromWindow needs a view for its window token, so a new unattached view
            // is used when nothing has focus.
            currentFocusedView = new View(maps);
        }

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }

        maps.loadingLayout.setVisibility(View.VISIBLE);
        Log.e("MapActivity", "onItemSelected: " + parent.getItemAtPosition(position).toString());
        Log.e("MapActivity", "onItemClick: "
                + maps.templeIds.get(parent.getItemAtPosition(position).toString()));

        if (maps.searchByTemple) {
            maps.map.clear();
            maps.showTemple(parent.getItemAtPosition(position).toString(),
                    maps.templeIds.get(parent.getItemAtPosition(position).toString()), true);
        } else {
            maps.showTemplesForDeity(maps.deityIds.get(parent.getItemAtPosition(position).toString()));
        }
    }
}
