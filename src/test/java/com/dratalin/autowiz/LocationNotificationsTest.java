/*
 * Adds two location notifications for the car Swift through NotificationsActivity and
 * AddNotification, then clears the local Notifications table and reopens the list to show both
 * came back from the backend. It then deletes one, checking the local table, and reloads again to
 * show the backend kept only the other. Places are created on the backend through
 * PlacesTest.addPlace and mirrored in the local UserLocations table. The list's last child is a
 * footer that opens the add screen, so counts include it and titles leave it out.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Location notifications of a vehicle: adding them at saved places, listing and deleting them. */
public class LocationNotificationsTest extends BackendTest {

    private SQLiteDatabase db() {
        return AutoWizDB.getAutoDatabase(context).getWritableDatabase();
    }

    /** A place on the stand-in with its row on the app, as log in leaves them. */
    private void place(String name, double lat, double lng) throws InterruptedException {
        ContentValues row = new ContentValues();
        // The local row keeps the id the backend gave the place, so a notification saved for it
        // points at the same place on both sides.
        row.put("location_id", PlacesTest.addPlace((Application) context, name, lat, lng));
        row.put("location_name", name);
        db().insert("UserLocations", null, row);
    }

    private NotificationsActivity open() throws InterruptedException {
        Intent intent = new Intent(context, NotificationsActivity.class).putExtra("vehicle_name", "Swift");
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    /** Through the list's footer: the place at that index, the type at that index, a radius or none. */
    private void add(NotificationsActivity list, int place, int type, String radius) throws InterruptedException {
        ListView view = list.getListView();
        // The footer is the last item; clicking it starts AddNotification, which is then built
        // from that intent.
        int footer = view.getCount() - 1;
        view.performItemClick(view.getAdapter().getView(footer, null, view), footer, footer);
        AddNotification screen = Robolectric.buildActivity(AddNotification.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RadioGroup types = screen.findViewById(R.id.notificationradiogroup);
        // The three notification types arrive asynchronously, so the radio group is awaited before
        // one is picked.
        waitFor("the notification types", () -> types.getChildCount() == 3);
        screen.findViewById(R.id.selectplace).performClick();
        ListView places = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The place is picked by its index in the place dialog's list.
        places.performItemClick(places.getAdapter().getView(place, null, places), place, place);
        types.getChildAt(type).performClick();
        if (radius != null) {
            ((EditText) screen.findViewById(R.id.radius)).setText(radius);
        }
        // Idling lets the picks and radius settle before save.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.savenotification).performClick();
        // The screen finishes only after the save succeeds, and then shows the success toast.
        waitFor("the notification saved", screen::isFinishing);
        assertEquals(context.getString(R.string.adding_noti_successful), ShadowToast.getTextOfLatestToast());
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the child count to leave out the footer.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void addsListsAndDeletesNotificationsAtSavedPlaces() throws Exception {
        signIn("asha@example.com", "secret1");
        addCar("asha@example.com", "Swift", "private", "AWZ100231");
        place("Home", 12.9719, 77.6412);
        place("Office", 12.9698, 77.75);
        NotificationsActivity list = open();
        add(list, 0, 1, null);
        // Type 1 with no radius at Home is listed as "2 km away from Home"; type 2 with radius 1.5
        // at Office as "Geo Fence from Office (1.5 km)".
        add(list, 1, 2, "1.5");

        // With the local rows gone, the reopened list can only show what the backend returns: 2
        // notifications plus the footer make 3 children.
        db().delete("Notifications", null, null);
        NotificationsActivity again = open();
        ListView view = again.getListView();
        waitFor("both notifications from the server", () -> view.getChildCount() == 3);
        assertEquals(List.of("2 km away from Home", "Geo Fence from Office (1.5 km)"), titles(view));

        // Deletes the first row, Home's notification, and confirms in the dialog.
        view.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local table drops from 2 rows to 1 once the delete succeeds.
        waitFor("the notification deleted", () -> DatabaseUtils.queryNumEntries(db(), "Notifications") == 1);
        assertEquals(context.getString(R.string.Notification_delete_successful), ShadowToast.getTextOfLatestToast());
        // Clearing again and reopening shows the backend's copy: 1 notification plus the footer
        // make 2 children.
        db().delete("Notifications", null, null);
        ListView last = open().getListView();
        waitFor("the notification left on the server", () -> last.getChildCount() == 2);
        assertEquals(List.of("Geo Fence from Office (1.5 km)"), titles(last));
    }
}
