/*
 * Opens TrackCarConnectionActivity on Asha's Swift with location granted, then checks the drawer.
 * It covers the list of other vehicles, the menu entries that depend on whether the selected
 * vehicle is owned, and sign-out through the confirmation dialog. The @Before method seeds three
 * cars and fills the activity and list fields that every test reads. Selecting a row reloads the
 * map, title and name for that vehicle, after which the list holds every vehicle except the
 * selected one. Screen launches are checked through Robolectric's record of started intents, which
 * the tests consume one at a time.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratalin.autowiz.activity.FeedbackActivity;
import com.dratalin.autowiz.activity.FuelLogActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Data;

/** The main screen's drawer: the other vehicles, the menu for the selected one, and signing out. */
public class NavigationDrawerFragmentTest extends BackendTest {

    private static final String ASHA = "asha@example.com";

    private Activity activity;
    private ListView list;

    @Before
    public void openSwift() {
        // Asha owns Swift and Alto and views Ravi's public Bus; Alto's trip record status is set
        // to 0.
        signIn(ASHA, "secret1");
        addCar(ASHA, "Swift", "private", "AWZ100231");
        addCar(ASHA, "Alto", "private", "AWZ100232").tripRecordStatus = "0";
        addCar("ravi@example.com", "Bus", "public", "AWZ100234").viewers.add(ASHA);
        // Granted before setup so the activity already has the permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Opening directly on Swift leaves Swift out of the drawer list.
        Intent intent = new Intent(context, TrackCarConnectionActivity.class).putExtra("vehicle_name", "Swift");
        activity = Robolectric.buildActivity(TrackCarConnectionActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.vehicle_list);
    }

    /** The texts of the list's rows between its header and footer. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Starts at 1 and stops one short of getCount to skip the header and footer. With five
        // entries it reads positions 1 to 3.
        for (int i = 1; i < list.getCount() - 1; i++) {
            // Each row view is built fresh from the adapter, so rows that are not laid out on
            // screen are read too.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textrowid)).getText().toString());
        }
        return rows;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Consumes the next started intent, so each successive call sees only the screen its own click
     * opened.
     */
    private String opened(int id) {
        click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void choosingAnotherVehicleTracksItsTrip() throws Exception {
        // Swift is selected, so only Alto and Bus appear, plus the add entry.
        assertEquals(List.of("Alto", "Bus", "Add new car"), rows());
        // Waits for Swift's trip polyline and the refreshed selection, so the later checks concern
        // only Alto.
        waitFor("Swift's trip and the refreshed vehicles", () -> !TrackCarFragmentTest.map(activity).getPolylines().isEmpty()
                && PreferenceManager.getDefaultSharedPreferences(context).contains("selected_vehicle_id"));
        // Swift keeps its default trip record status and the bar stays hidden; for Alto, with
        // status 0, it is shown.
        assertFalse(shown(R.id.llTripTrackStatus));

        // Position 1 is the first row after the header, which is Alto.
        list.performItemClick(null, 1, 0);
        // The expected trip comes from server.data. Its point count must equal the polyline's, and
        // its last point must be the camera target.
        Data.Trip trip = server.data.trip(6004);
        Data.Point last = trip.points.get(trip.points.size() - 1);
        waitFor("Alto's last trip", () -> !TrackCarFragmentTest.map(activity).getPolylines().isEmpty()
                && TrackCarFragmentTest.map(activity).getPolylines().get(0).getPoints().size() == trip.points.size());
        assertEquals(new LatLng(last.lat, last.lng), TrackCarFragmentTest.map(activity).getCameraPosition().target);
        assertEquals("Alto", activity.getTitle());
        assertTrue(shown(R.id.llTripTrackStatus));
        assertEquals("Alto", ((TextView) activity.findViewById(R.id.vehicle_name)).getText().toString());
        assertEquals("Alto", PreferenceManager.getDefaultSharedPreferences(context).getString("selected_vehicle", null));
        // Only the members of the list are checked after the switch, not their order.
        assertTrue(rows().containsAll(List.of("Swift", "Bus", "Add new car")) && rows().size() == 3);
    }

    @Test
    public void menuFollowsTheVehicleAndEachEntryOpensItsScreen() {
        // Entries shown only for an owned vehicle; the location notification entry stays visible
        // for a viewed one as well.
        int[] ownerOnly = {R.id.antitheftalarm, R.id.carhealthreport, R.id.triphistory, R.id.charts, R.id.tvFuelLog};
        for (int id : ownerOnly) {
            assertTrue(shown(id));
        }
        assertEquals(SetAlarm.class.getName(), opened(R.id.antitheftalarm));
        assertEquals(NotificationsActivity.class.getName(), opened(R.id.locationnotification));
        assertEquals(VehicleHealth.class.getName(), opened(R.id.carhealthreport));
        assertEquals(TripList.class.getName(), opened(R.id.triphistory));
        assertEquals(FuelLogActivity.class.getName(), opened(R.id.tvFuelLog));
        assertEquals(VehicleCharts1.class.getName(), opened(R.id.charts));
        assertEquals(Places.class.getName(), opened(R.id.editplacesfooter));
        assertEquals(NotificationLog.class.getName(), opened(R.id.notification_log));
        assertEquals(AccountProfileActivity.class.getName(), opened(R.id.accountProfile));
        assertEquals(FeedbackActivity.class.getName(), opened(R.id.tvFeedback));
        // Tapping the vehicle name opens its device settings.
        assertEquals(DeviceSettings.class.getName(), opened(R.id.vehicle_name));

        // getCount() - 2 is the last row before the footer, the add entry.
        list.performItemClick(null, list.getCount() - 2, 0);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("com.dratalin.autowiz.action.ADD_VEHICLE", add.getAction());

        // Position 2 is Bus, which Asha only views, so every owner-only entry hides.
        list.performItemClick(null, 2, 0);
        for (int id : ownerOnly) {
            assertFalse(shown(id));
        }
        assertTrue(shown(R.id.locationnotification));
    }

    @Test
    public void signingOutEndsTheSessionAndReturnsToLogIn() throws Exception {
        // Sign-out asks for confirmation first; only the positive button starts the request.
        click(activity.findViewById(R.id.signout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the log in screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Asha held the only token, so the server's table ends empty.
        assertTrue(server.state.tokens.isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(AutoWizDB.getAutoDatabase(context).getReadableDatabase(), "Vehicle"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("access_token", null));
        // The email survives for the next log in, while the token and the vehicles are removed.
        assertEquals(ASHA, PreferenceManager.getDefaultSharedPreferences(context).getString("email", null));
    }

    @Test
    public void signingOutStillReturnsToLogInWhenTheScreenIsGoneBeforeTheReply() throws Exception {
        // A second screen is opened on Swift and torn down before the server replies. Log in is
        // then looked for through the first activity's shadow.
        Intent intent = new Intent(context, TrackCarConnectionActivity.class).putExtra("vehicle_name", "Swift");
        ActivityController<TrackCarConnectionActivity> screen = Robolectric.buildActivity(TrackCarConnectionActivity.class, intent).setup();
        // Drops the intents recorded during setup, so only one started by sign-out can satisfy the
        // later wait.
        shadowOf(screen.get()).clearNextStartedActivities();
        click(screen.get().findViewById(R.id.signout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work from the click, so the request is made before the
        // screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys the screen while the reply may still be pending.
        screen.pause().stop().destroy();
        waitFor("the log in screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.state.tokens.isEmpty());
    }
}
