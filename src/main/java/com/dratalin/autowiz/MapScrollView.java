/*
 * Lets touches that land on registered child views go to those views instead of being taken as
 * page scrolls. Callers add views with addInterceptScrollView and drop them with
 * removeInterceptScrollView. onInterceptTouchEvent checks each event's raw position against every
 * registered view's visible rectangle.
 */
package com.dratalin.autowiz;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that leaves touches on the given views (a map) to them, so that they can be
 * panned without scrolling the page.
 */
public class MapScrollView extends ScrollView {

    /**
     * Views whose touches this ScrollView does not intercept; addInterceptScrollView keeps
     * duplicates out.
     */
    private final List<View> mInterceptScrollViews = new ArrayList<>();

    public MapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addInterceptScrollView(View view) {
        if (!mInterceptScrollViews.contains(view)) {
            mInterceptScrollViews.add(view);
        }
    }

    public void removeInterceptScrollView(View view) {
        mInterceptScrollViews.remove(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Rect bounds = new Rect();
        for (View view : mInterceptScrollViews) {
            // A view with no visible part returns false here and is skipped.
            if (view.getGlobalVisibleRect(bounds)
                    && bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                // Returning false passes this event on to the child under the finger instead of
                // starting a scroll.
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
