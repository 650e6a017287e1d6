package com.fendelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PrefStore;
import app.ui.network.VolleySingleton;
import app.ui.network.PreacherListCallback;
import app.ui.network.PreacherPerYearCallback;
import app.ui.network.PreacherTimelineCallback;
import app.ui.network.TempleListCallback;
import app.ui.network.DeityListCallback;
import app.ui.network.GalleryListCallback;
import app.ui.network.TourLoader;
import app.ui.network.TourListCallback;

import com.fendelor.R;

/**
 * Starts the shared data fetches, plays a short animation, and after 2 seconds opens either the
 * welcome slider or MainActivity.
 */
public class Splash extends AppCompatActivity {
    public ImageView splashImage;
    public PrefStore userPrefs;
    public VolleySingleton dataManager = VolleySingleton.getInstance();
    // Runs the delayed start below; what it still holds is dropped when the screen is destroyed.
    public Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before getPrefStore() and getTourLoader() below.
        dataManager.init();

        // fetching user prefs
        userPrefs = dataManager.getPrefStore();

        // fetching preacher list from server
        TourLoader preacherLoader = dataManager.getTourLoader();
        // All seven requests are sent at once and handled by their own callbacks. Navigation below
        // waits a fixed 2 seconds, not for these requests to finish.
        preacherLoader.volley.postWithSession("https://backend.example/preachers/data.php", preacherLoader.params, new PreacherListCallback(preacherLoader));
        // fetching deity list from server
        TourLoader deityLoader = dataManager.getTourLoader();
        deityLoader.volley.postWithSession("https://backend.example/deities/data.php", deityLoader.params, new DeityListCallback(deityLoader));
        // fetching temple list from server
        TourLoader templeLoader = dataManager.getTourLoader();
        templeLoader.volley.postWithSession("https://backend.example/temples/data.php", templeLoader.params, new TempleListCallback(templeLoader));
        // fetching gallery list from server
        TourLoader galleryLoader = dataManager.getTourLoader();
        galleryLoader.volley.postWithSession("https://backend.example/gallery/data.php", galleryLoader.params, new GalleryListCallback(galleryLoader));
        // fetching tour list from server
        TourLoader tourLoader = dataManager.getTourLoader();
        tourLoader.volley.postWithSession("https://backend.example/tours/data.php", tourLoader.params, new TourListCallback(tourLoader));
        // fetching preacher chaturmas data from server
        TourLoader yearLoader = dataManager.getTourLoader();
        yearLoader.volley.postWithSession("https://backend.example/preachers/chaturmasData.php", yearLoader.params, new PreacherPerYearCallback(yearLoader));
        // fetching preacher timeline
        TourLoader timelineLoader = dataManager.getTourLoader();
        timelineLoader.volley.postWithSession("https://backend.example/preachers/timelineData.php", timelineLoader.params, new PreacherTimelineCallback(timelineLoader));



        // SET SPLASH ANIMATION HERE

        // Initialising imageView
        splashImage= findViewById(R.id.imgSplash);
        // Setting Animation
        splashImage.animate().rotation(60).setDuration(2000).start();


        // Checking if user is first time installer

           splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag defaults to false, so a first run goes to WelcomeSlider.
                    // WelcomeSlider sets it to true when the user leaves its last page.
                    if (userPrefs.prefs.getBoolean(userPrefs.context.getString(R.string.SharedPref_WelcomeSliderStatus), false)) {
                    // User is not First time installer, so send him to MainActivity directly
                    Intent intentMain = new Intent(Splash.this,MainActivity.class);
                    startActivity(intentMain);
                    // Finishing keeps Back from returning to the splash screen.
                    finish();
                    } else {
                    // User is first time installer, so show him welcome slider
                    Intent welcome = new Intent(Splash.this, WelcomeSlider.class);
                    startActivity(welcome);
                    finish();
                    }
                }
            }, 2000);  // delay of 2 seconds


    }

    @Override
    public void onDestroy() {
        // Back during the delay closes this screen, so the main or welcome screen is not opened.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
