/*
 * Exercises saved places: the Places list built from the server, deleting a place, and choosing
 * the current location to open PickLocation. It also covers saving a new place at the map centre
 * through AddPlaces. Places are put on the server through the app's own Retrofit API. The phone's
 * position is set through the shadowed LocationManager, and StreetGeocoder supplies a fixed
 * address. Where server data matters, the local UserLocations table is cleared and a fresh list is
 * opened, so the rows it shows must come from the server's reply.
 */
package com.dratalin.autowiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratalin.autowiz.utils.PlacesRequest;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Saved places: the list, deleting one, and adding one at the map's centre. */
public class PlacesTest extends BackendTest {

    /** The platform's geocoder asks a network service; here it names one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one two-line address, which AddPlaces
         * shows as "ITPL Main Road, Whitefield".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "ITPL Main Road");
            address.setAddressLine(1, "Whitefield");
            return Collections.singletonList(address);
        }
    }

    /** A place kept on the stand-in through the app's API, as AddPlaces sends it; its id. */
    static String addPlace(Application app, String name, double lat, double lng) throws InterruptedException {
        // The address is derived from the name ("Home" becomes "Home Road"), and the coordinates
        // are sent as strings.
        PlacesRequest request = new PlacesRequest();
        request.setLocationName(name);
        request.setLocAddress(name + " Road");
        request.setLocationLat(String.valueOf(lat));
        request.setLocationLng(String.valueOf(lng));
        // A one-element array lets the callback hand the id back; null means no reply yet.
        String[] id = new String[1];
        ((AutoWizApplication) app).getAutoWizApi().addUserPlaces(request, new Callback<PlacesResponse>() {
            @Override
            public void success(PlacesResponse places, Response response) {
                // The response field of the reply carries the new place's id.
                id[0] = places.getResponse();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is rethrown from the callback rather than recorded in id.
                throw error;
            }
        });
        // Polls until the callback has stored the id.
        waitFor("place " + name, () -> id[0] != null);
        return id[0];
    }

    private void standAt(double lat, double lng) {
        // The permission is granted first so the app may read the last known GPS fix set below.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static View row(ListView list, String name) {
        // Searches only the laid-out children, so the row must be visible. It fails with the name
        // when no title matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.placetitle);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private SQLiteDatabase db() {
        return AutoWizDB.getAutoDatabase(context).getWritableDatabase();
    }

    @Test
    public void listsDeletesAndOffersTheCurrentLocation() throws Exception {
        signIn("asha@example.com", "secret1");
        addPlace((Application) context, "Home", 12.9719, 77.6412);
        addPlace((Application) context, "Office", 12.9698, 77.75);
        standAt(12.95, 77.6);
        Places places = Robolectric.buildActivity(Places.class).setup().get();
        ListView list = places.findViewById(R.id.placeslist);
        // Three rows: the two server places and one offering the current location.
        waitFor("the server's places", () -> list.getChildCount() == 3);

        row(list, "Home").findViewById(R.id.deleteicon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One row left in UserLocations confirms the delete.
        waitFor("Home deleted", () -> DatabaseUtils.queryNumEntries(db(), "UserLocations") == 1);
        assertEquals(context.getString(R.string.Places_delete_successful), ShadowToast.getTextOfLatestToast());

        // After the delete, position 1 is the current-location row, and its intent carries the fix
        // set by standAt.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent pick = shadowOf(places).getNextStartedActivity();
        assertEquals(PickLocation.class.getName(), pick.getComponent().getClassName());
        assertEquals(12.95, pick.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(77.6, pick.getDoubleExtra("longitude", 0), 1e-9);

        // With the local table empty, the new list shows the server's view: Office and the
        // current-location row, two in all, so Home was deleted there too.
        db().delete("UserLocations", null, null);
        ListView next = Robolectric.buildActivity(Places.class).setup().get().findViewById(R.id.placeslist);
        waitFor("the places left on the server", () -> next.getChildCount() == 2);
        row(next, "Office");
    }

    @Test
    public void withNoCachedFixThePlaceIsOfferedOnceAFixArrives() throws Exception {
        signIn("asha@example.com", "secret1");
        // Permission only, with no last known fix, so the current-location row has nothing to
        // offer yet.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Places places = Robolectric.buildActivity(Places.class).setup().get();
        ListView list = places.findViewById(R.id.placeslist);
        // Runs pending main-thread work so the screen is fully started before a fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.95);
        here.setLongitude(77.6);
        // Delivers the fix to the location listeners as a live update.
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        // With no saved places, position 0 is the only row, and it carries the fix just delivered.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent pick = shadowOf(places).getNextStartedActivity();
        assertEquals(PickLocation.class.getName(), pick.getComponent().getClassName());
        assertEquals(12.95, pick.getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void addsThePlaceAtTheMapCentreAndLabelsTripsEndingThere() throws Exception {
        signIn("asha@example.com", "secret1");
        standAt(12.95, 77.6);
        // Two finished trips that share the longitude 77.75. Trip 5001 ends at the Office point,
        // and trip 5002 ends at latitude 12.8456, so only 5001 should be labelled.
        ContentValues trip = new ContentValues();
        trip.put("trip_id", "5001");
        trip.put("end_latitude", 12.9698);
        trip.put("end_longitude", 77.75);
        db().insert("TripHistory", null, trip);
        // Reusing the ContentValues overwrites trip_id and end_latitude and keeps end_longitude.
        trip.put("trip_id", "5002");
        trip.put("end_latitude", 12.8456);
        db().insert("TripHistory", null, trip);

        Intent intent = new Intent(context, PickLocation.class).putExtra("latitude", 12.95).putExtra("longitude", 77.6);
        PickLocation pick = Robolectric.buildActivity(PickLocation.class, intent).setup().get();
        // Holds the map handed over by the asynchronous ready callback.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) pick.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Waits until the map is ready and centred on the intent's latitude.
        waitFor("the map at the phone's location", () -> map[0] != null && map[0].getCameraPosition().target.latitude == 12.95);
        // The new centre becomes the coordinates of the place to add.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.9698, 77.75), 16));
        pick.findViewById(R.id.add).performClick();
        // The intent is recorded, not launched, so it is used below to start AddPlaces by hand.
        Intent add = shadowOf(pick).getNextStartedActivity();

        // Starting AddPlaces with PickLocation's own intent passes the centre and the geocoded
        // address through.
        AddPlaces addPlaces = Robolectric.buildActivity(AddPlaces.class, add).setup().get();
        assertEquals("ITPL Main Road, Whitefield", ((TextView) addPlaces.findViewById(R.id.place_address)).getText().toString());
        ((EditText) addPlaces.findViewById(R.id.place_name)).setText("Office");
        addPlaces.findViewById(R.id.save).performClick();
        waitFor("the place saved", addPlaces::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addPlaces).getResultCode());
        // The result is handed back to PickLocation by hand, and with RESULT_OK it finishes.
        shadowOf(pick).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());

        try (Cursor row = db().query("UserLocations", null, null, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Office", row.getString(row.getColumnIndex("location_name")));
            assertEquals(12.9698, row.getDouble(row.getColumnIndex("latitude")), 1e-9);
            assertEquals(77.75, row.getDouble(row.getColumnIndex("longitude")), 1e-9);
        }
        // Trip 5001 ends exactly at the saved place, so it takes the place's name as its label.
        assertEquals("Office", DatabaseUtils.stringForQuery(db(), "SELECT location_label FROM TripHistory WHERE trip_id = '5001'", null));
        assertNull(DatabaseUtils.stringForQuery(db(), "SELECT location_label FROM TripHistory WHERE trip_id = '5002'", null));

        // Cleared again, so the subtitle checked below must be the address the server kept.
        db().delete("UserLocations", null, null);
        ListView list = Robolectric.buildActivity(Places.class).setup().get().findViewById(R.id.placeslist);
        waitFor("the place on the server", () -> list.getChildCount() == 2);
        assertEquals("ITPL Main Road, Whitefield", ((TextView) row(list, "Office").findViewById(R.id.placesubtitle)).getText().toString());
    }

    @Test
    public void placeNameIsChecked() {
        signIn("asha@example.com", "secret1");
        // A local place named Home with id 7 is the name the duplicate check runs against.
        ContentValues home = new ContentValues();
        home.put("location_id", "7");
        home.put("location_name", "Home");
        db().insert("UserLocations", null, home);
        Intent intent = new Intent(context, AddPlaces.class).putExtra("latitude", 12.97).putExtra("longitude", 77.64)
                .putExtra("location_address", "Indiranagar");
        AddPlaces add = Robolectric.buildActivity(AddPlaces.class, intent).setup().get();
        EditText name = add.findViewById(R.id.place_name);

        add.findViewById(R.id.save).performClick();
        // An empty name is refused before anything else is checked.
        assertEquals(context.getString(R.string.AddPlaces_empty_place_name), ShadowToast.getTextOfLatestToast());
        // "HOME" differs from the stored "Home" only in case, yet it is still refused as a
        // duplicate.
        name.setText("HOME");
        // Lets the text change reach the screen before the second save.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.save).performClick();
        assertEquals(context.getString(R.string.duplicate_place_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither refusal opened a dialog or closed the screen.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
