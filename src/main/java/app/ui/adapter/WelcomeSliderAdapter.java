/*
 * Supplies the pages of a welcome ViewPager, each showing an image, a tagline and a caption taken
 * from three parallel arrays at the same index. The page count is the image array's length, so the
 * tagline and caption arrays need at least that many entries or instantiateItem throws an index
 * error. instantiateItem inflates a page, adds it to the container and returns the page view
 * itself as its key. isViewFromObject compares that key by identity, and destroyItem removes it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fendelor.R;

public class WelcomeSliderAdapter extends PagerAdapter {
    
    public final LayoutInflater inflater;
    public String[] taglines, captions;
    public int[] images;
    
    public WelcomeSliderAdapter(Context context, int[] images, String[] taglines, String[] captions) {
        this.images = images;
        this.taglines = taglines;
        this.captions = captions;
        // The inflater is fetched once from the system service and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return images.length;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View sliderView = inflater.inflate(R.layout.welcome_slider_layout, container, false);
        
        ImageView sliderImage = sliderView.findViewById(R.id.sliderImageView_welcomeSlider);
        TextView mainTagline = sliderView.findViewById(R.id.mainTagline_welcomeSlider);
        TextView subCaption = sliderView.findViewById(R.id.subCaption_welcomeSlider);
        
        sliderImage.setImageResource(images[position]);
        mainTagline.setText(taglines[position]);
        subCaption.setText(captions[position]);
        
        // PagerAdapter leaves adding the page to the adapter, so without this call the page would
        // never appear.
        container.addView(sliderView);
        
        return sliderView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the slider layout's root to be a RelativeLayout; any other root type
        // would throw a ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
    
}
