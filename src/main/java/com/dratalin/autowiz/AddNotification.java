/*
 * Screen that lets a logged-in user attach a notification to one of their saved places for the
 * vehicle named in the intent. On creation it checks the login preference, then fetches
 * notification types from the API and turns them into radio buttons. Choosing a place opens a
 * dialog of names read from the local UserLocations table. Saving validates the place, an optional
 * geofence radius and local duplicates, then sends a request built from preferences, the vehicle
 * name and the local location row. When the server returns an id, the notification is copied into
 * the local Notifications table and the screen finishes.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Notification;
import com.dratalin.autowiz.utils.NotificationRequest;
import com.dratalin.autowiz.utils.NotificationTypeResponse;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.utils.UserLocations;
import com.dratalin.autowiz.model.Vehicle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddNotification extends Activity {

    /**
     * Assigned by the view injector during ButterKnife.inject in onCreate, so these are null
     * before that call and after reset.
     */
    TextView mAddnotificationheader;
    TextView mSelectplace;
    TextView mSsendnotification;
    LinearLayout mNotificationLayout;
    RadioGroup mNotificationradiogroup;
    CheckBox mCheckboxrepeat;
    Button mSavenotification;

    TextView mRadius;

    /**
     * Name chosen in the place dialog. It stays null until the user picks one, and
     * saveNotificationClick refuses to save while it is empty.
     */
    private String mPlaceSelected;
    /**
     * Only read in this class, always behind a null check, so analytics calls are skipped while it
     * is null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private String mVehicleName;
    private AutoWizDB mDB;
    private SharedPreferences mSharedPrefs;
    private String mGeoStr="";
    /**
     * Holds the most recent progress dialog. showLoadingDialog replaces it, and the API callbacks
     * and onDestroy close it.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notification1);
        // Must come after setContentView, or the injector's required-view lookups would not find
        // the layout's views.
        ButterKnife.inject(this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mApplication = (AutoWizApplication)getApplication();
        mApiService = mApplication.getAutoWizApi();
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        // Any non-null string under this key counts as logged in; the value itself is not
        // inspected.
        boolean isLoggedIn = mSharedPrefs.getString("APP LOGGED IN", null) != null;
        if (!isLoggedIn) {
            // Finishes before starting the login screen, so this screen is not left on the back
            // stack behind it.
            finish();
            AppCommonMethods.startLoginActivity(this);
        } else {
            // The dialog stays up until getNotificationTypes reports success or failure.
            showLoadingDialog(R.string.loading_wait);
            getNotificationTypes();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Add Notification Screen", "Add Notification Screen");
        }
    }

    void selectPlace() {
        getPlaceData();
    }

    /**
     * Checks run in order: a place is chosen, then the radius if its field is visible, then no
     * local duplicate. Each failed check shows a message and returns without any network call.
     */
    void saveNotificationClick() {
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Add Notification Save");
        }
        if (TextUtils.isEmpty(mPlaceSelected)) {
            Toast.makeText(getApplicationContext(),
                    R.string.AddPlaces_empty_place_name,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The radius field is made visible only while the Geo Fence button is checked, so the
        // other types skip the radius checks.
        if (mRadius.getVisibility() == View.VISIBLE) {
            String checkNullRadius = mRadius.getText().toString();

            if (checkNullRadius.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddNotification.this,R.style.MyDialogTheme);
                builder.setMessage(R.string.geofence_radius);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

                return;
            } else {
                float value = Float.parseFloat(checkNullRadius);

                // The entered number is passed through miletoKM with the preferences before the
                // range check. The bounds are kilometre values, as the message below converts them
                // with kmtoMile for display.
                value = AppCommonMethods.miletoKM(mSharedPrefs,value);

                // Both ends are inclusive: 1 and 200 pass, while 0.9 or 200.5 shows the limit
                // dialog.
                if (value < 1D || value > 200) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddNotification.this,R.style.MyDialogTheme);
                    // The two limits are shown with DecimalFormat "#.#", so at most one decimal
                    // and no trailing zero: 124.27 prints as "124.3" and 200.0 as "200".
                    builder.setMessage(getString( R.string.radius_limit,new DecimalFormat("#.#").format(AppCommonMethods.kmtoMile(mSharedPrefs,Double.valueOf(1D))),
                            AppCommonMethods.distanceUnitPrefs(getApplicationContext()) ,new DecimalFormat("#.#").format(AppCommonMethods.kmtoMile(mSharedPrefs,Double.valueOf(200D))),
                            AppCommonMethods.distanceUnitPrefs(getApplicationContext())));


                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                    return;
                }
            }
        }
        // Check if the notification is already added (same location name, vehicle name, notification type)
        if (isDuplicateNotification()) {
            Toast.makeText(getApplicationContext(),
                    R.string.duplicate_place_name,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        addNotificationAPI();
    }

    /**
     * Matches place names without regard to case, vehicle names exactly, and the type against the
     * checked button's id, which populateNotifications set to the server type id. Example: "Home"
     * matches a stored "HOME" for the same vehicle and type. String.valueOf turns a null vehicle
     * name into the text "null", and an unchecked group gives the id -1.
     */
    private boolean isDuplicateNotification() {
        SQLiteDatabase database = mDB.getReadableDatabase();
        Cursor cursor = database.query("Notifications",
                null,
                "UPPER(location_name) = ? AND vehicle_name = ? AND notification_type = ?",
                new String[] {
                        mPlaceSelected.toUpperCase(),
                        String.valueOf(mVehicleName),
                        String.valueOf(mNotificationradiogroup.getCheckedRadioButtonId())
                },
                null,
                null,
                null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * strMap maps the English type names the server returns to localized labels. Both callbacks
     * close the loading dialog. A null body or a failure leaves the radio group empty, with only a
     * stack trace logged.
     */
    private void getNotificationTypes() {
        final HashMap<String,String> strMap = new HashMap<>();
        strMap.put("On Reaching the Location",getString(R.string.on_reach_loc));
        strMap.put("2 km away from location",getString(R.string.km_2_loc));
        strMap.put("Geo Fence",getString(R.string.geo_fence));

        mApiService.getNotificationTypes("",new Callback<TripResponseArray<NotificationTypeResponse>>(){

            @Override
            public void success(TripResponseArray<NotificationTypeResponse> notiTypes, Response response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (notiTypes != null) {
                    List<NotificationTypeResponse> notificationTypes = notiTypes.getResponse();
                    populateNotifications(notificationTypes,strMap);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                error.printStackTrace();
            }
        });

    }

    /**
     * Adds one radio button per non-null type, using the server id as the view id so
     * getCheckedRadioButtonId later yields the type id. A name missing from strMap gives a button
     * with a null label. Only the first list entry is pre-checked, so if that entry is null no
     * button starts checked.
     */
    private void populateNotifications(List<NotificationTypeResponse> notiTypes, final HashMap<String, String> strMap) {
        if (notiTypes != null) {
            for (int i=0;i<notiTypes.size();i++){
                NotificationTypeResponse response = notiTypes.get(i);
                if (response != null) {
                    final RadioButton rButton = new RadioButton(this);
                    rButton.setId(response.getId());
                    rButton.setText(strMap.get(response.getNotificationSub()));
                    rButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Geo Fence is recognised by comparing the button's label with the
                            // localized Geo Fence string, ignoring case, not by its id.
                            if (rButton.getText().toString().equalsIgnoreCase(strMap.get("Geo Fence"))){
                                if (rButton.isChecked()){
                                    mRadius.setVisibility(View.VISIBLE);
                                    // The hint names the user's distance unit, so the number typed
                                    // is read in that unit.
                                    mRadius.setHint(getString(R.string.geo_fence_hint,AppCommonMethods.distanceUnitPrefs(getApplicationContext())));
                                    mRadius.setOnClickListener(this);
                                }
                                else{
                                    mRadius.setVisibility(View.GONE);
                                }
                            }
                            else{
                                mRadius.setVisibility(View.GONE);
                            }
                        }
                    });

                    rButton.setTextSize(16);
                    rButton.setTextColor(getResources().getColor(R.color.text_dark_grey));
                    int paddingPx = convertDpToPixels(10);
                    rButton.setPadding(paddingPx,paddingPx,paddingPx,paddingPx);
                    rButton.setButtonDrawable(R.drawable.radiobox_selector);
                    // A RadioButton that is already checked when added makes RadioGroup record it
                    // as the group's checked id.
                    if (i==0) {
                        rButton.setChecked(true);
                    }
                    mNotificationradiogroup.addView(rButton);

                }
            }
        }
    }

    /**
     * Scales by the display density and truncates toward zero: 10 dp is 20 px at density 2.0 and
     * 15 px at density 1.5.
     */
    public int convertDpToPixels(int dps) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,dps,r.getDisplayMetrics());
    }

    /**
     * Fills the request from the stored user_id preference, the intent's vehicle name, the chosen
     * place's row, the checked type id and, for Geo Fence, the radius. The location gets only its
     * id and name, and it stays unset when no row has exactly this name, since this query matches
     * case as written.
     */
    private NotificationRequest getNotificationRequest() {
        NotificationRequest request = new NotificationRequest();
        SQLiteDatabase database = mDB.getReadableDatabase();
        String userId = mSharedPrefs.getString("user_id", "");
        User user = new User();
        user.setUsername(userId);
        request.setUser(user);

        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleName(mVehicleName);
        request.setUserVehicle(vehicle);

        Cursor cursor = database.query("UserLocations",
                null,
                "location_name = ?",
                new String[] { mPlaceSelected },
                null,
                null,
                null);
        // Only the first row with this name is used.
        if (cursor.moveToNext()){
            int locId = cursor.getInt(cursor.getColumnIndex("location_id"));
            UserLocations locations = new UserLocations();
            locations.setId(locId);
            locations.setLocationName(mPlaceSelected);

            request.setLoc(locations);
        }
        cursor.close();
        Notification noti = new Notification();
        noti.setId(mNotificationradiogroup.getCheckedRadioButtonId());


        request.setNotification(noti);

        if (mRadius.getVisibility() == View.VISIBLE) {
            String checkNullRadius = mRadius.getText().toString();
            // The same miletoKM conversion as in validation, sent as text: 5.0 becomes "5.0".
            request.setGeoShapeStr(String.valueOf(AppCommonMethods.miletoKM(mSharedPrefs,Float.valueOf(Float.parseFloat(checkNullRadius)))));
        }
        return request;
    }

    /**
     * On a returned id, the server's notification is copied into the local Notifications table,
     * where isDuplicateNotification will find it, and then the screen closes.
     */
    private void addNotificationAPI() {
        final NotificationRequest request = getNotificationRequest();
        if (request != null) {
            showLoadingDialog(R.string.adding_noti_wait);
            mApiService.addNotification(request,new Callback<PlacesResponse>(){

                @Override
                public void success(PlacesResponse addNotiResponse, Response response) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    // A null id means the server did not add the notification, so its response
                    // messages are shown instead.
                    String notificationId = addNotiResponse.getResponse();
                    if (notificationId != null) {
                        String type = String.valueOf(request.getNotification().getId());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("notification_id", notificationId);
                        contentValues.put("notification_type", request.getNotification().getId());
                        RadioButton notiType = (RadioButton)mNotificationradiogroup.findViewById(request.getNotification().getId());

                        String temp  = String.valueOf(request.getNotification().getId());
                        // Type ids are stored under English names: 1 is reaching the location, 2
                        // is 2 km away, and any other id is stored as Geo Fence.
                        contentValues.put("notification_text",temp.equals("1") ? "On Reaching the Location" : temp.equals("2") ? "2 km away from location" : "Geo Fence");
                        contentValues.put("location_id", request.getLoc().getId());
                        contentValues.put("vehicle_name", request.getUserVehicle().getVehicleName());
                        contentValues.put("location_name", request.getLoc().getLocationName());
                        // getNotificationRequest sets only the location's id and name, so address,
                        // latitude and longitude hold whatever the location object has for fields
                        // it never set.
                        contentValues.put("location_address", request.getLoc().getLocAddress());
                        contentValues.put("latitude", request.getLoc().getLocationLat());
                        contentValues.put("longitude", request.getLoc().getLocationLng());
                        // geoShapeStr holds the radius only for type 3; other types store an empty
                        // string.
                        if (type.equals("3")) {
                            contentValues.put("geoShapeStr", request.getGeoShapeStr());
                        }
                        else {
                            contentValues.put("geoShapeStr", "");
                        }
                        // Creation time in milliseconds since the epoch.
                        contentValues.put("created_at", System.currentTimeMillis());

                        SQLiteDatabase db = mDB.getWritableDatabase();

                        try {
                            db.insert("Notifications", null, contentValues);
                            Toast.makeText(getApplicationContext(),
                                    R.string.adding_noti_successful,
                                    Toast.LENGTH_LONG).show();
                        } catch (SQLiteException e) {
                            System.out.println(e.toString());
                        }

                        // The screen closes whether or not the local insert threw.
                        finish();
                    } else {

                        try {
                            JsonObject responseMessages = addNotiResponse.getResponseMessages();
                            String message = getResourceMessage(responseMessages);
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),R.string.AddUserNotificationException,Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }

                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(),R.string.adding_noti_failed,Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            Toast.makeText(getApplicationContext(),R.string.AddNotification_vehicle_details_unavailable,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the "Message" code to a localized string without regard to case. An unknown or absent
     * code gives an empty string. Example: {"Message":"AddUserNotificationFailure"} yields the
     * text of R.string.AddUserNotificationFailure.
     */
    private String getResourceMessage(JsonObject js) {
        String errorMessage = "";
        String message = "";
        if (js.has("Message")) {
            message = js.get("Message").getAsString();
        }
        if (message.equalsIgnoreCase("AddUserNotificationFailure")) {
            errorMessage = getString(R.string.AddUserNotificationFailure);
        }
        else if (message.equalsIgnoreCase("AddUserNotificationException")) {
            errorMessage = getString(R.string.AddUserNotificationException);
        }
        return errorMessage;
    }

    void headerAddNotification(){
        finish();
    }

    /**
     * Picking an item stores the name and shows it in mSelectplace. Closing the dialog without a
     * pick keeps the previous choice.
     */
    private void showMakeDialog(final String[] placesArray) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle(R.string.choose_place).setItems(placesArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                mPlaceSelected = placesArray[which];
                mSelectplace.setText(mPlaceSelected);

            }
        });
        builder.create().show();
    }

    /**
     * Collects every location_name from UserLocations in query order. With no saved places, the
     * user is asked to add one and this screen closes.
     */
    private void getPlaceData() {

        Cursor cursor = mDB.getReadableDatabase().rawQuery("SELECT  * FROM UserLocations", null);

        List<String> placelist = new ArrayList<String>();

        while (cursor.moveToNext()){
            String imei = cursor.getString(cursor.getColumnIndex("location_name"));
            placelist.add(imei);
        }
        cursor.close();
        if (placelist != null && placelist.size() > 0) {
            String[] placesArray = new String[placelist.size()];
            placesArray = placelist.toArray(placesArray);
            showMakeDialog(placesArray);
        }

        else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_add_place),Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Not cancelable, so the back button cannot hide it while a request is running.
     */
    private void showLoadingDialog(int loading_wait) {
        mDialog = new ProgressDialog(this,R.style.MyDialogTheme);
        mDialog.setMessage(getString(loading_wait));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void radiusClicked(){
    }
}
