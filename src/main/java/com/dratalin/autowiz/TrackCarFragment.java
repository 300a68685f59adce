/*
 * Shows one vehicle's current or latest trip on a map, with trip statistics, a status header and
 * battery and fuel icons; every query is keyed by mVehicleName. Server replies flow into two
 * SQLite tables: vehicles are upserted into Vehicle and trip points into TripPoints. TripPoints is
 * the shared state that setTripRequest, the status header, the distance text and setPath all read
 * back newest-first. getIncrementalTripSummary sends the stored point count and newest time,
 * stores the returned points and hands the trip status to setData, which redraws the map; for a
 * running trip, and after a failed poll, the next poll is scheduled 15 s later. onStart, a refresh
 * tap, the local broadcast and an EventBus vehicle name each start a full reload, while onStop,
 * refresh and every setData branch first cancel the pending poll and the point animation.
 */
package com.dratalin.autowiz;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.BatteryVoltageRequest;
import com.dratalin.autowiz.model.BatteryVoltageResponse;
import com.dratalin.autowiz.model.FuelStatusRequestModel;
import com.dratalin.autowiz.model.FuelStatusResponseModel;
import com.dratalin.autowiz.model.IncrementalTripSummaryBO;
import com.dratalin.autowiz.model.TripDetailsPointBO;
import com.dratalin.autowiz.model.UserVehicle;
import com.dratalin.autowiz.model.Vehicle;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Acts as its own listener for taps, map clicks, camera moves, marker clicks, map readiness and
 * location-client callbacks. The host must be a TrackCarConnectionActivity, because
 * showPublicVehicleLayout casts getActivity() to it. The arguments bundle must carry vehicle_name,
 * which init, onCreateView and every database query depend on.
 */
public class TrackCarFragment extends Fragment implements View.OnClickListener,GoogleMap.OnMapClickListener,
        GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,GoogleMap.OnCameraChangeListener,GoogleMap.OnMarkerClickListener,OnMapReadyCallback {

    /**
     * Status values matched against the server's trip status; setData acts only on these three, so
     * any other status leaves the map and header as they were.
     */
    private static final String TRIP_STATUS_COMPLETED = "COMPLETED";
    private static final String TRIP_STATUS_MOVING = "RUNNING";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    private static final int REQUEST_PERMISSION_FINE_LOCATION = 1;
    private static final String TRIP_STATUS_CONNECTION_LOST = "CONNECTION_LOST";

    private GoogleMap mMap;
    /**
     * Views are read only after onCreateView. Several are null-checked in callbacks because
     * network replies and the local broadcast can arrive after onDestroyView.
     */
    MapView mapView;
    ToggleButton tbTraffic;
    ToggleButton tbSatelliteView;
    TextView tvDistance;
    TextView tvAverageSpeed;
    TextView tvMileage;
    TextView tvTime;
    TextView tvDrivingAlerts;
    TextView tvDashboard;
    TextView tvCurrentStatus;
    TextView tvCurrentAddress;
    LinearLayout llBottomWithoutMap;
    LinearLayout llTripTrackStatus;
    LinearLayout llDashboardWithoutHeader;
    LinearLayout llDashboard;
    ImageView ivRefresh, ivNotifications;
    ImageView ivDirections;
    TextView tvLastAddress;
    TextView tvLastStatus;
    ImageView ivBatteryStatus;
    ImageView ivFuelStatus;

    private AutoWizDB mAutoWizDB;
    private AutoWizApi mApiService;
    private Handler mHandlerPolyLine;
    private Handler mHandlerTripIncremental;
    /**
     * Alert count of the latest summary, set in setStatisticsData; onDrivingAlertClicked opens the
     * alerts screen only when it is above zero and mTripId is known.
     */
    private Integer mDrivingAlertCount;
    /**
     * Stays 1 until a Vehicle row for mVehicleName is read. setTripTrackStatus, getTripTrackStatus
     * and showPublicVehicleLayout overwrite it, and only 0 together with vehicle_type public
     * switches to the reduced public layout.
     */
    private int isOwner = 1;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private SharedPreferences mSharedPrefs;

    /**
     * Step of the current point animation, built in setPath. It is kept in a field together with
     * mHandlerPolyLine so removePolyLineAndTripIncrementalSummaryCallbacks can cancel the pending
     * step.
     */
    private Runnable mRunnablePolyline;
    /**
     * Last network error dialog; it is checked so a second failure while it is still showing
     * doesn't stack another dialog.
     */
    private AlertDialog mNetworkErrorAlertDialog;

    /**
     * Server id of the selected vehicle, sent by getFuelStatus and compared in updateFuelView.
     * setPreferredVehicleIdOrDeviceId sets it from the Vehicle table, and onResume and onEvent
     * reload it from the selected_vehicle_id preference, where 0 means none is stored.
     */
    private Integer mVehicleId;
    /**
     * Trip id of the latest summary as text; the same value is saved under curr_tripid.
     */
    private String mTripId;
    private String mVehicleName;
    /**
     * Copy of the vehicle's triprecord_status. For an owner, "0" shows llTripTrackStatus and "1"
     * hides it; other values leave the view as it is.
     */
    private String mTripTrackStatus = "1";
    private EventBus mBus = EventBus.getDefault();
    private DisplayMetrics mMetrics;

    /**
     * Set by a refresh tap and cleared by any reply carrying a response object. A network failure
     * opens the no-internet dialog only while this is set.
     */
    private boolean mRereshButtonPressed;
    /**
     * Whether the speed marker's info window should be open. mMap.clear in every redraw closes it,
     * so setPath reopens it on the new speed marker while this is true. A marker tap toggles it
     * and a map tap clears it.
     */
    private boolean isSpeedMarkerWindowVisible;

    /**
     * Zoom used by every camera move. onCameraChange keeps it in step with the user's zoom so
     * redraws don't reset it, and onEvent puts it back to 16 for a new vehicle.
     */
    private float mapZoomLevel = 16.0f;

    /**
     * Latest battery and fuel replies, read by the dialogs and the status icons; null hides the
     * matching icon and makes the matching dialog do nothing.
     */
    private BatteryVoltageResponse mBatteryInfo = null;
    private FuelStatusResponseModel mFuelInfo = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The handler is created here on the main thread, so polls posted to it run there. The
     * receiver is registered for the local action intentKey, triggers a refresh, and stays
     * registered until onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        mHandlerTripIncremental = new Handler();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,new IntentFilter("intentKey"));
    }


    /**
     * Order matters here. Views must be injected before initMap and initButtonListeners use them,
     * and the track banner starts hidden until getTripTrackStatus decides. The location client
     * connects here only if permission is already granted; otherwise onRequestPermissionsResult
     * connects it. The vehicle list and a first-time trip summary are then requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again rather than relying on init, because onEvent rewrites this argument when the
        // vehicle changes and the view can be rebuilt later.
        mVehicleName = getArguments().getString("vehicle_name");
        View view = inflater.inflate(R.layout.fragment_track_car, null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        ButterKnife.inject(this, view);
        // Subscribes onEvent to vehicle names posted on the default bus; onDestroyView unregisters
        // it, so events reach this fragment only while it has a view.
        mBus.register(this);

        if(llTripTrackStatus!=null){
            llTripTrackStatus.setVisibility(View.GONE);
        }
            setTripTrackStatus();

        initMap(savedInstanceState);
        initButtonListeners();

        if (reqLocationPermission()) {
            mGoogleApiClient.connect();
        }
        getVehicleNames();
        getIncrementalTripSummary(true);
        return view;
    }

    /**
     * Needs an attached activity and the vehicle_name argument, which is why onCreate calls it.
     * The application must be an AutoWizApplication, which supplies the API service; the database
     * helper comes from AutoWizDB for the application context.
     */
    private void init() {
        mMetrics = getResources().getDisplayMetrics();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        mAutoWizDB = AutoWizDB.getAutoDatabase(getActivity().getApplicationContext());
        mApiService = ((AutoWizApplication) getActivity().getApplication()).getAutoWizApi();
        mVehicleName = getArguments().getString("vehicle_name");

        initGoogleApiClientOrLocationRequest();
    }

    /**
     * The client is built with this fragment as connection and failure callback, and all three
     * callbacks do nothing, so no code waits for the connection. It connects once permission is
     * granted and disconnects in onDestroy.
     */
    private void initGoogleApiClientOrLocationRequest() {
        // This client is used for getting last known location from the device
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    /**
     * Reads the first Vehicle row whose name matches and copies triprecord_status and is_owner
     * into fields without touching views. With no row the previous values stay, and String.valueOf
     * turns a null name into the text "null".
     */
    private void setTripTrackStatus() {
        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        Cursor vehicleCursor = db.query("Vehicle", null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, null);

        if (vehicleCursor.moveToNext()) {
            mTripTrackStatus = vehicleCursor.getString(vehicleCursor.getColumnIndex("triprecord_status"));
            isOwner = vehicleCursor.getInt(vehicleCursor.getColumnIndex("is_owner"));
        }
        vehicleCursor.close();

    }

    /**
     * Routes taps on the dashboard header, notifications icon, refresh icon and bottom panel to
     * onClick.
     */
    private void initButtonListeners() {
        tvDashboard.setOnClickListener(this);
        ivNotifications.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        llBottomWithoutMap.setOnClickListener(this);
    }

    private void initMap(Bundle savedInstanceState) {
        // Initialised before any map drawing so BitmapDescriptorFactory can build marker icons; a
        // failure is only logged and map set-up continues.
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mMap == null) {
            // mapView.onCreate must run before getMapAsync. The matching lifecycle calls are
            // forwarded in onResume, onPause, onDestroyView, onLowMemory and onSaveInstanceState.
            // mMap stays null until onMapReady, which is why drawing code checks it.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }
    }

    /**
     * Has no effect before onMapReady has set mMap; the toggle listeners that call it are also
     * attached only in onMapReady.
     */
    private void setTrafficEnabled(boolean isChecked) {
        if (mMap != null) {
            mMap.setTrafficEnabled(isChecked);
        }
    }

    /**
     * Fetches the user's vehicles and copies each UserVehicle and its nested Vehicle into one row
     * of Vehicle columns. After storing, the calls run in a fixed order:
     * setPreferredVehicleIdOrDeviceId sets mVehicleId, which getFuelStatus then sends, and
     * getTripTrackStatus reads the fresh triprecord_status. A null or empty list, or a failed
     * request, leaves the database and screen unchanged.
     */
    private void getVehicleNames() {
        String username = mSharedPrefs.getString("user_id", "");

        TripRequest request = new TripRequest();
        request.setUsername(username);

        mApiService.getVehicleNames(request, new Callback<TripResponseArray<UserVehicle>>() {
            @Override
            public void success(TripResponseArray<UserVehicle> userVehicleTripResponseArray, Response response2) {
                if (userVehicleTripResponseArray != null) {
                    List<UserVehicle> userVehicleDetailseList = userVehicleTripResponseArray.getResponse();//get Server Response
                    if (userVehicleDetailseList != null && userVehicleDetailseList.size() > 0) {
                        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>(userVehicleDetailseList.size());
                        for (int i = 0, vehicleCount = userVehicleDetailseList.size(); i < vehicleCount; i++) {
                            UserVehicle userVehicleDetails = userVehicleDetailseList.get(i);
                            Vehicle vehicle = userVehicleDetails.getVehicle();
                            ContentValues cv = new ContentValues();

                            cv.put("device_id", vehicle.getObdDeviceId());
                            cv.put("device_pwd", userVehicleDetails.getDevicePwd());
                            cv.put("fuel_type", vehicle.getFuelType());
                            cv.put("vehicle_make", vehicle.getMake());
                            cv.put("vehicle_id", vehicle.getId());
                            cv.put("vehicle_model", vehicle.getModel());
                            cv.put("vehicle_type", vehicle.getVehicleType());
                            cv.put("vehicle_name", userVehicleDetails.getVehicleName());
                            cv.put("is_owner", userVehicleDetails.getOwner());
                            cv.put("engine_cc", vehicle.getEngineCC());
                            cv.put("make_year", vehicle.getYearOfMake());
                            cv.put("registration_no", vehicle.getVehicleRegistrationNum());
                            cv.put("service_date", vehicle.getLastServiceDate());
                            cv.put("insurance_renewed", vehicle.getInsuranceRenewedOnDate());
                            cv.put("triprecord_status", vehicle.getTripRecordStatus());
                            cvList.add(cv);

                        }
                        insertVehicleNames(cvList);//insert into the DB
                        setPreferredVehicleIdOrDeviceId();
                        getTripTrackStatus();
                        getFuelStatus();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Upserts vehicles keyed by vehicle_id in one transaction. Any exception rolls back all rows
     * and is only logged.
     */
    private void insertVehicleNames(ArrayList<ContentValues> cvList) {
        SQLiteDatabase db = mAutoWizDB.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv;
            for (int i = 0; i < cvList.size(); ++i) {
                cv = cvList.get(i);
                // Update runs first and insert only when no row matched, so a vehicle id seen
                // before keeps a single row. For example, two vehicles with one already stored
                // give one update and one insert.
                int ret = db.update("Vehicle", cv, "vehicle_id = ?", new String[]{String.valueOf(cv.getAsString("vehicle_id"))});
                if (ret == 0) {
                    db.insert("Vehicle", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Takes the first Vehicle row named mVehicleName and saves its vehicle_id and device_id as the
     * selected vehicle; onResume and onEvent read selected_vehicle_id back. With no matching row
     * nothing is written and mVehicleId keeps its value.
     */
    private void setPreferredVehicleIdOrDeviceId() {

        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        Cursor cursor = db.query("Vehicle", null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, "vehicle_name DESC");

        if (cursor.moveToNext()) {

            mVehicleId = cursor.getInt(cursor.getColumnIndex("vehicle_id"));
            String preferredDeviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            mSharedPrefs.edit().putInt("selected_vehicle_id", mVehicleId).apply();
            mSharedPrefs.edit().putString("selected_device_id", preferredDeviceId).apply();

        }
        cursor.close();
    }

    /**
     * Reloads ownership and triprecord_status from the Vehicle table, then changes
     * llTripTrackStatus only while the fragment is visible and attached. Non-owners never see the
     * banner, and owners see it when the status is "0". When the guard fails, the fields are still
     * updated but the banner keeps its previous visibility.
     */
    public void getTripTrackStatus() {

        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        Cursor vehicleCursor = db.query("Vehicle", null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, null);

        if (vehicleCursor.moveToNext()) {
            isOwner = vehicleCursor.getInt(vehicleCursor.getColumnIndex("is_owner"));
            mTripTrackStatus = vehicleCursor.getString(vehicleCursor.getColumnIndex("triprecord_status"));
        }

            if (isOwner == 0 && getActivity() != null && isVisible() && !isDetached() && !isRemoving() && llTripTrackStatus != null) {
                llTripTrackStatus.setVisibility(View.GONE);
            } else if (isOwner == 1 && getActivity() != null && isVisible() && !isDetached() && !isRemoving() && llTripTrackStatus != null) {
                if (mTripTrackStatus.equalsIgnoreCase("0")) {
                    llTripTrackStatus.setVisibility(View.VISIBLE);
                } else if (mTripTrackStatus.equalsIgnoreCase("1")) {
                    llTripTrackStatus.setVisibility(View.GONE);
                }

            }

        vehicleCursor.close();
    }


    /**
     * Handles the three clickable ids; each first logs an analytics click when analytics is
     * available.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDashboard:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                            "Home Dashboard");
                }
                toggleDashboard();
                break;
            case R.id.ivNotifications:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                            "Home Location Notification");
                }
                startNotificationActivity();
                break;
            case R.id.ivRefresh:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                            "Home Refresh");
                }
                // Cancels the scheduled poll and any running point animation before reloading, so
                // no earlier scheduled poll runs alongside the fresh first-time request.
                removePolyLineAndTripIncrementalSummaryCallbacks();
                getIncrementalTripSummary(true);
                mRereshButtonPressed = true;
                break;
        }
    }

    /**
     * Decides from the current visibility of llDashboardWithoutHeader, so it stays correct after
     * onMapClick hides the dashboard directly.
     */
    private void toggleDashboard() {
        if (llDashboardWithoutHeader.getVisibility() == View.VISIBLE) {
            hideDashboard();
        } else {
            showDashboard();
        }
    }

    /**
     * Shows the dashboard and swaps the header's end drawable to the close icon. After the next
     * layout pass it gives ivRefresh a bottom margin of minus 30 dp; at density 2.0 that is 60 px,
     * so bottomMargin becomes -60. The cast requires ivRefresh to sit inside a RelativeLayout.
     */
    private void showDashboard() {
        llDashboardWithoutHeader.setVisibility(View.VISIBLE);
        tvDashboard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dashboard_close, 0); // setting dashboard close drawable to dashboard TextView.
        llBottomWithoutMap.setPadding(0, 0, 0, 0);

        llBottomWithoutMap.requestLayout();
        llBottomWithoutMap.invalidate();
        // Posted so the margin change runs after the padding change has been laid out.
        llBottomWithoutMap.post(new Runnable() {
            @Override
            public void run() {
                float margin = 30.0f;
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, mMetrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRefresh.getLayoutParams();
                params.bottomMargin = (int) -margin;
                ivRefresh.setLayoutParams(params);

                ivRefresh.requestLayout();
            }
        });
    }

    /**
     * Counterpart of showDashboard with the open icon. It applies the same -30 dp refresh margin,
     * so the refresh icon's position is the same in both dashboard states.
     */
    private void hideDashboard() {
        llDashboardWithoutHeader.setVisibility(View.GONE);
        tvDashboard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dashboard_open, 0);
        llBottomWithoutMap.setPadding(0, 0, 0, 0);

        llBottomWithoutMap.requestLayout();
        llBottomWithoutMap.invalidate();
        llBottomWithoutMap.post(new Runnable() {
            @Override
            public void run() {
                float margin = 30.0f;
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, mMetrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRefresh.getLayoutParams();
                params.bottomMargin = (int) -margin;
                ivRefresh.setLayoutParams(params);
                ivRefresh.requestLayout();
            }
        });

    }

    /**
     * Opens the notifications screen for the current vehicle, passed by name.
     */
    private void startNotificationActivity() {
        Intent notificationIntent = new Intent(getActivity(), NotificationsActivity.class);
        notificationIntent.putExtra("vehicle_name", mVehicleName);
        startActivity(notificationIntent);
    }

    /**
     * Starts directions to the newest stored trip point in the installed maps app. Because of the
     * && order, the app check and its toasts run only when a point exists; with no stored point
     * nothing happens. Coordinates are read as floats and joined as lat,lng into the daddr
     * parameter.
     */
    void launchGoogleMap() {
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                    "Home Direction");
        }
        Cursor tripDetailsCursor = getTripPointTableDescOrderedCursor();
        if (tripDetailsCursor.moveToNext() && googleMapsInstalledAndEnabled()) {
            float lastLat = tripDetailsCursor.getFloat(tripDetailsCursor.getColumnIndex("latitude"));
            float lastLng = tripDetailsCursor.getFloat(tripDetailsCursor.getColumnIndex("longitude"));
            Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + lastLat + "," + lastLng);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Targets the maps app's activity explicitly, so no chooser is shown;
            // googleMapsInstalledAndEnabled has already checked that the package is present and
            // enabled.
            mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(mapIntent);
        }
        tripDetailsCursor.close();
    }

    /**
     * Has three outcomes. Installed and enabled returns true silently. Installed but disabled
     * shows the not-enabled toast. Not installed throws NameNotFoundException, which is caught
     * here, and shows the not-installed toast. Both failing cases return false.
     */
    private boolean googleMapsInstalledAndEnabled() {
        try {
            ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(
                    "com.google.android.apps.maps", 0);

            if (info.enabled) {
                return true;
            }

            Toast.makeText(getActivity(), getString(R.string.google_maps_not_enabled),
                    Toast.LENGTH_SHORT).show();
            return false;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Toast.makeText(getActivity(), getString(R.string.google_maps_not_installed),
                Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Opens the charts screen for the current vehicle name.
     */
    void seeChartsClicked() {
        Intent chartsIntent = new Intent(getActivity(), VehicleCharts1.class);
        chartsIntent.putExtra("vehicle_name", mVehicleName);
        startActivity(chartsIntent);
    }

    /**
     * Opens alerts only for a known trip that has some; the trip id is trimmed before it is
     * passed.
     */
    void onDrivingAlertClicked() {
        if (mDrivingAlertCount != null && mDrivingAlertCount > 0 && mTripId != null) {
            Intent drivingAlertsIntent = new Intent(getActivity(), DrivingAlerts1.class);
            drivingAlertsIntent.putExtra("trip_id", mTripId.trim());
            startActivity(drivingAlertsIntent);
        }
    }

    /**
     * Acts only once getBatteryVoltage has stored a reply. The voltage time arrives as text and
     * must parse as a long. It goes through Constants.convertUTCtoLocal and getFormattedTime into
     * the message resource along with the voltage.
     */
    void showBatteryDialog() {
        if (mBatteryInfo != null) {
            String batteryVolt = mBatteryInfo.getBatteryVolt();
            String time = getFormattedTime(Constants.convertUTCtoLocal(Long.parseLong(mBatteryInfo.getBatteryVoltTime())));
            showHelpDialog(getResources().getString(R.string.battery_voltage_title), getResources().getString(R.string.battery_voltage_msg, batteryVolt, time));
        }
    }

    /**
     * Acts only once getFuelStatus has parsed a reply. Its timestamp was already scaled by 1000
     * there, and the level is shown followed by a percent sign.
     */
    void showFuelDialog() {
        if (mFuelInfo != null) {
            String time = getFormattedTime(Constants.convertUTCtoLocal(mFuelInfo.getTimestamp()));
            showHelpDialog("Fuel Level", "Fuel Level " + mFuelInfo.getFueltankLevel() +"%"+ " at " + time);
        }
    }

    /**
     * Requests the trip summary, then reads the raw body again instead of using the parsed
     * argument. A "response" object is parsed with Gson into the summary; a "responseMessages"
     * object means no trip and clears the screen. isFirstTime controls both the request, through
     * setTripRequest, and whether stored points are replaced or extended. The body must be a
     * TypedByteArray and is decoded with the default charset; a JSON error is only logged.
     */
    private void getIncrementalTripSummary(final Boolean isFirstTime) {

        TripRequest request = setTripRequest(isFirstTime);


        mApiService.getIncrementalTripSummary(request, new Callback<IncrementalTripSummaryBO>() {
            @Override
            public void success(IncrementalTripSummaryBO incrementalTripSummaryBO, retrofit.client.Response response) {

                try {
                    TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                    String jsondata = new String(typedByteArray.getBytes());
                    JSONObject jsonObject = new JSONObject(jsondata);

                    if (jsonObject.has("response")) {

                        // Cleared on any reply with a response, so later poll failures open no
                        // dialog until the next refresh tap.
                        mRereshButtonPressed = false;
                        Gson gson = new Gson();
                        IncrementalTripSummaryBO incrementalTripSummary = gson.fromJson(jsonObject.get("response").toString(), IncrementalTripSummaryBO.class);
                        if (incrementalTripSummary != null) {
                            // Kept in memory for the alerts screen and in preferences under
                            // curr_tripid.
                            mTripId = String.valueOf(incrementalTripSummary.getTripId());
                            mSharedPrefs.edit().putString("curr_tripid", String.valueOf(incrementalTripSummary.getTripId())).apply();
                            // setStatisticsData calls getActivity() for strings and formatting, so
                            // it runs only while the fragment is attached.
                            if (getActivity() != null && isAdded()) {
                                setStatisticsData(incrementalTripSummary.getDistance(), incrementalTripSummary.getTravelTime(),
                                        incrementalTripSummary.getAvgSpeed(), incrementalTripSummary.getMileage(), incrementalTripSummary.getAlertCount());
                            }
                            ArrayList<TripDetailsPointBO> tripDetailsPointBOArrayList = incrementalTripSummary.getTripDetailsPoint();
                            String status = incrementalTripSummary.getStatus();
                            Integer deviceStatus = incrementalTripSummary.getDeviceStatus();
                            Long deviceTime = incrementalTripSummary.getDeviceTime();

                            if (tripDetailsPointBOArrayList != null && tripDetailsPointBOArrayList.size() > 0) {

                                // Only non-empty lists touch the table. A first-time load, or a
                                // trip that has ended, replaces this vehicle's points, while a
                                // running poll extends them. For example, 4 new points while
                                // RUNNING are upserted next to the stored ones, but a COMPLETED
                                // reply keeps only what it carries.
                                if (isFirstTime || TRIP_STATUS_CONNECTION_LOST.equals(status) || TRIP_STATUS_COMPLETED.equals(status)) {
                                    clearTripPointsTable();
                                }
                                insertTripPointsInTable(getTripPointTableContentValuesList(tripDetailsPointBOArrayList));
                            }
                            // Runs even with no new points, because setData redraws from whatever
                            // the table already holds.
                            setData(status, tripDetailsPointBOArrayList, deviceTime, deviceStatus);
                        }
                    } else if (jsonObject.has("responseMessages")) {

                        // Clears the screen and warns only while the fragment is visible;
                        // otherwise the reply is dropped and the stored points stay.
                        if (getActivity() != null && isVisible() && !isDetached() && !isRemoving()) {

                            clearData();
                            Toast.makeText(getActivity(), getString(R.string.TrackCarFragment_no_trips, mVehicleName), Toast.LENGTH_LONG).show();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed poll schedules the next one, so live tracking goes on.
                if (!isFirstTime && isAdded()) {
                    mHandlerTripIncremental.removeCallbacks(runnableIncrementalTripSummary);
                    mHandlerTripIncremental.postDelayed(runnableIncrementalTripSummary, 15000L);
                }
                // The dialog needs all of these: a network-kind error, a refresh tap not yet
                // answered, no dialog already showing, and an attached fragment. A failed
                // first-time request is not rescheduled, so polling then waits for another
                // refresh, onStart or vehicle change.
                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                    if (mRereshButtonPressed && (mNetworkErrorAlertDialog == null || !mNetworkErrorAlertDialog.isShowing())) {
                        if (getActivity() != null && isAdded()) {
                            mNetworkErrorAlertDialog = showNetworkAlertDialog().show();
                        }

                    }
                }

            }
        });
    }

    /**
     * Builds the summary request from what TripPoints holds for this vehicle. latestTimeStamp is
     * the newest stored time, or 0 when the table is empty. numPoints is the row count on polls
     * but 0 on first-time loads. For example, 40 stored rows with newest time 5000 give numPoints
     * "40" and latestTimeStamp "5000" on a poll, and "0" and "5000" on a refresh.
     */
    private TripRequest setTripRequest(Boolean isFirstTime) {
        Cursor c = getTripPointTableDescOrderedCursor();
        long latestTime = 0;
        int count = 0;
        if (c.moveToNext()) {
            latestTime = c.getLong(c.getColumnIndex("time"));
        }
        count = c.getCount();
        c.close();

        TripRequest request = new TripRequest();
        request.setUsername(mSharedPrefs.getString("user_id", null));
        request.setVehicleName(mVehicleName);
        if (!isFirstTime) {

            request.setNumPoints(String.valueOf(count));
        } else {
            request.setNumPoints(String.valueOf(0));
        }

        request.setLatestTimeStamp(String.valueOf(latestTime));
        return request;
    }

    /**
     * Newest-first cursor over this vehicle's points, so row 0 is always the latest point. Every
     * caller must close it; setPath's animation keeps one open across its steps.
     */
    private Cursor getTripPointTableDescOrderedCursor() {
        SQLiteDatabase db = mAutoWizDB.getWritableDatabase();
        return db.query("TripPoints", null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, "time DESC");
    }

    /**
     * Formats the summary figures into the dashboard. Distance, speed and mileage text come from
     * AppCommonMethods, and a null mileage is formatted as 0.
     */
    private void setStatisticsData(Double distance, Long travelTime, Double avgSpeed, Double mileage, Integer alertCount) {

        DecimalFormat df = new DecimalFormat("#.#");

        String distanceStr = AppCommonMethods.distancePref(getActivity().getApplicationContext(), distance);
        tvDistance.setText(distanceStr);

        // Travel time is divided as milliseconds and its sign is dropped. Minutes are the
        // remainder within the hour, and a zero is raised to 1 even when there are whole hours. So
        // 5,400,000 gives 1 hr 30 min, 3,600,000 gives 1 hr 1 min, and 30,000 gives 1 min.
        long millis = Math.abs(travelTime);
        long minutes = (millis / (1000 * 60)) % 60;
        long hours = (millis / (1000 * 60 * 60));

        String timeStr;
        if (minutes == 0) {
            minutes = 1;
        }

        if (hours != 0) {
            timeStr = hours + " " + getString(R.string.hr) + " " + minutes + " " + getString(R.string.min);
        } else
            timeStr = minutes + " " + getString(R.string.min);
        tvTime.setText(timeStr);

        String speedStr = AppCommonMethods.speedPref(getActivity().getApplicationContext(), avgSpeed);
        tvAverageSpeed.setText(speedStr);

        String mileageStr = (mileage != null) ? AppCommonMethods.mileagePref(getActivity().getApplicationContext(), mileage) : AppCommonMethods.mileagePref(getActivity().getApplicationContext(), 0d);
        tvMileage.setText(mileageStr);

        // A null or zero count shows the no-alerts icon and 0; the stored count also gates
        // onDrivingAlertClicked.
        mDrivingAlertCount = alertCount;
        if (alertCount == null || alertCount == 0) {
            tvDrivingAlerts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_driving_alerts, 0, 0, 0);
            tvDrivingAlerts.setText("0" + " " + getActivity().getString(R.string.driving_alerts_upper));
        } else {
            tvDrivingAlerts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.driving_alerst, 0, 0, 0);
            tvDrivingAlerts.setText(alertCount + " " + getActivity().getString(R.string.driving_alerts_upper));
        }
    }

    /**
     * Switches between the owner layout and the reduced public layout. When no row matches,
     * vehicle_type defaults to public and isOwner keeps its previous value, so a missing row with
     * isOwner 0 gives the public layout. The public case hides the dashboard, history, share and
     * track banner and shows the distance from this device instead. The other case restores the
     * dashboard, history and share.
     */
    private void showPublicVehicleLayout() {
        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        String vehicleType = "public";
        Cursor vehicleCursor = db.query("Vehicle", null, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, null);
        if (vehicleCursor.moveToNext()) {
            isOwner = vehicleCursor.getInt(vehicleCursor.getColumnIndex("is_owner"));
            vehicleType = vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
        }
        if (vehicleType.equalsIgnoreCase("public") && isOwner == 0) {
            if (llDashboard != null) {
                llDashboard.setVisibility(View.GONE);
            }
            if (getActivity() != null) {
                ((TrackCarConnectionActivity) getActivity()).setHistoryVisibility(View.GONE);
                ((TrackCarConnectionActivity) getActivity()).setShareTripVisibility(View.GONE);
            }
            if (llTripTrackStatus != null) {
                llTripTrackStatus.setVisibility(View.GONE);
            }

            if (tvLastAddress != null) {
                tvLastAddress.setVisibility(View.VISIBLE);
            }
            if (tvLastStatus != null) {
                tvLastStatus.setVisibility(View.VISIBLE);
            }

            showOwnerVehicleDistance();
        } else {

            if (llDashboard != null) {
                llDashboard.setVisibility(View.VISIBLE);
            }
            if (getActivity() != null) {
                ((TrackCarConnectionActivity) getActivity()).setHistoryVisibility(View.VISIBLE);
                ((TrackCarConnectionActivity) getActivity()).setShareTripVisibility(View.VISIBLE);
            }
            if (tvLastAddress != null) {
                tvLastAddress.setVisibility(View.GONE);
            }
            if (tvLastStatus != null) {
                tvLastStatus.setVisibility(View.GONE);
            }
        }
        vehicleCursor.close();
    }


    /**
     * Measures the distance from the newest stored point to this device's last known location;
     * 1234.5 m shows as "1.23". Without stored points the origin stays at 0,0. Without the
     * permission, getLastLocation throws SecurityException, and without a connected client
     * IllegalStateException; either is caught, and location_not_available is shown.
     */
    private void showOwnerVehicleDistance() {
        Cursor tripDetailsCursor = getTripPointTableDescOrderedCursor();
        Double latitude = 0d, longitude = 0d;
        if (tripDetailsCursor.moveToNext()) {
            latitude = tripDetailsCursor.getDouble(tripDetailsCursor.getColumnIndex("latitude"));
            longitude = tripDetailsCursor.getDouble(tripDetailsCursor.getColumnIndex("longitude"));
        }
        tripDetailsCursor.close();
        Location lastKnownLocation = null;
        try {
            lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException | IllegalStateException se) {
            se.printStackTrace();
        }

        if (lastKnownLocation != null) {
            float[] results = new float[1];
            Location.distanceBetween(latitude, longitude, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), results);
            DecimalFormat df = new DecimalFormat("#.00");
            if (tvLastAddress != null) {
                tvLastAddress.setText(getString(R.string.kms_from_me, df.format((float) results[0] / 1000)));//results[0] is in meters
            }
        } else {
            if (tvLastAddress != null) {
                tvLastAddress.setText(R.string.location_not_available);
            }
        }
        if (tvLastStatus != null) {
            tvLastStatus.setText(R.string.distance_upper);
        }
    }

    /**
     * Turns server points into TripPoints rows for this vehicle. The trip_id column receives each
     * point's getId value, which is the key insertTripPointsInTable upserts on, so a point sent
     * twice keeps one row. rpm is stored as an empty string.
     */
    private ArrayList<ContentValues> getTripPointTableContentValuesList(ArrayList<TripDetailsPointBO> tripDetailsPointBOArrayList) {
        ArrayList<ContentValues> list = new ArrayList<>();
        for (TripDetailsPointBO tripDetailsPointBO : tripDetailsPointBOArrayList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("vehicle_name", mVehicleName);
            contentValues.put("trip_id", tripDetailsPointBO.getId());
            contentValues.put("latitude", tripDetailsPointBO.getLat());
            contentValues.put("longitude", tripDetailsPointBO.getLng());
            contentValues.put("time", tripDetailsPointBO.getTime());
            contentValues.put("speed", tripDetailsPointBO.getSpeed());
            contentValues.put("rpm", "");
            contentValues.put("gps_heading", tripDetailsPointBO.getHead());

            list.add(contentValues);
        }
        return list;
    }

    /**
     * Deletes only this vehicle's points; other vehicles' rows stay.
     */
    private void clearTripPointsTable() {
        SQLiteDatabase db = mAutoWizDB.getWritableDatabase();
        db.delete("TripPoints", "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
    }

    /**
     * Uses the same upsert-in-one-transaction pattern as insertVehicleNames, keyed by trip_id with
     * no vehicle filter. An exception rolls back the whole batch and is only logged.
     */
    private void insertTripPointsInTable(ArrayList<ContentValues> cvList) {

        SQLiteDatabase db = mAutoWizDB.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv;
            for (int i = 0; i < cvList.size(); ++i) {
                cv = cvList.get(i);
                int ret = db.update("TripPoints", cv, "trip_id = ?", new String[]{String.valueOf(cv.getAsString("trip_id"))});
                if (ret == 0) {
                    db.insert("TripPoints", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }


    /**
     * Applies a trip status. Every branch updates the layout and header, clears the map and
     * cancels the pending poll and animation, then redraws through setPath. Only RUNNING schedules
     * the next poll; COMPLETED and CONNECTION_LOST stop polling and fetch the battery voltage
     * instead.
     */
    private void setData(String status, ArrayList<TripDetailsPointBO> tripDetailsPointBOArrayList, Long deviceTime, Integer deviceStatus) {
        switch (status) {
            case TRIP_STATUS_MOVING:
                showPublicVehicleLayout();
                if (getActivity() != null && isAdded()) {
                    setCurrentAddressOrStatus(TRIP_STATUS_MOVING, R.drawable.moving_circle);
                }
                clearMap();
                if (ivBatteryStatus != null && ivBatteryStatus.isEnabled()) {    //If not disabled then only clear the vlue
                    mBatteryInfo = null;
                    updateBatteryView();
                }
                removePolyLineAndTripIncrementalSummaryCallbacks();
                // Cancelling just before posting leaves exactly one scheduled poll, 15 s ahead.
                mHandlerTripIncremental.postDelayed(runnableIncrementalTripSummary, 15000L);
                if (tripDetailsPointBOArrayList != null) {
                    // Passes how many points this reply added so setPath can animate them; 0 or
                    // null means a full redraw.
                    setPath(TRIP_STATUS_MOVING, tripDetailsPointBOArrayList.size(), deviceTime, deviceStatus);
                } else {
                    setPath(TRIP_STATUS_MOVING, null, deviceTime, deviceStatus);
                }
                break;

            case TRIP_STATUS_COMPLETED:
                showPublicVehicleLayout();
                if (getActivity() != null && isAdded()) {
                    setCurrentAddressOrStatus(TRIP_STATUS_COMPLETED, R.drawable.stopped_circle);
                }
                clearMap();
                removePolyLineAndTripIncrementalSummaryCallbacks();
                setPath(TRIP_STATUS_COMPLETED, null, deviceTime, deviceStatus);
                getBatteryVoltage();
                break;

            case TRIP_STATUS_CONNECTION_LOST:
                showPublicVehicleLayout();
                if (getActivity() != null && isAdded()) {
                    setCurrentAddressOrStatus(TRIP_STATUS_CONNECTION_LOST, R.drawable.connection_lost_circle);
                }
                clearMap();
                removePolyLineAndTripIncrementalSummaryCallbacks();
                setPath(TRIP_STATUS_CONNECTION_LOST, null, deviceTime, deviceStatus);
                getBatteryVoltage();
                break;
        }
    }

    /**
     * The icon shows only when the fuel reply belongs to mVehicleId. A level above 15 shows the
     * good icon, so 15.5 is good and 15.0 is empty.
     */
    private void updateFuelView() {
        if (ivFuelStatus != null) {
            if (mFuelInfo != null && mFuelInfo.getVehicleId().equals(mVehicleId)) {
                ivFuelStatus.setVisibility(View.VISIBLE);
                if (mFuelInfo.getFueltankLevel() > 15)
                    ivFuelStatus.setBackgroundResource(R.drawable.ic_fuel_good);
                else {
                    ivFuelStatus.setBackgroundResource(R.drawable.ic_fuel_empty);
                }
            } else {
                ivFuelStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A low-battery flag of "1" shows the bad icon and "0" the good one; any other flag, or no
     * reply, hides the icon.
     */
    private void updateBatteryView() {
        if (ivBatteryStatus != null) {
            if (mBatteryInfo != null) {
                ivBatteryStatus.setVisibility(View.VISIBLE);
                String faultStatus = mBatteryInfo.getLowBatteryFlag();

                if (faultStatus.equals("1")) {
                    ivBatteryStatus.setBackgroundResource(R.drawable.icon_battery_bad);
                } else if (faultStatus.equals("0")) {
                    ivBatteryStatus.setBackgroundResource(R.drawable.icon_battery_good);
                } else {
                    ivBatteryStatus.setVisibility(View.GONE);
                }
            } else {
                ivBatteryStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for the fuel level of mVehicleId alone. An id of 0 clears cached fuel and hides the
     * icon without sending a request. A failed request is ignored and keeps the cached value.
     */
    private void getFuelStatus() {
        if (mVehicleId == 0) {
            mFuelInfo = null;
            updateFuelView();
            return;
        }
        FuelStatusRequestModel requestModel = new FuelStatusRequestModel();
        requestModel.setUsername(mSharedPrefs.getString("user_id", null));
        ArrayList<Integer> vehicleIds = new ArrayList<>();
        vehicleIds.add(mVehicleId);
        requestModel.setVehicleIds(vehicleIds);
        mApiService.getFuelStatus(requestModel, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {

                try {
                    TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                    String jsondata = new String(typedByteArray.getBytes());
                    JSONObject jsonobject = new JSONObject(jsondata);
                    if (jsonobject.has("response")) {

                        JSONArray jsonArray = jsonobject.getJSONArray("response");
                        if (jsonArray.length() > 0) {
                            // Only the first array entry is used, split on commas with any
                            // surrounding spaces into vehicle id, timestamp and level. For
                            // example, "12, 1000, 42.5" gives id 12, timestamp 1,000,000 and level
                            // 42.5; fewer than three fields clear the cache.
                            List<String> res = Arrays.asList(jsonArray.get(0).toString().split("\\s*,\\s*"));
                            if (res.size() > 2) {
                                mFuelInfo = new FuelStatusResponseModel();
                                // A bad id or timestamp is only logged and leaves that field
                                // unset, but a bad level discards the whole reply.
                                try {
                                    mFuelInfo.setVehicleId(Integer.parseInt(res.get(0)));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mFuelInfo.setTimestamp(Long.parseLong(res.get(1)) * 1000);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mFuelInfo.setFueltankLevel(Double.parseDouble(res.get(2)));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    mFuelInfo = null;
                                }
                            } else {
                                mFuelInfo = null;
                            }
                        }

                    }
                    // Runs after any parsed body, so an empty or missing response array redraws
                    // the icon from the unchanged cache.
                    updateFuelView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Requests the battery state by vehicle name. A null response keeps the earlier value, the
     * icon is refreshed either way, and a failed request changes nothing.
     */
    private void getBatteryVoltage() {
        BatteryVoltageRequest requestModel = new BatteryVoltageRequest();
        requestModel.setUsername(mSharedPrefs.getString("user_id", null));
        requestModel.setVehicleName(mVehicleName);
        mApiService.getBatteryVoltage(requestModel, new Callback<TripResponse<BatteryVoltageResponse>>() {
            @Override
            public void success(TripResponse<BatteryVoltageResponse> batteryVoltageResponseTripResponse, Response response) {
                BatteryVoltageResponse batteryInfo = batteryVoltageResponseTripResponse.getResponse();
                if (batteryInfo != null) {
                    mBatteryInfo = batteryInfo;
                }

                updateBatteryView();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Fills the header from the newest stored point. Its time goes through
     * Constants.convertUTCtoLocal before the age is worked out, and its coordinates are read as
     * text, parsed and sent to the geocoder. With no stored point, both lines show no data and the
     * status icon is removed.
     */
    private void setCurrentAddressOrStatus(String status, int drawableResId) {
        Cursor tripDetailsCursor = getTripPointTableDescOrderedCursor();
        if (tripDetailsCursor.moveToNext()) {
            long time = tripDetailsCursor.getLong(tripDetailsCursor.getColumnIndex("time"));
            time = Constants.convertUTCtoLocal(time);
            double lastLat = Double.parseDouble(tripDetailsCursor.getString(tripDetailsCursor.getColumnIndex("latitude")));
            double lastLng = Double.parseDouble(tripDetailsCursor.getString(tripDetailsCursor.getColumnIndex("longitude")));

            setCurrentStatus(status, time, drawableResId);
            setCurrentAddress(lastLat, lastLng);
        } else {
            tvCurrentStatus.setText(R.string.no_data_available);
            tvCurrentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCurrentAddress.setText(R.string.no_data_available);
        }
        tripDetailsCursor.close();
    }

    /**
     * Builds the status line with how long ago the point was recorded, and colours that duration
     * black for the parked and last-known states. The span bounds come from indexOf, so those two
     * strings must contain the duration text unchanged. The moving message has no duration, so no
     * span is set for it.
     */
    private void setCurrentStatus(String status, long updateTime, int resId) {
        String tempDurText = timeDiffFromCurrentTime(updateTime);
        String statusMsg = " ";
        switch (status) {
            case TRIP_STATUS_COMPLETED:
                statusMsg = getString(R.string.TrackCarFragment_currently_parked, tempDurText);
                break;

            case TRIP_STATUS_CONNECTION_LOST:
                statusMsg = getString(R.string.TrackCarFragment_last_known_loc, tempDurText);
                break;
            case TRIP_STATUS_MOVING:
                statusMsg = getString(R.string.TrackCarFragment_currently_moving);
                break;
        }

        Spannable spannable = new SpannableStringBuilder(statusMsg);
        if (!TRIP_STATUS_MOVING.equals(status) && !TextUtils.isEmpty(tempDurText)) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), statusMsg.indexOf(tempDurText), statusMsg.indexOf(tempDurText) + tempDurText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvCurrentStatus.setText(spannable);

        tvCurrentStatus.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Splits the gap between the timestamp and now into days, hours within the day and minutes
     * within the hour, ignoring the gap's sign. For example, 93,780 s gives 1 day, (93780 / 3600)
     * % 24 = 2 hours and (93780 / 60) % 60 = 3 minutes. Days and hours are left out when zero;
     * minutes always appear, as 0 for under a minute; and the ago text ends the result.
     */
    private String timeDiffFromCurrentTime(long prevTimeStamp) {
        Calendar tempDuringCal = Calendar.getInstance();
        tempDuringCal.setTimeInMillis(prevTimeStamp);

        String tempDurText = "";
        long totalSecs = Math.abs(prevTimeStamp - System.currentTimeMillis()) / 1000;
        int tempdays = (int) (totalSecs / 86400);
        int tempHours = (int) (totalSecs / 3600) % 24;
        int tempMinutes = (int) (totalSecs / 60) % 60;
        if (getActivity() != null) {
            if (tempdays > 1) {
                tempDurText += getString(R.string.TrackCarFragment_time_few_days, tempdays) + " ";
            } else if (tempdays == 1) {
                tempDurText += getString(R.string.TrackCarFragment_time_one_day, tempdays) + " ";
            }

            if (tempHours > 1) {
                tempDurText += getString(R.string.TrackCarFragment_time_few_hours, tempHours) + " ";
            } else if (tempHours == 1) {
                tempDurText += getString(R.string.TrackCarFragment_time_one_hour, tempHours) + " ";
            }

            if (tempMinutes >= 1) {
                tempDurText += getString(R.string.TrackCarFragment_time_few_mins, tempMinutes) + " ";
            } else {
                tempDurText += getString(R.string.TrackCarFragment_time_few_mins, 0) + " ";
            }
        }

        tempDurText += getString(R.string.ago);
        return tempDurText;
    }

    /**
     * Resolves the address off the main thread because Geocoder.getFromLocation blocks, then posts
     * the text to tvCurrentAddress on the UI thread. Address lines are in English and joined with
     * tabs. Any failure, including an empty result list, leaves the text empty, and that empty
     * text then replaces the previous address.
     */
    private void setCurrentAddress(final double lastLatitude, final double lastLongitude) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
                StringBuilder strReturnedAddress = new StringBuilder();
                try {
                    List<Address> addresses = geocoder.getFromLocation(lastLatitude, lastLongitude, 1);
                    Address returnedAddress = addresses.get(0);
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\t");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String location = strReturnedAddress.toString();
                // Checked again because the fragment can detach while the lookup blocks.
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (tvCurrentAddress != null) {
                            tvCurrentAddress.setText(location);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Draws the stored path and markers. RUNNING either redraws everything at once or, for 1 to 15
     * new points, appends them one by one. COMPLETED and CONNECTION_LOST draw the whole path with
     * a stopped marker at the newest point. Points are read newest-first, so index 0 is the latest
     * and the last index the oldest.
     */
    private void setPath(String status, final Integer incrementalGPSPointCount, Long deviceTime, Integer deviceStatus) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        final PolylineOptions lineOptions;
        // Line width of 4 dp converted to pixels; at density 3.0 that is 12 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, mMetrics);
        lineOptions = new PolylineOptions().width(width).geodesic(true).color(getActivity().getResources().getColor(R.color.color_polyline));
        Cursor cursor = getTripPointTableDescOrderedCursor();
        final ArrayList<LatLng> latLngArrayList = new ArrayList<>();
        double latitude;
        double longitude;

        while (cursor.moveToNext()) {
            latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            latLngArrayList.add(new LatLng(latitude, longitude));
        }
        cursor.close();

        if (TRIP_STATUS_MOVING.equals(status)) {
            // A reply with 20 or 0 new points is drawn at once, while 6 new points are animated.
            // The count comes from the reply, so a first-time load carrying only 6 points is
            // animated too.
            if (incrementalGPSPointCount == null || incrementalGPSPointCount == 0 || incrementalGPSPointCount > 15) {

                lineOptions.addAll(latLngArrayList);
                if (mMap != null && isAdded()) {
                    /*clear previous pins, then show the saved user locations*/
                    clearMap();
                    showUserLocations();

                    mMap.addPolyline(lineOptions);
                    // With no stored point there is nothing to centre on or mark.
                    if (latLngArrayList.isEmpty()) {
                        return;
                    }
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLngArrayList.get(0), mapZoomLevel);
                    mMap.animateCamera(center);
                    Cursor lastLatLngCursor = getTripPointTableDescOrderedCursor();
                    LatLng lastCurrent = latLngArrayList.get(0);
                    // The oldest stored point gets the last_stop_marker and the newest gets the
                    // speed marker.
                    LatLng lastCurrentMaker = latLngArrayList.get(latLngArrayList.size() - 1);

                    DecimalFormat df = new DecimalFormat("#.#");
                    float speed;

                    float gpsHead = 0.0f;
                    if (lastLatLngCursor.moveToNext()) {
                        speed = lastLatLngCursor.getInt(lastLatLngCursor.getColumnIndex("speed"));
                        // Stored speed is read as an int and scaled by 3600 / 100000, so 2500
                        // becomes 90. At 5 or below, the stationary icon is used.
                        speed = (speed * 60.0f * 60.0f) / (1000.0f * 100.0f);
                        gpsHead = lastLatLngCursor.getFloat(lastLatLngCursor.getColumnIndex("gps_heading"));
                    } else
                        speed = 0;
                    lastLatLngCursor.close();

                    int icon_id;
                    if (speed <= 5) {
                        icon_id = R.drawable.stationary_circle;
                    } else {
                        icon_id = R.drawable.current_location_moving;
                    }


                    mMap.addMarker(new MarkerOptions().position(lastCurrentMaker).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.last_stop_marker)).flat(true));

                    // The marker is rotated by the stored heading, and its snippet passes the
                    // speed through kmtoMile and adds the unit from preferences.
                    Marker marker = mMap.addMarker(new MarkerOptions().position(lastCurrent).rotation(gpsHead).anchor(0.5f, 0.5f).title(getString(R.string.speed)).flat(true)
                            .snippet(df.format(AppCommonMethods.kmtoMile(mSharedPrefs, (double) speed)) + " " + AppCommonMethods.speedUnitPrefs(getActivity().getApplicationContext()))
                            .icon(BitmapDescriptorFactory.fromResource(icon_id)));

                    if (isSpeedMarkerWindowVisible) {
                        marker.showInfoWindow();
                    }
                }
            } else {

                ArrayList<LatLng> incrementalLatLngArrayList = new ArrayList<>();

                // With 10 stored points and 3 new ones, result gets indexes 9 down to 3, oldest
                // first, and the new list gets 2, 1, 0. The line therefore keeps growing towards
                // the newest point.
                ArrayList<LatLng> result = new ArrayList<>();
                Cursor cursor1 = getTripPointTableDescOrderedCursor();
                //The older points, in reverse order, form the initial polyline
                for (int i = incrementalGPSPointCount; i < latLngArrayList.size(); ++i) {
                    result.add(0, latLngArrayList.get(i));
                }
                lineOptions.addAll(result);

                //The newest points, in reverse order, are drawn one by one
                for (int i = 0; i < incrementalGPSPointCount; ++i) {
                    incrementalLatLngArrayList.add(0, latLngArrayList.get(i));
                }

                // A fresh main-thread handler is made each time. setData has already cancelled the
                // previous runnable on the previous handler before these fields are replaced.
                mHandlerPolyLine = new Handler(Looper.getMainLooper());
                final int incrementalLatLngSize = incrementalLatLngArrayList.size();
                // A single-element array lets the runnable count down, since a captured local
                // could not be changed.
                final int[] latLongCount = {incrementalLatLngArrayList.size()};

                // Time is divided because we need to finfish drawing polyline before next refresh
                final long delay = 13000 / incrementalGPSPointCount;
                // Steps are 13000 / n ms apart with integer division, so 6 new points give steps
                // 2166 ms apart.
                mRunnablePolyline = new Runnable() {
                    @Override
                    public void run() {
                        // Each step extends the same PolylineOptions by one point and redraws the
                        // whole map from it. When the map is missing or the fragment isn't
                        // visible, the step posts no successor and the animation stops there.
                        lineOptions.add(incrementalLatLngArrayList.get(incrementalLatLngSize - latLongCount[0]));
                        if (mMap != null && isAdded()) {
                            if (TrackCarFragment.this != null && isVisible()) {
                                mMap.clear();
                                showUserLocations();

                                mMap.addPolyline(lineOptions);
                                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(incrementalLatLngArrayList.get(incrementalLatLngSize - latLongCount[0]), mapZoomLevel);
                                mMap.animateCamera(center);

                                LatLng lastKnowLocation = incrementalLatLngArrayList.get(incrementalLatLngSize - latLongCount[0]);
                                // Oldest stored point, marked the same way as in the full redraw.
                                LatLng lastStatMarkerTop = latLngArrayList.get(latLngArrayList.size() - 1);
                                float speed;

                                //Map the point being drawn back to its row in the descending cursor
                                int cursorNumber = (incrementalLatLngSize - 1) - (incrementalLatLngSize - latLongCount[0]);
                                // With 3 new points the first step draws index 0, which is cursor
                                // row 2, and the last step draws index 2, which is row 0, the
                                // newest. cursor1 stays open for every step, is only
                                // repositioned, and is closed after the last step.
                                try {
                                    cursor1.moveToPosition(cursorNumber);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                float gpsHead = cursor1.getFloat(cursor1.getColumnIndex("gps_heading"));
                                speed = cursor1.getInt(cursor1.getColumnIndex("speed"));

                                //Check the speed of the following point to decide whether the vehicle has stopped
                                ArrayList<Integer> list = new ArrayList<>();
                                // The loop runs once, for the next older row. If that row doesn't
                                // exist, reading it throws, the loop breaks, and the icon falls
                                // back to this point's own speed.
                                Cursor cursor2 = getTripPointTableDescOrderedCursor();
                                for (int i = cursorNumber + 1; i < cursorNumber + 2; i++) {
                                    try {
                                        cursor2.moveToPosition(i);
                                        list.add(cursor2.getInt(cursor2.getColumnIndex("speed")));
                                    } catch (Exception e) {
                                        break;
                                    }
                                }
                                cursor2.close();

                                int icon_id;
                                // If the next older point's speed is above 5, the moving icon is
                                // shown, otherwise the stationary one; both tests use the stored
                                // values as read.
                                if ((list.size() > 0)) {
                                    boolean hasVehicleStopped = true;
                                    for (Integer s : list) {
                                        if (s > 5) {
                                            hasVehicleStopped = false;
                                            break;
                                        }
                                    }

                                    if (hasVehicleStopped) {
                                        icon_id = R.drawable.stationary_circle;
                                    } else {
                                        icon_id = R.drawable.current_location_moving;
                                    }
                                } else {
                                    if (speed <= 5) {
                                        icon_id = R.drawable.stationary_circle;
                                    } else {
                                        icon_id = R.drawable.current_location_moving;
                                    }
                                }

                                DecimalFormat df = new DecimalFormat("#.#");
                                // Uses the same scaling as the full redraw, so 2500 becomes 90.
                                float updatedSpeed = (speed * 60 * 60) / (1000 * 100);

                                Marker marker = mMap.addMarker(new MarkerOptions().position(lastKnowLocation).rotation(gpsHead)
                                        .anchor(0.5f, 0.5f).title(getString(R.string.speed)).flat(true).snippet(df.format(AppCommonMethods.kmtoMile(mSharedPrefs, (double) updatedSpeed)) + " " + AppCommonMethods.speedUnitPrefs(getActivity().getApplicationContext()))
                                        .icon(BitmapDescriptorFactory.fromResource(icon_id)));

                                if (isSpeedMarkerWindowVisible) {
                                    marker.showInfoWindow();
                                }
                                mMap.addMarker(new MarkerOptions().position(lastStatMarkerTop).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.last_stop_marker)));
                                // The decrement happens after the test. With 3 new points the
                                // steps run at counts 3, 2 and 1, and the third step, seeing 1,
                                // closes cursor1 instead of posting again.
                                if (latLongCount[0]-- > 1) {
                                    mHandlerPolyLine.postDelayed(this, delay);
                                } else {
                                    cursor1.close();
                                }
                            }
                        }
                    }
                };
                mHandlerPolyLine.post(mRunnablePolyline);
            }
        }
        // Ended trips draw the full path: saved places first, then the line, the last_stop_marker
        // on the oldest point and a stopped marker on the newest. deviceStatus 0 titles that
        // marker as unplugged and 1 as parked. The time snippet is added only when both
        // deviceStatus and deviceTime are present.
        if (TRIP_STATUS_COMPLETED.equals(status) || TRIP_STATUS_CONNECTION_LOST.equals(status)) {
            if (mMap != null) {
                showUserLocations();
            }

            lineOptions.addAll(latLngArrayList);

            if (mMap != null && isAdded()) {
                mMap.addPolyline(lineOptions);
                if (latLngArrayList.size() > 0) {
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLngArrayList.get(0), mapZoomLevel);
                    mMap.animateCamera(center);
                    mMap.addMarker(new MarkerOptions().position(latLngArrayList.get(latLngArrayList.size() - 1)).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.last_stop_marker)));
                    MarkerOptions markerOptions = new MarkerOptions().position(latLngArrayList.get(0)).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_stopped));
                    if (deviceStatus != null) {
                        switch (deviceStatus) {
                            case 0:
                                markerOptions.title(getString(R.string.devicePluggedOut));
                                break;
                            case 1:
                                markerOptions.title(getString(R.string.parkedSince));
                                break;
                            default:
                                break;
                        }
                        if (deviceTime != null) {
                            markerOptions.snippet(getFormattedTime(deviceTime));
                        }
                    }
                    mMap.addMarker(markerOptions);
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds as day, short month, year and 24-hour time in the device's locale
     * and time zone, with a new formatter on each call.
     */
    private String getFormattedTime(long timeInLong) {
        Date date = new Date(timeInLong);
        DateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * Both checks allow calls before the handlers exist; mHandlerPolyLine is only created by the
     * first animation.
     */
    private void removePolyLineAndTripIncrementalSummaryCallbacks() {
        if (mHandlerPolyLine != null)
            mHandlerPolyLine.removeCallbacks(mRunnablePolyline);

        if (mHandlerTripIncremental != null)
            mHandlerTripIncremental.removeCallbacks(runnableIncrementalTripSummary);
    }

    /**
     * Used when the server reports no trip: empties the map, statistics, header and alerts.
     */
    private void clearData() {
        clearMap();
        clearTripStatistics();
        clearDrivingAlerts();
    }

    private void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * Adds a pin for every saved UserLocations row, not filtered by vehicle, titled with its name.
     * The snippet gives the distance from the newest stored trip point, at least 0.1 and one
     * decimal after kmtoMile, so 40 m shows as 0.1. The origin is the same for all rows, so a
     * newest point with latitude or longitude exactly 0, or no point at all, leaves every snippet
     * empty.
     */
    private void showUserLocations() {

        double latitude = 0, longitude = 0;
        Cursor cursor = getTripPointTableDescOrderedCursor();
        if (cursor.moveToNext()) {
            latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        }
        cursor.close();

        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        Cursor userLocationCursor = db.query("UserLocations", null, null, null, null, null, null);
        String query, distanceInKm;
        String distanceWithUnit = "";
        LatLng latLng;
        double latCurr, lngCurr;

        while (userLocationCursor.moveToNext()) {
            query = userLocationCursor.getString(userLocationCursor.getColumnIndex("location_name"));
            latCurr = userLocationCursor.getDouble(userLocationCursor.getColumnIndex("latitude"));
            lngCurr = userLocationCursor.getDouble(userLocationCursor.getColumnIndex("longitude"));
            if (latitude != 0 && longitude != 0) {
                float[] results = new float[1];
                Location.distanceBetween(latitude, longitude, latCurr, lngCurr, results);
                DecimalFormat format = new DecimalFormat("0.0");
                float distance = results[0] / 1000;
                if (distance < 0.1f) {
                    distance = 0.1f;
                }
                distanceInKm = format.format(AppCommonMethods.kmtoMile(mSharedPrefs, (double) distance));
                distanceWithUnit = distanceInKm + " " + getString(R.string.km_away, AppCommonMethods.distanceUnitPrefs(getActivity().getApplicationContext()));//Setting Kilometers Away
            }
            latLng = new LatLng(latCurr, lngCurr);
            if (getActivity() != null && isAdded() && mMap != null) {
                mMap.addMarker(new MarkerOptions().position(latLng).title(query)
                        .snippet(distanceWithUnit).icon(BitmapDescriptorFactory.fromResource(R.drawable.places_pin)));
            }
        }
        userLocationCursor.close();
    }

    private void clearDrivingAlerts() {
        tvDrivingAlerts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_driving_alerts, 0, 0, 0);
        tvDrivingAlerts.setText("0" + " " + getActivity().getString(R.string.driving_alerts_upper));
    }

    /**
     * Resets the figures to zero with fixed km-based unit strings and shows no data in the header.
     */
    private void clearTripStatistics() {
        String distanceStr = "0" + " " + getString(R.string.km);
        String speedStr = "0" + " " + getString(R.string.km_per_hr);
        String mileageStr = "0" + " " + getString(R.string.km_per_ltr);
        String timeStr = "0" + " " + getString(R.string.min);

        tvDistance.setText(distanceStr);
        tvAverageSpeed.setText(speedStr);
        tvMileage.setText(mileageStr);
        tvTime.setText(timeStr);
        tvCurrentStatus.setText(R.string.no_data_available);
        tvCurrentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tvCurrentAddress.setText(R.string.no_data_available);
    }

    /**
     * Each run sends one poll that is not a first-time request. The chain continues only because
     * the RUNNING branch of setData or a poll failure posts this again.
     */
    private Runnable runnableIncrementalTripSummary = new Runnable() {

        @Override
        public void run() {
            getIncrementalTripSummary(false);
        }
    };

    /**
     * Returns the builder; the caller shows it and keeps the dialog in mNetworkErrorAlertDialog.
     */
    private AlertDialog.Builder showNetworkAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.no_internet));
        builder.setMessage(getString(R.string.msg_please_ckeck_mobile_network));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    /**
     * Every start cancels leftover work and reloads from scratch. Together with onStop's
     * cancelling, this means polling and animation run only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        removePolyLineAndTripIncrementalSummaryCallbacks();
        getIncrementalTripSummary(true);

    }

    /**
     * Forwards to mapView and initialises maps again, then refreshes the banner and reloads
     * mVehicleId from preferences; a 0 there makes getFuelStatus skip its request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getTripTrackStatus();
        mVehicleId = mSharedPrefs.getInt("selected_vehicle_id", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        removePolyLineAndTripIncrementalSummaryCallbacks();
    }

    /**
     * Pairs with the registration in onCreate; the client is disconnected only if it got
     * connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Hides the dashboard without touching the header icon, and clears isSpeedMarkerWindowVisible
     * so later redraws leave the speed window closed.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (llDashboardWithoutHeader.getVisibility() == View.VISIBLE) {
            llDashboardWithoutHeader.setVisibility(View.GONE);
        }
        isSpeedMarkerWindowVisible = false;
    }

    /**
     * Any String posted to the default EventBus is taken as the new vehicle name. The argument is
     * rewritten so a rebuilt view uses it, and cached battery and fuel are dropped. The banner,
     * fuel and a first-time summary are then reloaded for the new vehicle.
     */
    public void onEvent(String vehicleName) {
        mapZoomLevel = 16.0f;
        mVehicleName = vehicleName;
        getArguments().putString("vehicle_name", vehicleName);
        mVehicleId = mSharedPrefs.getInt("selected_vehicle_id", 0);
        mBatteryInfo = null;
        mFuelInfo = null;
        getTripTrackStatus();
        getFuelStatus();
        getIncrementalTripSummary(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBus.unregister(this);
        // Forwarded before ButterKnife.reset clears mapView.
        if (mapView != null) {
            mapView.onDestroy();
        }
        ButterKnife.reset(this);
    }

    /**
     * Keeps mapZoomLevel at the user's zoom so the next redraw doesn't jump back.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mapZoomLevel = cameraPosition.zoom;
    }

    /**
     * Returning false keeps the map's default handling, which opens the info window and moves the
     * camera to the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        isSpeedMarkerWindowVisible = !isSpeedMarkerWindowVisible;
        return false;
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Enable Location Permission")
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Returns true when fine location is already granted, or when the platform is below API 23,
     * where it is granted at install. Otherwise it starts the request, after a rationale dialog
     * when the system asks for one, and returns false; the client then connects in
     * onRequestPermissionsResult. The fragment's requestPermissions is used so the result comes
     * back to this fragment.
     */
    private boolean reqLocationPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialogOK("Location Services Permission required for the proper functioning of the app. Some functionality might be affected without this permission",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            Toast.makeText(getActivity(), "Location permission not granted. Some functionalities might be affected", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * A grant connects the client. A denial shows the rationale dialog again when the system still
     * allows asking, and otherwise a toast. An empty result array, as on a cancelled request, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                } else {
                    if (grantResults.length > 0) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("Location Services Permission required for the proper functioning of the app. Some functionality might be affected without this permission",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FINE_LOCATION);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Toast.makeText(getActivity(), "Location permission not granted. Some functionality might be affected", Toast.LENGTH_SHORT).show();
                                                    break;
                                            }
                                        }
                                    });

                        } else {
                            Toast.makeText(getActivity(), "Location permission not granted. Some functionality might be affected", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }
    }

    /**
     * Shows a cancelable dialog with one OK button in MyDialogTheme; it needs an attached context.
     */
    private void showHelpDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setCancelable(true);
        builder.show();
    }

    /**
     * The connection callbacks do nothing; callers of getLastLocation cope with an unconnected
     * client themselves.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stores the map and starts it at 0,0 with the current zoom until setPath moves the camera. It
     * hides the built-in controls and registers this fragment for clicks, camera changes and
     * marker taps. The traffic and satellite toggles get listeners only here, so before the map is
     * ready they change nothing on the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setTrafficEnabled(false);
        if (mMap != null) {
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), mapZoomLevel);
            mMap.moveCamera(center);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.setOnMapClickListener(this);
            mMap.setOnCameraChangeListener(this);
            mMap.setOnMarkerClickListener(this);
        }

        if (tbTraffic != null && tbSatelliteView != null) {
            tbTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mFirebaseAnalytics != null) {
                        AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                                "Home Traffic");
                    }
                    if (isChecked) {
                        setTrafficEnabled(true);
                        tbTraffic.setBackgroundResource(R.drawable.show_traffic_blue);

                        // Only enabling traffic shows a toast.
                        Toast.makeText(getContext(), R.string.show_traffic_congestion, Toast.LENGTH_SHORT).show();
                    } else {
                        setTrafficEnabled(false);
                        tbTraffic.setBackgroundResource(R.drawable.show_traffic_grey);

                    }
                }
            });

            tbSatelliteView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Ignored when the map or fragment isn't ready, although the toggle's checked
                    // state still flips.
                    if (mMap == null || getActivity() == null || !isAdded()) {
                        return;
                    }
                    if (mFirebaseAnalytics != null) {
                        AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button",
                                "Home Satellite");

                    }
                    if (isChecked) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        tbSatelliteView.setBackgroundResource(R.drawable.show_satellite_blue);

                    } else {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        tbSatelliteView.setBackgroundResource(R.drawable.show_satellite_grey);

                    }

                }
            });
        }
    }

    /**
     * A local broadcast with action intentKey performs a refresh tap, so it also logs the refresh
     * event and arms the network dialog. The null check matters because the receiver stays
     * registered until onDestroy, after the view is gone.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ivRefresh!=null)
            ivRefresh.performClick();
        }
    };
}
