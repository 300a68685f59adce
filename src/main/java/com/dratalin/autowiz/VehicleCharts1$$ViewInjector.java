/*
 * Binds the views of VehicleCharts1's layout to its fields and connects eight of those views to
 * its click handler methods. inject looks up each id in the source, casts the view to the field's
 * declared type and stores it on the target. For clickable views, inject also attaches a
 * debouncing listener that calls the matching method on the target. reset sets the same fields
 * back to null. The description string passed with each lookup names the field or method involved
 * and is used in the error raised when that lookup fails.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * The bound is on VehicleCharts1 or a subclass, and the target's view fields have no access
 * modifier, so this class, in the same package, can assign them directly.
 */
public class VehicleCharts1$$ViewInjector<T extends VehicleCharts1> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The header view is both a bound field and a click source, which is why its description
        // names both the field and headerClicked.
        view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
        // fast double tap on these controls runs the target handler once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headerClicked();
            }
        });
        // The previous-arrow click goes to prevWeekClicked, which steps the shown day, week or
        // month back according to the spinner.
        view = finder.findRequiredView(source, R.id.prev_week, "field 'prevWeek' and method 'prevWeekClicked'");
        target.prevWeek = finder.castView(view, R.id.prev_week, "field 'prevWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prevWeekClicked();
            }
        });
        // The next-arrow click goes to nextWeekClicked, which may refuse to move when the latest
        // range is already shown.
        view = finder.findRequiredView(source, R.id.next_week, "field 'nextWeek' and method 'nextWeekClicked'");
        target.nextWeek = finder.castView(view, R.id.next_week, "field 'nextWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextWeekClicked();
            }
        });
        // From here until the mileage info view, ids are only bound to fields. castView infers the
        // target type from the assignment, so each view must really be of the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.week_range, "field 'mWeekRange'");
        target.mWeekRange = finder.castView(view, R.id.week_range, "field 'mWeekRange'");
        view = finder.findRequiredView(source, R.id.trip_count, "field 'tripCount'");
        target.tripCount = finder.castView(view, R.id.trip_count, "field 'tripCount'");
        view = finder.findRequiredView(source, R.id.trip_count_percentage, "field 'tripCountPercentage'");
        target.tripCountPercentage = finder.castView(view, R.id.trip_count_percentage, "field 'tripCountPercentage'");
        view = finder.findRequiredView(source, R.id.avg_mileage, "field 'avgMileage'");
        target.avgMileage = finder.castView(view, R.id.avg_mileage, "field 'avgMileage'");
        view = finder.findRequiredView(source, R.id.mileage_percentage, "field 'mileagePercentage'");
        target.mileagePercentage = finder.castView(view, R.id.mileage_percentage, "field 'mileagePercentage'");
        view = finder.findRequiredView(source, R.id.driving_alerts, "field 'drivingAlerts'");
        target.drivingAlerts = finder.castView(view, R.id.driving_alerts, "field 'drivingAlerts'");
        view = finder.findRequiredView(source, R.id.driving_alerts_percentage, "field 'drivingAlertsPercentage'");
        target.drivingAlertsPercentage = finder.castView(view, R.id.driving_alerts_percentage, "field 'drivingAlertsPercentage'");
        view = finder.findRequiredView(source, R.id.daily_distance, "field 'dailyDistance'");
        target.dailyDistance = finder.castView(view, R.id.daily_distance, "field 'dailyDistance'");
        view = finder.findRequiredView(source, R.id.total_distance_percentage, "field 'totalDistancePercentage'");
        target.totalDistancePercentage = finder.castView(view, R.id.total_distance_percentage, "field 'totalDistancePercentage'");
        view = finder.findRequiredView(source, R.id.avg_speed, "field 'avgSpeed'");
        target.avgSpeed = finder.castView(view, R.id.avg_speed, "field 'avgSpeed'");
        view = finder.findRequiredView(source, R.id.avg_speed_percentage, "field 'avgSpeedPercentage'");
        target.avgSpeedPercentage = finder.castView(view, R.id.avg_speed_percentage, "field 'avgSpeedPercentage'");
        view = finder.findRequiredView(source, R.id.idle_time, "field 'idleTime'");
        target.idleTime = finder.castView(view, R.id.idle_time, "field 'idleTime'");
        view = finder.findRequiredView(source, R.id.idle_time_percentage, "field 'idleTimePercentage'");
        target.idleTimePercentage = finder.castView(view, R.id.idle_time_percentage, "field 'idleTimePercentage'");
        // mileage_chart must be a PieChartView, because the assignment makes castView cast to the
        // type of mileageChart.
        view = finder.findRequiredView(source, R.id.mileage_chart, "field 'mileageChart'");
        target.mileageChart = finder.castView(view, R.id.mileage_chart, "field 'mileageChart'");
        // This info view is both a bound field and the trigger for mileageInfoClicked, which opens
        // the mileage help dialog.
        view = finder.findRequiredView(source, R.id.mileage_distribution_info, "field 'mileageDistributionInfo' and method 'mileageInfoClicked'");
        target.mileageDistributionInfo = finder.castView(view, R.id.mileage_distribution_info, "field 'mileageDistributionInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageInfoClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.good_mileage, "field 'mGoodMileage'");
        target.mGoodMileage = finder.castView(view, R.id.good_mileage, "field 'mGoodMileage'");
        view = finder.findRequiredView(source, R.id.fair_mileage, "field 'mFairMileage'");
        target.mFairMileage = finder.castView(view, R.id.fair_mileage, "field 'mFairMileage'");
        view = finder.findRequiredView(source, R.id.bad_mileage, "field 'mBadMileage'");
        target.mBadMileage = finder.castView(view, R.id.bad_mileage, "field 'mBadMileage'");
        // The alerts info icon is bound as an ImageView and also opens the alerts help dialog
        // through alertsInfoClicked.
        view = finder.findRequiredView(source, R.id.driving_alerts_info, "field 'drivingAlertsInfo' and method 'alertsInfoClicked'");
        target.drivingAlertsInfo = finder.castView(view, R.id.driving_alerts_info, "field 'drivingAlertsInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alertsInfoClicked();
            }
        });
        // The column chart bound here gets a touch listener in onCreate after injection, so it
        // must already be assigned by this point.
        view = finder.findRequiredView(source, R.id.alerts_chart, "field 'alertsChart'");
        target.alertsChart = finder.castView(view, R.id.alerts_chart, "field 'alertsChart'");
        // The spinner is bound here, and onCreate looks it up again by the same id before
        // attaching its listener and adapter.
        view = finder.findRequiredView(source, R.id.dateRangeSpinner, "field 'dateRangeSpinner'");
        target.dateRangeSpinner = finder.castView(view, R.id.dateRangeSpinner, "field 'dateRangeSpinner'");
        view = finder.findRequiredView(source, R.id.fuel_used, "field 'fuelConsumed'");
        target.fuelConsumed = finder.castView(view, R.id.fuel_used, "field 'fuelConsumed'");
        view = finder.findRequiredView(source, R.id.fuel_percentage, "field 'fuelPercentage'");
        target.fuelPercentage = finder.castView(view, R.id.fuel_percentage, "field 'fuelPercentage'");
        view = finder.findRequiredView(source, R.id.overspeed_value, "field 'overspeedValue'");
        target.overspeedValue = finder.castView(view, R.id.overspeed_value, "field 'overspeedValue'");
        view = finder.findRequiredView(source, R.id.overspeed_percentage, "field 'overspeedPercentage'");
        target.overspeedPercentage = finder.castView(view, R.id.overspeed_percentage, "field 'overspeedPercentage'");
        view = finder.findRequiredView(source, R.id.tv_cur_sds, "field 'mCurSDs'");
        target.mCurSDs = finder.castView(view, R.id.tv_cur_sds, "field 'mCurSDs'");
        view = finder.findRequiredView(source, R.id.tv_prev_sds, "field 'mPrevSDs'");
        target.mPrevSDs = finder.castView(view, R.id.tv_prev_sds, "field 'mPrevSDs'");
        // The driving score card is shown or hidden later by the score request callbacks and by
        // range changes.
        view = finder.findRequiredView(source, R.id.cv_driving_score, "field 'mDrivingScoreCard'");
        target.mDrivingScoreCard = finder.castView(view, R.id.cv_driving_score, "field 'mDrivingScoreCard'");
        // The fatigue layout is both a field, whose visibility follows the fatigue alert count,
        // and the click source for fatigueAlertClicked.
        view = finder.findRequiredView(source, R.id.fl_fatigue, "field 'mFatigueAlertLayout' and method 'fatigueAlertClicked'");
        target.mFatigueAlertLayout = finder.castView(view, R.id.fl_fatigue, "field 'mFatigueAlertLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fatigueAlertClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_fatigue_alert_count, "field 'mFatigueAlertCount'");
        target.mFatigueAlertCount = finder.castView(view, R.id.tv_fatigue_alert_count, "field 'mFatigueAlertCount'");
        // ll_sds_more has no field on the target, only a click handler, so its description names
        // just the method.
        view = finder.findRequiredView(source, R.id.ll_sds_more, "method 'onDSCardClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDSCardClicked();
            }
        });
        // Like ll_sds_more, tv_sds_text is only looked up to attach a listener that opens the
        // score info dialog.
        view = finder.findRequiredView(source, R.id.tv_sds_text, "method 'onSDSInfoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSDSInfoClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.header = null;
        target.prevWeek = null;
        target.nextWeek = null;
        target.mWeekRange = null;
        target.tripCount = null;
        target.tripCountPercentage = null;
        target.avgMileage = null;
        target.mileagePercentage = null;
        target.drivingAlerts = null;
        target.drivingAlertsPercentage = null;
        target.dailyDistance = null;
        target.totalDistancePercentage = null;
        target.avgSpeed = null;
        target.avgSpeedPercentage = null;
        target.idleTime = null;
        target.idleTimePercentage = null;
        target.mileageChart = null;
        target.mileageDistributionInfo = null;
        target.mGoodMileage = null;
        target.mFairMileage = null;
        target.mBadMileage = null;
        target.drivingAlertsInfo = null;
        target.alertsChart = null;
        target.dateRangeSpinner = null;
        target.fuelConsumed = null;
        target.fuelPercentage = null;
        target.overspeedValue = null;
        target.overspeedPercentage = null;
        target.mCurSDs = null;
        target.mPrevSDs = null;
        target.mDrivingScoreCard = null;
        target.mFatigueAlertLayout = null;
        target.mFatigueAlertCount = null;
    }
}
