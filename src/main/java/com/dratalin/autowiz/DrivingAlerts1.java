/*
 * Shows one trip's driving alerts as a map with the route line and one pin per alert, plus a
 * column chart of alert counts per kind. With a trip id from the intent, onCreate starts three
 * Retrofit calls. Path and pin results that arrive before the map is ready are held in pending
 * fields and drawn in onMapReady. Without a trip id, the data comes from a sticky
 * DrivingAlertEvent, and the activity registers for it only once the map exists. A progress dialog
 * shown in onCreate is cancelled by whichever response comes back, and markerData links each pin
 * to its alert so the info window adapter can build the popup text.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.events.DrivingAlertEvent;
import com.dratalin.autowiz.model.TripAlertCount;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.DeviceAlert;
import com.dratalin.autowiz.utils.DeviceAlertResponse;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.TripDetailCustomResponse;
import com.dratalin.autowiz.utils.TripDetailsByResponse;
import com.dratalin.autowiz.utils.TripIDRequest;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponseArray;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * getMapAsync in initViews hands the map to onMapReady through this interface.
 */
public class DrivingAlerts1 extends Activity implements OnMapReadyCallback{
    /**
     * These four fields are filled by the view injector when ButterKnife.inject runs and are
     * nulled by its reset.
     */
    ColumnChartView alertsChart;
    MapScrollView scrollView;
    FrameLayout mapLayout;
    FrameLayout mFatigueAlertImg;

    private static final String TAG = DrivingAlerts1.class.getSimpleName();
    private static final String SCREEN_NAME = "Driving Alert Screen";
    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private DisplayMetrics mMetrics;
    private EventBus mBus = EventBus.getDefault();
    /**
     * Read from the intent extra. When it is null or empty, the screen takes its data from onEvent
     * instead of making network calls.
     */
    private String mTripId;
    private GoogleMap mMap;
    private MapFragment mMapFragment;
    /**
     * Gets an entry only for markers actually added in addMapMarker. infoWindowAdapter reads it to
     * find the alert behind a tapped pin.
     */
    private HashMap<Marker, DeviceAlertResponse> markerData = new HashMap<>();
    /**
     * The current route line. setPath removes it before drawing a new one, so at most one line is
     * on the map.
     */
    private Polyline mPath;
    /**
     * These hold responses that arrive while mMap is still null. onMapReady draws them and then
     * sets both fields back to null.
     */
    private List<TripDetailCustomResponse> mPendingTripDetails;
    private List<DeviceAlertResponse> mPendingAlerts;
    private ProgressDialog mDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns true for every touch, which consumes every event so the chart reacts to no gestures.
     * It is attached to the chart in onCreate.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driving_alerts);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mTripId = getIntent().getStringExtra("trip_id");
        // Must follow setContentView, since the injector looks views up in the inflated layout.
        // initViews and the lines below use the injected fields, so they have to come after it.
        ButterKnife.inject(this);

        initViews();

        alertsChart.setOnTouchListener(onTouchListener);
        // Paired with removeInterceptScrollView in onDestroy.
        scrollView.addInterceptScrollView(mapLayout);
        mMetrics = getResources().getDisplayMetrics();
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // The dialog is not cancelable. It stays until a response or onEvent cancels it, or until
        // onDestroy dismisses it.
        showLoadingDialog(R.string.loading_wait);

        // With an empty id none of the three calls runs, and the screen waits for onEvent. The
        // path and pin calls read mTripId through getTripDetailsRequest, while the count call
        // takes the id as an argument.
        if(!TextUtils.isEmpty(mTripId)){
            callTripDetailsByID();
            callTripDrivingAlert();
            getTripAlerts(mTripId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null){
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it does not outlive the activity window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
        mBus.unregister(this);
        scrollView.removeInterceptScrollView(mapLayout);
    }

    private void initViews(){

        // Stays hidden until setDrivingAlerts sees an alert of type 13.
        mFatigueAlertImg.setVisibility(View.GONE);

        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, so the network calls started in onCreate
        // may finish first.
        mMapFragment.getMapAsync(this);
    }

    /**
     * Wired by the injector to the header view.
     */
    void headerClicked(){
        finish();
    }

    public void onEvent(DrivingAlertEvent event){
        LogUtils.d(TAG, "OnEvent()");
        // Event data is used only when no trip id was passed in. For a null event without a trip
        // id, the activity finishes. With a trip id, the event is ignored.
        if(TextUtils.isEmpty(mTripId) && event != null){
            if(AppCommonMethods.dialogCancelCheck(mDialog, DrivingAlerts1.this)){
                mDialog.cancel();
            }
            // Registration happens only in onMapReady, so mMap is already set here and the path
            // and pins are drawn directly instead of being held.
            List<TripDetailCustomResponse> tripDetails = event.getTripDetails();
            LogUtils.d(TAG, "OnEvent() "+tripDetails);
            addMapLine(tripDetails);
            addMapMarker(event.getTripDrivingAlert());
            // The counts are fetched with the event's trip id, because mTripId is empty on this
            // path.
            getTripAlerts(event.getTripId());
        } else if (TextUtils.isEmpty(mTripId)) {
            finish();
        }
    }

    /**
     * Wired by the injector to the info view. It shares showHelpDialog with the fatigue handler.
     */
    void alertsInfoClicked(){
        showHelpDialog(getString(R.string.alerts_ques_dialog),getString(R.string.alerts_message_dialog));
    }

    void fatigueAlertClicked(){
        showHelpDialog(getString(R.string.fatigue_alert_title),getString(R.string.fatigue_alert_msg));
    }

    /**
     * Builds a one-button dialog. Both the OK button and a cancel, such as the back key, close it.
     */
    private void showHelpDialog(String title, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Turns each waypoint into a LatLng in list order, so the line follows the order of the
     * response. Null or empty input draws nothing and leaves any existing line and camera
     * unchanged. This also keeps cameraPositionBounds from ever getting an empty point list.
     */
    private void addMapLine(List<TripDetailCustomResponse> tripDetails){
        double tripWayPointLat;
        double tripWayPointLng;
        if(tripDetails != null && tripDetails.size() > 0){
            ArrayList<LatLng> mapLatLngList = new ArrayList<>();
            for(int i = 0;i < tripDetails.size();i++){
                tripWayPointLat = tripDetails.get(i).getTripWayPointLat();
                tripWayPointLng = tripDetails.get(i).getTripWayPointLng();
                mapLatLngList.add(new LatLng(tripWayPointLat,tripWayPointLng));
            }
            LogUtils.d(TAG, "addMapLine() "+mapLatLngList);
            setPath(mapLatLngList);
        }
    }

    private void setPath(ArrayList<LatLng> mapLatLngList){
        if (mPath != null) {
            mPath.remove();
            mPath = null;
        }
        // Converts 4 dp to pixels for the screen density. For example, at a density of 2.0 the
        // line is 8 px wide.
        int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mMetrics);
        final PolylineOptions polyline = new PolylineOptions().width(lineWidth).geodesic(true).color(getResources().getColor(R.color.color_polyline));
        polyline.addAll(mapLatLngList);
        // mMap must be non-null here. Callers reach setPath only from onMapReady, from onEvent
        // after sticky registration, or after checking mMap.
        mPath = mMap.addPolyline(polyline);
        CameraUpdate cu = cameraPositionBounds(mapLatLngList);
        mMap.animateCamera(cu);
    }

    /**
     * Fits the camera to the bounding box of all path points with 30 px padding.
     */
    private CameraUpdate cameraPositionBounds(List<LatLng> mPoints){
        int mapWidth;
        int mapHeight;

        // Every point of the path feeds the bounds, so the whole path stays inside the view.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //the include method will calculate the min and max bound.
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        // build needs at least one included point, and addMapLine only calls in with a non-empty
        // list.
        LatLngBounds bounds = builder.build();
        if(mMapFragment != null){
            if(mMapFragment.getView() != null){
                mapWidth = mMapFragment.getView().getWidth();
                mapHeight = mMapFragment.getView().getHeight();
            } else {
                mapWidth = 0;
                mapHeight = 0;
            }
        } else {
            mapWidth = 0;
            mapHeight = 0;
        }
        LogUtils.d(TAG, "!map width: "+mapWidth+" , height: "+mapHeight);

        // The two-argument form needs the map view to have been laid out. When its size is unknown
        // (no fragment, no view, or zero size), the display's width and height are passed
        // explicitly instead. For example, a map measured at 1080 by 600 px takes the first form,
        // and a view still reporting 0 by 0 takes the second with the full display size.
        return (mapWidth > 0 && mapHeight > 0) ? CameraUpdateFactory.newLatLngBounds(bounds, 30) : CameraUpdateFactory.newLatLngBounds(bounds, mMetrics.widthPixels, mMetrics.heightPixels, 30);
    }

    /**
     * Adds one pin per alert of the five kinds listed in the switch, each kind with its own icon.
     * Null entries and other types leave options null and are skipped. Pins are added only while
     * mMap is set, and each added marker is recorded in markerData with its alert.
     */
    private void addMapMarker(List<DeviceAlertResponse> alertList) {
        int type;
        if (alertList != null) {
            for(int i = 0; i < alertList.size(); i++) {
                DeviceAlertResponse mapMarker = alertList.get(i);
                MarkerOptions options = null;
                if (mapMarker != null) {
                    type = mapMarker.getDeviceAlert().getAlertType();
                    switch (type) {
                        case 1: // over speeding
                            options = new MarkerOptions()
                                    .position(new LatLng(mapMarker.getLat(), mapMarker.getLng()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.overspeeding_pin));
                            break;
                        case 8: // over revving
                            options = new MarkerOptions()
                                    .position(new LatLng(mapMarker.getLat(), mapMarker.getLng()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.overrevving_pin));
                            break;
                        case 4: // hard acceleration
                            options = new MarkerOptions()
                                    .position(new LatLng(mapMarker.getLat(), mapMarker.getLng()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.hardacceleration_pin));
                            break;
                        case 5: // sudden braking
                            options = new MarkerOptions()
                                    .position(new LatLng(mapMarker.getLat(), mapMarker.getLng()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.suddenbraking_pin));
                            break;
                        case 6: // long idling
                            options = new MarkerOptions()
                                    .position(new LatLng(mapMarker.getLat(), mapMarker.getLng()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.lomngidling_pin));
                            break;
                    }
                }
                if (options != null) {
                    if(mMap != null){
                        Marker markerObjects = mMap.addMarker(options);
                        markerData.put(markerObjects, mapMarker);
                    }
                }
            }
        }
    }

    /**
     * Built from mTripId, so it only carries an id on the trip-id path.
     */
    private TripIDRequest getTripDetailsRequest(){
        TripIDRequest request = new TripIDRequest();
        request.setTripId(mTripId);
        return request;
    }

    /**
     * Fetches the route waypoints and cancels the dialog on both success and failure.
     */
    private void callTripDetailsByID() {
        mApiService.getUserTripByID(getTripDetailsRequest(), new Callback<TripDetailsByResponse<TripDetailCustomResponse>>() {
            @Override
            public void success(TripDetailsByResponse<TripDetailCustomResponse> bindLatLngResponse, Response response) {
                // This call and the alert call both cancel the dialog, whichever returns first.
                // The later one runs the same dialogCancelCheck guard before calling cancel.
                if(AppCommonMethods.dialogCancelCheck(mDialog, DrivingAlerts1.this)){
                    mDialog.cancel();
                }
                // A path that arrives before the map is ready is kept and drawn in onMapReady.
                if(mMap != null){
                    List<TripDetailCustomResponse> tripDetailByIDResponse = bindLatLngResponse.getTripDetailByIDResponse();
                    addMapLine(tripDetailByIDResponse);
                } else {
                    mPendingTripDetails = bindLatLngResponse.getTripDetailByIDResponse();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if(AppCommonMethods.dialogCancelCheck(mDialog, DrivingAlerts1.this)){
                    mDialog.cancel();
                }
            }
        });
    }

    /**
     * Fetches the alert points for the pins. As with the path call, it holds them in
     * mPendingAlerts when the map is not ready yet.
     */
    private void callTripDrivingAlert(){
        mApiService.getTripAlert(getTripDetailsRequest(), new Callback<TripDetailsByResponse<DeviceAlertResponse>>() {
            @Override
            public void success(TripDetailsByResponse<DeviceAlertResponse> deviceAlertResponse, Response response) {
                if (mMap != null) {
                    addMapMarker(deviceAlertResponse.getTripDetailByIDResponse());
                } else {
                    mPendingAlerts = deviceAlertResponse.getTripDetailByIDResponse();
                }
                if(AppCommonMethods.dialogCancelCheck(mDialog, DrivingAlerts1.this)){
                    mDialog.cancel();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(AppCommonMethods.dialogCancelCheck(mDialog, DrivingAlerts1.this)){
                    mDialog.cancel();
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches per-kind alert counts for the chart. A null body or null list leaves the chart as it
     * is, and a failure does nothing, so no dialog is touched here.
     */
    private void getTripAlerts(String tripId){
        TripRequest request = new TripRequest();
        request.setTripId(tripId);
        mApiService.getTripAlertsCount(request, new Callback<TripResponseArray<TripAlertCount>>() {
            @Override
            public void success(TripResponseArray<TripAlertCount> o, Response response) {
                if(o != null){
                    List<TripAlertCount> list = o.getResponse();
                    if(list != null){
                        setDrivingAlerts(list);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Keeps one count per kind, and if a kind repeats in the list, the last entry's count wins.
     * Kinds missing from the list stay at 0. Type 13 only shows the fatigue view and adds nothing
     * to the chart. The chart is rebuilt for any non-null list, even an empty one, which gives all
     * zero counts.
     */
    private void setDrivingAlerts(List<TripAlertCount> list){
        int over_speeding = 0;
        int hard_acceleration = 0;
        int sudden_braking = 0;
        int long_idling = 0;
        int over_revving = 0;
        DeviceAlert alert;
        int type;
        if(list != null){
            for(int i = 0; i < list.size();i++){
                alert = list.get(i).getDeviceAlert();
                if(alert != null){
                    type = alert.getAlertType();
                    switch (type) {
                        case 1: // over speeding
                            over_speeding = alert.getCount();
                            break;
                        case 8: // over revving
                            over_revving = alert.getCount();
                            break;
                        case 4: // hard acceleration
                            hard_acceleration = alert.getCount();
                            break;
                        case 5: // sudden braking
                            sudden_braking = alert.getCount();
                            break;
                        case 6: // long idling
                            long_idling = alert.getCount();
                            break;
                        case 13: // fatigue alert
                            // Nothing on this screen hides the view again once it is shown.
                            mFatigueAlertImg.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // The argument order is speeding, acceleration, braking, idling, revving, matching the
            // parameter names of generateAlertsData.
            generateAlertsData(over_speeding,hard_acceleration,sudden_braking,long_idling,over_revving);
        }
    }

    private void generateAlertsData(float over_speeding, float hard_acceleration, float sudden_braking, float long_idling, float over_revving) {

        List<Column> columns = new ArrayList<>();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alertsChart.getLayoutParams();

        // When all five counts are zero the chart shrinks to 22 dp tall; otherwise it is 160 dp.
        // The test must run before the zeros are replaced below.
        if(over_speeding == 0 && hard_acceleration == 0 && sudden_braking == 0 && long_idling == 0 && over_revving == 0){
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, mMetrics);
        } else {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, mMetrics);
        }
        alertsChart.setLayoutParams(params);


        // A zero count becomes 0.01, so every column keeps a nonzero value. If this ran before the
        // height test, no count would equal 0 and the chart would never shrink. For example,
        // counts 0, 3, 0, 0, 0 give the 160 dp height and then values 0.01, 3, 0.01, 0.01, 0.01.
        over_speeding = over_speeding == 0 ? 0.01f : over_speeding;
        hard_acceleration = hard_acceleration == 0 ? 0.01f : hard_acceleration;
        sudden_braking = sudden_braking == 0 ? 0.01f : sudden_braking;
        long_idling = long_idling == 0 ? 0.01f : long_idling;
        over_revving = over_revving == 0 ? 0.01f : over_revving;

        List<SubcolumnValue> values;

        values = new ArrayList<>();
        values.add(new SubcolumnValue(over_speeding, getResources().getColor(R.color.driving_alerts_os)));

        // Columns are added in the order speeding, acceleration, braking, revving, idling, which
        // is not the parameter order. Each column holds one colored value and always shows its
        // label.
        Column os = new Column(values);
        os.setHasLabels(true);
        os.setHasLabelsOnlyForSelected(false);
        columns.add(os);

        values = new ArrayList<>();
        values.add(new SubcolumnValue(hard_acceleration, getResources().getColor(R.color.driving_alerts_ha)));

        Column ha = new Column(values);
        ha.setHasLabels(true);
        ha.setHasLabelsOnlyForSelected(false);
        columns.add(ha);

        values = new ArrayList<>();
        values.add(new SubcolumnValue(sudden_braking, getResources().getColor(R.color.driving_alerts_sb)));

        Column sb = new Column(values);
        sb.setHasLabels(true);
        sb.setHasLabelsOnlyForSelected(false);
        columns.add(sb);

        values = new ArrayList<>();
        values.add(new SubcolumnValue(over_revving, getResources().getColor(R.color.driving_alerts_or)));

        Column or = new Column(values);
        or.setHasLabels(true);
        or.setHasLabelsOnlyForSelected(false);
        columns.add(or);

        values = new ArrayList<>();
        values.add(new SubcolumnValue(long_idling, getResources().getColor(R.color.driving_alerts_li)));

        Column li = new Column(values);
        li.setHasLabels(true);
        li.setHasLabelsOnlyForSelected(false);
        columns.add(li);

        ColumnChartData data = new ColumnChartData(columns);

        // Passing null axes draws the chart with no X or Y axis.
        data.setAxisXBottom(null);
        data.setAxisYLeft(null);

        alertsChart.setColumnChartData(data);
        alertsChart.setZoomEnabled(false);
    }

    /**
     * Stores the map, sets the popup adapter and hides the toolbar and zoom buttons. It then draws
     * any path or pins that arrived earlier and clears the pending fields so they are not drawn
     * twice.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(infoWindowAdapter);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (mPendingTripDetails != null) {
            addMapLine(mPendingTripDetails);
            mPendingTripDetails = null;
        }
        if (mPendingAlerts != null) {
            addMapMarker(mPendingAlerts);
            mPendingAlerts = null;
        }
        // Registering last, and as sticky, means a DrivingAlertEvent posted before this screen
        // existed is delivered now, when mMap is set. Registering earlier could send onEvent into
        // setPath while mMap is still null.
        mBus.registerSticky(this);
    }

    /**
     * Replaces mDialog with a new, non-cancelable progress dialog that shows the given string
     * resource.
     */
    private void showLoadingDialog(int message){
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Returning null from getInfoWindow keeps the default window frame and fills it with the view
     * from getInfoContents.
     */
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            View markerView = null;

            // A marker with no entry in markerData gets a null view, which leaves the map's
            // default contents.
            DeviceAlertResponse deviceAlertResponse = markerData.get(marker);

            if(deviceAlertResponse != null) {
                markerView = LayoutInflater.from(DrivingAlerts1.this).inflate(R.layout.alert_marker, null);

                DeviceAlertResponse data;
                String dateLabelToDisplay;
                int type = 0;
                short alertValue = 0;
                ImageView imgtype;
                TextView title;
                TextView summary;
                short lowByte;
                short hibyte;
                byte bloValue;
                byte bhiValue;

                imgtype = (ImageView) markerView.findViewById(R.id.type);
                title = (TextView) markerView.findViewById(R.id.title);
                summary = (TextView) markerView.findViewById(R.id.summary);

                data = deviceAlertResponse;

                // The timestamp goes through Constants.convertUTCtoLocal before formatting as a
                // 12-hour time with an AM/PM marker, then day, short month and year.
                dateLabelToDisplay = new SimpleDateFormat("hh:mm a, dd MMM yyyy").format(new Date(Constants.convertUTCtoLocal(data.getTimestamp())));
                summary.setText(dateLabelToDisplay);

                // The alert value arrives as a string. It is trimmed, parsed as a double and
                // truncated to a short, so " 42.7 " becomes 42.
                Double doubleVal = Double.parseDouble(data.getAlertValue().trim());
                alertValue = doubleVal.shortValue();
                type = data.getDeviceAlert().getAlertType();

                switch (type) {
                case 1: // over speeding
                    // The speed value is passed through alertValuePref with the default shared
                    // preferences and cast to int. The unit label comes from speedUnitUpperPrefs.
                    title.setText(getString(R.string.overspeeding_upper) + " " + (int)AppCommonMethods.alertValuePref(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), alertValue) + " " + AppCommonMethods.speedUnitUpperPrefs(getApplicationContext()));
                    title.setTextColor(Color.parseColor("#544a6f"));
                    imgtype.setBackgroundResource(R.drawable.overspeeding_circle);
                    break;
                case 8: // over revving
                    title.setText(getString(R.string.over_revving_upper) + " " + alertValue + " " + getString(R.string.rpm));
                    title.setTextColor(Color.parseColor("#4b7f79"));
                    imgtype.setBackgroundResource(R.drawable.overrevving_circle);
                    break;
                case 4: // hard acceleration
                    // The value packs two numbers. The low byte is shown first and the high byte
                    // second, joined by the to_upper string, and both are read unsigned through &
                    // 0xFF. For example, 0x1E50 gives 80 and then 30.
                    lowByte = (short) (loUint16(alertValue) & 0xFF);
                    hibyte = (short) (hiUint16(alertValue) & 0xFF);
                    title.setText(getString(R.string.hard_acceleration_upper) + " " + (int)AppCommonMethods.alertValuePref(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), lowByte) + " " + getString(R.string.to_upper) + " " + (int)AppCommonMethods.alertValuePref(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), hibyte) + " " + AppCommonMethods.speedUnitUpperPrefs(getApplicationContext()));
                    title.setTextColor(Color.parseColor("#fb9c5e"));
                    imgtype.setBackgroundResource(R.drawable.hardacceleration_circle);
                    break;
                case 5: // sudden braking
                    // Same split as the hard acceleration case, but here the 0xFF mask is applied
                    // where each byte is used.
                    bloValue = loUint16(alertValue);
                    bhiValue = hiUint16(alertValue);
                    title.setText(getString(R.string.sudden_braking_upper) + " " + (int)AppCommonMethods.alertValuePref(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), (short) (bloValue & 0xFF)) + " " + getString(R.string.to_upper) + " " + (int)AppCommonMethods.alertValuePref(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), (short) (bhiValue & 0xFF)) + " " +  AppCommonMethods.speedUnitUpperPrefs(getApplicationContext()));
                    title.setTextColor(Color.parseColor("#ff7575"));
                    imgtype.setBackgroundResource(R.drawable.suddenbraking_circle);
                    break;
                case 6: // long idling
                    title.setText(getString(R.string.long_idling_upper) + " " + getString(R.string.for_upper) + " " + alertValue + " " + getString(R.string.min_upper));
                    title.setTextColor(Color.parseColor("#1ce0bd"));
                    imgtype.setBackgroundResource(R.drawable.longidling_circle);
                    break;
                }
            }

            return markerView;
        }

        // Callers mask the result with 0xFF because byte is signed. For example, a low byte of
        // 0xC8 reads as -56 without the mask and 200 with it.
        private byte loUint16(short v) {
            return (byte) (v & 0xFF);
        }
        private byte hiUint16(short v) {
            // Only bits 8 to 15 survive the byte cast, so the sign extension from the shift does
            // not change the result.
            return (byte) (v >> 8);
        }
    };
}
