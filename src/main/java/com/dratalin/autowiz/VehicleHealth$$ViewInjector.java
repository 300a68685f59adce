/*
 * Binds the VehicleHealth screen's header text, alert list and health-report button from a source
 * view into the target's fields, and reset sets all three back to null. Each lookup is required,
 * so the finder reports an error naming the field if an id is absent. The header also gets a
 * debounced click listener that calls headerClicked.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VehicleHealth$$ViewInjector<T extends VehicleHealth> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    // The listener is attached to the found view and captures target, so it keeps calling
    // headerClicked on that object even after reset nulls the header field.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.alert_list, "field 'alertList'");
    target.alertList = finder.castView(view, R.id.alert_list, "field 'alertList'");
    view = finder.findRequiredView(source, R.id.bt_health_report, "field 'healthReport'");
    target.healthReport = finder.castView(view, R.id.bt_health_report, "field 'healthReport'");
  }

  @Override public void reset(T target) {
    target.header = null;
    target.alertList = null;
    target.healthReport = null;
  }
}
