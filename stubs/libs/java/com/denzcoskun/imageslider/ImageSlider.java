// Stand-in for the image slider library's ImageSlider (com.denzcoskun.imageslider), written from
// the app's calls: a view inflated from XML (fragment_home) that shows the images of a list of
// SlideModel one at a time, in a ViewPager the user swipes, each image loaded through Glide.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    private final ViewPager pager;
    private final List<SlideModel> slides = new ArrayList<>();
    private boolean centerCrop;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // XML attributes reach only FrameLayout: library settings such as auto-cycle and period
        // are ignored, and no indicator dots are drawn, which the library's slider shows.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE; // a new list rebuilds every page
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                Glide.with(image).load(slides.get(position).imageUrl).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    // Replaces the shown slides; centerCrop fills the slider, else each image is fitted inside it.
    public void setImageList(List<SlideModel> imageList, boolean centerCrop) {
        this.centerCrop = centerCrop;
        slides.clear();
        slides.addAll(imageList);
        pager.getAdapter().notifyDataSetChanged();
        // Pages change only on a swipe; the library's slider can also advance by itself.
        pager.setCurrentItem(0, false);
    }
}
