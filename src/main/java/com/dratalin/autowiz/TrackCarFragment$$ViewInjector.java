/*
 * Binds views from a layout into a TrackCarFragment's fields and wires click handlers on some of
 * them to fragment methods. The ButterKnife Finder looks up each id under `source`, casts the view
 * to the field's type and assigns it. `inject` must run before the fragment touches these fields.
 * `reset` nulls the same 22 fields once the views are no longer needed.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;

public class TrackCarFragment$$ViewInjector<T extends TrackCarFragment> implements ButterKnife.Injector<T> {
  /**
   * Each `findRequiredView` call fails, rather than returning null, when the id is absent from
   * `source`. Its description string names the field or method so that failure points at the right
   * member. `castView` likewise fails if the view's class does not match the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.llTripTrackStatus = finder.castView(finder.findRequiredView(source, R.id.llTripTrackStatus, "field 'llTripTrackStatus'"), R.id.llTripTrackStatus, "field 'llTripTrackStatus'");
    target.mapView = finder.castView(finder.findRequiredView(source, R.id.mapView, "field 'mapView'"), R.id.mapView, "field 'mapView'");
    // Ids that need both a field and a click handler are looked up once into this shared local,
    // then cast and given a listener; it is reassigned before each such id.
    View view;
    view = finder.findRequiredView(source, R.id.ivDirections, "field 'ivDirections' and method 'launchGoogleMap'");
    target.ivDirections = finder.castView(view, R.id.ivDirections, "field 'ivDirections'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap starts `launchGoogleMap` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.launchGoogleMap();
      }
    });
    target.tbSatelliteView = finder.castView(finder.findRequiredView(source, R.id.tbSatelliteView, "field 'tbSatelliteView'"), R.id.tbSatelliteView, "field 'tbSatelliteView'");
    target.tbTraffic = finder.castView(finder.findRequiredView(source, R.id.tbTraffic, "field 'tbTraffic'"), R.id.tbTraffic, "field 'tbTraffic'");
    target.ivNotifications = finder.castView(finder.findRequiredView(source, R.id.ivNotifications, "field 'ivNotifications'"), R.id.ivNotifications, "field 'ivNotifications'");
    target.ivRefresh = finder.castView(finder.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh'"), R.id.ivRefresh, "field 'ivRefresh'");
    target.llBottomWithoutMap = finder.castView(finder.findRequiredView(source, R.id.llBottomWithoutMap, "field 'llBottomWithoutMap'"), R.id.llBottomWithoutMap, "field 'llBottomWithoutMap'");
    target.tvCurrentStatus = finder.castView(finder.findRequiredView(source, R.id.tvCurrentStatus, "field 'tvCurrentStatus'"), R.id.tvCurrentStatus, "field 'tvCurrentStatus'");
    target.tvCurrentAddress = finder.castView(finder.findRequiredView(source, R.id.tvCurrentAddress, "field 'tvCurrentAddress'"), R.id.tvCurrentAddress, "field 'tvCurrentAddress'");
    target.tvLastStatus = finder.castView(finder.findRequiredView(source, R.id.tvLastStatus, "field 'tvLastStatus'"), R.id.tvLastStatus, "field 'tvLastStatus'");
    target.tvLastAddress = finder.castView(finder.findRequiredView(source, R.id.tvLastAddress, "field 'tvLastAddress'"), R.id.tvLastAddress, "field 'tvLastAddress'");
    target.llDashboard = finder.castView(finder.findRequiredView(source, R.id.llDashboard, "field 'llDashboard'"), R.id.llDashboard, "field 'llDashboard'");
    target.llDashboardWithoutHeader = finder.castView(finder.findRequiredView(source, R.id.llDashboardWithoutHeader, "field 'llDashboardWithoutHeader'"), R.id.llDashboardWithoutHeader, "field 'llDashboardWithoutHeader'");
    target.tvDashboard = finder.castView(finder.findRequiredView(source, R.id.tvDashboard, "field 'tvDashboard'"), R.id.tvDashboard, "field 'tvDashboard'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'"), R.id.tvDistance, "field 'tvDistance'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvAverageSpeed = finder.castView(finder.findRequiredView(source, R.id.tvAverageSpeed, "field 'tvAverageSpeed'"), R.id.tvAverageSpeed, "field 'tvAverageSpeed'");
    target.tvMileage = finder.castView(finder.findRequiredView(source, R.id.tvMileage, "field 'tvMileage'"), R.id.tvMileage, "field 'tvMileage'");
    // The description covers both the field and the handler method, since a missing view breaks
    // both bindings.
    view = finder.findRequiredView(source, R.id.tvDrivingAlerts, "field 'tvDrivingAlerts' and method 'onDrivingAlertClicked'");
    target.tvDrivingAlerts = finder.castView(view, R.id.tvDrivingAlerts, "field 'tvDrivingAlerts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDrivingAlertClicked();
      }
    });
    // The layout id uses underscores while the field is camel-case; the description string carries
    // the field name, so errors name `ivBatteryStatus` rather than the id.
    view = finder.findRequiredView(source, R.id.iv_battery_status, "field 'ivBatteryStatus' and method 'showBatteryDialog'");
    target.ivBatteryStatus = finder.castView(view, R.id.iv_battery_status, "field 'ivBatteryStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showBatteryDialog();
      }
    });
    // This follows the same pattern as the battery icon: the underscore id binds the
    // `ivFuelStatus` field and routes clicks to `showFuelDialog`.
    view = finder.findRequiredView(source, R.id.iv_fuel_status, "field 'ivFuelStatus' and method 'showFuelDialog'");
    target.ivFuelStatus = finder.castView(view, R.id.iv_fuel_status, "field 'ivFuelStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showFuelDialog();
      }
    });
    // Only a click handler is bound here, with no field. This is why `reset` has no entry for this
    // view, and why its description names only the method.
    view = finder.findRequiredView(source, R.id.see_charts_text, "method 'seeChartsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.seeChartsClicked();
      }
    });
  }

  /**
   * `reset` clears only the fields assigned in `inject`, in the same order, so the fragment holds
   * no view references after teardown. It does not remove the click listeners set on the views.
   * Any field added to `inject` needs a matching line here.
   */
  @Override public void reset(T target) {
    target.llTripTrackStatus = null;
    target.mapView = null;
    target.ivDirections = null;
    target.tbSatelliteView = null;
    target.tbTraffic = null;
    target.ivNotifications = null;
    target.ivRefresh = null;
    target.llBottomWithoutMap = null;
    target.tvCurrentStatus = null;
    target.tvCurrentAddress = null;
    target.tvLastStatus = null;
    target.tvLastAddress = null;
    target.llDashboard = null;
    target.llDashboardWithoutHeader = null;
    target.tvDashboard = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvAverageSpeed = null;
    target.tvMileage = null;
    target.tvDrivingAlerts = null;
    target.ivBatteryStatus = null;
    target.ivFuelStatus = null;
  }
}
