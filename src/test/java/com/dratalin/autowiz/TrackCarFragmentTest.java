/*
 * Exercises TrackCarConnectionActivity's live view of one car against trip points that the server
 * releases along its own clock. Tests move that clock with server.advance and run the screen's
 * timed polls by idling the main looper. Helpers read the map's polylines, markers and camera,
 * along with view text, visibility, backgrounds and TripPoints rows per vehicle in AutoWizDB.
 * These readings are compared with the points a trip has uploaded by the server's now. Cases cover
 * polling and caching, failed polls and a dropped connection, a silent tracker, an ended trip, a
 * renamed car, fuel level, the recording banner, another owner's public car, and the directions,
 * history and share buttons.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Data;
import backend.State;

/** The main screen's live tracking of the selected car against the stand-in's tracker data. */
public class TrackCarFragmentTest extends BackendTest {

    private static final String ASHA = "asha@example.com";

    /**
     * The activity last opened by start or open; every view helper reads from it, so opening
     * another car redirects them all.
     */
    private Activity activity;

    /**
     * Opens the main screen on the car, with the location permission granted; the stand-in answers
     * once the screen is shown, as on a device.
     */
    private Activity start(String vehicleName) {
        // Fine location is granted before the build, so the permission is already in place when
        // setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return open(vehicleName);
    }

    /** Opens the main screen on the car with the location permission as it stands. */
    private Activity open(String vehicleName) {
        Intent intent = new Intent(context, TrackCarConnectionActivity.class).putExtra("vehicle_name", vehicleName);
        synchronized (server) {
            return activity = Robolectric.buildActivity(TrackCarConnectionActivity.class, intent).setup().get();
        }
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /**
     * The map arrives through an asynchronous callback. Idling the main looper lets that callback
     * run before returning; if it has not run, null is returned.
     */
    static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private List<LatLng> route() {
        List<Polyline> lines = map(activity).getPolylines();
        // Only the first polyline counts; with none drawn, the route is an empty list rather than
        // an error.
        return lines.isEmpty() ? List.of() : lines.get(0).getPoints();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int drawable(int id) {
        // getCreatedFromResId gives the resource the background was inflated from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Counts the cached TripPoints rows for a vehicle name, used to tell when the cache matches
     * what the server has uploaded.
     */
    private long cached(String vehicleName) {
        return DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(),
                "TripPoints", "vehicle_name = ?", new String[]{vehicleName});
    }

    /** The points of the trip that its tracker has uploaded by the server's now. */
    private List<Data.Point> uploaded(long tripId) {
        // Grows as server.advance moves the clock, so a test can compare the cache and route with
        // what a poll should have fetched by then.
        return server.data.trip(tripId).pointsUntil(server.data, server.now());
    }

    /**
     * Runs the main-looper tasks that fall due within the given seconds of looper time, which is
     * how the screen's timed polls are driven.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void runningTripReplacesTheCacheThenPollsMergeItsNewPoints() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        // A row for another trip id, 5006070, is cached first. The wait then needs the count to
        // equal trip 5007's uploaded points, so the old row must be replaced rather than kept.
        ContentValues earlier = new ContentValues();
        earlier.put("vehicle_name", "Swift");
        earlier.put("trip_id", "5006070");
        earlier.put("time", 1L);
        AutoWizDB.getAutoDatabase(context).getWritableDatabase().insert("TripPoints", null, earlier);

        start("Swift");
        waitFor("the trip in progress", () -> cached("Swift") == uploaded(5007).size() && !route().isEmpty());
        // Fourteen seconds of looper time let the screen's timed main-thread work run before the
        // route and camera are read.
        idleFor(14);
        Data.Point newest = uploaded(5007).get(uploaded(5007).size() - 1);
        assertEquals(uploaded(5007).size(), route().size());
        // The camera must be centred on the newest uploaded point.
        assertEquals(new LatLng(newest.lat, newest.lng), map(activity).getCameraPosition().target);
        assertEquals(2, map(activity).getMarkers().size());
        assertEquals("Currently moving", text(R.id.tvCurrentStatus));
        // The dashboard figures are exact strings for trip 5007 at the server's current time.
        assertEquals("1.2km", text(R.id.tvDistance));
        assertEquals("5 min", text(R.id.tvTime));
        assertEquals("14.5km/h", text(R.id.tvAverageSpeed));
        assertEquals("1 DRIVING ALERTS", text(R.id.tvDrivingAlerts));
        assertTrue(shown(R.id.history) && shown(R.id.llDashboard) && !shown(R.id.tvLastStatus));

        // A minute on the server clock adds points to trip 5007, and one second of looper time
        // lets a poll fire. The wait then needs the cache to grow to the new uploaded count.
        server.advance(60000);
        idleFor(1);
        waitFor("the poll's new points", () -> cached("Swift") == uploaded(5007).size());
        // Thirteen more seconds make fourteen after the poll, the same settling time used after
        // the first load.
        idleFor(13);
        newest = uploaded(5007).get(uploaded(5007).size() - 1);
        assertEquals(uploaded(5007).size(), route().size());
        assertEquals(new LatLng(newest.lat, newest.lng), map(activity).getCameraPosition().target);
    }

    @Test
    public void aRunningTripWithoutPointsPollsOnAfterAFailedPollAndARefreshWithoutNetworkSaysSo() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        // Every call to this path is answered by the handler below, giving a running trip with no
        // points.
        String summary = "/rest/app/v2/getIncrementalTripSummary.json";
        AtomicInteger loads = new AtomicInteger();
        server.route(summary, call -> {
            loads.incrementAndGet();
            return JsonParser.parseString("{response: {tripId: 5007, status: 'RUNNING', distance: 0, travelTime: 0,"
                    + " avgSpeed: 0, mileage: 0, alertCount: 0, tripDetailsPoint: []}}");
        });
        start("Swift");
        // The screen loads the trip twice as it opens, at onCreateView and at onStart.
        waitFor("the trip's empty route", () -> loads.get() == 2 && map(activity).getPolylines().size() == 1);

        // Each summary call now fails with a 500. The wait idles one second per check until two
        // failed calls are counted, which shows polling went on after the first failure.
        AtomicInteger failedPolls = new AtomicInteger();
        server.route(summary, call -> {
            failedPolls.incrementAndGet();
            throw new BackendServer.Failure(500, "busy");
        });
        waitFor("a poll after the failed one", () -> {
            idleFor(1);
            return failedPolls.get() >= 2;
        });

        // The handler now throws instead of answering, and a manual refresh must end in the
        // mobile-network message shown in a dialog.
        server.route(summary, call -> {
            throw new IllegalStateException("the connection drops");
        });
        click(R.id.ivRefresh);
        waitFor("the network alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(context.getString(R.string.msg_please_ckeck_mobile_network),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pollingStopsWhenTheTripLosesItsConnectionOrEnds() throws Exception {
        signIn(ASHA, "secret1");
        // Wagon carries trip 8001, whose tracker went silent, while Swift carries the running trip
        // 5007; both cars are Asha's.
        addCar(ASHA, "Wagon", "private", "AWZ100234");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        start("Wagon");
        waitFor("the trip whose tracker went silent", () -> !route().isEmpty() && shown(R.id.iv_battery_status));
        assertEquals(uploaded(8001).size(), route().size());
        assertTrue(text(R.id.tvCurrentStatus).startsWith("Connection lost"));
        assertEquals("Device unplugged", map(activity).getMarkers().get(1).getTitle());
        assertEquals(R.drawable.icon_battery_bad, drawable(R.id.iv_battery_status));
        // Nothing is left scheduled on the main looper, so no further poll is pending for the
        // silent trip.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        click(R.id.iv_battery_status);
        // Only the start of the message is compared, leaving out the reading's time.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Battery voltage 11.3 V at "));

        // A second activity is built for Swift, and the helpers now read from it.
        start("Swift");
        waitFor("the trip in progress", () -> !route().isEmpty());
        idleFor(14);
        // Sixteen minutes on the server clock take trip 5007 to its end. One poll must then fetch
        // every point and leave no poll scheduled.
        server.advance(16 * 60000);
        idleFor(1);
        // The trip's full point list rather than the uploaded subset, since the ended trip must be
        // cached whole.
        int whole = server.data.trip(5007).points.size();
        waitFor("the whole ended trip", () -> cached("Swift") == whole && shown(R.id.iv_battery_status));
        assertEquals(whole, route().size());
        assertTrue(text(R.id.tvCurrentStatus).startsWith("Parked"));
        assertEquals("Parked", map(activity).getMarkers().get(1).getTitle());
        assertEquals(R.drawable.icon_battery_good, drawable(R.id.iv_battery_status));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aCarRenamedOnTheServerKeepsOneRow() throws Exception {
        signIn(ASHA, "secret1");
        // The car is renamed on the server after being added, while the screen is opened under the
        // old name. The wait expects one row under the new name, and the check after it expects
        // one Vehicle row in all.
        addCar(ASHA, "Swift", "private", "AWZ100231").name = "Swift Dzire";
        start("Swift");
        waitFor("the renamed car", () -> DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(),
                "Vehicle", "vehicle_name = ?", new String[]{"Swift Dzire"}) == 1);
        assertEquals(1, DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(), "Vehicle"));
    }

    @Test
    public void fuelLevelOfTheSelectedCarShowsAndAnUnreadableOneHides() throws Exception {
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        start("Swift");
        waitFor("the fuel level", () -> shown(R.id.iv_fuel_status));
        assertEquals(R.drawable.ic_fuel_good, drawable(R.id.iv_fuel_status));
        click(R.id.iv_fuel_status);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Fuel Level 62.0% at "));

        // The car's server id, placed first in the fuel answer so the reading belongs to Swift.
        int swift = server.state.car(ASHA, "Swift").id;
        // The fuel endpoint now answers with n/a as the level, which is not a number.
        server.route("/rest/app/v1/getFuelTankLevel", call -> JsonParser.parseString("{response: ['" + swift + ", 1700000000, n/a']}"));
        // Posting the vehicle name on the default EventBus makes the screen read the fuel again,
        // after which the icon must hide.
        EventBus.getDefault().post("Swift");
        waitFor("the unreadable level", () -> !shown(R.id.iv_fuel_status));
    }

    @Test
    public void trackingBannerShowsOnlyToTheOwnerWhileRecordingIsOff() throws Exception {
        signIn(ASHA, "secret1");
        // Swift is Asha's with recording off, and Alto is hers with recording left as added. Bus
        // is Ravi's public car, with recording off, that Asha may view. Only Swift, her own car
        // with recording off, should show the banner.
        addCar(ASHA, "Swift", "private", "AWZ100231").tripRecordStatus = "0";
        addCar(ASHA, "Alto", "private", "AWZ100232");
        State.Car bus = addCar("ravi@example.com", "Bus", "public", "AWZ100234");
        bus.viewers.add(ASHA);
        bus.tripRecordStatus = "0";
        for (String name : new String[]{"Swift", "Alto", "Bus"}) {
            State.Car car = server.state.car(ASHA, name);
            start(name);
            // Each start rebuilds the activity. Waiting for selected_vehicle_id to equal the car's
            // server id shows the vehicle list loaded before the banner is read.
            waitFor("the vehicles refreshed", () -> PreferenceManager.getDefaultSharedPreferences(context).getInt("selected_vehicle_id", 0) == car.id);
            // The car's name is the assertion message, so a failure names the car.
            assertEquals(name, name.equals("Swift"), shown(R.id.llTripTrackStatus));
        }
    }

    @Test
    public void publicCarOfAnotherOwnerShowsOnlyItsDistanceFromMe() throws Exception {
        signIn(ASHA, "secret1");
        addCar("ravi@example.com", "Bus", "public", "AWZ100232").viewers.add(ASHA);
        // Asha's last known GPS fix; the expected 2.21 km is measured from it to the Bus's
        // position in the server data.
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(19.0378);
        me.setLongitude(72.8478);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
        start("Bus");
        waitFor("the car's distance", () -> shown(R.id.tvLastStatus));
        assertEquals("DISTANCE", text(R.id.tvLastStatus));
        assertEquals("2.21 km from you", text(R.id.tvLastAddress));
        // Another owner's car shows none of the dashboard, history or share controls.
        assertTrue(!shown(R.id.llDashboard) && !shown(R.id.history) && !shown(R.id.share_trip));
    }

    @Test
    public void publicCarShowsNoDistanceWhileTheLocationPermissionIsRefused() throws Exception {
        signIn(ASHA, "secret1");
        addCar("ravi@example.com", "Bus", "public", "AWZ100232").viewers.add(ASHA);
        // open rather than start leaves the location permission ungranted, so no distance can be
        // computed.
        open("Bus");
        waitFor("the car's distance", () -> shown(R.id.tvLastStatus));
        assertEquals("Location not available", text(R.id.tvLastAddress));
    }

    @Test
    public void directionsHistoryAndShareOpenTheirScreens() throws Exception {
        signIn(ASHA, "secret1");
        State.Car swift = addCar(ASHA, "Swift", "private", "AWZ100231");
        // An enabled package under the Google Maps name is installed before the screen opens; the
        // directions click must then start an intent carrying a maps URL.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(maps);
        start("Swift");
        waitFor("the trip in progress", () -> !route().isEmpty());

        click(R.id.ivDirections);
        Data.Point newest = uploaded(5007).get(uploaded(5007).size() - 1);
        // The expected URL prints the newest point's coordinates after a cast to float, so it uses
        // float formatting of each value.
        assertEquals("http://maps.google.com/maps?daddr=" + (float) newest.lat + "," + (float) newest.lng,
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripList.class.getName(), history.getComponent().getClassName());
        assertEquals("Swift", history.getStringExtra("vehicle_name"));

        activity.findViewById(R.id.share_trip).performClick();
        waitFor("the share chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the server's share
        // link for the car's id.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(server.endpoint() + "/share/vehicle/" + swift.id, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
