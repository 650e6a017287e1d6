package app.activity.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.fendelor.R;
import com.fendelor.activity.Maps;

public class FavouriteClickListener implements View.OnClickListener {
    public final Maps maps;

    public FavouriteClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View view) {
        int action;
        // isFavourite acts as the toggle. When set, it is cleared and paired with action 0
        // and the plain icon; otherwise it is set and paired with action 1 and the filled icon.
        if (maps.isFavourite) {
            action = 0;
            maps.isFavourite = false;
            maps.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(maps, R.drawable.favourite_icon_false));
        } else {
            action = 1;
            maps.isFavourite = true;
            maps.favouriteIcon.setImageDrawable(ContextCompat.getDrawable(maps, R.drawable.favourite_icon));
        }
        // The icon changes before saveFavourite runs.
        maps.saveFavourite(action);
    }
}
