/*
 * Robolectric tests of the health screens: the push route into HealthCheck, the grouped alerts of
 * VehicleHealth, a code's details and its PDF, and the weekly HealthScreen reports. A @Before
 * signs in and adds two cars, keeping their server records so a test can set thresholds before a
 * screen opens. Each screen is built with Robolectric, and the test waits until a view it reads is
 * filled before checking texts, visibility and drawable resource ids. Rows of the expandable list
 * are built straight from its adapter rather than read from a laid-out list.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalin.autowiz.activity.DTCPdfViewerActivity;
import com.dratalin.autowiz.fcm.FcmIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.State;

/**
 * The health screens against the stand-in, for Swift (tracker AWZ100231, whose readings and codes
 * the data file holds) and Polo (AWZ100233, which reported nothing). Limits unless the app sets
 * its own: battery below 11.5 V, coolant above 110 °C, emission reading above 0.8.
 */
public class VehicleHealthTest extends BackendTest {

    /**
     * Server records of the two cars, kept so a test can change their alert thresholds before
     * opening a screen.
     */
    private State.Car swift;
    private State.Car polo;

    @Before
    public void twoCars() {
        signIn("ann@example.com", "secret1");
        swift = addCar("ann@example.com", "Swift", "private", "AWZ100231");
        polo = addCar("ann@example.com", "Polo", "private", "AWZ100233");
    }

    private HealthCheck healthCheck(Intent intent) throws Exception {
        HealthCheck screen = Robolectric.buildActivity(HealthCheck.class, intent).setup().get();
        // The emission counter being non-empty is taken as the sign that the counters are filled.
        waitFor("the counters", () -> !text(screen, R.id.emission_control).isEmpty());
        return screen;
    }

    @Test
    public void aPushOpensHealthCheckWithTheLast30DaysCounts() throws Exception {
        Bundle data = new Bundle();
        data.putString("activityName", "HealthCheck");
        data.putString("vehicleName", "Swift");
        data.putString("title", "Health check");
        // The service is built by Robolectric and its onHandleWork is called through reflection
        // with setAccessible, on a receive intent carrying the push payload as its data bundle.
        FcmIntentService service = Robolectric.setupService(FcmIntentService.class);
        Method handle = FcmIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data));
        // The first posted notification's content intent holds a stack of intents; the last one is
        // the screen it opens.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(HealthCheck.class.getName(), open.getComponent().getClassName());

        // Within 30 days: codes P0301, P1690 and P0420 (P0171, 45 days old, is not), voltages 11.2
        // and 11.4, coolant 118 and 121, emission 0.92.
        HealthCheck screen = healthCheck(open);
        // HealthCheck writes a count of one as "1 ALERTS", unlike VehicleHealth's "1 ALERT".
        assertEquals("3 ALERTS", text(screen, R.id.engine_diagnostics));
        assertEquals("2 ALERTS", text(screen, R.id.battery_status));
        assertEquals("2 ALERTS", text(screen, R.id.coolant_temperature));
        assertEquals("1 ALERTS", text(screen, R.id.emission_control));

        // A second screen for the car that reported nothing checks the no-alert wording.
        screen = healthCheck(new Intent(context, HealthCheck.class).putExtra("vehicle_name", "Polo"));
        assertEquals("GOOD", text(screen, R.id.engine_diagnostics));
        assertEquals("GOOD", text(screen, R.id.battery_status));
    }

    private VehicleHealth vehicleHealth(String name) throws Exception {
        VehicleHealth screen = Robolectric.buildActivity(VehicleHealth.class,
                new Intent(context, VehicleHealth.class).putExtra("vehicle_name", name)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.alert_list);
        waitFor("the health groups", () -> list.getExpandableListAdapter() != null);
        return screen;
    }

    private static View row(VehicleHealth screen, int group, int child) {
        ExpandableListView list = screen.findViewById(R.id.alert_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A negative child index builds the group row itself, otherwise the child row under the
        // group; both are built fresh with no recycled view.
        return child < 0 ? adapter.getGroupView(group, false, null, list) : adapter.getChildView(group, child, false, null, list);
    }

    private static String status(VehicleHealth screen, int group) {
        return ((TextView) row(screen, group, -1).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void vehicleHealthGroupsTheLast14DaysAndOffersReportsOnlyWhenThereAreSome() throws Exception {
        // Within 14 days: codes P0301 and P1690, voltage 11.2, coolant 118, emission 0.92; the
        // weeks driven in the last 30 days make two health reports.
        VehicleHealth screen = vehicleHealth("Swift");
        // Groups come in the order codes, battery, coolant, emission, matching the counts in the
        // comment above.
        assertEquals("2 ALERTS", status(screen, 0));
        assertEquals("1 ALERT", status(screen, 1));
        assertEquals("1 ALERT", status(screen, 2));
        assertEquals("1 ALERT", status(screen, 3));
        // The title has two spaces between the code and the saved flag.
        assertEquals("Trouble code P0301  Saved", ((TextView) row(screen, 0, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Low battery voltage: 11.2 V", ((TextView) row(screen, 1, 0).findViewById(R.id.title)).getText().toString());
        View report = screen.findViewById(R.id.bt_health_report);
        // The button turns visible later than the groups, so it is waited for before the click.
        waitFor("the report button", () -> report.getVisibility() == View.VISIBLE);
        report.performClick();
        assertEquals(HealthScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = vehicleHealth("Polo");
        for (int group = 0; group < 4; group++) {
            assertEquals("GOOD", status(screen, group));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.bt_health_report).getVisibility());
        // batteryThreshold is a static field of VehicleHealth; the wait lets it reach the default
        // limit before the battery group is clicked.
        waitFor("the thresholds", () -> VehicleHealth.batteryThreshold == 11.5f);
        ExpandableListView list = screen.findViewById(R.id.alert_list);
        // Clicking the battery group row, flat position 1, opens a dialog stating the limit.
        list.performItemClick(row(screen, 1, -1), 1, 0);
        assertEquals("Alert limit:  11.5 V", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.vehicle_health_txt1)).getText().toString());
    }

    @Test
    public void alertsFollowTheThresholdsTheAppSet() throws Exception {
        // Thresholds are set as strings on the server's car before the screen opens, raising the
        // battery limit to 12.45 V and lowering the coolant limit to 93.
        swift.alertThreshold.addProperty("lowBattery", "12.45");
        swift.alertThreshold.addProperty("coolantTemperature", "93");
        // Within 14 days: voltages 12.4 and 11.2 below 12.45; coolant 118 and 95 above 93, 92 not.
        VehicleHealth screen = vehicleHealth("Swift");
        assertEquals("2 ALERTS", status(screen, 1));
        assertEquals("2 ALERTS", status(screen, 2));
    }

    private static Dialog detailsOf(VehicleHealth screen, int child) throws Exception {
        // The more button of a code's child row; for a code in the catalogue a dialog with its
        // description appears.
        row(screen, 0, child).findViewById(R.id.moreBtn).performClick();
        waitFor("the code's details", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dtc_desc) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCodeShowsItsCatalogueDetailsAndAnUnknownOneIsSearchedFor() throws Exception {
        VehicleHealth screen = vehicleHealth("Swift");
        Dialog details = detailsOf(screen, 0);
        assertEquals("Cylinder 1 misfire detected", ((TextView) details.findViewById(R.id.tv_dtc_desc)).getText().toString());
        assertEquals("Ignition System", ((TextView) details.findViewById(R.id.tv_sub_system)).getText().toString());
        assertEquals("Faulty spark plug or coil on cylinder 1; injector fault", ((TextView) details.findViewById(R.id.tv_componenet)).getText().toString());

        // The second code has no catalogue entry, so the button starts a web search whose query
        // begins with "dtc" and the code.
        row(screen, 0, 1).findViewById(R.id.moreBtn).performClick();
        waitFor("the web search", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertTrue(search.getStringExtra(SearchManager.QUERY).startsWith("dtc P1690 "));
    }

    @Test
    public void aCodesPdfOpensInTheViewerFromTheStandInsWebApp() throws Exception {
        VehicleHealth screen = vehicleHealth("Swift");
        detailsOf(screen, 0).findViewById(R.id.btn_dtc_pdf).performClick();
        waitFor("the PDF viewer", () -> shadowOf(screen).peekNextStartedActivity() != null);
        DTCPdfViewerActivity viewer = Robolectric.buildActivity(DTCPdfViewerActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView pdf = viewer.findViewById(R.id.wv_pdf_dtc);
        // The viewer loads the PDF from the server's web app; the file is then fetched, and
        // ISO-8859-1 maps each byte to one character so its header and text can be searched as a
        // string.
        assertEquals(server.webapp() + "dtc/P0301.pdf", shadowOf(pdf).getLastLoadedUrl());
        try (InputStream in = new URL(shadowOf(pdf).getLastLoadedUrl()).openStream()) {
            String file = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(file.startsWith("%PDF-") && file.contains("(Trouble code P0301)"));
        }
    }

    private HealthScreen healthScreen(State.Car car) {
        // The report screen finds its car through the selected_vehicle_id preference rather than
        // an extra; commit writes it before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("selected_vehicle_id", car.id).commit();
        return Robolectric.buildActivity(HealthScreen.class).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(HealthScreen screen, int id) {
        // Compares the drawable by the resource id Robolectric records it was created from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void healthReportsShowOneWeekDrivenAtATime() throws Exception {
        HealthScreen screen = healthScreen(swift);
        waitFor("the newest report", () -> !text(screen, R.id.tv_trip_count).isEmpty());
        // This week: trips 5003 to 5007, voltages 12.6 and 12.4, coolant 92 and 118, codes P0301
        // and P1690.
        assertEquals("5", text(screen, R.id.tv_trip_count));
        // Readings are averaged: (12.6 + 12.4) / 2 = 12.5 V, and the coolant (92 + 118) / 2 = 105
        // °C.
        assertEquals("12.5 V", text(screen, R.id.tv_battery_voltage));
        assertEquals(R.drawable.ic_rating_10, icon(screen, R.id.iv_battery_rating));
        assertEquals("105 °C", text(screen, R.id.tv_ect));
        assertEquals(R.drawable.ic_rating_5, icon(screen, R.id.iv_ect_rating));
        assertEquals("N/A", text(screen, R.id.tv_power));
        assertEquals("2 trouble codes detected", text(screen, R.id.tv_dtc_status));
        // The newest report has no next arrow.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_next_report).getVisibility());
        RecyclerView codes = screen.findViewById(R.id.rv_dtc_list);
        // Three items for two codes, and child 1 is the first code, P0301, so item 0 is not a code
        // row.
        assertEquals(3, codes.getAdapter().getItemCount());
        // Measuring and laying the RecyclerView out by hand makes it create its child views, so
        // one can be clicked.
        codes.measure(0, 0);
        codes.layout(0, 0, 1000, 1000);
        codes.getChildAt(1).findViewById(R.id.tv_dtc_code).performClick();
        assertEquals("Cylinder 1 misfire detected", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_dtc_code_desc)).getText().toString());

        // The week before: trip 5002, coolant 95, emission 0.92 (above 0.8), no codes.
        screen.findViewById(R.id.iv_previous_report).performClick();
        assertEquals("1", text(screen, R.id.tv_trip_count));
        assertEquals("No trouble codes detected", text(screen, R.id.tv_dtc_status));
        // The emission reading is shown in volts; 0.92 lies above the 0.8 limit and gets the
        // lowest rating icon.
        assertEquals("0.92 V", text(screen, R.id.tv_o2_sensor));
        assertEquals(R.drawable.ic_rating_1, icon(screen, R.id.iv_o2_sensor_rating));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_next_report).getVisibility());
        // Five weeks back, trip 5001 with no readings; the last report.
        screen.findViewById(R.id.iv_previous_report).performClick();
        assertEquals("N/A", text(screen, R.id.tv_battery_voltage));
        // The oldest report hides the previous arrow.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_previous_report).getVisibility());

        screen.findViewById(R.id.iv_key_parameters_info).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.bt_popup_key_parameters_close).performClick();
        assertFalse(popup.isShowing());

        HealthScreen none = healthScreen(polo);
        // A car with no reports shows the no-data text once loading ends.
        waitFor("no reports", () -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No data available", text(none, R.id.tv_no_data));
    }
}
