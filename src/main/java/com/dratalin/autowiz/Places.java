/*
 * Shows the logged-in user's saved places from the local UserLocations table and keeps the phone's
 * coordinates for picking a new place. onCreate checks the login, binds a cursor adapter, shows
 * the cached rows and then asks the server for the user's locations. The server's locations are
 * upserted into the table and the list is re-queried. Once location permission is granted, a fused
 * location client keeps mLatitude and mLongitude current, and the list's footer row opens
 * PickLocation with them. The adapter posts a DeleteEvent on EventBus, which leads to a confirm
 * dialog, a server delete, a local delete, a list refresh and clearing the matching trip-history
 * labels.
 */
package com.dratalin.autowiz;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.adapters.PlacesAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.events.DeleteEvent;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.DeleteRequest;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.utils.UserLocations;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * User Saved Locations
 */
public class Places extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = Places.class.getSimpleName();
    private static final String SCREEN_NAME = "Places Screen";
    /**
     * Assigned by the view injector during ButterKnife.inject in onCreate and nulled by its reset;
     * both are null before that call.
     */
    TextView mPlacesheader;

    ListView mPlaceslist;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the location
     * permission request.
     */
    private static final int REQUEST_PERMISSION_FINE_LOCATION = 1;
    private AutoWizDB mDB;
    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private PlacesAdapter mPlacesAdapter;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Zero on both means no fix has arrived yet, and placeListItemClick refuses to open
     * PickLocation while either one is exactly 0.0.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;
    private String mAddress;

    private SharedPreferences mSharedPrefs;
    /**
     * Registered in onCreate so that the adapter's DeleteEvent reaches onEvent, and unregistered
     * in onDestroy.
     */
    private EventBus mBus = EventBus.getDefault();
    /**
     * Set only by showLoadingDialog; the delete callbacks cancel it and onDestroy dismisses it, so
     * it holds whichever loading dialog was shown last.
     */
    private ProgressDialog mDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Bind the views
        ButterKnife.inject(this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // Registering before the login check keeps the pair balanced, because onDestroy
        // unregisters unconditionally even when the not-logged-in branch finishes early.
        mBus.register(this);
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Any non-null value stored under this key counts as logged in; the stored value itself is
        // never inspected.
        String appCredentials = mSharedPrefs.getString("APP LOGGED IN", null);
        boolean isAppLoggedIn = (appCredentials != null);
        if (!isAppLoggedIn) {
            // Returning here leaves mPlacesAdapter null. Calling finish inside onCreate makes
            // Android go straight to onDestroy without onStart, whose setData call would otherwise
            // dereference that null adapter.
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }
        // The adapter starts with no cursor and empty column mappings, and setData supplies the
        // cursor just below.
        mPlacesAdapter = new PlacesAdapter(this, R.layout.places_listview_row, null, new String[]{}, new int[]{});
        View v = LayoutInflater.from(this).inflate(R.layout.places_list_footer, null, false);
        // The footer is added before setAdapter, which older platform versions require. Its list
        // position equals the adapter's count, and placeListItemClick relies on that.
        mPlaceslist.addFooterView(v);

        mPlaceslist.setAdapter(mPlacesAdapter);
        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
        // Cached rows appear at once, while getUserLocations refreshes them asynchronously. The
        // location client starts here only if permission is already held; otherwise
        // onRequestPermissionsResult starts it.
        setData();
        getUserLocations();
        if (reqLocationPermission()) {
            initGoogleApiClient();
        }
    }

    /**
     * Initialize google api client to retrieve phone's location
     */
    private void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);                //location update interval of 10 seconds
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);  //low power

        // connect returns at once and onConnected runs later. onConnectionSuspended and
        // onConnectionFailed are empty, so on failure the coordinates stay at 0.0.
        mGoogleApiClient.connect();
    }

    /**
     * Check for location permission
     * @return true if location permission granted, else false
     */
    private boolean reqLocationPermission() {
        // Below API 23 (M) permissions are granted at install, so the method returns true. When a
        // request or a rationale dialog is started it returns false, so the caller waits for
        // onRequestPermissionsResult. If the user picks Cancel in the rationale dialog, no request
        // is made and the location client is never started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    showDialogOK("Location Services Permission required for the proper functioning of the app. " +
                            "Some functionality might be affected without this permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Request the permission
                                    ActivityCompat.requestPermissions(Places.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_PERMISSION_FINE_LOCATION);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Proceed without permission
                                    Toast.makeText(Places.this, "Location permission not granted. Some functionalities might be affected",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_PERMISSION_FINE_LOCATION);

                    // REQUEST_PERMISSION_FINE_LOCATION is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.
                }
                return false;
            } else {
                return true;
            }
        return true;
    }

    /**
     * Display a dialog prompting the user to either grant or deny the requested permission
     * @param message
     * @param okListener
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // The same listener serves both buttons and tells them apart by the which argument.
        // Dismissing the dialog with back runs neither branch.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays, which matches neither branch here, so
        // nothing is shown and the client stays unstarted.
        if (requestCode == REQUEST_PERMISSION_FINE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay!
                initGoogleApiClient();

            } else if (grantResults.length > 0) {
                // permission denied, boo!

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialogOK("Location Services Permission required for the proper functioning of the app. " +
                            "Some functionality might be affected without this permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Request the permission again.
                                    ActivityCompat.requestPermissions(Places.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_PERMISSION_FINE_LOCATION);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Proceed without permission
                                    Toast.makeText(Places.this, "Location permission not granted. Some functionality might be affected",
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                } else {
                    // User has selected the second option - never ask again
                    Toast.makeText(Places.this, "Location permission not granted. Some functionality might be affected",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-querying on every start shows rows that changed in the table while another activity
        // was in front. On first launch both onCreate and onStart query, and setData closes the
        // first cursor.
        setData();
        if(mFirebaseAnalytics!=null)
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed so it does not outlive the window. The last cursor is
        // swapped out and closed, and the null checks cover the early-finish path where neither
        // the adapter nor the client was created.
        mBus.unregister(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mPlacesAdapter != null) {
            Cursor oldCursor = mPlacesAdapter.swapCursor(null);
            if (oldCursor != null)
                oldCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Handle click event of each places list item row
     *
     * @param position
     */
    void placeListItemClick(int position) {
        // Only the footer row acts here. With three saved places the rows are positions 0 to 2 and
        // the footer is 3, which equals getCount(), so it opens PickLocation. Taps on saved rows
        // do nothing.
        if (position == mPlacesAdapter.getCount()) {
            if (mLatitude != 0.0 && mLongitude != 0.0) {
                Intent intent = new Intent(Places.this, PickLocation.class);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), R.string.Places_loc_unavailable,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handle click event for places title header
     */
    void headerClicked() {
        // Tapping the header simply closes the screen and returns to the previous activity.
        finish();
    }

    /**
     * Swap places cursor
     */
    private void setData() {
        // Needs mPlacesAdapter to be set. It runs the query on the calling thread, hands the new
        // cursor to the adapter and closes the one it replaces, so at most one cursor stays open.
        SQLiteDatabase db = mDB.getReadableDatabase();
        String query = "SELECT * FROM UserLocations";
        Cursor cursor = db.rawQuery(query, null);
        Cursor oldCursor = mPlacesAdapter.swapCursor(cursor);
        if (oldCursor != null)
            oldCursor.close();
        mPlacesAdapter.notifyDataSetChanged();
    }

    /**
     * Retrieve location data of the phone.
     *
     * @param bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        Location loc = null;
        try {
            // getLastLocation can return null when there is no cached fix. If permission was
            // revoked, the SecurityException also skips the update subscription, and the
            // coordinates keep their previous values.
            loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (loc != null) {
            mLatitude = loc.getLatitude();
            mLongitude = loc.getLongitude();
        }
    }

    /**
     * Updates the latitude and longitude of the location of the phone
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Called about every 5 to 10 seconds, according to mLocationRequest; each non-null fix
        // overwrites both coordinates.
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    /**
     * Get User locations via API service
     */
    private void getUserLocations() {

        // With no stored id, an empty username is still sent to the server.
        String userId = mSharedPrefs.getString("user_id", "");     //get currently logged user id from shared preferences

        TripRequest tripRequest = new TripRequest();
        tripRequest.setUsername(userId);

        //get user locations api service
        mApiService.getUserLocations(tripRequest, new Callback<TripResponseArray<UserLocations>>() {
            @Override
            public void success(TripResponseArray<UserLocations> response, Response response2) {
                // A null body or a null list leaves the table untouched. Because failure only
                // logs, the screen keeps showing the cached rows.
                if (response != null) {

                    //response from the service
                    List<UserLocations> list = response.getResponse();

                    if (list != null) {
                        ArrayList<ContentValues> cvList = getLocationContentValues(list);
                        insertUserLocations(cvList);            //save user locations to local database
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Prepare user locations data based on user locations data retrieved from service
     *
     * @param list
     * @return
     */
    private ArrayList<ContentValues> getLocationContentValues(List<UserLocations> list) {
        // Null entries are skipped. The keys must match UserLocations column names, and
        // location_id is the key that insertUserLocations matches on.
        ArrayList<ContentValues> cvList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserLocations userLocation = list.get(i);
            if (userLocation != null) {
                ContentValues cv = new ContentValues();         //create content value

                cv.put("created_at", Long.valueOf(userLocation.getCreatedDate()));
                cv.put("latitude", userLocation.getLocationLat());
                cv.put("location_name", userLocation.getLocationName());
                cv.put("location_address", userLocation.getLocAddress());
                cv.put("location_id", userLocation.getId());
                cv.put("longitude", userLocation.getLocationLng());

                cvList.add(cv);
            }
        }

        return cvList;
    }

    /**
     * Save list of content values from array list.
     *
     * @param cvList
     */
    private void insertUserLocations(ArrayList<ContentValues> cvList) {
        // Performs an upsert by location_id: update first, and insert only when no row matched.
        // For example, a server id already cached updates one row and skips the insert, while a
        // new id updates 0 rows and is inserted. Rows missing from the server list are left in the
        // table.
        SQLiteDatabase db = mDB.getWritableDatabase();

        try {
            db.beginTransaction();

            for (int i = 0; i < cvList.size(); i++) {
                ContentValues cv = cvList.get(i);
                String locationId = cv.getAsString("location_id");
                String strFilter = "location_id = ?";
                int newId = db.update("UserLocations", cv, strFilter, new String[]{locationId});
                if (newId == 0) {
                    db.insert("UserLocations", null, cv);
                }
            }
            // If any row throws, this line is never reached, so endTransaction rolls back the
            // whole batch. The finally block still refreshes the list either way.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            setData();
        }
    }

    /**
     * Clears the location labels in the trip history for trips ending at the
     * coordinates of a deleted location.
     */
    private void updateHistoryForDelete(double lat, double longi){
        // Sets location_label to an empty string on TripHistory rows whose end coordinates equal
        // the deleted place's coordinates. The whole table is dumped to the log before and after
        // the update for inspection.
        SQLiteDatabase db = mDB.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("location_label", "");

        Cursor cursor = db.query("TripHistory", null, null, null, null, null, null);
        DatabaseUtils.dumpCursor(cursor);
        cursor.close();


        // The doubles are concatenated in Java's decimal form, so a match requires exact equality.
        // For example, 12.5 and 77.25 give "end_latitude = 12.5 AND end_longitude = 77.25".
        String whereClause = "end_latitude = " + lat + " AND " +
                "end_longitude = " + longi;

        LogUtils.d(TAG, "!updating triphistory table for latitude: " + lat + " , longitude: " + longi);
        int numRowsUpdated = db.update("TripHistory", cv, whereClause, null);

        LogUtils.d(TAG, "!no. of rows updated: " + numRowsUpdated);

        cursor = db.query("TripHistory", null, null, null, null, null, null);
        DatabaseUtils.dumpCursor(cursor);
        cursor.close();
    }

    /**
     * Implementation of onEvent method to receive delete event from adapter.
     *
     * @param place
     */
    public void onEvent(DeleteEvent place) {
        // EventBus 2 finds this handler by its onEvent name and DeleteEvent parameter type, and
        // calls it on the posting thread.
        showDeleteDialog(place);
    }

    /**
     * Show the delete dialog
     *
     * @param place
     */
    private void showDeleteDialog(final DeleteEvent place) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialog.setMessage(R.string.Places_delete_msg);

        alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The API call returns at once and its callback runs later, so the loading dialog
                // shown next is already in mDialog by the time success or failure cancels it.
                deletePlace(place);
                showLoadingDialog(R.string.deleting_place_wait);
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the confirm dialog; no request is made and no loading dialog
                // appears.
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Prepare request for delete api call
     *
     * @param locationID
     * @return
     */
    private DeleteRequest getPlaceDeleteRequest(String locationID) {
        // Always returns a new request carrying only the location id.
        DeleteRequest deleteRequest = new DeleteRequest();
        deleteRequest.setId(locationID);
        return deleteRequest;
    }

    /**
     * Delete place api service
     *
     * @param placeEvent
     */
    private void deletePlace(final DeleteEvent placeEvent) {
        DeleteRequest request = getPlaceDeleteRequest(placeEvent.getLocationID());

        if (request != null) {
            // The local row is deleted only after the server confirms. The list is then re-queried
            // and the trip labels are cleared using the coordinates carried by the event. On
            // failure, the local row and the trip history stay as they were.
            mApiService.deleteUserPlaces(request, new Callback<PlacesResponse>() {
                @Override
                public void success(PlacesResponse placesResponse, Response response) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    mDB.getWritableDatabase()
                            .delete("UserLocations",
                                    "location_id=?",
                                    new String[]{placeEvent.getLocationID()});
                    Toast.makeText(getApplicationContext(), R.string.Places_delete_successful,
                            Toast.LENGTH_SHORT).show();
                    setData();
                    updateHistoryForDelete(placeEvent.getLocationLat(), placeEvent.getLocationLng());
                }

                @Override
                public void failure(RetrofitError error) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    Toast.makeText(getApplicationContext(), R.string.Places_delete_failed,
                            Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            });
        } else {
            if (mDialog != null) {
                mDialog.cancel();
            }
            Toast.makeText(getApplicationContext(), R.string.Places_delete_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show loading dialog to user while transaction is being processed.
     *
     * @param msgID
     */
    private void showLoadingDialog(int msgID) {
        // The dialog is not cancelable, so the user cannot dismiss it while the delete is pending.
        // Each call replaces the dialog that mDialog held before.
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(msgID));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Left empty; a suspended connection keeps the last known coordinates.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
