/*
 * Shows one trip: its route and alert markers on a Google map, start and end times and addresses,
 * trip statistics, and a driving alert count. onCreate checks the login preference, reads the trip
 * id and vehicle name from the intent, asks for the map asynchronously and fires five independent
 * API requests whose callbacks each fill their own views. The route and alert lists are kept in
 * mDrivingAlertEvent, which serves two roles: onMapReady draws from it when responses arrive
 * before the map, and it is posted as a sticky event when the alerts screen opens. Because
 * responses and map readiness can come in either order, each drawing step checks mMap first.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.events.DrivingAlertEvent;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.DeviceAlert;
import com.dratalin.autowiz.utils.DeviceAlertResponse;
import com.dratalin.autowiz.utils.ExtraData;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.TripDetailCustomResponse;
import com.dratalin.autowiz.utils.TripDetailsByResponse;
import com.dratalin.autowiz.utils.TripIDRequest;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripStartTimeData;
import com.dratalin.autowiz.utils.TripStatistics;
import com.dratalin.autowiz.utils.TripUrlResponse;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TripDetails extends Activity implements OnMapReadyCallback,GoogleMap.OnMapClickListener{
    /**
     * Log tag passed to LogUtils when the camera bounds are computed.
     */
    private static final String TAG = "TripDetails";
    /**
     * View fields are package-private so the generated injector can assign them.
     */
    TextView mHeader;
    TextView mTripEndTime;
    TextView mTripEndAddress;
    TextView mTripStartTime;
    TextView mTripStartAddress;
    TextView mTodayStats;
    TextView mDistance;
    TextView mTime;
    TextView mAvgSpeed;
    TextView mMileage;
    TextView maxSpeed;
    TextView idleTime;
    TextView overSpeedTime;
    TextView alertsCount;
    TextView mTripdrivingalerts;
    LinearLayout mDashBoard;
    LinearLayout mBottomLayout;
    FrameLayout alertsLayout;
    ImageView mTripShare;
    ToggleButton mTrafficBtn;
    ToggleButton tbSatelliteView;
    private String mVehicleName;
    private GoogleApiClient client;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null when the intent has no trip_id extra; it is still copied into every request.
     */
    private String mTripId;
    /**
     * Holds the last link returned by the share request.
     */
    private String urlString = "";
    /**
     * Null until onMapReady; API callbacks that arrive earlier only store their data.
     */
    private GoogleMap mMap;
    private MapFragment mMapFragment;
    /**
     * Used to convert the polyline width from dp to pixels and as the fallback size for the camera
     * bounds.
     */
    private DisplayMetrics mMetrics;
    private ProgressDialog mDialog;
    private AutoWizApi mApiService;
    /**
     * Collects the route and alert lists for redrawing in onMapReady and for the alerts screen,
     * which receives it as a sticky event.
     */
    private DrivingAlertEvent mDrivingAlertEvent;
    /**
     * The polyline currently on the map, kept so setPath can remove it before drawing a new one.
     */
    private Polyline mPath;
    private ArrayList<LatLng> mPoints;
    private AutoWizApplication mApplication;
    private SharedPreferences mSharedPrefs;
    /**
     * Empty until the share button sets it; getTripRequest copies it into the share request.
     */
    private String mDuration = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject so the bound ids exist.
        setContentView(R.layout.activity_trip_details);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ButterKnife.inject(this);

        mMetrics = getResources().getDisplayMetrics();
        mPoints = new ArrayList<LatLng>();
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Without the login preference the screen closes and opens login; the return keeps the map
        // request and API calls from running for a logged-out user.
        if(mSharedPrefs.getString("APP LOGGED IN", null) == null){
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }

        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
        // Both values are read only when trip_id is present; otherwise they stay null.
        if (getIntent().hasExtra("trip_id")) {
            mTripId = getIntent().getExtras().getString("trip_id");
            mVehicleName = getIntent().getExtras().getString("vehicle_name");
        }

        // Created before any request is sent so every callback has somewhere to store its list.
        mDrivingAlertEvent = new DrivingAlertEvent();
        mDrivingAlertEvent.setTripId(mTripId);

        mMapFragment = ((MapFragment) getFragmentManager().findFragmentById
                (R.id.map));
        // onMapReady arrives later, and it may come before or after any of the API responses.
        mMapFragment.getMapAsync(this);
        mMapFragment.onCreate(savedInstanceState);

        // Shown before the requests go out; only the trip details callback cancels it, on success
        // or failure.
        showLoadingDialog(R.string.loading_wait);

        apisData();

        // The client built here is connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Called only from the traffic toggle listener, which onMapReady attaches after assigning
     * mMap.
     */
    public final void setTrafficEnabled(boolean status) {
        mMap.setTrafficEnabled(status);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The client is connected before the app indexing view is started on it.
        client.connect();

        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Trip Details Screen", "Trip Details Screen");
        }

        // onStop builds an identical action to end this view, so the titles and URIs must match.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "TripDetails Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }


    /**
     * The five requests go out back to back and complete in any order. Each callback writes only
     * its own views, so none depends on another.
     */
    private void apisData() {
        callTripDetailsByID();
        callStartTripByID();
        callEndTripByID();
        callTripStatisticsByID();
        callTripDrivingAlert();
    }

    /**
     * Request body holding just the trip id, shared by all five requests.
     */
    private TripIDRequest getTripDetailsRequest() {
        TripIDRequest tripIDRequest = new TripIDRequest();
        tripIDRequest.setTripId(mTripId);
        return tripIDRequest;
    }

    /**
     * The user id comes from preferences and falls back to an empty string; share vehicle and app
     * id are fixed values. Used only by shareTripUrl.
     */
    private TripRequest getTripRequest() {
        TripRequest tripRequest= new TripRequest();
        tripRequest.setUsername(mSharedPrefs.getString("user_id", ""));
        tripRequest.setVehicleName(mVehicleName);
        tripRequest.setTripId(mTripId);
        tripRequest.setDuration(mDuration);
        tripRequest.setShareVehicle("0");
        tripRequest.setAppId("1");
        return tripRequest;
    }

    /**
     * Passes only the vehicle name; the charts screen gets no trip id.
     */
    void seeChartsClicked() {
        Intent intent = new Intent(getApplicationContext(), VehicleCharts1.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }



    /**
     * mDuration must be set before shareTripUrl, because getTripRequest reads it when the request
     * body is built.
     */
    void onTripShareClicked() {

        if(mFirebaseAnalytics!=null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Trip Detail Trip Share");
        }
        mDuration = "200";
        shareTripUrl();
    }

    void alertsClicked() {
        // Opens the alerts screen only when both the route and the alert list have been received
        // and are non-empty. Posting sticky after startActivity still works, because a sticky
        // event is delivered to subscribers that register later.
        if (mDrivingAlertEvent != null && mDrivingAlertEvent.getTripDetails() != null &&
                mDrivingAlertEvent.getTripDetails().size() != 0 && mDrivingAlertEvent.getTripDrivingAlert() != null &&
                mDrivingAlertEvent.getTripDrivingAlert().size() != 0) {

            startActivity(new Intent(TripDetails.this, DrivingAlerts1.class));
            EventBus.getDefault().postSticky(mDrivingAlertEvent);
        }
    }



    /**
     * Requests a shareable link and offers it through the system share chooser. A failure is
     * printed and told to the user.
     */
    public void shareTripUrl() {
        TripUrlResponse tripUrlResponse = new TripUrlResponse();
        mApiService.getTripURL(getTripRequest(), new Callback<TripUrlResponse>() {
            @Override
            public void success(TripUrlResponse tripUrlResponse, Response response) {
               try {
                   JSONObject jObjectResponse = null;

                   // The raw body bytes are parsed as JSON instead of using the typed response.
                   // The link is read from the "response" key, and if that key is absent nothing
                   // happens.
                   byte[] trip_resp = ((TypedByteArray)response.getBody()).getBytes();
                    String resp_str = new String(trip_resp);

                   jObjectResponse = new JSONObject(resp_str);

                   if (jObjectResponse.has("response")) {

                       urlString = jObjectResponse.getString("response");
                       Intent sendIntent = new Intent();
                       sendIntent.setAction(Intent.ACTION_SEND);
                       sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);
                       String textProcessAction = sendIntent.getStringExtra(Intent.EXTRA_TEXT);
                       sendIntent.setType("text/plain");
                       try {
                           // If no app can receive the shared text, the exception is only printed.
                           startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.send_to)));
                       } catch (ActivityNotFoundException ex) {
                           System.out.println(ex.toString());
                       }
                   }
               }catch(JSONException eJson){
                   // A malformed body is only printed; unlike a network failure, it shows no
                   // toast.
                   System.out.println(eJson.toString());
               }
            }
            @Override
            public void failure(RetrofitError error) {
                 System.out.println(error.toString());
                 Toast.makeText(getApplicationContext(), "Could not share the trip", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void onDrivingAlertClicked() {
        // Same condition and event as alertsClicked, so tapping the alert text and tapping the
        // alerts layout behave alike.
        if (mDrivingAlertEvent != null && mDrivingAlertEvent.getTripDetails() != null &&
                mDrivingAlertEvent.getTripDetails().size() != 0 && mDrivingAlertEvent.getTripDrivingAlert() != null
                && mDrivingAlertEvent.getTripDrivingAlert().size() != 0) {
            startActivity(new Intent(TripDetails.this, DrivingAlerts1.class));
            EventBus.getDefault().postSticky(mDrivingAlertEvent);
        }
    }

    void headerClicked() {
        finish();
    }

    void todaysDashBoardClicked() {
        toggleDashboard();
    }

    /**
     * Flips the dashboard's visibility and swaps the drawable shown at the right edge of
     * mTodayStats. Both branches reset the bottom layout's padding to zero and request a new
     * layout and redraw.
     */
    private void toggleDashboard() {

        if(mFirebaseAnalytics!=null){
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Trip Detail Dashboard");
        }

        if (mDashBoard.getVisibility() == View.VISIBLE) {
            mDashBoard.setVisibility(View.GONE);
            // The third argument is the right-hand drawable; 0 means no drawable on that side.
            mTodayStats.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dashboard_open, 0);
            mBottomLayout.setPadding(0, 0, 0, 0);
            mBottomLayout.requestLayout();
            mBottomLayout.invalidate();
        } else {
            mDashBoard.setVisibility(View.VISIBLE);
            mTodayStats.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dashboard_close, 0);
            mBottomLayout.setPadding(0, 0, 0, 0);
            mBottomLayout.requestLayout();
            mBottomLayout.invalidate();
        }
    }

    void onBootomLayoutClick() {
    }

    private void callTripDetailsByID() {
        mApiService.getUserTripByID(getTripDetailsRequest(), new Callback<TripDetailsByResponse<TripDetailCustomResponse>>() {
            @Override
            public void success(TripDetailsByResponse<TripDetailCustomResponse> mTripDetailCustomResponse, Response response) {
                if (mDialog != null) {
                    // The dialog is cancelled before the list is read, so it disappears even if
                    // the list turns out empty.
                    mDialog.cancel();
                }

                List<TripDetailCustomResponse> tripDetailCustomResponseList = mTripDetailCustomResponse.getTripDetailByIDResponse();
                // If the map is not ready yet, the route is stored in mDrivingAlertEvent and
                // onMapReady draws it.
                addLatLong(tripDetailCustomResponseList);

            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
    }

    private void callStartTripByID() {
        mApiService.getTripStartTimeByID(getTripDetailsRequest(), new Callback<TripResponse<TripStartTimeData>>() {
            @Override
            public void success(TripResponse<TripStartTimeData> mTripStartTimeResponse, Response response) {
                TripResponse<TripStartTimeData> tripResponseStart = mTripStartTimeResponse;

                setStartTime(tripResponseStart);
            }

            // Failures are ignored, so the start time and address views keep their layout text.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void setStartTime(TripResponse<TripStartTimeData> tripResponseStart) {
        // The server timestamp goes through Constants.convertUTCtoLocal before formatting. The
        // address is set only when extra data is present.
        TripStartTimeData tempStart = tripResponseStart.getResponse();
        if (tempStart != null) {
            long timestamp = Constants.convertUTCtoLocal(tempStart.getTimestamp());
            String time = getString(R.string.trip_start_upper)+" "+convertLongToTime(timestamp);
            mTripStartTime.setText(time);

            ExtraData extraData = tempStart.getExtraData();
            if (extraData != null) {
                // Set the same way as the end address.
                String startAddress = extraData.getLocation();
                mTripStartAddress.setText(startAddress);
            }
        }
    }

    private String convertLongToTime(long timestamp) {
        // Pattern gives hour without leading zero, minutes and AM/PM, then day, short month name
        // and year, in the device's default locale and time zone; the long is read as milliseconds
        // since the epoch.
        DateFormat formatter = new SimpleDateFormat("h:mm a, d MMM, yyyy");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    private void callEndTripByID() {
        mApiService.getTripEndTimeByID(getTripDetailsRequest(), new Callback<TripResponse<TripStartTimeData>>() {
            @Override
            public void success(TripResponse<TripStartTimeData> mTripEndTimeResponse, Response response) {
                TripResponse<TripStartTimeData> tripResponseEnd = mTripEndTimeResponse;

                setEndTime(tripResponseEnd);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Mirrors setStartTime for the end time and end address views.
     */
    private void setEndTime(TripResponse<TripStartTimeData> tripResponseEnd) {
        TripStartTimeData tempEnd = tripResponseEnd.getResponse();
        if (tempEnd != null) {

            long timestamp = Constants.convertUTCtoLocal(tempEnd.getTimestamp());
            String time = getString(R.string.trip_end_upper) + " "+convertLongToTime(timestamp);
            mTripEndTime.setText(time);
            ExtraData extraData = tempEnd.getExtraData();
            if (extraData != null) {
                String endAddress = extraData.getLocation();
                mTripEndAddress.setText(endAddress);
            }
        }
    }

    private void callTripStatisticsByID() {
        mApiService.getTripStatisticsByID(getTripDetailsRequest(), new Callback<TripResponse<TripStatistics>>() {
            @Override
            public void success(TripResponse<TripStatistics> mTripStatisticsResponse, Response response) {
                TripResponse<TripStatistics> tripStatistics = mTripStatisticsResponse;
                setTripStat(tripStatistics);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void setTripStat(TripResponse<TripStatistics> tripStatistics) {
        TripStatistics tempStatistics = tripStatistics.getResponse();
        if (tempStatistics != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            float sDistance = tempStatistics.getDistanceCovered();
            float avgSpeed = tempStatistics.getAvgSpeed();
            float mileage = tempStatistics.getMileage();

            // Distance, average speed and mileage are each formatted by an AppCommonMethods helper
            // that receives the raw value widened to double.
            mDistance.setText(AppCommonMethods.distancePref(getApplicationContext(),(double) sDistance));
            mAvgSpeed.setText(AppCommonMethods.speedPref(getApplicationContext(),(double)avgSpeed));

            mMileage.setText(AppCommonMethods.mileagePref(getApplicationContext(),(double)mileage));

            ExtraData extraData = tempStatistics.getExtraData();
            if (extraData != null) {
                // The raw maximum speed is scaled by 0.036 before formatting, so a raw 1000
                // becomes 36.0.
                float maxSpd = extraData.getMaxSpeed() * 0.036F;
                long idleTimeVal = extraData.getIdleTime();
                long overSpeedTimeVal = extraData.getOverSpeedTime();

                this.maxSpeed.setText(AppCommonMethods.speedPref(getApplicationContext(),(double)maxSpd));

                // Idle time goes through convertMinutesToText, while over-speed time goes through
                // getTimeInMinutes, which reads its argument as seconds.
                String idleTimeStr = Constants.convertMinutesToText(idleTimeVal);
                idleTime.setText(idleTimeStr);

                String overSpeedTimeStr = getTimeInMinutes(overSpeedTimeVal);

                overSpeedTime.setText(overSpeedTimeStr);
            }
            // The absolute gap between the two intervals is divided by 60000 and truncated to
            // whole minutes; a gap of 125000 gives 2.
            long timeDeff = Math.abs(tempStatistics.getEndInterval() - tempStatistics.getStartInterval()) / (60 * 1000);
            String totalTime = Constants.convertMinutesToText(timeDeff);
            mTime.setText(totalTime);
        }

    }

    // Formats a duration given in seconds as hours, minutes and seconds.
    private String getTimeInMinutes(long time) {
        String timeStampStr = "";
        if (time < 60) {
            timeStampStr = time + getString(R.string.sec_short);
        } else if (time >= 60 && time < 3600) {
            int min = (int) time / 60;
            int sec = (int) time % 60;
            timeStampStr = min + getString(R.string.min_short) + " " + sec + getString(R.string.sec_short);
        } else if (time >= 3600) {
            int hour = (int) time / 3600;
            int rem = (int) time % 3600;
            int min = rem / 60;
            int sec = rem % 60;
            timeStampStr = hour + getString(R.string.hr_short) + " " + min + getString(R.string.min_short) + " " + sec + getString(R.string.sec_short);
        }
        return timeStampStr;
    }

    private void callTripDrivingAlert() {
        mApiService.getTripAlert(getTripDetailsRequest(), new Callback<TripDetailsByResponse<DeviceAlertResponse>>() {
            @Override
            public void success(TripDetailsByResponse<DeviceAlertResponse> mDeviceAlertResponse, Response response) {
                setDrivingAlerts(mDeviceAlertResponse.getTripDetailByIDResponse());
            }

            // Failures are ignored; the alerts layout stays visible with whatever its layout
            // shows.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * A non-empty list is stored in the event, counted and drawn as markers. An empty list hides
     * the alerts layout and leaves the event's alert list unset, so neither click handler will
     * open the alerts screen.
     */
    private void setDrivingAlerts(List<DeviceAlertResponse> deviceAlertResponseList) {
        List<DeviceAlertResponse> data = deviceAlertResponseList;
        if (data.size() > 0) {
            mDrivingAlertEvent.setTripDrivingAlert(deviceAlertResponseList);
            alertsCount.setText(data.size() + "");
            addMapMarker(deviceAlertResponseList);
        } else {
            alertsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the list in the event first, so onMapReady can redraw the route if the map is not
     * ready yet. mPoints is cleared and rebuilt from scratch, so redrawing does not duplicate
     * points.
     */
    private void addLatLong(List<TripDetailCustomResponse> tripDetailCustomResponse) {
        List<TripDetailCustomResponse> response = tripDetailCustomResponse;
        mDrivingAlertEvent.setTripDetails(response);

        mPoints.clear();
        for (int i = 0; i < response.size(); i++) {
            double lat = response.get(i).getTripWayPointLat();
            double lon = response.get(i).getTripWayPointLng();
            LatLng marker = new LatLng(lat, lon);
            mPoints.add(marker);

        }
        // An empty route returns before any marker, and setPath is never reached with no points.
        if (mPoints.isEmpty()) {
            return;
        }
        if(mMap!= null){
            // The first waypoint gets one marker icon and the last gets another; with a single
            // waypoint both markers land on the same spot.
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mPoints.get(0).latitude, mPoints.get(0).longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.last_stop_marker)));

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mPoints.get(mPoints.size() - 1).latitude, mPoints.get(mPoints.size() - 1).longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_stopped)));
            setPath();
        }
    }

    /**
     * Null entries and entries without a device alert are skipped. Codes other than the five
     * listed get no marker, and each marker is added only when the map exists.
     */
    private void addMapMarker(List<DeviceAlertResponse> deviceAlertResponseList) {
        if (deviceAlertResponseList != null) {
            for (int i = 0; i < deviceAlertResponseList.size(); i++) {
                DeviceAlertResponse userDeviceAlerts = deviceAlertResponseList.get(i);
                if (userDeviceAlerts != null) {
                    DeviceAlert deviceAlert = userDeviceAlerts.getDeviceAlert();
                    if (deviceAlert != null) {
                        int alertType = deviceAlert.getAlertType();
                        // Alert type codes as sent by the server
                        switch (alertType) {
                            case 1:
                                if(mMap!=null)
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(userDeviceAlerts.getLat(), userDeviceAlerts.getLng()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.overspeeding_pin)));
                                break;
                            case 6:
                                if(mMap!=null)
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(userDeviceAlerts.getLat(), userDeviceAlerts.getLng()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.lomngidling_pin)));
                                break;
                            case 4:
                                if(mMap!=null)
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(userDeviceAlerts.getLat(), userDeviceAlerts.getLng()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.hardacceleration_pin)));
                                break;
                            case 5:
                                if(mMap!=null)
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(userDeviceAlerts.getLat(), userDeviceAlerts.getLng()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.suddenbraking_pin)));
                                break;
                            case 8:
                                if(mMap!=null)
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(userDeviceAlerts.getLat(), userDeviceAlerts.getLng()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.overrevving_pin)));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removing the earlier polyline keeps a redraw from onMapReady from stacking a second line.
     * Preconditions are a non-null mMap and a non-empty mPoints, both checked by addLatLong, since
     * building bounds from no points fails.
     */
    private void setPath() {
        if (mPath != null) {
            mPath.remove();
            mPath = null;
        }
        // The 4 dp width becomes pixels for this screen; at a density of 2.0 it is 8 pixels.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,mMetrics);
        PolylineOptions pathTemp = new PolylineOptions().width(width).geodesic(true)
                .color(getResources().getColor(R.color.color_polyline));
        pathTemp.addAll(mPoints);

        mPath = mMap.addPolyline(pathTemp);
        CameraUpdate cameraUpdate = cameraPositionBounds(mPoints);
        mMap.animateCamera(cameraUpdate);
    }

    /**
     * Bounds come from all waypoints.
     */
    private CameraUpdate cameraPositionBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        // 30 pixels of padding between the route's bounds and the map edge.
        int padding = 30;

        int mapWidth = mMapFragment.getView().getWidth();
        int mapHeight = mMapFragment.getView().getHeight();

        LogUtils.d(TAG, "!map width: " + mapWidth + " , height: " + mapHeight);
        // The two-argument newLatLngBounds needs a map that has been laid out, so it is used only
        // once the fragment view has a size. Before that, the screen size stands in as the map
        // size.
        if (mapWidth > 0 && mapHeight > 0) {
            return CameraUpdateFactory.newLatLngBounds(bounds, padding);
        } else {
            return CameraUpdateFactory.newLatLngBounds(bounds, mMetrics.widthPixels, mMetrics.heightPixels, padding);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if(mMap!= null)
        mMap.setOnMapClickListener(this);
        if (mDrivingAlertEvent.getTripDetails() != null)
            addLatLong(mDrivingAlertEvent.getTripDetails());
        if (mDrivingAlertEvent.getTripDrivingAlert() != null)
            addMapMarker(mDrivingAlertEvent.getTripDrivingAlert());
        mTrafficBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Trip Detail Traffic");
                }

                // The button's background shows its state; a toast appears only when traffic is
                // turned on.
                if (isChecked) {
                    setTrafficEnabled(true);
                    mTrafficBtn.setBackgroundResource(R.drawable.show_traffic_blue);
                    Toast.makeText(getApplicationContext(), R.string.show_traffic_congestion, Toast.LENGTH_SHORT).show();
                } else {
                    setTrafficEnabled(false);
                    mTrafficBtn.setBackgroundResource(R.drawable.show_traffic_grey);
                }
            }
        });

        tbSatelliteView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Trip Detail Satellite");
                }

                if (isChecked) {
                    if(mMap!=null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    tbSatelliteView.setBackgroundResource(R.drawable.show_satellite_blue);
                } else {
                    if(mMap!=null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    tbSatelliteView.setBackgroundResource(R.drawable.show_satellite_grey);
                }
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {

        if(mDashBoard.getVisibility() == View.VISIBLE){
            mDashBoard.setVisibility(View.GONE);
        }
    }

    /*
    Shows a non-cancelable loading dialog
     */
    private void showLoadingDialog(int msg) {
        // Not cancelable, so the user cannot dismiss it; it closes only when the trip details
        // request completes.
        mDialog = new ProgressDialog(this,R.style.MyDialogTheme);
        mDialog.setMessage(getString(msg));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the app indexing view with the same action built in onStart, then disconnects the
        // client.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "TripDetails Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window when the screen
        // closes while it is still showing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
