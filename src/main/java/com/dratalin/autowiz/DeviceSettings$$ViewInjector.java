/*
 * Binds DeviceSettings' widget fields and click handlers to the views of an inflated layout.
 * inject looks up each id in source through the ButterKnife finder and stores the view in the
 * matching field of target, casting it where the field is narrower than View. For click ids it
 * attaches a debouncing listener that forwards to a package-private method on target. reset later
 * nulls the stored fields. inject must run after the layout is set, because every lookup is
 * required and fails on a missing id.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is DeviceSettings or a subclass, so the fields and handler methods used here must stay
 * non-private and keep these names. Renaming one in DeviceSettings needs the matching change here.
 */
public class DeviceSettings$$ViewInjector<T extends DeviceSettings> implements ButterKnife.Injector<T> {
  /**
   * source is where views are searched, which is the activity itself when called as
   * ButterKnife.inject(this). The quoted description in each call only feeds the error message
   * ButterKnife raises when an id is missing or a view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so once inject completes every field
    // assigned below is non-null. castView then checks the view against the field's declared type,
    // here LinearLayout.
    view = finder.findRequiredView(source, R.id.delinkLayout, "field 'delinkLayout'");
    target.delinkLayout = finder.castView(view, R.id.delinkLayout, "field 'delinkLayout'");
    view = finder.findRequiredView(source, R.id.llRemove, "field 'llRemove'");
    target.llRemove = finder.castView(view, R.id.llRemove, "field 'llRemove'");
    view = finder.findRequiredView(source, R.id.linkLayout, "field 'linkLayout'");
    target.linkLayout = finder.castView(view, R.id.linkLayout, "field 'linkLayout'");
    view = finder.findRequiredView(source, R.id.alert_setting_layout, "field 'alertSettingLayout'");
    target.alertSettingLayout = finder.castView(view, R.id.alert_setting_layout, "field 'alertSettingLayout'");
    view = finder.findRequiredView(source, R.id.gps_trck_layout, "field 'gpsTrackLayout'");
    target.gpsTrackLayout = finder.castView(view, R.id.gps_trck_layout, "field 'gpsTrackLayout'");
    view = finder.findRequiredView(source, R.id.profile_setting_layout, "field 'profileSettingLayout'");
    target.profileSettingLayout = finder.castView(view, R.id.profile_setting_layout, "field 'profileSettingLayout'");
    view = finder.findRequiredView(source, R.id.notification_setting_layout, "field 'notificationSettingLayout'");
    target.notificationSettingLayout = finder.castView(view, R.id.notification_setting_layout, "field 'notificationSettingLayout'");
    // This id serves both a field and a click method, so the one lookup is reused. The field is
    // set first and the listener is attached to the same view.
    view = finder.findRequiredView(source, R.id.llWifiSetting, "field 'llWifiSetting' and method 'onWifiSettingsClick'");
    target.llWifiSetting = finder.castView(view, R.id.llWifiSetting, "field 'llWifiSetting'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the main thread re-enables clicks. A quick double tap therefore reaches
    // onWifiSettingsClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWifiSettingsClick();
        }
      });
    // Fields declared as plain View need no cast, so the found view is stored directly.
    view = finder.findRequiredView(source, R.id.notification_view, "field 'notificationView'");
    target.notificationView = view;
    view = finder.findRequiredView(source, R.id.delink_view, "field 'deLinkView'");
    target.deLinkView = view;
    view = finder.findRequiredView(source, R.id.viewWifiSettings, "field 'viewWifiSettings'");
    target.viewWifiSettings = view;
    view = finder.findRequiredView(source, R.id.link_view, "field 'linkView'");
    target.linkView = view;
    view = finder.findRequiredView(source, R.id.vehicle_profile_view_line, "field 'vehicleProfileView'");
    target.vehicleProfileView = view;
    view = finder.findRequiredView(source, R.id.tvWifiSettings, "field 'tvWifiSettings'");
    target.tvWifiSettings = finder.castView(view, R.id.tvWifiSettings, "field 'tvWifiSettings'");
    // The GPS switch gets a click handler here, and DeviceSettings also registers a checked-change
    // listener on it in onCreate, so one tap can reach both.
    view = finder.findRequiredView(source, R.id.gpsTrackSwitch, "field 'mGpsTrackSwitch' and method 'gpsTrackSwitchClicked'");
    target.mGpsTrackSwitch = finder.castView(view, R.id.gpsTrackSwitch, "field 'mGpsTrackSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gpsTrackSwitchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.gpstrack_view_line, "field 'gpsTrackView'");
    target.gpsTrackView = view;
    view = finder.findRequiredView(source, R.id.llMileageCalibration, "field 'llMileageCalibration' and method 'onMileageCalibrationClick'");
    target.llMileageCalibration = finder.castView(view, R.id.llMileageCalibration, "field 'llMileageCalibration'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMileageCalibrationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.viewMileageCalibration, "field 'viewMileageCalibration'");
    target.viewMileageCalibration = view;
    // From here on the ids are bound only for click handling. No field keeps these views, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.alert_setting, "method 'alerSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.alerSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.notification_setting, "method 'notificationSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.notificationSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.header, "method 'headerClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.headerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.delink, "method 'delinkClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delinkClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.link, "method 'linkClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.linkClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_setting, "method 'profileSettingClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.profileSettingClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.remove, "method 'removeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.removeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.delink_help, "method 'delinkHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delinkHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.link_help, "method 'linkHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.linkHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.remove_help, "method 'removeHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.removeHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.alert_help, "method 'alertHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.alertHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.notification_setting_help, "method 'notificationHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.notificationHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_help, "method 'profileHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.profileHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.gpsTrackHelp, "method 'gpsTrackHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gpsTrackHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivWifiHelp, "method 'wifiHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.wifiHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivMileageCalibrationHelp, "method 'mileageCalHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mileageCalHelpClicked();
        }
      });
  }

  /**
   * reset nulls only the eighteen stored fields. The click listeners stay attached to their views,
   * and each listener still refers to target through its anonymous class.
   */
  @Override public void reset(T target) {
    target.delinkLayout = null;
    target.llRemove = null;
    target.linkLayout = null;
    target.alertSettingLayout = null;
    target.gpsTrackLayout = null;
    target.profileSettingLayout = null;
    target.notificationSettingLayout = null;
    target.llWifiSetting = null;
    target.notificationView = null;
    target.deLinkView = null;
    target.viewWifiSettings = null;
    target.linkView = null;
    target.vehicleProfileView = null;
    target.tvWifiSettings = null;
    target.mGpsTrackSwitch = null;
    target.gpsTrackView = null;
    target.llMileageCalibration = null;
    target.viewMileageCalibration = null;
  }
}
