/*
 * Binds the drawer fragment's layout to the fragment once its view exists. For each of fifteen ids
 * it looks the view up under source and stores seven of them as TextView fields on the target.
 * Fourteen views get a click handler that calls the matching fragment method, and the vehicle list
 * gets an item-click handler. The fragment calls inject from onCreateView and reset from
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NavigationDrawerFragment$$ViewInjector<T extends NavigationDrawerFragment> implements ButterKnife.Injector<T>{
  /**
   * Every lookup goes through finder against source; findRequiredView raises an error carrying the
   * description string when an id is absent, so a layout missing any of these ids stops injection
   * at that view. The single view variable is reused for each binding, which is why each listener
   * is attached before the next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.antitheftalarm, "field 'mAntitheftalarm' and method 'onAntitheftAlarmClicked'");
    // castView casts the found view to the field's type and reports the description if it does not
    // fit; the field then holds the view until reset.
    target.mAntitheftalarm = (TextView) finder.castView(view, R.id.antitheftalarm, "field 'mAntitheftalarm'");
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until a
    // re-enable posted to the view has run, so a fast double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAntitheftAlarmClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.locationnotification, "field 'mLocationnotification' and method 'onLocationNotificationClicked'");
    target.mLocationnotification = (TextView) finder.castView(view, R.id.locationnotification, "field 'mLocationnotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationNotificationClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.carhealthreport, "field 'mCarhealthreport' and method 'onCarHealthReportClicked'");
    target.mCarhealthreport = (TextView) finder.castView(view, R.id.carhealthreport, "field 'mCarhealthreport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCarHealthReportClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.triphistory, "field 'mTriphistory' and method 'onTripHistoryClicked'");
    target.mTriphistory = (TextView) finder.castView(view, R.id.triphistory, "field 'mTriphistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTripHistoryClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvFuelLog, "field 'tvFuelLog' and method 'onFuelLogClicked'");
    target.tvFuelLog = (TextView) finder.castView(view, R.id.tvFuelLog, "field 'tvFuelLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFuelLogClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.charts, "field 'mCharts' and method 'onChartsClicked'");
    target.mCharts = (TextView) finder.castView(view, R.id.charts, "field 'mCharts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChartsClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.editplacesfooter, "field 'mEditPlaces' and method 'onEditPlacesClicked'");
    target.mEditPlaces = (TextView) finder.castView(view, R.id.editplacesfooter, "field 'mEditPlaces'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditPlacesClicked();
      }
    });
    // From here on, views get click handlers only and no field is stored. The fragment reaches
    // vehicle_name through its own findViewById in initViews.
    view = (View) finder.findRequiredView(source, R.id.vehicle_name, "method 'vehicleNameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.vehicleNameClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.notification_log, "method 'onNotificationLogClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationLogClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.createaccountfooter, "method 'onCreateAccountClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateAccountClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.accountProfile, "method 'onClickAccountProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAccountProfile();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvSubscription, "method 'onClickSubsriptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSubsriptions();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvFeedback, "method 'onClickFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.signout, "method 'signoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signoutClicked();
      }
    });
    // The list view is cast to AdapterView so an item-click listener can be set. Only the position
    // p2 is forwarded; it counts the list's header row, and onSlideMenuListClicked allows for
    // that.
    view = (View) finder.findRequiredView(source, R.id.vehicle_list, "method 'onSlideMenuListClicked'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onSlideMenuListClicked(p2);
        }
      });
  }

  /**
   * Nulls only the seven stored fields, so the fragment stops holding the destroyed views; the
   * listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.mAntitheftalarm = null;
    target.mLocationnotification = null;
    target.mCarhealthreport = null;
    target.mTriphistory = null;
    target.tvFuelLog = null;
    target.mCharts = null;
    target.mEditPlaces = null;
  }
}
