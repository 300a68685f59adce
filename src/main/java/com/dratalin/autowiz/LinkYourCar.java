/*
 * Lets the user link a vehicle, whose details arrive as extras on the launching intent, to a
 * device by entering its ID and password and sending a link request to the server. onCreate sends
 * users without an "APP LOGGED IN" preference to login. The finish button checks both fields,
 * shows a non-cancellable progress dialog, then calls linkCar, whose asynchronous callbacks cancel
 * that dialog. On a positive reply the user, vehicle name and device ID go into preferences, the
 * vehicle's row in the Vehicle table is updated or inserted, and startHome opens the tracking
 * screen in a fresh task. Vehicle details are never cached in fields; each step reads them again
 * from the intent extras.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.AuthTokenResponse;
import com.dratalin.autowiz.utils.Device;
import com.dratalin.autowiz.utils.LinkCarRequest;
import com.dratalin.autowiz.utils.LinkCarResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LinkYourCar extends Activity implements View.OnClickListener {

	private AutoWizDB mDB;
	private SharedPreferences mSharedPrefs;
	/**
	 * Progress dialog created by showLoadingDialog; stays null until the first submit, is
	 * cancelled by the request callbacks and dismissed in onDestroy.
	 */
	private ProgressDialog mDialog;
	private AutoWizApi mApiService;

	private EditText mDeviceId;
	private EditText mDevicePassword;
	private TextView headerBack;
	private TextView mCarName;

    private AutoWizApplication mApplication;

    private static final String SCREEN_NAME = "Link Car Screen";
    private FirebaseAnalytics mFirebaseAnalytics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.link_your_car);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
		mSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

		initViews();

		// Any non-null value counts as logged in, since the stored text itself is not checked.
		String loggedIn = mSharedPrefs.getString(
				"APP LOGGED IN", null);

		// Finishing before starting login keeps this screen from staying behind the login screen;
		// the return skips the vehicle setup, although the views are already bound.
		if (loggedIn == null) {
			finish();
			AppCommonMethods.startLoginActivity(this);
			return;
		}

		String vehicleName = getIntent().getStringExtra(
				"vehicle_name");
		mCarName.setText(vehicleName);
		String vehicle_type = getIntent().getStringExtra(
				"vehicle_type");
		// Only "private", compared without case, gets the car icon; any other value, null
		// included, gets the bus icon.
		if ("private".equalsIgnoreCase(vehicle_type)) {
			mCarName.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.car_white_small, 0, 0, 0);
		} else {
			mCarName.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bus_white_small, 0, 0, 0);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            String userId = mSharedPrefs.getString("user_id", "");
            mFirebaseAnalytics.setUserId(userId);
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

	private void initViews() {

		mDeviceId = (EditText) findViewById(R.id.deviceid);
		mDevicePassword = (EditText) findViewById(R.id.devicepwd);
		headerBack = (TextView) findViewById(R.id.addcarheaderid);
		mCarName = (TextView) findViewById(R.id.car_name);

		headerBack.setOnClickListener(this);

		findViewById(R.id.finish).setOnClickListener(this);
		findViewById(R.id.deviceid_help).setOnClickListener(this);
		findViewById(R.id.devicepwd_help).setOnClickListener(this);
	}

	/**
	 * Builds the request from the intent's user_id and vehicle_name extras and the two fields,
	 * then sends it. The caller must show the loading dialog first, because both callbacks cancel
	 * it.
	 */
	private void linkCar() {

		final String username = getIntent().getStringExtra(
				"user_id");
		final String deviceID = mDeviceId.getText().toString();
		final String devicePwd = mDevicePassword.getText().toString();
		LinkCarRequest linkCarRequest = new LinkCarRequest();
		String vehicleName = getIntent().getStringExtra(
				"vehicle_name");

		linkCarRequest.setUsername(username);
		linkCarRequest.setVehicleName(vehicleName);

		Device device = new Device();
		device.setDeviceId(deviceID);
		device.setDevicePwd(devicePwd);
		linkCarRequest.setDevice(device);
		// The app ID is sent as the fixed text "1".
		linkCarRequest.setAppId("1");

		mApiService.linkVehicle(linkCarRequest, new Callback<LinkCarResponse>() {
			@Override
			public void success(LinkCarResponse linkCarResponse, Response response) {

				// Guarded because the dialog exists only if showLoadingDialog ran before this
				// call.
				if (mDialog != null)
					mDialog.cancel();

				if (linkCarResponse != null) {

					Boolean successResponse = linkCarResponse.getResponse();

					// getResponse is a nullable Boolean, so both null and false lead to the error
					// branch.
					if (successResponse != null && successResponse) {

						final String vehicle_type = getIntent()
								.getStringExtra("vehicle_type");
						String vehicleName = getIntent().getStringExtra(
								"vehicle_name");
						String make_Name = getIntent().getStringExtra(
								"vehicle_make");
						String model_Name = getIntent().getStringExtra(
								"vehicle_model");
						final String fuel_type = getIntent().getStringExtra(
								"fuel_type");
						String petrolMileage = getIntent().getStringExtra(
								"petrol_mileage");
						String dieselMileage = getIntent().getStringExtra(
								"diesel_mileage");

						// apply saves in the background, but the in-memory preferences change at
						// once, so later screens already see the new selected vehicle and device.
						SharedPreferences.Editor editor = mSharedPrefs.edit();
						editor.putString("user_id", username);
						editor.putString("selected_vehicle",
								vehicleName);
						editor.putString("selected_device_id",
								deviceID);
						editor.apply();

						SQLiteDatabase db = mDB.getWritableDatabase();

						ContentValues values = new ContentValues();
						values.put("vehicle_type",
								vehicle_type);
						values.put("vehicle_name",
								vehicleName);
						values.put("vehicle_make",
								make_Name);
						values.put("vehicle_model",
								model_Name);
						values.put("fuel_type", fuel_type);
						values.put("device_id", deviceID);
						values.put("device_pwd",
								devicePwd);
						values.put(
								"petrol_mileage",
								petrolMileage);
						values.put(
								"diesel_mileage",
								dieselMileage);

						// Update-or-insert keyed on the vehicle name: an existing "Car A" row is
						// updated, update returns 1 and no insert happens; for a new name update
						// returns 0 and a row is inserted. If the extra is null, String.valueOf
						// makes the argument the text "null".
						String strCondition = "vehicle_name = ?";
						int i = db.update("Vehicle",
								values, strCondition,
								new String[] { String.valueOf(vehicleName) });
						if (i == 0)
							db.insert("Vehicle", null,
									values);

						startHome();

					} else {
						// The server message is a string resource name that getStringByName
						// resolves. When var1 is present, the literal text "var1" in that string
						// is replaced; for example "Device var1 is in use" with var1 "D7" becomes
						// "Device D7 is in use".
						if (linkCarResponse.getResponseMessages() != null
								&& linkCarResponse.getResponseMessages()
										.getMessage() != null) {
							if (linkCarResponse.getResponseMessages().getVar1() != null) {
								Toast.makeText(
										getApplicationContext(),
										AppCommonMethods
												.getStringByName(
														LinkYourCar.this,
														linkCarResponse
																.getResponseMessages()
																.getMessage())
												.replace(
														"var1",
														linkCarResponse
																.getResponseMessages()
																.getVar1()),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getApplicationContext(),
										AppCommonMethods
												.getStringByName(
														LinkYourCar.this,
														linkCarResponse
																.getResponseMessages()
																.getMessage()),
										Toast.LENGTH_LONG).show();
							}
						} else
							Toast.makeText(getApplicationContext(),
									R.string.LinkYourCar_devicedetails_wrong,
									Toast.LENGTH_LONG).show();
					}
				} else

				Toast.makeText(getApplicationContext(),
						R.string.LinkYourCar_devicedetails_wrong,
						Toast.LENGTH_LONG).show();

			}

			// Called on network, HTTP or conversion errors; nothing is stored and the user stays
			// on this screen to retry.
			@Override
			public void failure(RetrofitError retrofitError) {
				if (mDialog != null)
					mDialog.cancel();
				Toast.makeText(getApplicationContext(),
						R.string.adding_car_failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Requests tokens with the "password" grant, passing the stored user_id in all four value
	 * positions. If the reply carries a refresh token, it saves the access token, refresh token,
	 * expiry values and the current time with commit, which writes synchronously before startHome.
	 * Otherwise it shows an error toast.
	 */
	private void fetchTokens() {
		String username = mSharedPrefs.getString("user_id",
				"");
		mApplication.getTokenApi().getAccessToken("password", username,
				username, username, username, new Callback<AuthTokenResponse>() {
            @Override
            public void success(AuthTokenResponse authTokenResponse,
                                Response response) {

                if (authTokenResponse != null
                        && authTokenResponse.getRefreshToken() != null) {
                    SharedPreferences.Editor editor = mSharedPrefs.edit();
                    editor.putString("access_token",
                            authTokenResponse.getValue());
                    editor.putString("refresh_token",
                            authTokenResponse.getRefreshToken().getValue());
                    editor.putLong("token_expiry",
                            authTokenResponse.getExpiration());
                    editor.putLong("token_expires_in",
                            authTokenResponse.getExpiresIn());
                    editor.putLong("last_token_refresh",
                            System.currentTimeMillis());
                    editor.commit();
                    startHome();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.fetching_tokens_failed,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (mDialog != null)
                    mDialog.cancel();

                Toast.makeText(getApplicationContext(),
                        R.string.fetching_tokens_failed, Toast.LENGTH_LONG)
                        .show();
                retrofitError.printStackTrace();
            }

        });
    }

	/**
	 * is_owner falls back to "0" when the extra is absent. Clearing the task means Back from the
	 * tracking screen cannot return to these setup screens.
	 */
	private void startHome() {
		String vehicle_type = getIntent().getStringExtra("vehicle_type");
		String vehicleName = getIntent().getStringExtra("vehicle_name");
		String is_Owner = getIntent().getStringExtra("is_owner");
		if(is_Owner==null)
			is_Owner = "0";
		Intent i = new Intent(this, TrackCarConnectionActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("vehicle_name", vehicleName);
		i.putExtra("vehicle_type", vehicle_type);
		i.putExtra("is_owner", is_Owner);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.addcarheaderid:
			finish();
			break;

		case R.id.finish:

			// The device ID is checked before the password, so when both are empty only the ID
			// message appears.
			if (TextUtils.isEmpty(mDeviceId.getText().toString())) {
				Toast.makeText(getApplicationContext(), R.string.device_id_empty,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mDevicePassword.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						R.string.device_password_empty, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			showLoadingDialog(R.string.connecting_car_wait);
			linkCar();
			break;

		case R.id.deviceid_help:
			Toast.makeText(getApplicationContext(),
					R.string.LinkYourCar_deviceid_help, Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.devicepwd_help:
			Toast.makeText(getApplicationContext(),
					R.string.LinkYourCar_devicepwd_help, Toast.LENGTH_SHORT)
					.show();
			break;

		}

	}

	/**
	 * Each call replaces mDialog. It is not cancellable, so the user waits for a callback to close
	 * it.
	 */
	private void showLoadingDialog(int message) {
		mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
		mDialog.setMessage(getString(message));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dismissing here stops the dialog's window from outliving the activity if it closes while a
	 * request is still pending.
	 */
	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
}
