/*
 * Binds the views of the trip details layout into a TripDetails activity's fields and routes their
 * clicks to its handler methods. inject looks each id up in source through the Finder, casts the
 * view to the field's type and assigns it on target. Seven ids also get a debouncing click
 * listener that calls a method on target when clicked. reset nulls the same twenty-one fields that
 * inject assigns. inject must run after the layout exists; TripDetails calls setContentView before
 * ButterKnife.inject.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets inject and reset write the package-private view fields of TripDetails
 * directly, which is why this class sits in the same package.
 */
public class TripDetails$$ViewInjector<T extends com.dratalin.autowiz.TripDetails>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      // The local view is reused: the same found view is cast into the field and then given the
      // listener, so field and listener refer to one object.
      View  view = (View)finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'headerClicked'");
        target.mHeader = finder.castView(view,R.id.header, "field 'mHeader'");
      // The listener captures the final target and calls its method only when clicked; a
      // debouncing listener drops a repeat click that arrives in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.headerClicked();
            }
        });
        // Plain bindings such as this one set a field only and attach no listener.
        target.mTripEndTime = finder.castView((View) finder
                        .findRequiredView(source, R.id.tripendtime, "field 'mTripEndTime'"),
                R.id.tripendtime, "field 'mTripEndTime'"
        );
        target.mTripEndAddress = finder.castView((View) finder
                        .findRequiredView(source, R.id.tripendaddress, "field 'mTripEndAddress'"),
                R.id.tripendaddress, "field 'mTripEndAddress'"
        );
        target.mTripStartTime = finder.castView((View) finder
                        .findRequiredView(source, R.id.tripstarttime, "field 'mTripStartTime'"),
                R.id.tripstarttime, "field 'mTripStartTime'"
        );
        target.mTripStartAddress = finder.castView((View) finder
                        .findRequiredView(source, R.id.tripstartaddress, "field 'mTripStartAddress'"),
                R.id.tripstartaddress, "field 'mTripStartAddress'"
        );
        // The description names both the field and the method because this one lookup serves both
        // the field binding and the click binding.
        view = (View)finder
                .findRequiredView(source, R.id.today_dashboard, "field 'mTodayStats' and method 'todaysDashBoardClicked'");
                target.mTodayStats = finder.castView(view,R.id.today_dashboard, "field 'mTodayStats'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.todaysDashBoardClicked();
            }
        });
        target.mDistance = finder.castView((View) finder
                        .findRequiredView(source, R.id.distance, "field 'mDistance'"),
                R.id.distance, "field 'mDistance'"
        );
        target.mTime = finder.castView((View) finder
                        .findRequiredView(source, R.id.time, "field 'mTime'"),
                R.id.time, "field 'mTime'"
        );
        target.mAvgSpeed = finder.castView((View) finder
                        .findRequiredView(source, R.id.avg_speed, "field 'mAvgSpeed'"),
                R.id.avg_speed, "field 'mAvgSpeed'"
        );
        target.mMileage = finder.castView((View) finder
                        .findRequiredView(source, R.id.mileage, "field 'mMileage'"),
                R.id.mileage, "field 'mMileage'"
        );
        target.maxSpeed = finder.castView((View) finder
                        .findRequiredView(source, R.id.max_speed, "field 'maxSpeed'"),
                R.id.max_speed, "field 'maxSpeed'"
        );
        target.idleTime = finder.castView((View) finder
                        .findRequiredView(source, R.id.idle_time, "field 'idleTime'"),
                R.id.idle_time, "field 'idleTime'"
        );
        target.overSpeedTime = finder.castView((View) finder
                        .findRequiredView(source, R.id.over_speed_time, "field 'overSpeedTime'"),
                R.id.over_speed_time, "field 'overSpeedTime'"
        );
       target.alertsCount = finder.castView((View) finder
                        .findRequiredView(source, R.id.alerts_count, "field 'alertsCount'"),
               R.id.alerts_count, "field 'alertsCount'"
        );
        // Clicks on the alert text go to onDrivingAlertClicked, which applies the same open
        // condition as alertsClicked below.
        view = (View)finder
                .findRequiredView(source, R.id.tripdrivingalerts, "field 'mTripdrivingalerts' and method 'onDrivingAlertClicked'");
                target.mTripdrivingalerts = finder.castView(view,R.id.tripdrivingalerts, "field 'mTripdrivingalerts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDrivingAlertClicked();
            }
        });
        target.mDashBoard = finder.castView((View) finder
                        .findRequiredView(source, R.id.dashboard_layout, "field 'mDashBoard'"),
                R.id.dashboard_layout, "field 'mDashBoard'"
        );
        // The bottom layout is bound both as a field and as a click target for
        // onBootomLayoutClick.
        view = (View)finder
                .findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout' and method 'onBootomLayoutClick'");
                target.mBottomLayout = finder.castView(view,R.id.bottom_layout, "field 'mBottomLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBootomLayoutClick();
            }
        });
        view = (View)finder
                .findRequiredView(source, R.id.alerts_layout, "field 'alertsLayout' and method 'alertsClicked'");
                target.alertsLayout = finder.castView(view,R.id.alerts_layout, "field 'alertsLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.alertsClicked();
            }
        });
        view = (View)finder
                .findRequiredView(source, R.id.share_trip, "field 'mTripShare' and method 'onTripShareClicked'");
                target.mTripShare = finder.castView(view,R.id.share_trip, "field 'mTripShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTripShareClicked();
            }
        });
        // The two toggle buttons get no listener here; TripDetails attaches checked-change
        // listeners to them in onMapReady.
        target.mTrafficBtn = finder.castView((View) finder
                        .findRequiredView(source, R.id.traffic_enable_btn, "field 'mTrafficBtn'"),
                R.id.traffic_enable_btn, "field 'mTrafficBtn'"
        );
        target.tbSatelliteView = finder.castView((View) finder
                        .findRequiredView(source, R.id.tbSatelliteView, "field 'tbSatelliteView'"),
                R.id.tbSatelliteView, "field 'tbSatelliteView'"
        );
        // This id is looked up only for its click, so no field is set and reset has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.see_charts_text, "method 'seeChartsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.seeChartsClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mHeader = null;
        target.mTripEndTime = null;
        target.mTripEndAddress = null;
        target.mTripStartTime = null;
        target.mTripStartAddress = null;
        target.mTodayStats = null;
        target.mDistance = null;
        target.mTime = null;
        target.mAvgSpeed = null;
        target.mMileage = null;
        target.maxSpeed = null;
        target.idleTime = null;
        target.overSpeedTime = null;
        target.alertsCount = null;
        target.mTripdrivingalerts = null;
        target.mDashBoard = null;
        target.mBottomLayout = null;
        target.alertsLayout = null;
        target.mTripShare = null;
        target.mTrafficBtn = null;
        target.tbSatelliteView = null;
    }
}
