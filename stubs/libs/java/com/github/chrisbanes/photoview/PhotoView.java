// Stand-in for the library PhotoView (com.github.chrisbanes.photoview), written from the app's
// calls: an ImageView inflated from XML (view_zoom_image_layout) that GalleryAdapter fills with
// setImageBitmap. Pinch scales the image around the fingers, a drag moves it, a double tap
// toggles between 2x and the fitted image.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles 1x and 2x here; the library's PhotoView steps through 1.75x
                // and 3x before returning, and caps pinch at 3x where this allows 4x.
                if (scale > 1f) reset();
                else zoomBy(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                // Drags are not held to the image edges and end without a fling, unlike the
                // library.
                zoom.postTranslate(-dx, -dy);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    // Scale stays between the fitted image (1x) and 4x.
    private void zoomBy(float factor, float x, float y) {
        float next = Math.max(1f, Math.min(4f, scale * factor));
        if (next == 1f) {
            reset();
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            zoom.set(getImageMatrix()); // the fitted matrix is the starting point
            setScaleType(ScaleType.MATRIX);
        }
        zoom.postScale(next / scale, next / scale, x, y);
        scale = next;
        setImageMatrix(zoom);
    }

    private void reset() {
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
