/*
 * Binds the alert settings screen's eight threshold EditText fields and connects its three click
 * targets to the activity's handlers, then clears the field references on reset. inject looks each
 * view up by resource id in the given source through the ButterKnife finder. It casts each one to
 * the field's type and stores it on the target, and gives the click views debounced listeners that
 * call back into the target. The activity calls ButterKnife.inject after setContentView, so the
 * layout is already inflated when inject runs.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AlertSettingActivity$$ViewInjector<T extends com.dratalin.autowiz.AlertSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field in the quoted description when the id
    // is missing from the layout, so a renamed or removed view stops the screen here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.overspeed_edit, "field 'editOverSpeed'");
    target.editOverSpeed = finder.castView(view, R.id.overspeed_edit, "field 'editOverSpeed'");
    view = finder.findRequiredView(source, R.id.hard_acc_edit, "field 'editHardAcceleration'");
    target.editHardAcceleration = finder.castView(view, R.id.hard_acc_edit, "field 'editHardAcceleration'");
    view = finder.findRequiredView(source, R.id.sudden_braking_edit, "field 'editSuddenBraking'");
    target.editSuddenBraking = finder.castView(view, R.id.sudden_braking_edit, "field 'editSuddenBraking'");
    view = finder.findRequiredView(source, R.id.over_revving_edit, "field 'editOverRevving'");
    target.editOverRevving = finder.castView(view, R.id.over_revving_edit, "field 'editOverRevving'");
    view = finder.findRequiredView(source, R.id.idle_time_edit, "field 'editIdleTime'");
    target.editIdleTime = finder.castView(view, R.id.idle_time_edit, "field 'editIdleTime'");
    view = finder.findRequiredView(source, R.id.coolant_temp_edit, "field 'editCoolantTemp'");
    target.editCoolantTemp = finder.castView(view, R.id.coolant_temp_edit, "field 'editCoolantTemp'");
    view = finder.findRequiredView(source, R.id.low_volt_edit, "field 'editLowBatteryVolt'");
    target.editLowBatteryVolt = finder.castView(view, R.id.low_volt_edit, "field 'editLowBatteryVolt'");
    view = finder.findRequiredView(source, R.id.fatigue_alert_edit, "field 'editfatigueTime'");
    target.editfatigueTime = finder.castView(view, R.id.fatigue_alert_edit, "field 'editfatigueTime'");
    view = finder.findRequiredView(source, R.id.header, "method 'headerClicked'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself
    // after the current one, so a fast double tap on save calls sendThresoldDetails once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.alert_help, "method 'alertInfoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.alertInfoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.savebutton, "method 'sendThresoldDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendThresoldDetails();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.editOverSpeed = null;
    target.editHardAcceleration = null;
    target.editSuddenBraking = null;
    target.editOverRevving = null;
    target.editIdleTime = null;
    target.editCoolantTemp = null;
    target.editLowBatteryVolt = null;
    target.editfatigueTime = null;
  }
}
