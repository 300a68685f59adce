/*
 * Lets a logged-in user name and save a place at coordinates passed in by the launching intent,
 * falling back to a Geocoder lookup when no address comes with them. On save, the name is checked
 * for emptiness and for case-insensitive duplicates in the local UserLocations table, and the
 * address is checked for emptiness; then the place is sent to the server. Only when the server
 * answers with a non-empty location id is the place written locally, are matching TripHistory rows
 * labelled with its name, and does the activity finish with RESULT_OK. A non-cancelable progress
 * dialog covers the network call and is cancelled in both callbacks.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.PlacesRequest;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.dratalin.autowiz.model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddPlaces extends Activity {

    private static final String TAG = AddPlaces.class.getSimpleName();

    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private SharedPreferences mSharedPrefs;
    /**
     * Coordinates of the place from the intent extras; they feed the geocoder, the server request,
     * the local row and the TripHistory match.
     */
    private double mLatitude;
    private double mLongitude;
    private AutoWizDB mDB;
    /**
     * Address that is shown and saved, taken from the intent or built from the first one or two
     * geocoder address lines.
     */
    private String mAddress;
    private ProgressDialog mDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Not private, so the injector in the same package can assign them.
     */
    @InjectView(R.id.header)
    TextView mHeader;
    @InjectView(R.id.place_name)
    EditText mPlaceName;
    @InjectView(R.id.save)
    Button mSave;
    @InjectView(R.id.place_address)
    TextView mPlaceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_places);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must follow setContentView, because the injector finds the views by id in the inflated
        // layout.
        ButterKnife.inject(this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        // With no stored login value the screen closes and the login screen opens; the return
        // skips reading the intent extras.
        if (mSharedPrefs.getString("APP LOGGED IN", null) == null) {
            finish();
            AppCommonMethods.startLoginActivity(AddPlaces.this);
            return;
        }
        //if no address is passed, it is retrieved from the latitude and longitude
        mAddress = getIntent().getExtras().getString("location_address");
        // A missing latitude or longitude extra reads as 0.0.
        mLatitude = getIntent().getExtras().getDouble("latitude");
        mLongitude = getIntent().getExtras().getDouble("longitude");
        // Covers both a null and an empty address extra.
        if (TextUtils.isEmpty(mAddress)) {
            getLocationDetails();
        } else {
            mPlaceAddress.setText(mAddress);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mFirebaseAnalytics) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Add Places Screen", "Add Places Screen");
        }
    }

    /**
     * Closes without setting a result, so the caller receives the default cancelled result.
     */
    @OnClick(R.id.header)
    void headerAddPlaceClicked() {
        finish();
    }

    /**
     * Get address from latitude and longitude
     */
    private void getLocationDetails() {
        try {
            Geocoder gcd = new Geocoder(this);
            List<Address> addresses;
            // Asks for at most one match; an empty list makes get(0) throw, which the catch
            // absorbs, leaving the address view and mAddress unchanged.
            addresses = gcd.getFromLocation(mLatitude, mLongitude, 1);
            mAddress = addresses.get(0).getAddressLine(0);
            // A second line is joined with a comma, e.g. "Line A" and "Line B" become "Line A,
            // Line B".
            if (null != addresses.get(0).getAddressLine(1)) {
                mAddress += ", " + addresses.get(0).getAddressLine(1);
            }
            mPlaceAddress.setText(mAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for duplicate location name, ignoring case
     */
    private boolean isDuplicatePlaceName(String placeName) {
        boolean isDuplicate = false;
        SQLiteDatabase db = mDB.getReadableDatabase();
        // Both sides are upper-cased, so "Home" matches a stored "HOME"; any matching row counts
        // as a duplicate.
        Cursor cursor = db.query("UserLocations", null, "UPPER(location_name) = ?", new String[]{placeName.toUpperCase()}, null, null, null);
        if (null != cursor && cursor.getCount() > 0) {
            isDuplicate = true;
        }
        if (null != cursor) {
            cursor.close();
        }
        return isDuplicate;
    }

    /**
     * Validations and calls addplacesAPI for save button click
     */
    @OnClick(R.id.save)
    void savePlaces() {
        // Logged before validation, so taps that are rejected are counted too.
        if (null != mFirebaseAnalytics) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Add Places Save");
        }
        // Checks run in order (empty name, duplicate name, empty address), and the first failure
        // shows its toast and stops the save.
        if (TextUtils.isEmpty(mPlaceName.getText().toString())) {
            Toast.makeText(AddPlaces.this, R.string.AddPlaces_empty_place_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isDuplicatePlaceName(mPlaceName.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.duplicate_place_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPlaceAddress.getText().toString())) {
            Toast.makeText(AddPlaces.this, R.string.AddPlaces_empty_place_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is non-cancelable, so the user waits until success or failure cancels it.
        showLoadingDialog(R.string.adding_place_wait);
        addPlacesAPI();
    }

    /**
     * Method to insert user places details into local db
     */
    private void insertPlace(String placeName, String locID) {
        // Keyed by the exact name: a row with the same name is overwritten and a new one is
        // inserted only when no row changed, so one row per exact name remains.
        ContentValues values = new ContentValues();
        values.put("location_name", placeName);
        values.put("location_id", locID);
        values.put("location_address", mAddress);
        // Stored as epoch milliseconds.
        values.put("created_at", System.currentTimeMillis());
        values.put("latitude", mLatitude);
        values.put("longitude", mLongitude);
        SQLiteDatabase db = mDB.getWritableDatabase();
        long rowsUpdated = db.update("UserLocations", values, "location_name = ?", new String[]{placeName});
        if (rowsUpdated == 0) {
            db.insert("UserLocations", null, values);
        }
    }

    /**
     * Sets the location label on all trip history rows that end at the coordinates of the added place
     */
    private void updateHistoryForAdd(ContentValues values) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        // The full table is dumped to the log before and after the update so the effect can be
        // compared.
        Cursor c = db.query("TripHistory", null, null, null, null, null, null);
        DatabaseUtils.dumpCursor(c);
        c.close();
        LogUtils.d(TAG, "!updating triphistory table for latitude: " + mLatitude + " , longitude: "
                + mLongitude);
        // Coordinates are concatenated into the clause and compared exactly, e.g. 12.5 and 77.25
        // give "end_latitude = 12.5 AND end_longitude = 77.25", so only rows ending at identical
        // values get the label.
        int count = db.update("TripHistory", values, "end_latitude"
                + " = " + mLatitude + " AND " + "end_longitude" + " = "
                + mLongitude, null);
        LogUtils.d(TAG, "!no. of rows updated: " + count);
        Cursor c1 = db.query("TripHistory", null, null, null, null, null, null);
        DatabaseUtils.dumpCursor(c1);
        c1.close();
    }

    /**
     * API call to add users places, pass the user places information to server
     */
    private void addPlacesAPI() {
        // Built once and captured, so the callback saves the same name that was sent even if the
        // text field changes meanwhile.
        final PlacesRequest addPlacesRequest = addPlaceRequest();
        mApiService.addUserPlaces(addPlacesRequest, new Callback<PlacesResponse>() {
            @Override
            public void success(PlacesResponse addPlacesResponse, Response response) {
                // Cancelled first so the dialog never outlives any outcome.
                if (null != mDialog) {
                    mDialog.cancel();
                }
                if (null != addPlacesResponse) {
                    // The response string is taken as the server's location id.
                    String locID = addPlacesResponse.getResponse();
                    if (!TextUtils.isEmpty(locID)) {
                        //insert place record into DB
                        insertPlace(addPlacesRequest.getLocationName(), locID);
                        // Only the label column is set, so other TripHistory columns are left as
                        // they are.
                        ContentValues values = new ContentValues();
                        values.put("location_label", addPlacesRequest.getLocationName());
                        updateHistoryForAdd(values);
                        Toast.makeText(getApplicationContext(), R.string.AddPlaces_place_added_successfully, Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.AddPlaces_adding_place_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.AddPlaces_adding_place_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (null != mDialog) {
                    mDialog.cancel();
                }
                Toast.makeText(getApplicationContext(), R.string.AddPlaces_adding_place_failed, Toast.LENGTH_SHORT).show();
                retrofitError.printStackTrace();
            }

        });
    }


    /**
     * Method for setting api request object from views
     */
    private PlacesRequest addPlaceRequest() {
        // With no stored user_id the request carries an empty username.
        String loggedInUsername = mSharedPrefs.getString("user_id", "");
        User user = new User();
        user.setUsername(loggedInUsername);

        PlacesRequest request = new PlacesRequest();
        request.setLocationName(mPlaceName.getText().toString());
        request.setLocAddress(mAddress);
        // Doubles become text by concatenation, e.g. 12.5 becomes "12.5".
        request.setLocationLat(mLatitude+"");
        request.setLocationLng(mLongitude+"");
        request.setUser(user);
        return request;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to the destroyed activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable progress dialog with the given message
     */
    private void showLoadingDialog(int message) {
        // Replaces any earlier dialog reference; the callbacks and onDestroy act only on the
        // latest one.
        mDialog = new ProgressDialog(this,
                R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
