/*
 * Shows the settings screen for one vehicle, named by the vehicle_name intent extra, and carries
 * out its actions. After a login check in onCreate, showOwner reads that vehicle's row from the
 * local Vehicle table and shows or hides each settings row by vehicle type, ownership, linked
 * device id and fuel type; it reruns on start and after a delink or rename. The trip-recording
 * switch is synced with the server at start, and later changes are sent to the server and mirrored
 * into the triprecord_status column, reverting on network failure. Delink and remove go through a
 * confirmation dialog that posts a Handler message, which then runs the request behind a loading
 * dialog. Other rows open child activities or help dialogs.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.activity.MileageCalibrationStep0Activity;
import com.dratalin.autowiz.activity.MileageCalibrationStep1Activity;
import com.dratalin.autowiz.activity.MileageCalibrationStep2Activity;
import com.dratalin.autowiz.activity.MileageCalibrationSummaryActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.TrackCheckResponse;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.CreateCarResponse;
import com.dratalin.autowiz.utils.TripRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DeviceSettings extends AppCompatActivity{

	/**
	 * Bound by DeviceSettings$$ViewInjector during ButterKnife.inject in onCreate. They are null
	 * before that and after the injector's reset, and showOwner uses them without null checks.
	 */
	LinearLayout delinkLayout;
	LinearLayout llRemove;
	LinearLayout linkLayout;
	LinearLayout alertSettingLayout;
	LinearLayout gpsTrackLayout;
	LinearLayout profileSettingLayout;
	LinearLayout notificationSettingLayout;
	LinearLayout llWifiSetting;
	View notificationView;
	View deLinkView;
	View viewWifiSettings;
	View linkView;
	View vehicleProfileView;
	TextView tvWifiSettings;
	Switch mGpsTrackSwitch;
	View gpsTrackView;
	LinearLayout llMileageCalibration;
	View viewMileageCalibration;

	private AutoWizApplication mApplication;
	/**
	 * Key for every Vehicle table lookup and request in this activity. It is replaced from the
	 * selected_vehicle preference when CarEntriesActivity reports a rename.
	 */
	private String mVehicleName;
	private AutoWizApi mApiService;
	private SharedPreferences mSharedPrefs;
	private DisplayMetrics mMetrics;
	private AutoWizDB mDB;
	/**
	 * Stays false until the first trip-record status arrives from the server, and while false the
	 * checked-change listener sends nothing. Both branches of that response set it to true, and
	 * nothing sets it back to false.
	 */
	private boolean switchCheck=false;
	/**
	 * Last switch position the server accepted, either on or off. The failure path of
	 * changeSwitchCheckedState restores the switch to it.
	 */
	private String orgSwitchPos="on";
	/**
	 * Loading dialog created after a warning dialog's OK. The delink and delete callbacks cancel
	 * it, and onDestroy dismisses it.
	 */
	private ProgressDialog mDialog;
	/**
	 * what codes for the messages showWarningDialog posts to mHandler.
	 */
	private static final int DELINK_DEVICE = 0;
	private static final int REMOVE_CAR = 1;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Counts checked-change events on the switch. The analytics event is skipped while the count
	 * is 0, so the first change after onCreate is not logged.
	 */
	private Integer logToggleFlag = 0;

	/**
	 * showOwner draws the Wi-Fi row as active only for device ids that start with either prefix,
	 * and onWifiSettingsClick opens WifiSettingsActivity only for such ids.
	 */
	private static final String DEVICE_4G_PREFIX = "AWIZ4G";
	private static final String DEVICE_4L_PREFIX = "AWIZ4L";

	/**
	 * Created on the main thread while the activity is constructed, so the no-argument constructor
	 * binds it to the main looper. Both actions run there after the dialog click has returned.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DELINK_DEVICE:
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click",
                            "Button", "Settings Delink");
                }
            	delinkDevice();
            	break;
            case REMOVE_CAR: 
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click",
                            "Button", "Settings Remove Car");
                }
            	deleteVehicle();
            	break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because the injector requires every
		// bound id to exist in it. The views must be bound before showOwner and the switch
		// listener below use them.
		setContentView(R.layout.device_settings);
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		ButterKnife.inject(this);
		mVehicleName = getIntent().getStringExtra("vehicle_name");
		mMetrics = getResources().getDisplayMetrics();

		mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
		mApplication = (AutoWizApplication)getApplication();
		mApiService = mApplication.getAutoWizApi();

		// Any non-null value under this key counts as logged in. Otherwise the activity closes and
		// hands over to login before touching the database or network.
		boolean isLoggedIn = mSharedPrefs.getString("APP LOGGED IN", null) != null;
		if (!isLoggedIn) {
			finish();
			AppCommonMethods.startLoginActivity(this);
			return;
		}

		showOwner();
		// The status request carries the user id, empty if unset, and the vehicle name, with no
		// trip status set.
		TripRequest tripRequest = new TripRequest();
		tripRequest.setUsername(mSharedPrefs.getString("user_id", ""));
		tripRequest.setVehicleName(mVehicleName);

		// Initial sync of the trip-record switch. The body is read as raw bytes and parsed with
		// org.json instead of using the typed response. Only the exact string true under response
		// turns the switch on; any other value turns it off, and a body without response changes
		// nothing.
		mApiService.getTripRecordStatus(tripRequest, new Callback<CreateCarResponse>() {
			@Override
			public void success(CreateCarResponse gpsTrackResponse, Response response) {
				try {
					
					JSONObject object = new JSONObject(new String(((TypedByteArray)response.getBody()).getBytes()));
					
					if (object.has("response")) {
						String triprecordstatus = object.getString("response");
						// The switch and this vehicle's row change together, with 1 or 0 written
						// into triprecord_status. A SQLiteException from the update is ignored,
						// and the switch keeps its new state either way.
						SQLiteDatabase updateDb = mDB.getWritableDatabase();
						ContentValues values = new ContentValues();
						
						boolean alchecked = mGpsTrackSwitch.isChecked();
						if (triprecordstatus.equals("true")) {
							// setChecked runs before switchCheck becomes true. If this call
							// changes the state, the listener still sees false and sends no
							// request.
							mGpsTrackSwitch.setChecked(true);
							switchCheck=true;
							orgSwitchPos="on";
							values.put("triprecord_status", "1");
							try{
							updateDb.update("Vehicle", values, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
							}
							catch(SQLiteException e){
								
							}
							
						} else {
							mGpsTrackSwitch.setChecked(false);
							switchCheck=true;
							orgSwitchPos = "off";
							
							values.put("triprecord_status", "0");
							try{
								updateDb.update("Vehicle", values, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
							}
							catch(SQLiteException e){
								
							}
						}
					} 
				} catch (JSONException e) {
					// Unparseable response leaves the switch unchanged
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// After a failure switchCheck stays false, so later toggles reach the server only
				// through gpsTrackSwitchClicked and not through this listener's path.
				Toast.makeText(DeviceSettings.this,R.string.request_failed_to_update_gps_track , Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}
		});

		// Registered synchronously, before the status callback can run, so it also fires for a
		// switch change made by that callback. switchCheck keeps that change from sending a
		// request, and logToggleFlag keeps the very first change from being logged.
		mGpsTrackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mFirebaseAnalytics != null && !logToggleFlag.equals(0)) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Toggle", "Settings Trip Data");
                }
            	if (switchCheck){
					changeSwitchCheckedState();
				}
                logToggleFlag ++;
            }
        });
	}

	/**
	 * Reads is_owner, vehicle_type, device_id and fuel_type from this vehicle's row and sets row
	 * visibility from them. With no matching row the values stay at owner 0, empty type and empty
	 * device id, which leads to the non-public, non-owner, device-present branch that hides every
	 * feature row. Rows the chosen branch does not touch keep whatever visibility they had.
	 */
	public void showOwner(){

		SQLiteDatabase readableDatabase = mDB.getReadableDatabase();
		Cursor vehicleCursor = readableDatabase.query("Vehicle", null, "vehicle_name = ?",
				new String[]{String.valueOf(mVehicleName)}, null, null, null);

		int isOwner = 0;
		String deviceID = "";
		String vehicleType="";
		String fuelType = "";
		if (vehicleCursor.moveToNext()) {
			isOwner = vehicleCursor.getInt(vehicleCursor.getColumnIndex("is_owner"));
			vehicleType=vehicleCursor.getString(vehicleCursor.getColumnIndex("vehicle_type"));
			deviceID = 	vehicleCursor.getString(vehicleCursor.getColumnIndex("device_id"));
			fuelType = vehicleCursor.getString(vehicleCursor.getColumnIndex("fuel_type"));
		}
		vehicleCursor.close();
		
		// Public vehicles: an owner with is_owner 1 gets every feature row, plus mileage
		// calibration only when fuel is diesel or FLEXFUEL, compared ignoring case. A non-owner
		// with 0 gets only the remove row. Any other is_owner value leaves visibility as it was.
		if(vehicleType.equalsIgnoreCase("public")){
		if(isOwner==1){
			delinkLayout.setVisibility(View.VISIBLE);
			linkLayout.setVisibility(View.VISIBLE);
			alertSettingLayout.setVisibility(View.VISIBLE);
			profileSettingLayout.setVisibility(View.VISIBLE);
			deLinkView.setVisibility(View.VISIBLE);
			linkView.setVisibility(View.VISIBLE);
			vehicleProfileView.setVisibility(View.VISIBLE);
			gpsTrackLayout.setVisibility(View.VISIBLE);
			gpsTrackView.setVisibility(View.VISIBLE);
			notificationSettingLayout.setVisibility(View.VISIBLE);
			notificationView.setVisibility(View.VISIBLE);
			llWifiSetting.setVisibility(View.VISIBLE);
			viewWifiSettings.setVisibility(View.VISIBLE);
			if ("diesel".equalsIgnoreCase(fuelType) || "FLEXFUEL".equalsIgnoreCase(fuelType)) {
				llMileageCalibration.setVisibility(View.VISIBLE);
				viewMileageCalibration.setVisibility(View.VISIBLE);
			}

		}
		else if(isOwner==0) {
			llRemove.setVisibility(View.VISIBLE);
			delinkLayout.setVisibility(View.GONE);
			linkLayout.setVisibility(View.GONE);
			alertSettingLayout.setVisibility(View.GONE);
			profileSettingLayout.setVisibility(View.GONE);
			deLinkView.setVisibility(View.GONE);
			linkView.setVisibility(View.GONE);
			vehicleProfileView.setVisibility(View.GONE);
			gpsTrackLayout.setVisibility(View.GONE);
			gpsTrackView.setVisibility(View.GONE);
			notificationSettingLayout.setVisibility(View.GONE);
			notificationView.setVisibility(View.GONE);
			llWifiSetting.setVisibility(View.GONE);
			viewWifiSettings.setVisibility(View.GONE);
			llMileageCalibration.setVisibility(View.GONE);
			viewMileageCalibration.setVisibility(View.GONE);

		}
		}
		else{
			// Non-public vehicle, non-owner: with a device linked the link row is hidden too. With
			// device_id null the link row is left alone so that linking can still be offered.
			if(isOwner==0){
				
				if(deviceID!=null){
					linkLayout.setVisibility(View.GONE);
					linkView.setVisibility(View.GONE);
					delinkLayout.setVisibility(View.GONE);
					alertSettingLayout.setVisibility(View.GONE);
					profileSettingLayout.setVisibility(View.GONE);
					vehicleProfileView.setVisibility(View.GONE);
					gpsTrackLayout.setVisibility(View.GONE);
					gpsTrackView.setVisibility(View.GONE);
					notificationSettingLayout.setVisibility(View.GONE);
					notificationView.setVisibility(View.GONE);
					llWifiSetting.setVisibility(View.GONE);
					viewWifiSettings.setVisibility(View.GONE);
					llMileageCalibration.setVisibility(View.GONE);
					viewMileageCalibration.setVisibility(View.GONE);
					
				}
				else{
						delinkLayout.setVisibility(View.GONE);
						alertSettingLayout.setVisibility(View.GONE);
						profileSettingLayout.setVisibility(View.GONE);
						vehicleProfileView.setVisibility(View.GONE);
						gpsTrackLayout.setVisibility(View.GONE);
						gpsTrackView.setVisibility(View.GONE);
						notificationSettingLayout.setVisibility(View.GONE);
						notificationView.setVisibility(View.GONE);
						llWifiSetting.setVisibility(View.GONE);
						viewWifiSettings.setVisibility(View.GONE);
						llMileageCalibration.setVisibility(View.GONE);
						viewMileageCalibration.setVisibility(View.GONE);

					}
			}
			else{
				// Non-public owner with a linked device: the link row is hidden and the feature
				// rows are shown. The delink row is not set in this branch, so it keeps its layout
				// or earlier visibility.
				if(deviceID!=null){
					linkLayout.setVisibility(View.GONE);
					linkView.setVisibility(View.GONE);
					alertSettingLayout.setVisibility(View.VISIBLE);
					profileSettingLayout.setVisibility(View.VISIBLE);
					vehicleProfileView.setVisibility(View.VISIBLE);
					gpsTrackLayout.setVisibility(View.VISIBLE);
					gpsTrackView.setVisibility(View.VISIBLE);
					notificationSettingLayout.setVisibility(View.VISIBLE);
					notificationView.setVisibility(View.VISIBLE);
					llWifiSetting.setVisibility(View.VISIBLE);
					viewWifiSettings.setVisibility(View.VISIBLE);

					// The Wi-Fi row stays visible for any linked device, but it is drawn white
					// with black text only for ids starting with AWIZ4G or AWIZ4L and greyed
					// otherwise. For example, an id starting with AWIZ4L looks active here, and
					// onWifiSettingsClick opens the screen with IS_AWIZ_4L_DEVICE set.
					if (deviceID.startsWith(DEVICE_4G_PREFIX)
							|| deviceID.startsWith(DEVICE_4L_PREFIX)) {
						llWifiSetting.setBackgroundColor(ContextCompat.getColor(this,
								R.color.white));
						tvWifiSettings.setTextColor(ContextCompat.getColor(this,
								R.color.black));
					} else {
						llWifiSetting.setBackgroundColor(ContextCompat.getColor(this,
								R.color.text_lighter_grey));
						tvWifiSettings.setTextColor(ContextCompat.getColor(this,
								R.color.text_light_grey));
					}

					// Set Mileage calibration visibility for private vehicle also
					if ("diesel".equalsIgnoreCase(fuelType) || "FLEXFUEL".equalsIgnoreCase(fuelType)) {
						llMileageCalibration.setVisibility(View.VISIBLE);
						viewMileageCalibration.setVisibility(View.VISIBLE);
					} else {
						llMileageCalibration.setVisibility(View.GONE);
						viewMileageCalibration.setVisibility(View.GONE);
					}
				} else {
					// Owner without a device: every feature row is hidden, and the link row is
					// left as it is. This lets delinkDevice make the link row visible before it
					// calls showOwner.
					delinkLayout.setVisibility(View.GONE);
					alertSettingLayout.setVisibility(View.GONE);
					profileSettingLayout.setVisibility(View.GONE);
					vehicleProfileView.setVisibility(View.GONE);
					gpsTrackLayout.setVisibility(View.GONE);
					gpsTrackView.setVisibility(View.GONE);
					notificationSettingLayout.setVisibility(View.GONE);
					notificationView.setVisibility(View.GONE);
					llWifiSetting.setVisibility(View.GONE);
					viewWifiSettings.setVisibility(View.GONE);
					llMileageCalibration.setVisibility(View.GONE);
					viewMileageCalibration.setVisibility(View.GONE);

				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this,
                    "Setting Screen", "Setting Screen");
        }
		// Reruns on every start so that changes child activities make to the Vehicle row show up
		// on return. On first launch this repeats the call already made in onCreate.
		showOwner();
	}

	void alerSettings(){
	    Intent startAlertSettingsActivity = new Intent(this, AlertSettingActivity.class);
        startAlertSettingsActivity.putExtra("vehicle_name", mVehicleName);
        startActivity(startAlertSettingsActivity);
	}
	
	void notificationSettings(){
	    Intent startNotificationSettingsActivity = new Intent(this, NotificationSettingActivity.class);
	    startNotificationSettingsActivity.putExtra("vehicle_name", mVehicleName);
	    startActivity(startNotificationSettingsActivity);
	}

	void headerClicked(){
		finish();
	}

	void delinkClicked(){
		showWarningDialog(getString(R.string.delink_device), getString(R.string.DeviceSettings_delink_warning), DELINK_DEVICE);
		
	}

	/**
	 * Reads the device id fresh from the database rather than reusing showOwner's earlier read, so
	 * a delink made since then is seen. A null id, as left by delinkDevice, or an id with neither
	 * prefix gives a toast instead.
	 */
	void onWifiSettingsClick() {
        SQLiteDatabase readableDatabase = mDB.getReadableDatabase();
        String deviceID = null;

        Cursor vehicleCursor = readableDatabase.query("Vehicle", null, "vehicle_name = ?",
                new String[]{String.valueOf(mVehicleName)}, null, null, null);
        if (vehicleCursor.moveToNext()) {
            deviceID = 	vehicleCursor.getString(vehicleCursor.getColumnIndex("device_id"));
        }
        vehicleCursor.close();
        if (deviceID != null && (deviceID.startsWith(DEVICE_4G_PREFIX)
                || deviceID.startsWith(DEVICE_4L_PREFIX))) {
            Intent startWifiSettingsActivity = new Intent(this, WifiSettingsActivity.class);
            if (deviceID.startsWith(DEVICE_4L_PREFIX)) {
                startWifiSettingsActivity.putExtra("IS_AWIZ_4L_DEVICE", true);
            }
            startActivity(startWifiSettingsActivity);
        } else {
            Toast.makeText(this, R.string.msg_feature_available_with_autowiz_hotspot, Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Looks up calibration state for the vehicle id in the selected_vehicle_id preference, 0 if
	 * unset, rather than by mVehicleName, and picks the next screen from the status the server
	 * returns. Both callbacks close the progress dialog.
	 */
	void onMileageCalibrationClick() {
		AppCommonMethods.showProgressDialog(this, R.string.loading_wait);
		MileageCalibrationBO reqBo = new MileageCalibrationBO();
		reqBo.setVehicleId(mSharedPrefs.getInt("selected_vehicle_id", 0));
		reqBo.setUsername(mSharedPrefs.getString("user_id", null));
		mApiService.getMileageCalibrationSummary(reqBo, new Callback<MileageCalibrationBO>() {
			@Override
			public void success(MileageCalibrationBO mileageCalibrationBO, Response response) {
				AppCommonMethods.closeProgressDialog();
				try {
					// Parsed from the raw body. The whole JSON text, not just the response part,
					// is passed to the next screen under Response Json Object.
					String objectstring = new String(((TypedByteArray)response.getBody()).getBytes());
					JSONObject object = new JSONObject(objectstring);
					if (object.has("response")) {
						MileageCalibrationBO respBO = new Gson().fromJson(object.get("response").
								toString(), MileageCalibrationBO.class);
						// Status 1 continues at step 2, and status 2 or the confirm status opens
						// the summary. Any other status does nothing beyond the dialog already
						// closed.
						if (MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_1 == respBO.getStatus()) {
							Intent newIntent = new Intent(DeviceSettings.this, MileageCalibrationStep2Activity.class);
							newIntent.putExtra("Response Json Object",
									object.toString());
							DeviceSettings.this.startActivity(newIntent);
						} else if (MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_2 == respBO.getStatus() ||
									MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_CONFIRM == respBO.getStatus()) {
							Intent intent = new Intent(DeviceSettings.this, MileageCalibrationSummaryActivity.class);
							intent.putExtra("Response Json Object",
									object.toString());
							DeviceSettings.this.startActivity(intent);
						}
					} else if (object.has("responseMessages")) {
						ResponseBO responseMessage = new Gson().fromJson(object.get("responseMessages").toString(),
								ResponseBO.class);
						if ("GetMileageCalibrationSummaryFailure_1".equals(responseMessage.getMessage())) {
							startMileageCalSummaryStep0Activity();
						} else {
							Toast.makeText(DeviceSettings.this, AppCommonMethods.getStringByName(DeviceSettings.this,
									responseMessage.getMessage()),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(DeviceSettings.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
				AppCommonMethods.closeProgressDialog();
			}
		});
	}

	private void startMileageCalSummaryStep0Activity() {
		Intent intent = new Intent(DeviceSettings.this, MileageCalibrationStep0Activity.class);
		DeviceSettings.this.startActivity(intent);
	}

	/**
	 * Uses request code 1. onActivityResult closes this screen with RESULT_OK when linking
	 * succeeds.
	 */
	void linkClicked(){
		Intent startLinkActivity = new Intent(this, LinkDevice.class);
		startLinkActivity.putExtra("vehicle_name", mVehicleName);
		startActivityForResult(startLinkActivity, 1);
	}

	/**
	 * Uses request code 2. Its result tells onActivityResult whether the vehicle was renamed.
	 */
	void profileSettingClicked(){
		Intent startCarEntriesActivity = new Intent(this, CarEntriesActivity.class);
		startCarEntriesActivity.putExtra("vehicle_name", mVehicleName);
		startActivityForResult(startCarEntriesActivity, 2);
	}

	/**
	 * The switch has already flipped when its click listener runs, so the request carries the new
	 * state.
	 */
	void gpsTrackSwitchClicked(){
		changeSwitchCheckedState();
	}

	/**
	 * Sends the switch's current state to the server. A body with response confirms it: the
	 * position becomes orgSwitchPos, 1 or 0 is written to triprecord_status, and the mapped
	 * message is toasted. A body with only responseMessages just toasts, leaving orgSwitchPos and
	 * the database as they were. A network failure puts the switch back to orgSwitchPos.
	 */
	public void changeSwitchCheckedState(){
		mApiService.setTripRecordStatus(getTripRequest(), new Callback<TrackCheckResponse>() {
			@Override
			public void success(TrackCheckResponse gpsTrackResponse, Response response) {
				JSONObject js;
				try {
					js = new JSONObject(new String(((TypedByteArray)response.getBody()).getBytes()));
					if(js.has("response")){
					//Set local database update for tripdata ON/OFF status
					orgSwitchPos = mGpsTrackSwitch.isChecked() ? "on" : "off";

					SQLiteDatabase updateDb = mDB.getWritableDatabase();
					ContentValues values = new ContentValues();

							if (mGpsTrackSwitch.isChecked()) {
								values.put("triprecord_status", "1");
								try{
									updateDb.update("Vehicle", values, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
								}
								catch(SQLiteException e){

								}

							} else {
								values.put("triprecord_status", "0");
								try{
									updateDb.update("Vehicle", values, "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
								}
								catch(SQLiteException e){

								}
							}



						String GpsTrackResponse = getResourceMessageNew(js);
						Toast.makeText(DeviceSettings.this, GpsTrackResponse, Toast.LENGTH_SHORT).show();
					}
					else if(js.has("responseMessages")){
						String GpsTrackResponse = getResourceMessageNew(js);
						Toast.makeText(DeviceSettings.this, GpsTrackResponse, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void failure(RetrofitError error) {
                Toast.makeText(DeviceSettings.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
				// Restores the last accepted position. For example, a tap from on to off whose
				// request fails leaves the switch on again.
				if(orgSwitchPos.equals("on")){
					mGpsTrackSwitch.setChecked(true);
				}else{
					mGpsTrackSwitch.setChecked(false);
				}
				error.printStackTrace();
			}
		});
}

	/**
	 * Only RESULT_OK results are handled. From linking (code 1) the OK is passed up and this
	 * screen closes. From the profile screen (code 2) the isNameChanged extra decides whether to
	 * reload the name from selected_vehicle and redraw, and the caller gets RESULT_OK carrying the
	 * same flag either way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				setResult(RESULT_OK);
				finish();
			} else if (requestCode == 2) {
				boolean result = data.getBooleanExtra("isNameChanged", false);
				Intent intentTosend = new Intent();
				if (result) {
					mVehicleName = mSharedPrefs.getString("selected_vehicle", "");
					showOwner();
					intentTosend.putExtra("isNameChanged", true);
				}
				else{
					intentTosend.putExtra("isNameChanged", false);
				}
					setResult(RESULT_OK,intentTosend);
				
			}

		}

	}
	
	void removeClicked(){
		showWarningDialog(getString(R.string.remove_car), getString(R.string.DeviceSettings_remove_warning), REMOVE_CAR);
	}
	
	void delinkHelpClicked() {
		showHelpDialog(getString(R.string.delink_device), getString(R.string.DeviceSettings_delink_message));
	}

	void linkHelpClicked() {
		showHelpDialog(getString(R.string.link_device), getString(R.string.DeviceSettings_link_message));
	}

	void removeHelpClicked() {
		showHelpDialog(getString(R.string.remove_car), getString(R.string.DeviceSettings_remove_message));
	}
	
	void alertHelpClicked() {
		showHelpDialog(getString(R.string.alert_settings), getString(R.string.DeviceSettings_alert_settings_message));
	}

	void notificationHelpClicked() {
		showHelpDialog(getString(R.string.notification_settings), getString(R.string.DeviceSettings_notification_settings_message));
	}

	void profileHelpClicked() {
		showHelpDialog(getString(R.string.car_profile_setting), getString(R.string.DeviceSettings_profile_settings_message));
	}

	void gpsTrackHelpClicked() {
		showHelpDialog(getString(R.string.gpstrack_setting), getString(R.string.DeviceSettings_gpstrack_settings_message));
	}

	void mileageCalHelpClicked() {
		showHelpDialog(getString(R.string.fuel_mileage_calibration),
				getString(R.string.msg_use_this_option_to_set_mileage_calibration));
	}

	void wifiHelpClicked() {
		showHelpDialog(getString(R.string.wifi_settings), getString(R.string.msg_use_this_option_to_configure_wifi));
	}
	
	/**
	 * Builds the set-status request from the switch, sending 1 when checked and 0 when unchecked,
	 * for the current user and vehicle.
	 */
	public TripRequest getTripRequest(){
		TripRequest request = new TripRequest();

		request.setUsername(mSharedPrefs.getString("user_id", ""));
		request.setVehicleName(mVehicleName);
		if (mGpsTrackSwitch.isChecked()) {

			request.setTripRecordStatus("1");
		} else {
			
            request.setTripRecordStatus("0");
		}
		return request;
	}
	
	/**
	 * Runs from mHandler after the warning dialog. The device id comes from this vehicle's row, or
	 * stays empty if there is no row.
	 */
	private void delinkDevice() {
		String userName = mSharedPrefs.getString("user_id", "");
		SQLiteDatabase readableDatabase = mDB.getReadableDatabase();
		String deviceId = "";
		Cursor vehicleCursor = readableDatabase.query("Vehicle", null, "vehicle_name = ?",
				new String[]{String.valueOf(mVehicleName)}, null, null, null);
		if (vehicleCursor.moveToNext()) {
			deviceId = vehicleCursor.getString(vehicleCursor.getColumnIndex("device_id"));
		}
		vehicleCursor.close();

		TripRequest request = new TripRequest();
		request.setUsername(userName);
		request.setDeviceId(deviceId);
		request.setVehicleName(mVehicleName);
		mApiService.delinkDevice(request, new Callback<JsonObject>() {
			@Override
			public void success(JsonObject device, Response response) {
				if (mDialog != null) {
					mDialog.cancel();
				}
				String resource = getResourceMessage(device);
				Toast.makeText(getApplicationContext(), resource, Toast.LENGTH_LONG).show();
				SQLiteDatabase writableDatabase = mDB.getWritableDatabase();
				ContentValues contentValues = new ContentValues(); 
				// The cast selects ContentValues.put(String, String), since a bare null would
				// match several put overloads and not compile. This writes SQL NULL into
				// device_id, and it runs on any success callback, whatever message the body
				// carries.
				contentValues.put("device_id", (String)null);
				writableDatabase.update("Vehicle", contentValues, "vehicle_name = ?",
						new String[]{String.valueOf(mVehicleName)});
				
				// The link row is shown before showOwner because, for a non-public vehicle without
				// a device, showOwner leaves that row untouched. For public vehicles showOwner
				// then sets the row itself.
				linkLayout.setVisibility(View.VISIBLE);
				linkView.setVisibility(View.VISIBLE);
				showOwner();
				// apply writes the preference asynchronously. A null value removes the stored
				// selected_device_id.
				mSharedPrefs.edit().putString("selected_device_id", null).apply(); // Clear selected device id in shared prefs
			}

			@Override
			public void failure(RetrofitError error) {
				if (mDialog != null) {
					mDialog.cancel();
				}
				Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Maps the Message code inside responseMessages, or otherwise inside response, to a localized
	 * string, ignoring case. An unknown or absent code gives an empty string. A value under either
	 * key that is not a JSON object throws JSONException, which is caught and also gives an empty
	 * string.
	 */
	private String getResourceMessageNew(JSONObject js){
		String msg = "";
        try {
        	String message = "";
			if (js.has("responseMessages")) {
				JSONObject responseMessage = js.getJSONObject("responseMessages");

				if (responseMessage.has("Message")) {
					message = responseMessage.getString("Message");
				}

			} else if (js.has("response")) {
				JSONObject responseMessage = js.getJSONObject("response");

				if (responseMessage.has("Message")) {
					message = responseMessage.getString("Message");
				}
				System.out.println("Msg..." + message);

			}

        	if(message.equalsIgnoreCase("GetTripRecordStatusException")){
        		
        		msg = getString(R.string.GetTripRecordStatusException);
        	}
        	else if(message.equalsIgnoreCase("SetTripRecordStatusSuccess_1")){
        		msg = getString(R.string.SetTripRecordStatusSuccess_1);
        	}
        	else if(message.equalsIgnoreCase("SetTripRecordStatusSuccess_2")){
        		msg = getString(R.string.SetTripRecordStatusSuccess_2);
        	}
        	else if(message.equalsIgnoreCase("SetTripRecordStatusFailure")){
        		msg = getString(R.string.SetTripRecordStatusFailure);
        	}
        	else if(message.equalsIgnoreCase("SetTripRecordStatusException")){
        		msg = getString(R.string.SetTripRecordStatusException);
        	}
        	else if(message.equalsIgnoreCase("DeleteVehicleSuccess")){
        		msg = getString(R.string.DeleteVehicleSuccess);
        	}
        	else if(message.equalsIgnoreCase("DeleteVehicleException")){
        		msg = getString(R.string.DeleteVehicleException);
        	}
        	else if(message.equalsIgnoreCase("DelinkDeviceSuccess")){
        		msg = getString(R.string.DelinkDeviceSuccess);
        	}
        	else if(message.equalsIgnoreCase("DelinkDeviceFailure")){
        		msg = getString(R.string.DelinkDeviceFailure);
        	}
        	else if(message.equalsIgnoreCase("DelinkDeviceException")){
        		msg = getString(R.string.DelinkDeviceException);
        		
        	}
        	
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		} catch (Throwable t) {
            return "";
        }
		return msg;
	}

	/**
	 * Same code-to-string mapping for a Gson JsonObject. Unlike the org.json version, nothing is
	 * caught here, so a responseMessages or response value that is not an object throws out of
	 * getAsJsonObject into the calling callback.
	 */
	private String getResourceMessage(JsonObject js){
		String msg = "";
		String message = "";
		if (js.has("responseMessages")) {
            JsonObject n = js.get("responseMessages").getAsJsonObject();

            if (n.has("Message")) {
                message = n.get("Message").getAsString();

            }
        }else if (js.has("response")) {
        	JsonObject n = js.get("response").getAsJsonObject();
        	
            if (n.has("Message")) {
            	message = n.get("Message").getAsString();
                
            }
            System.out.println("Msg..."+message);

        }
        
        if(message.equalsIgnoreCase("GetTripRecordStatusException")){
    		
    		msg = getString(R.string.GetTripRecordStatusException);
    	}
    	else if(message.equalsIgnoreCase("SetTripRecordStatusSuccess_1")){
    		msg = getString(R.string.SetTripRecordStatusSuccess_1);
    	}
    	else if(message.equalsIgnoreCase("SetTripRecordStatusSuccess_2")){
    		msg = getString(R.string.SetTripRecordStatusSuccess_2);
    	}
    	else if(message.equalsIgnoreCase("SetTripRecordStatusFailure")){
    		msg = getString(R.string.SetTripRecordStatusFailure);
    	}
    	else if(message.equalsIgnoreCase("SetTripRecordStatusException")){
    		msg = getString(R.string.SetTripRecordStatusException);
    	}
    	else if(message.equalsIgnoreCase("DeleteVehicleSuccess")){
    		msg = getString(R.string.DeleteVehicleSuccess);
    	}
    	else if(message.equalsIgnoreCase("DeleteVehicleException")){
    		msg = getString(R.string.DeleteVehicleException);
    	}
    	else if(message.equalsIgnoreCase("DelinkDeviceSuccess")){
    		msg = getString(R.string.DelinkDeviceSuccess);
    	}
    	else if(message.equalsIgnoreCase("DelinkDeviceFailure")){
    		msg = getString(R.string.DelinkDeviceFailure);
    	}
    	else if(message.equalsIgnoreCase("DelinkDeviceException")){
    		msg = getString(R.string.DelinkDeviceException);
    	}
		return msg;
	}
	
	/**
	 * Deletes the vehicle on the server by user and vehicle name. A body with response also
	 * deletes the local row and moves the selection to another vehicle.
	 */
	private void deleteVehicle() {
		String userName = mSharedPrefs.getString("user_id", "");
		
		TripRequest request = new TripRequest();
		request.setUsername(userName);
		request.setVehicleName(mVehicleName);
		
		mApiService.deleteVehicle(request, new Callback<JsonObject>() {
			
			@Override
			public void success(JsonObject deleteVehicle, Response response) {
				if (mDialog != null) {
					mDialog.cancel();
				}
				if (null != deleteVehicle && deleteVehicle.has("response")) {
					String resource = getResourceMessage(deleteVehicle);
					Toast.makeText(getApplicationContext(), resource, Toast.LENGTH_LONG).show();
					SQLiteDatabase db = mDB.getWritableDatabase();
					db.delete("Vehicle", "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
					// The first remaining row the query returns, with no ordering given, becomes
					// the selected vehicle. Its name, id and device id are committed synchronously
					// before the new task starts, so the next screen can read them.
					Cursor cursor = db.query("Vehicle", null, null, null, null, null, null);
					if (cursor.moveToNext()) {
						SharedPreferences.Editor editor = mSharedPrefs.edit();
						editor.putString("selected_vehicle", cursor.getString(cursor.getColumnIndex("vehicle_name")));
						editor.putInt("selected_vehicle_id", cursor.getInt(cursor.getColumnIndex("vehicle_id")));
						editor.putString("selected_device_id", cursor.getString(cursor.getColumnIndex("device_id")));
						editor.commit();
						cursor.close();
						Intent trackCarConnectIntent =
								new Intent(getApplicationContext(), TrackCarConnectionActivity.class);
						// CLEAR_TASK together with NEW_TASK removes this activity and the rest of
						// the task, so no screen for the deleted vehicle can be returned to. With
						// no vehicles left, the same is done with MainActivity.
						trackCarConnectIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						trackCarConnectIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DeviceSettings.this.startActivity(trackCarConnectIntent);
					}
					else {
						cursor.close();
						Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DeviceSettings.this.startActivity(mainIntent);
					}
				} else if (null != deleteVehicle && deleteVehicle.has("responseMessages")) {
					String resource = getResourceMessage(deleteVehicle);
					Toast.makeText(getApplicationContext(), resource, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (mDialog != null) {
					mDialog.cancel();
				}
				Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * postMsg is DELINK_DEVICE or REMOVE_CAR. OK queues the message and shows the loading dialog
	 * in the same click, and the handler runs only after this click returns. mDialog is therefore
	 * set before delinkDevice or deleteVehicle starts, and their callbacks can cancel it.
	 */
	private void showWarningDialog(String title, String message, final int postMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setTitle(title);
		builder.setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHandler.obtainMessage(postMsg).sendToTarget();
						showLoadingDialog(R.string.sending_request);
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Cancelled
						
					}
				})
				.setCancelable(true);
		builder.show();
	}
	
	/**
	 * Informational only. OK, back and outside taps all just dismiss it.
	 */
	private void showHelpDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setTitle(title);
		builder.setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setCancelable(true);
		builder.show();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still showing before the activity is destroyed, so
		// Android does not report its window as leaked when the activity finishes mid-request.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Replaces mDialog with a new dialog that back and outside taps cannot close. Its one button,
	 * labelled cancel, finishes the activity but does not stop the request already queued.
	 */
	private void showLoadingDialog(int resource) {
		mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
		mDialog.setMessage(getString(resource));
		mDialog.setCancelable(false);
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});
		mDialog.show();
	}
}
