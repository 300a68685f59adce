/*
 * Binds the views of NotificationSettingActivity for ButterKnife. inject looks up each view by id
 * in source, casts it into the matching activity field, and attaches debounced click listeners
 * that call the activity's save, help and header handlers. reset nulls the same fields again. The
 * description strings passed to the finder name the field or method in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationSettingActivity$$ViewInjector<T extends NotificationSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here instead of
   * leaving a null field. The single view local is reused, so each setOnClickListener must come
   * right after its own lookup, before view is reassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dtc_chkbx, "field 'dtcChkbx'");
    target.dtcChkbx = finder.castView(view, R.id.dtc_chkbx, "field 'dtcChkbx'");
    view = finder.findRequiredView(source, R.id.over_speed_chkbx, "field 'overSpeedChkbx'");
    target.overSpeedChkbx = finder.castView(view, R.id.over_speed_chkbx, "field 'overSpeedChkbx'");
    view = finder.findRequiredView(source, R.id.hard_accn_chkbx, "field 'hardAccnChkbx'");
    target.hardAccnChkbx = finder.castView(view, R.id.hard_accn_chkbx, "field 'hardAccnChkbx'");
    view = finder.findRequiredView(source, R.id.sudden_braking_chkbx, "field 'suddenBrakingChkbx'");
    target.suddenBrakingChkbx = finder.castView(view, R.id.sudden_braking_chkbx, "field 'suddenBrakingChkbx'");
    view = finder.findRequiredView(source, R.id.idle_time_chkbx, "field 'idleTimeChkbx'");
    target.idleTimeChkbx = finder.castView(view, R.id.idle_time_chkbx, "field 'idleTimeChkbx'");
    view = finder.findRequiredView(source, R.id.over_revving_chkbx, "field 'overRevvingChkbx'");
    target.overRevvingChkbx = finder.castView(view, R.id.over_revving_chkbx, "field 'overRevvingChkbx'");
    view = finder.findRequiredView(source, R.id.coolant_temp_chkbx, "field 'coolantTempChkbx'");
    target.coolantTempChkbx = finder.castView(view, R.id.coolant_temp_chkbx, "field 'coolantTempChkbx'");
    view = finder.findRequiredView(source, R.id.low_volt_chkbx, "field 'lowVoltChkbx'");
    target.lowVoltChkbx = finder.castView(view, R.id.low_volt_chkbx, "field 'lowVoltChkbx'");
    view = finder.findRequiredView(source, R.id.fatigue_chkbx, "field 'fatigueChkbx'");
    target.fatigueChkbx = finder.castView(view, R.id.fatigue_chkbx, "field 'fatigueChkbx'");
    view = finder.findRequiredView(source, R.id.savebutton, "field 'saveBtn' and method 'saveBtnClicked'");
    target.saveBtn = finder.castView(view, R.id.savebutton, "field 'saveBtn'");
    // DebouncingOnClickListener ignores taps arriving in quick succession, so a rapid double tap
    // on save does not send two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.notification_help, "field 'mnotiHelp' and method 'notiHelpClicked'");
    target.mnotiHelp = finder.castView(view, R.id.notification_help, "field 'mnotiHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.notiHelpClicked();
        }
      });
    // The header is bound only for its click handler. No field stores it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.header, "method 'headerClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.headerClicked();
        }
      });
  }

  /**
   * Clears every field assigned in inject so the activity no longer refers to those views.
   * Listeners already attached to the views stay in place.
   */
  @Override public void reset(T target) {
    target.dtcChkbx = null;
    target.overSpeedChkbx = null;
    target.hardAccnChkbx = null;
    target.suddenBrakingChkbx = null;
    target.idleTimeChkbx = null;
    target.overRevvingChkbx = null;
    target.coolantTempChkbx = null;
    target.lowVoltChkbx = null;
    target.fatigueChkbx = null;
    target.saveBtn = null;
    target.mnotiHelp = null;
  }
}
