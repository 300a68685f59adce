/*
 * Supplies a ViewPager with one inflated page per layout resource id, in array order. ViewPager
 * calls instantiateItem to build a page and keeps the returned view as that page's key. It matches
 * the key back through isViewFromObject and passes it to destroyItem for removal.
 */
package com.dratalin.autowiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages that each show one of the given layouts.
 */
public class MileageCalibrationAdapter extends PagerAdapter {

    private final Context mContext;
    private final int[] mLayouts;

    public MileageCalibrationAdapter(Context context, int[] layouts) {
        mContext = context;
        mLayouts = layouts;
    }

    @Override
    public int getCount() {
        return mLayouts.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false and the view is added by hand on the next line, because
        // instantiateItem must both add the page and return it.
        View page = LayoutInflater.from(mContext).inflate(mLayouts[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
