/*
 * Checks TripDetails and DrivingAlerts1 against the server's trip data. For TripDetails it checks
 * the route, start and end markers plus one per alert, distance, duration, start time, addresses
 * and share link. It also checks that alerts reach the alerts screen through a sticky
 * DrivingAlertEvent. DrivingAlerts1 is then checked for each alert's marker position, info-window
 * title and time, and the per-type counts in its column chart. Titles carrying idling minutes or
 * engine rpm are checked too. Expected times go through Constants.convertUTCtoLocal, the same
 * local conversion the screens apply.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratalin.autowiz.events.DrivingAlertEvent;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Data;
import de.greenrobot.event.EventBus;
import lecho.lib.hellocharts.model.Column;

/** A trip's details, and its driving alerts on the map with their counts by type. */
public class TripDetailsTest extends BackendTest {

    /**
     * The MapFragment hands its map over through a callback, so waitFor polls until the callback
     * has stored it.
     */
    private static GoogleMap map(Activity activity) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /** The info window title of the trip's second alert. */
    private String secondAlertTitle(String tripId) throws InterruptedException {
        // A new DrivingAlerts1 is opened for the trip id. The second marker's info contents are
        // rendered through the map's own adapter, the same path a tap would take.
        Intent intent = new Intent(context, DrivingAlerts1.class).putExtra("trip_id", tripId);
        GoogleMap map = map(Robolectric.buildActivity(DrivingAlerts1.class, intent).setup().get());
        waitFor("the markers", () -> map.getMarkers().size() == 2);
        View window = map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(1));
        return ((TextView) window.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Formats a server time as the screens do: converted from UTC to local time, then laid out
     * with the given pattern.
     */
    private static String time(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(Constants.convertUTCtoLocal(time)));
    }

    @Test
    public void aTripShowsItsRouteEndsFiguresAndLinkAndHandsItsAlertsOn() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "City", "private", "AWZ100232");
        Data.Trip trip = server.data.trip(6003);
        Intent intent = new Intent(context, TripDetails.class).putExtra("trip_id", "6003").putExtra("vehicle_name", "City");
        TripDetails details = Robolectric.buildActivity(TripDetails.class, intent).setup().get();
        // All four must be filled before any figure is compared, since they may arrive at
        // different moments.
        waitFor("the figures", () -> details.alertsCount.getText().toString().equals("3")
                && details.mDistance.length() > 0 && details.mTripEndAddress.length() > 0 && details.mTripStartAddress.length() > 0);

        GoogleMap map = map(details);
        assertEquals(trip.points.size(), map.getPolylines().get(0).getPoints().size());
        // Two markers plus one per alert; trip 6003's three alerts match the count shown.
        assertEquals(2 + 3, map.getMarkers().size());
        // The expected distance runs the same distancePref formatting over Data.distanceKm of all
        // the trip's points.
        assertEquals(AppCommonMethods.distancePref(context, Data.distanceKm(trip.points)), details.mDistance.getText().toString());
        assertEquals("1 hr 10 min", details.mTime.getText().toString());
        assertEquals("TRIP START " + time("h:mm a, d MMM, yyyy", trip.start(server.data)), details.mTripStartTime.getText().toString());
        assertEquals("Powai, Mumbai", details.mTripStartAddress.getText().toString());
        assertEquals("Colaba, Mumbai", details.mTripEndAddress.getText().toString());

        details.mTripShare.performClick();
        waitFor("the share chooser", () -> shadowOf(details).peekNextStartedActivity() != null);
        Intent shared = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.endpoint() + "/share/trip/6003?minutes=200", shared.getStringExtra(Intent.EXTRA_TEXT));

        // The alerts row starts DrivingAlerts1. The activity built next has no trip id extra, so
        // its three markers and route must come from the sticky event, which must name trip 6003.
        details.alertsLayout.performClick();
        assertEquals(DrivingAlerts1.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        DrivingAlerts1 alerts = Robolectric.buildActivity(DrivingAlerts1.class).setup().get();
        GoogleMap alertMap = map(alerts);
        waitFor("the alert markers", () -> alertMap.getMarkers().size() == 3);
        assertEquals(trip.points.size(), alertMap.getPolylines().get(0).getPoints().size());
        assertEquals("6003", EventBus.getDefault().getStickyEvent(DrivingAlertEvent.class).getTripId());
    }

    @Test
    public void eachAlertIsAMarkerWithItsTypeAndTimeAndTheChartCountsThemByType() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Trip 5002 has two alerts, a hard acceleration followed by a sudden braking.
        Data.Trip trip = server.data.trip(5002);
        Intent intent = new Intent(context, DrivingAlerts1.class).putExtra("trip_id", "5002");
        DrivingAlerts1 alerts = Robolectric.buildActivity(DrivingAlerts1.class, intent).setup().get();
        GoogleMap map = map(alerts);
        // Five columns, one per alert type, in the order noted further down.
        waitFor("the markers and counts", () -> map.getMarkers().size() == 2 && alerts.alertsChart.getColumnChartData().getColumns().size() == 5);

        String[] types = {context.getString(R.string.hard_acceleration_upper), context.getString(R.string.sudden_braking_upper)};
        for (int i = 0; i < 2; i++) {
            Marker marker = map.getMarkers().get(i);
            Data.Alert alert = trip.alerts.get(i);
            // Only latitude is compared, within 1e-9.
            assertEquals(alert.lat, marker.getPosition().latitude, 1e-9);
            View window = map.getInfoWindowAdapter().getInfoContents(marker);
            // The title is cut at the first space followed by a digit, so only the type words are
            // compared and any figure after them is dropped.
            assertEquals(types[i], ((TextView) window.findViewById(R.id.title)).getText().toString().split(" \\d")[0]);
            assertEquals(time("hh:mm a, dd MMM yyyy", trip.time(server.data, alert.t)),
                    ((TextView) window.findViewById(R.id.summary)).getText().toString());
        }
        // Over-speeding, hard acceleration, sudden braking, over-revving, long idling; none shows as 0.01.
        float[] counts = {0.01f, 1, 1, 0.01f, 0.01f};
        // Each column's first value must match within 1e-6, since the values are floats.
        for (int i = 0; i < 5; i++) {
            Column column = alerts.alertsChart.getColumnChartData().getColumns().get(i);
            assertEquals(counts[i], column.getValues().get(0).getValue(), 1e-6);
        }
    }

    @Test
    public void aTripsAlertsStayOpenWhileAnotherTripsAlertsAreHeld() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // A sticky event for trip 6003 is posted before trip 5002 is opened. The screen must still
        // stay open and draw 5002's own two markers.
        DrivingAlertEvent held = new DrivingAlertEvent();
        held.setTripId("6003");
        EventBus.getDefault().postSticky(held);
        Intent intent = new Intent(context, DrivingAlerts1.class).putExtra("trip_id", "5002");
        DrivingAlerts1 alerts = Robolectric.buildActivity(DrivingAlerts1.class, intent).setup().get();
        GoogleMap map = map(alerts);
        waitFor("the markers", () -> map.getMarkers().size() == 2);
        assertFalse(alerts.isFinishing());
    }

    @Test
    public void idlingAndRevvingAlertsShowTheMinutesAndRpmThatTheDeviceReported() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        // Trips 5005 and 5004 each have a second alert whose title must include the minutes or rpm
        // the device reported.
        assertEquals("LONG IDLING FOR 12 MIN", secondAlertTitle("5005"));
        assertEquals("OVER-REVVING 4800 RPM", secondAlertTitle("5004"));
    }
}
