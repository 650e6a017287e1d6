package app.activity.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fendelor.activity.Maps;

public class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final Maps maps;

    public DrawerStateListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {

    }

    /**
     * Only state changes trigger setupDrawerHeader, so it runs on every idle, dragging and
     * settling transition. Slide, open and close callbacks do nothing.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
        maps.setupDrawerHeader();
    }
}
