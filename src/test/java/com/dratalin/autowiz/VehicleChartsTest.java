/*
 * Robolectric tests of the charts and driving-score screens against the server's trip data. For
 * the charts, the expected trip count, distance and over-speed column of each range come from the
 * server's ended trips whose start lies in the range, and are compared with what VehicleCharts1
 * shows after its range spinner is set. The mileage tests rewrite the car's local Vehicle row,
 * wait until the screen fills the mileage column, and read the ranges from the help dialog. The
 * score test opens DrivingScoreActivity at a chosen week start, then checks the scores, moving
 * back a week, an empty week and the refused next week.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratalin.autowiz.activity.DrivingScoreActivity;
import com.dratalin.autowiz.utils.AppCommonMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.List;

import backend.Data;

/** The charts of a day, week or month, and the weekly driving scores. */
public class VehicleChartsTest extends BackendTest {

    /**
     * Midnight of the day in the given zone, as epoch milliseconds; the zone matters because month
     * bounds are built in UTC while day and week bounds use the system zone.
     */
    private static long at(LocalDate day, ZoneId zone) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The ended trips of the device that started in the range. */
    private static List<Data.Trip> trips(String deviceId, long from, long to) {
        // removeIf drops trips that started before from or after to, so both bounds are inclusive.
        List<Data.Trip> trips = server.data.device(deviceId).tripsEnded(server.data, server.now());
        trips.removeIf(trip -> trip.start(server.data) < from || trip.start(server.data) > to);
        return trips;
    }

    /**
     * Writes fuel type, make and model into the app's local Vehicle row of that name, giving the
     * mileage test a petrol car of a known model.
     */
    private void petrolSwift(String name) {
        ContentValues car = new ContentValues();
        car.put("fuel_type", "PETROL");
        car.put("vehicle_make", "Maruti Suzuki");
        car.put("vehicle_model", "Swift");
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().update("Vehicle", car, "vehicle_name = ?", new String[] {name});
    }

    @Test
    public void eachRangeChartsTheTripsThatStartedInIt() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        addCar("asha@example.com", "City", "private", "AWZ100232");
        LocalDate today = LocalDate.now();
        ZoneId zone = ZoneId.systemDefault();
        // with(DayOfWeek.MONDAY) moves to the Monday of the current ISO week, which is today
        // itself on a Monday.
        long monday = at(today.with(DayOfWeek.MONDAY), zone);
        // Indexed like the spinner positions used below: 0 is today, 1 the week from Monday ending
        // two minutes short of seven days, 2 the calendar month ending one second before the next
        // month's first day.
        long[][] ranges = {
            {at(today, zone), at(today, zone) + 86400000L},
            {monday, monday + 7 * 86400000L - 120000},
            // Month bounds go as calendar dates, read as UTC.
            {at(today.withDayOfMonth(1), ZoneOffset.UTC), at(today.plusMonths(1).withDayOfMonth(1), ZoneOffset.UTC) - 1000}};

        for (String[] car : new String[][] {{"Swift", "AWZ100231"}, {"City", "AWZ100232"}}) {
            Intent intent = new Intent(context, VehicleCharts1.class).putExtra("vehicle_name", car[0]);
            VehicleCharts1 charts = Robolectric.buildActivity(VehicleCharts1.class, intent).setup().get();
            waitFor("the week's charts", () -> !ShadowDialog.getLatestDialog().isShowing());
            // The screen asks for the week twice as it opens; the later answers land before a range is picked.
            letCallsFinish();
            // The month is checked first, then the day, then the week.
            for (int range : new int[] {2, 0, 1}) {
                List<Data.Trip> trips = trips(car[1], ranges[range][0], ranges[range][1]);
                double km = 0;
                int overSpeeding = 0;
                for (Data.Trip trip : trips) {
                    km += Data.distanceKm(trip.points);
                    overSpeeding += (int) trip.alerts.stream().filter(alert -> alert.type.equals("OVERSPEED")).count();
                }
                String count = String.valueOf(trips.size());
                // With no trips the screen shows a plain "0" rather than a formatted distance, so
                // the expectation switches with it.
                String distance = trips.isEmpty() ? "0" : AppCommonMethods.distancePrefSpace(context, km);
                // A zero over-speed count is drawn as 0.01 in the column, so 0.01f is compared
                // then, and the count otherwise, e.g. 3 alerts give 3.0f.
                float overSpeedColumn = overSpeeding == 0 ? 0.01f : overSpeeding;
                charts.dateRangeSpinner.setSelection(range);
                // All three values must match in the same poll, so a screen still showing part of
                // the previous range does not pass.
                waitFor(car[0] + "'s trips in range " + range, () -> charts.tripCount.getText().toString().equals(count)
                        && charts.dailyDistance.getText().toString().equals(distance)
                        && charts.alertsChart.getColumnChartData().getColumns().get(0).getValues().get(0).getValue() == overSpeedColumn);
                if (range == 0) {
                    // No trip of the data has ended today (AWZ100231's 5007 is still running): the empty state.
                    assertTrue(trips.isEmpty());
                    waitFor("an empty pie", () -> charts.mGoodMileage.getText().toString().equals("Good (0%)"));
                }
                // The range's other answers land before the next range is picked.
                letCallsFinish();
            }
        }
    }

    /** Opens Swift's charts, waits until its mileage column is filled, and reads the ranges' help text. */
    private String mileageRanges(String column) throws InterruptedException {
        Intent intent = new Intent(context, VehicleCharts1.class).putExtra("vehicle_name", "Swift");
        VehicleCharts1 charts = Robolectric.buildActivity(VehicleCharts1.class, intent).setup().get();
        // Polls the app's Vehicle table until the given mileage column is non-null; only the first
        // row is read, which here is the single car added.
        waitFor("the mileage ranges", () -> {
            Cursor row = AutoWizDB.getAutoDatabase(context).getReadableDatabase().query("Vehicle", new String[] {column}, null, null, null, null, null);
            row.moveToFirst();
            try {
                return row.getString(0) != null;
            } finally {
                row.close();
            }
        });
        // The info button opens a dialog whose standard message view holds the ranges' text.
        charts.mileageDistributionInfo.performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theMileageRangesFollowTheCarsEngine() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        petrolSwift("Swift");
        // 1197 cc: good from 18000 / 1197 = 15 km/l, fair from three quarters of that.
        assertEquals("Good: 15 km/l or more\nFair: 11 to 15 km/l\nBad: less than 11 km/l", mileageRanges("petrol_mileage"));
    }

    @Test
    public void aCarWithNoFuelTypeGetsTheDieselRanges() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Unlike petrolSwift, no fuel_type is written here; only make and model change.
        ContentValues car = new ContentValues();
        car.put("vehicle_make", "Maruti Suzuki");
        car.put("vehicle_model", "Swift");
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().update("Vehicle", car, "vehicle_name = ?", new String[] {"Swift"});
        // Diesel: good from 15 * 1.2 = 18 km/l, fair from 15 * 0.9 = 14.
        assertEquals("Good: 18 km/l or more\nFair: 14 to 18 km/l\nBad: less than 14 km/l", mileageRanges("diesel_mileage"));
    }

    @Test
    public void theScoreScreenShowsAWeeksScoresAndMovesBetweenWeeks() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        ZoneId zone = ZoneId.systemDefault();
        // The score week is the one holding trip 5005's start, as a day in the system zone.
        LocalDate day = new Date(server.data.trip(5005).start(server.data)).toInstant().atZone(zone).toLocalDate();
        // One second past that Monday's midnight is passed as start_time, so the value lies inside
        // the week rather than on its edge.
        long monday = at(day.with(DayOfWeek.MONDAY), zone) + 1000;
        Intent intent = new Intent(context, DrivingScoreActivity.class).putExtra("vehicle_name", "Swift").putExtra("start_time", monday);
        DrivingScoreActivity score = Robolectric.buildActivity(DrivingScoreActivity.class, intent).setup().get();
        waitFor("the scores", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The label ends with the ISO week number of the trip's day, e.g. "(WK 12)".
        int week = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        assertTrue(text(score, R.id.tv_week_range).endsWith("(WK " + week + ")"));
        // Alerts are counted by code, so every code must lie in 0 to 13 for the 14 slots.
        int[] alerts = new int[14];
        for (Data.Trip trip : trips("AWZ100231", monday, monday + 7 * 86400000L)) {
            trip.alerts.forEach(alert -> alerts[alert.code()]++);
        }
        // Over-speeding (1) and sudden braking (5) alerts lower their scores; no cornering alert comes.
        assertEquals(alerts[1] > 0, Integer.parseInt(text(score, R.id.tv_oss)) < 100);
        assertEquals(alerts[5] > 0, Integer.parseInt(text(score, R.id.tv_sbs)) < 100);
        assertEquals("100", text(score, R.id.tv_fcs));
        assertTrue(Integer.parseInt(text(score, R.id.tv_sds)) < 100);

        // Moving back must relabel with the previous week's ISO number and finish loading before
        // the ring is counted.
        score.findViewById(R.id.iv_prev_week).performClick();
        waitFor("the week before", () -> text(score, R.id.tv_week_range).endsWith("(WK "
                + day.minusWeeks(1).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + ")") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, arcs(score, R.id.rl_sd_score));

        // A start ten weeks earlier is expected to give N/A scores.
        Intent earlier = new Intent(intent).putExtra("start_time", monday - 10 * 7 * 86400000L);
        DrivingScoreActivity none = Robolectric.buildActivity(DrivingScoreActivity.class, earlier).setup().get();
        waitFor("no scores", () -> text(none, R.id.tv_sds).equals("N/A"));

        // A start one day ago lies in the current week, so asking for the next week is refused
        // with a toast.
        Intent now = new Intent(intent).putExtra("start_time", System.currentTimeMillis() - 86400000L);
        DrivingScoreActivity latest = Robolectric.buildActivity(DrivingScoreActivity.class, now).setup().get();
        latest.findViewById(R.id.iv_next_week).performClick();
        assertEquals(context.getString(R.string.VehicleCharts_next_week_data_na), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The score ring's drawn arcs: the score's colour, then the rest's. */
    private static int arcs(Activity activity, int id) {
        ViewGroup ring = activity.findViewById(id);
        int arcs = 0;
        for (int i = 0; i < ring.getChildCount(); i++) {
            // Only children that carry a tag count as arcs; untagged children are skipped.
            arcs += ring.getChildAt(i).getTag() != null ? 1 : 0;
        }
        return arcs;
    }
}
