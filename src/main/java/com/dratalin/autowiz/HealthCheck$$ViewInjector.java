/*
 * Binds the HealthCheck screen's header and four status text views from the inflated layout into
 * the activity's fields, and makes a header tap call headerClicked. Each lookup is a required one,
 * so inject fails with an error naming the field if a view id is missing from the layout. reset
 * nulls the same five fields but leaves the click listener on the view.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;

public class HealthCheck$$ViewInjector<T extends HealthCheck> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header view is kept in a local because the same lookup feeds both the field and the
    // click listener.
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    // ButterKnife's debouncing listener ignores clicks that arrive back to back, so a quick double
    // tap calls headerClicked once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headerClicked();
        }
      });
    target.mEngineDiagnostics = finder.castView(finder.findRequiredView(source, R.id.engine_diagnostics, "field 'mEngineDiagnostics'"), R.id.engine_diagnostics, "field 'mEngineDiagnostics'");
    target.mBatteryStatus = finder.castView(finder.findRequiredView(source, R.id.battery_status, "field 'mBatteryStatus'"), R.id.battery_status, "field 'mBatteryStatus'");
    target.mCoolantTemperature = finder.castView(finder.findRequiredView(source, R.id.coolant_temperature, "field 'mCoolantTemperature'"), R.id.coolant_temperature, "field 'mCoolantTemperature'");
    target.mEmissionControl = finder.castView(finder.findRequiredView(source, R.id.emission_control, "field 'mEmissionControl'"), R.id.emission_control, "field 'mEmissionControl'");
  }

  /**
   * Only the references are dropped; the views and their listener are not touched.
   */
  @Override public void reset(T target) {
    target.header = null;
    target.mEngineDiagnostics = null;
    target.mBatteryStatus = null;
    target.mCoolantTemperature = null;
    target.mEmissionControl = null;
  }
}
