/*
 * Keeps touch gestures inside the WebView when it sits in a scrolling parent. On every touch it
 * asks its ancestors not to intercept the rest of the gesture, then handles the event as a normal
 * WebView.
 */
package com.fendelor.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that keeps its touch gestures when it sits inside a scrolling parent.
 */
public class TouchyWebView extends WebView {

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android clears this request when a new gesture starts, so it is set again on each event.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
