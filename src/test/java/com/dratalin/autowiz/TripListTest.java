/*
 * Robolectric tests of the trip history screen. Each test opens TripList for a car by its
 * vehicle_name extra, waits until the adapter has rows, then reads the rows back as cursors. Rows
 * with an empty trip_id are day headers, so tripIds drops them when comparing trip order with the
 * server's data. The header test walks every position itself to check that a header comes before
 * the first trip of each local day. Other tests drive the scroll listener to load more pages, and
 * route the address-update call to record which trips are sent; the last three tests end by
 * waiting on placesLookedUp.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratalin.autowiz.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.Data;

/** Trip history: pages of ended trips from the stand-in, with a header before each day. */
public class TripListTest extends BackendTest {

    /**
     * Returns only once the first page has put at least one row in the adapter, so callers can
     * read rows at once.
     */
    private TripList open(String vehicle) throws InterruptedException {
        Intent intent = new Intent(context, TripList.class).putExtra("vehicle_name", vehicle);
        TripList list = Robolectric.buildActivity(TripList.class, intent).setup().get();
        waitFor("the first page", () -> list.getListAdapter().getCount() > 0);
        return list;
    }

    /** The trip id of a row, "" for a header. */
    private static String id(TripList list, int position) {
        // Every adapter item, header or trip, is a Cursor positioned on that row, so the same
        // trip_id column is read for both kinds.
        Cursor row = (Cursor) list.getListAdapter().getItem(position);
        return row.getString(row.getColumnIndex("trip_id"));
    }

    /**
     * Keeps adapter order, so the list compares directly with an expected newest-first order; id
     * is called twice per trip row because each call reads the cursor again.
     */
    private static List<String> tripIds(TripList list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (!id(list, i).isEmpty()) {
                ids.add(id(list, i));
            }
        }
        return ids;
    }

    /**
     * Passes no recycled view, so the adapter builds and binds a fresh row for the position.
     */
    private static View row(TripList list, int position) {
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    @Test
    public void eachCarListsItsEndedTripsNewestFirstAndOpensOne() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        addCar("asha@example.com", "City", "private", "AWZ100232");
        // AWZ100231's trip 5007 is still running.
        assertEquals(List.of("5006", "5005", "5004", "5003", "5002", "5001"), tripIds(open("Swift")));
        TripList list = open("City");
        assertEquals(List.of("6004", "6003", "6002", "6001"), tripIds(list));

        // The row is found by scanning because header rows shift trip positions, depending on how
        // the trips' end days fall against today.
        int position = 0;
        while (!"6003".equals(id(list, position))) {
            position++;
        }
        View row = row(list, position);
        // The distance is recomputed from the trip's points with at most one decimal, e.g. 12.34
        // km gives "12.3" and 12.0 gives "12", then joined with " KM" and the time 70 into the
        // screen's distance-and-time string.
        String km = new DecimalFormat("#.#").format(Data.distanceKm(server.data.trip(6003).points));
        assertEquals(context.getString(R.string.TripList_distance_time, km + " KM", "70"),
                ((TextView) row.findViewById(R.id.distance)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.alerts)).getText().toString());
        assertEquals("Colaba, Mumbai", ((TextView) row.findViewById(R.id.location)).getText().toString());

        // Clicking the row must start TripDetails carrying both the trip id and the car's name.
        list.getListView().performItemClick(row, position, position);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TripDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("6003", details.getStringExtra("trip_id"));
        assertEquals("City", details.getStringExtra("vehicle_name"));
    }

    @Test
    public void aHeaderNamesEachDayBeforeItsTrips() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Polo", "private", "AWZ100240");
        TripList list = open("Polo");
        // The expected header depends on the days between a trip's local end day and today: 0
        // gives Today, 1 Yesterday, anything more the weekday, day, short month and year.
        LocalDate today = LocalDate.now();
        LocalDate previous = null;
        int position = 0;
        for (String id : tripIds(list)) {
            Data.Trip trip = server.data.trip(Long.parseLong(id));
            // The server's end time goes through the app's own UTC-to-local conversion before it
            // is read as a day in the system zone.
            long end = Constants.convertUTCtoLocal(trip.end(server.data, server.now()));
            LocalDate day = new Date(end).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            // previous starts as null, so the first trip always gets a header and row 0 is always
            // a header; later headers appear only when the day changes.
            if (!day.equals(previous)) {
                long days = ChronoUnit.DAYS.between(day, today);
                String expected = days == 0 ? "Today" : days == 1 ? "Yesterday"
                        : new SimpleDateFormat("EEE d MMM yyyy").format(new Date(end));
                assertEquals(expected, ((TextView) row(list, position++).findViewById(R.id.header_time)).getText().toString());
            }
            assertEquals(id, id(list, position++));
            previous = day;
        }
        // position moved by one for each header and each trip, so equality with the adapter count
        // shows no extra or missing rows.
        assertEquals(list.getListAdapter().getCount(), position);
        placesLookedUp(list);
    }

    @Test
    public void theListEndAsksForTheNextPageUntilNoneIsLeft() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Polo", "private", "AWZ100240");
        TripList list = open("Polo");
        // The first page holds 15 trips. The first scroll to the end must bring the one trip left,
        // making 16; the second finds nothing more, so the count must stay 16 with the loading
        // dialog closed.
        assertEquals(15, tripIds(list).size());
        ListView view = list.getListView();
        for (int pages = 0; pages < 2; pages++) {
            // Selecting the last row and laying the view out puts the end of the list on screen
            // before the idle scroll state goes straight to the activity's listener.
            view.setSelection(view.getCount() - 1);
            view.layout(0, 0, 480, 800);
            list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The first page's address thread may close the loading dialog before the next page is in.
            waitFor("the next page", () -> tripIds(list).size() == 16 && !ShadowDialog.getLatestDialog().isShowing());
        }
        // The sixteenth trip, the only one from the second page, is 7016.
        assertEquals("7016", tripIds(list).get(15));
        placesLookedUp(list);
    }

    @Test
    public void tripsTheServerNamesNoPlaceForHaveTheirAddressesSent() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        addCar("asha@example.com", "Polo", "private", "AWZ100240");
        // Synchronized because the route handler adds to the list while the test's wait reads it,
        // possibly from different threads.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // Each address update is recorded as "tripId username" and answered with the trip id as
        // the response.
        server.route("/rest/app/v1/updateTripStartEndAddress.json", call -> {
            sent.add(call.text("tripId") + " " + call.text("username"));
            return Collections.singletonMap("response", call.text("tripId"));
        });
        open("Swift");
        TripList list = open("Polo");
        // The count covers updates sent by both opened lists together.
        waitFor("the addresses", () -> sent.size() == 15);
        assertTrue(sent.contains("7001 asha@example.com"));
        placesLookedUp(list);
    }

    /** Waits for the list to take the addresses the device looked up (none, here). */
    private static void placesLookedUp(TripList list) throws InterruptedException {
        // Row 1 is the first trip, since row 0 is always the first day's header; its location
        // turning empty marks the lookup result as bound.
        waitFor("the looked up places", () -> ((TextView) row(list, 1).findViewById(R.id.location)).getText().toString().isEmpty());
    }
}
