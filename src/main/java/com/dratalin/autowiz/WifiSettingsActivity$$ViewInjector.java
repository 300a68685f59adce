/*
 * Binds the Wi-Fi settings screen's views from the layout onto the activity's package-private
 * fields and connects the save button to the activity's update method. inject looks up each view
 * by its id with findRequiredView, which ButterKnife makes fail when a required view is missing,
 * then casts it to the field's type. reset drops every reference it set, so it should run once the
 * views are no longer used.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WifiSettingsActivity$$ViewInjector<T extends com.dratalin.autowiz.WifiSettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rgWifiSettings, "field 'rgWifiSettings'");
    target.rgWifiSettings = finder.castView(view, R.id.rgWifiSettings, "field 'rgWifiSettings'");
    view = finder.findRequiredView(source, R.id.rbActiveWifi, "field 'rbActiveWifi'");
    target.rbActiveWifi = finder.castView(view, R.id.rbActiveWifi, "field 'rbActiveWifi'");
    view = finder.findRequiredView(source, R.id.rbInactiveWifi, "field 'rbInactiveWifi'");
    target.rbInactiveWifi = finder.castView(view, R.id.rbInactiveWifi, "field 'rbInactiveWifi'");
    view = finder.findRequiredView(source, R.id.etWifiName, "field 'etWifiName'");
    target.etWifiName = finder.castView(view, R.id.etWifiName, "field 'etWifiName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etDataLimit, "field 'etDataLimit'");
    target.etDataLimit = finder.castView(view, R.id.etDataLimit, "field 'etDataLimit'");
    view = finder.findRequiredView(source, R.id.etStartTime, "field 'etStartTime'");
    target.etStartTime = finder.castView(view, R.id.etStartTime, "field 'etStartTime'");
    view = finder.findRequiredView(source, R.id.etEndTime, "field 'etEndTime'");
    target.etEndTime = finder.castView(view, R.id.etEndTime, "field 'etEndTime'");
    // The save button serves as both a field and a click target, so after binding it gets a
    // DebouncingOnClickListener that calls updateWifiSettings; rapid repeat taps are filtered out
    // by that listener.
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'updateWifiSettings'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateWifiSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.tbWifiSettings, "field 'tbWifiSettings'");
    target.tbWifiSettings = finder.castView(view, R.id.tbWifiSettings, "field 'tbWifiSettings'");
  }

  /**
   * Clears the same ten fields that inject fills, so the activity holds no view references
   * afterwards.
   */
  @Override public void reset(T target) {
    target.rgWifiSettings = null;
    target.rbActiveWifi = null;
    target.rbInactiveWifi = null;
    target.etWifiName = null;
    target.etPassword = null;
    target.etDataLimit = null;
    target.etStartTime = null;
    target.etEndTime = null;
    target.btnSave = null;
    target.tbWifiSettings = null;
  }
}
