/*
 * Runs the first-launch walkthrough: five slides built from three parallel arrays of images,
 * titles and descriptions. They are shown in a ViewPager with a row of dot indicators and two
 * arrow buttons. Paging by swipe or by arrow goes through onPageSelected, which stores
 * currentPosition, redraws the dots, and swaps the next arrow for a home icon on the last slide.
 * Tapping next on the last slide saves the welcome-slider flag that Splash reads, so later
 * launches skip this screen, and then opens MainActivity.
 */
package com.fendelor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PrefStore;
import app.ui.adapter.WelcomeSliderAdapter;

import com.fendelor.R;

public class WelcomeSlider extends AppCompatActivity {

    public ViewPager slidePager;
    public WelcomeSliderAdapter slideAdapter;

    public LinearLayout dotIndicatorLayout;
    public ImageView [] dotViews;

    public PrefStore userPrefs;

    public ImageView nextButton, previousButton;

    /**
     * Its length sets both the number of slides and the number of dots. slideTitles and
     * slideDescriptions are indexed in step with it, so all three arrays must stay the same
     * length.
     */
    public int [] slideImages = {
          R.drawable.screenshot2_maps,
          R.drawable.screenshot3_maps_sidedrawer,
          R.drawable.screenshot4_maps_nearby,
          R.drawable.screenshot5_deity,
          R.drawable.screenshot6_gallery
    };

    public String [] slideTitles = {
         "Discover !",
         "Search !",
         "Get nearby temples !",
         "Explore Deities!",
         "Explore Gallery!"
    };

    public String [] slideDescriptions = {
          "Explore and know about religions from our diverse archive!",
          "Search by temple and deity name, also get all temple near you!",
          "Search by temple and deity name, also get all temple near you!",
          "Explore through our wide list of deities !",
          "Explore through our wide list of temple images !"
    };

    public int currentPosition = 0;
    /**
     * Computed from slideImages while the fields are initialised, so slideImages must stay
     * declared above it. With five images the value is 4.
     */
    public int lastPosition = slideImages.length - 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bar colours are set before setContentView. The light status-bar flag, available from
        // API 23, turns the status icons dark so they show on the white bar.
        if(getWindow()!=null){
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_welcome_slider);

        userPrefs = new PrefStore(this);

        slidePager = findViewById(R.id.welcomeSliderViewPager);

        dotIndicatorLayout = findViewById(R.id.dotIndicatorLayout);

        nextButton = findViewById(R.id.nextArrowButton);
        previousButton = findViewById(R.id.previousArrowButton);


        // Initialising slide View Pager
        slideAdapter = new WelcomeSliderAdapter(this, slideImages, slideTitles, slideDescriptions);
        slidePager.setAdapter(slideAdapter);

        // Draws the dots for the first slide, because the page listener added below does not fire
        // for the page that is already showing.
        updateDots(0);
        slidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // currentPosition changes only here, so the arrow handlers act on the page the
                // pager last reported.
                currentPosition = index;
                updateDots(index);

                if(currentPosition == lastPosition){
                    nextButton.setImageDrawable(ContextCompat.getDrawable(WelcomeSlider.this, R.drawable.home_icon));
                }
                else{
                    nextButton.setImageDrawable(ContextCompat.getDrawable(WelcomeSlider.this, R.drawable.right_arrow_icon));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // OnclickListener for next button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("COUNT", "" +currentPosition +" onClick: "+lastPosition);
                // Moves one page forward. The pager then calls onPageSelected, which updates
                // currentPosition and the icon.
                if(currentPosition != lastPosition){
                     slidePager.setCurrentItem(slidePager.getCurrentItem() + 1);
                } else{
                    // On the last slide the flag is saved before leaving, so Splash sends later
                    // launches straight to MainActivity. finish removes this screen from the back
                    // stack.
                    SharedPreferences.Editor editor = userPrefs.prefs.edit();
                    editor.putBoolean(userPrefs.context.getString(R.string.SharedPref_WelcomeSliderStatus), true);
                    editor.apply();
                    startActivity(new Intent(WelcomeSlider.this, MainActivity.class));
                    finish();
                }
            }
        });

        // OnclickListener for previous button
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("COUNT", "" +currentPosition +" onClick: "+lastPosition);
                // Does nothing on the first slide, so the index never goes below 0.
                if(currentPosition != 0){
                    slidePager.setCurrentItem(slidePager.getCurrentItem() - 1);
                }
            }
        });


    }



    /**
     * Rebuilds every dot on each call instead of updating only the two that change, so the row
     * holds one view per slide. Example: position 2 with five slides gives hollow, hollow, filled,
     * hollow, hollow.
     */
    public final void updateDots(int position){
        try {
            if(dotIndicatorLayout!=null){
                dotIndicatorLayout.removeAllViews();
            }
            dotViews = new ImageView[slideImages.length];
            for(int i=0; i<slideImages.length; i++ ){
                dotViews[i] = new ImageView(this);

                if(i == position){
                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dots_filled_white));
                }
                else{
                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dots_hollow_white));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotIndicatorLayout.addView(dotViews[i],params);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
