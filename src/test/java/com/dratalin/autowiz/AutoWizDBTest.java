/*
 * Checks the app's SQLite schema on a new database: every table the screens query must exist, and
 * a Vehicle row filled like the main screen's must insert once, be refused a second time and be
 * found by its name.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoWizDBTest {

    /** Every table that the screens query exists, and a Vehicle row as the main screen stores it fits. */
    @Test
    public void createsTheTablesTheScreensUse() {
        SQLiteDatabase db = AutoWizDB.getAutoDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[]{"Vehicle", "alarm", "Notifications", "TripHistory", "TripPoints",
                "UserLocations", "MakeModel", "NotificationLog", "Subscriptions"}) {
            // Querying a missing table throws, so opening and closing a cursor on each is enough.
            db.query(table, null, null, null, null, null, null).close();
        }
        ContentValues vehicle = new ContentValues();
        for (String column : new String[]{"device_id", "device_pwd", "fuel_type", "vehicle_make", "vehicle_model",
                "vehicle_type", "vehicle_name", "engine_cc", "make_year", "registration_no", "service_date",
                "insurance_renewed", "triprecord_status"}) {
            // Each text column holds its own name, so the lookup below searches for the string
            // "vehicle_name".
            vehicle.put(column, column);
        }
        vehicle.put("vehicle_id", 7);
        vehicle.put("is_owner", 1);
        // insert returns -1 when the row is refused.
        assertNotEquals(-1, db.insert("Vehicle", null, vehicle));
        // vehicle_name is unique: a second row of that name is refused.
        assertEquals(-1, db.insert("Vehicle", null, vehicle));
        // The row found must carry id 7 from the first insert, so the refused second insert left
        // it in place.
        Cursor cursor = db.query("Vehicle", null, "vehicle_name = ?", new String[]{"vehicle_name"}, null, null, null);
        cursor.moveToFirst();
        assertEquals(7, cursor.getInt(cursor.getColumnIndex("vehicle_id")));
        cursor.close();
    }
}
