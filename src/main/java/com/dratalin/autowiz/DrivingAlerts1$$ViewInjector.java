/*
 * Binds the activity's view fields and click handlers from its layout. inject looks each id up in
 * source, casts the view and stores it in the target's field, and attaches debounced click
 * listeners that call back into the target. reset clears the four stored fields. inject must run
 * after the layout is set, because every lookup is required.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DrivingAlerts1$$ViewInjector<T extends com.dratalin.autowiz.DrivingAlerts1> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.alertsChart = finder.castView(finder.findRequiredView(source, R.id.alerts_chart, "field 'alertsChart'"), R.id.alerts_chart, "field 'alertsChart'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        target.mapLayout = finder.castView(finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'"), R.id.map_layout, "field 'mapLayout'");
        // One lookup serves both the field and the click handler, so the stored view and the view
        // with the listener are the same object.
        View view = finder.findRequiredView(source, R.id.fl_fatigue, "field 'mFatigueAlertImg' and method 'fatigueAlertClicked'");
        target.mFatigueAlertImg = finder.castView(view, R.id.fl_fatigue, "field 'mFatigueAlertImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.fatigueAlertClicked();
            }
        });
        // The header and info views only get listeners and no field keeps them, so reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.header, "method 'headerClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.headerClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.driving_alerts_info, "method 'alertsInfoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.alertsInfoClicked();
            }
        });
    }

    @Override public void reset(T target) {
        target.alertsChart = null;
        target.scrollView = null;
        target.mapLayout = null;
        target.mFatigueAlertImg = null;
    }
}
