/*
 * Lets a logged-in user view and change a vehicle's alert thresholds for speed, acceleration,
 * braking, revving, idle time, coolant temperature, battery voltage and fatigue time. onCreate
 * fetches the current values and allowed ranges through getData, and updateData fills the fields
 * and keeps the response in alertResponse. On save, isInvalidInput checks each field against those
 * ranges, setThresholdRequest builds the request, and setDeviceAlertThreshold posts it. Speed-type
 * values are shown in the user's unit and converted with AppCommonMethods helpers before checking
 * and sending, while the other fields go out as typed. One ProgressDialog field is shown for each
 * request and dismissed by its callbacks or by onDestroy.
 */
package com.dratalin.autowiz;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.AlertThresoldRequest;
import com.dratalin.autowiz.model.GetDeviceAlertThresholdResponse;
import com.dratalin.autowiz.model.Response;
import com.dratalin.autowiz.utils.AppCommonMethods;

import retrofit.Callback;
import retrofit.RetrofitError;

public class AlertSettingActivity extends AppCompatActivity {

  // Views are bound by AlertSettingActivity$$ViewInjector.
  EditText editOverSpeed;
  EditText editHardAcceleration;

  EditText editSuddenBraking;
  EditText editOverRevving;
  EditText editIdleTime;

  EditText editCoolantTemp;
  EditText editLowBatteryVolt;

  EditText editfatigueTime;

  /**
   * Looked up by initView rather than bound by the injector.
   */
  TextView overSpeedText;

  private ProgressDialog mDialog;
  private AutoWizApi mApiService;
  private AutoWizApplication mApplication;
  private SharedPreferences sharedPreferences;
/**
 * Holds the last fetched limits and values; it stays null until a fetch succeeds, and saving is
 * refused while it is null.
 */
private Response alertResponse;
  private FirebaseAnalytics mFirebaseAnalytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_alert_settings);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    // Must follow setContentView because the injector looks views up in the inflated layout;
    // initView below depends on that layout too.
    ButterKnife.inject(this);
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    mApplication = (AutoWizApplication) getApplication();
    mApiService = mApplication.getAutoWizApi();
    initView();
    // A missing "APP LOGGED IN" preference counts as logged out: the activity finishes and starts
    // the login screen instead of fetching. checkOpenedMessage still runs in both branches.
    boolean isLogged = sharedPreferences.getString("APP LOGGED IN", null) != null;
    if (isLogged) getData(setAlertDetailsRequest(""));
    else {
      finish();
      AppCommonMethods.startLoginActivity(this);
    }
    AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
  }

  void initView() {
    overSpeedText = (TextView) findViewById(R.id.overSpeedText);


    // get speed unit from shared preference and set unit value
    overSpeedText.setText(AppCommonMethods.speedUnitPrefs(getApplicationContext()));

  }

  @Override
  protected void onStart() {
    super.onStart();
    if (mFirebaseAnalytics != null)
      AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Alert Setting Screen", "Alert Setting Screen");

  }

  void headerClicked() {
    finish();
  }

  void alertInfoClicked() {
    showHelpDialog(getString(R.string.alert_info), getString(R.string.AlertSettingActivity_info_message));
  }

  /**
   * Builds the fetch request from the saved user id ("" when absent), the vehicle_name extra and
   * alert type "1". The threshold is set only for a non-empty alert, so the call from onCreate
   * with "" leaves it unset.
   */
  private AlertThresoldRequest setAlertDetailsRequest(String alert) {
    AlertThresoldRequest alertThresoldRequest = new AlertThresoldRequest();
    alertThresoldRequest.setUserName(sharedPreferences.getString("user_id", ""));
    alertThresoldRequest.setVehicleName(getIntent().getStringExtra("vehicle_name"));
    alertThresoldRequest.setAlertType("1");

    if (!TextUtils.isEmpty(alert)) {
      alertThresoldRequest.setAlertThresold(alert);
    }

    return alertThresoldRequest;
  }


  /**
   * Shows a loading dialog, then fills the form from the server response. A null response or null
   * inner response only closes the dialog and leaves the fields and alertResponse unchanged; a
   * failure shows a toast.
   */
  private void getData(AlertThresoldRequest alertThresoldRequest) {
    showLoadingDialog("Fetching data...");
    mApiService.getDeviceAlertThreshold(alertThresoldRequest, new Callback<GetDeviceAlertThresholdResponse>() {
      @Override
      public void success(GetDeviceAlertThresholdResponse getDeviceAlertThresholdResponse, retrofit.client.Response response) {
      if (mDialog != null) mDialog.dismiss();
      if (getDeviceAlertThresholdResponse == null || getDeviceAlertThresholdResponse.getResponse() == null) return;
          updateData(getDeviceAlertThresholdResponse.getResponse());
      }

      @Override public void failure(RetrofitError error) {
        if (mDialog != null) mDialog.dismiss();
        Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * The analytics event is logged on every tap, before validation. A save is sent only when
   * isInvalidInput returns true and every field is non-empty. If a range allows 0, an empty field
   * passes validation as 0, then setThresholdRequest returns null, and nothing is sent or shown.
   */
  void sendThresoldDetails() {
    if (mFirebaseAnalytics != null)
      AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Alert Settings Save");
    if (!isInvalidInput()) return;
    AlertThresoldRequest alertThresoldRequest = setThresholdRequest();
    if (alertThresoldRequest != null) {
      showLoadingDialog(getString(R.string.sending_request));
      mApiService.setDeviceAlertThreshold(alertThresoldRequest, new Callback<JsonObject>() {
        @Override
        public void success(JsonObject updateNotificationResponse, retrofit.client.Response response) {
          if (mDialog != null) mDialog.dismiss();
          Toast.makeText(AlertSettingActivity.this, R.string.alert_threshold_saved, Toast.LENGTH_SHORT).show();
        }

        @Override public void failure(RetrofitError error) {
          if (mDialog != null) mDialog.dismiss();
          Toast.makeText(AlertSettingActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  // Returns true when every value lies within the allowed range; otherwise shows the range errors.
  private boolean isInvalidInput() {
    // Speed-type fields are converted with miletoKM and rounded up before the range check; for
    // example, if miletoKM returns 80.2, the value checked is 81. Integer.parseInt throws
    // NumberFormatException for text such as "80.5", and empty fields count as 0.
    int overspeed = !TextUtils.isEmpty(editOverSpeed.getText()) ? (int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Integer.parseInt(editOverSpeed.getText().toString())))) : 0;
    int hardAccel = !TextUtils.isEmpty(editHardAcceleration.getText()) ? (int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Integer.parseInt(editHardAcceleration.getText().toString())))) : 0;
    int sPeedBack = !TextUtils.isEmpty(editSuddenBraking.getText()) ? (int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Integer.parseInt(editSuddenBraking.getText().toString())))) : 0;
    int idleTime = !TextUtils.isEmpty(editIdleTime.getText()) ? Integer.parseInt(editIdleTime.getText().toString()) : 0;
    int over_revving = !TextUtils.isEmpty(editOverRevving.getText()) ? Integer.parseInt(editOverRevving.getText().toString()) : 0;
    int coottemp = !TextUtils.isEmpty(editCoolantTemp.getText()) ? Integer.parseInt(editCoolantTemp.getText().toString()) : 0;
    double lowvolt = !TextUtils.isEmpty(editLowBatteryVolt.getText()) ? Double.parseDouble(editLowBatteryVolt.getText().toString()) : 0;
    Integer fatigueTime = !TextUtils.isEmpty(editfatigueTime.getText()) ? Integer.valueOf(editfatigueTime.getText().toString()) : 0;

    // Without fetched limits there is nothing to check against, so the save is refused with the
    // request-failed toast.
    if (alertResponse == null) {
      Toast.makeText(AlertSettingActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
      return false;
    }
    boolean cancel = false;
    String error = "";
   // Each failing check appends one line, and all checks run, so the dialog lists every
   // out-of-range field at once. Speed limits are converted back with kmtoMile and truncated by
   // the int cast for display.
   if (overspeed <  (alertResponse.getOverSpeedMin())  || overspeed > (alertResponse.getOverSpeedMax())) {
     error += getString(R.string.overspeed_val_between) + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getOverSpeedMin()) + " " + getString(R.string.and)
         + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getOverSpeedMax()) + "\n";
      cancel = true;
    }
    if (hardAccel < alertResponse.getHardAccelMin() || hardAccel > (alertResponse.getHardAccelMax())) {
      error += getString(R.string.hardaccn_val_between) + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getHardAccelMin()) + " " + getString(R.string.and)
          + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getHardAccelMax()) + "\n";
      cancel = true;
    }
    if (sPeedBack < alertResponse.getSuddenBrakeMin() || sPeedBack > (alertResponse.getSuddenBrakeMax())){
      error += getString(R.string.suddnbrk_val_between) + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getSuddenBrakeMin()) + " " + getString(R.string.and)
          + " " + (int) AppCommonMethods.kmtoMile(sharedPreferences, alertResponse.getSuddenBrakeMax()) + "\n";
      cancel = true;
    }
    if (idleTime < alertResponse.getIdleTimeMin() || idleTime > alertResponse.getIdleTimeMax()) {
      error += getString(R.string.idletime_val_between) + " " + alertResponse.getIdleTimeMin() + " " + getString(R.string.and) + " " + alertResponse.getIdleTimeMax() + "\n";
      cancel = true;
    }
    if (over_revving < alertResponse.getOverRevvingMin() || over_revving > alertResponse.getOverRevvingMax()) {
      error += getString(R.string.overrevv_val_between) + " " + alertResponse.getOverRevvingMin() + " " + getString(R.string.and) + " " + alertResponse.getOverRevvingMax() + "\n";
      cancel = true;
    }
    if (coottemp < alertResponse.getCoolantTemperatureMin() || coottemp > alertResponse.getCoolantTemperatureMax()) {
      error += getString(R.string.coolanttemp_val_between) + " " + alertResponse.getCoolantTemperatureMin() + " " + getString(R.string.and) + " " + alertResponse.getCoolantTemperatureMax() + "\n";
      cancel = true;
    }
    if (lowvolt < alertResponse.getLowBatteryMin() || lowvolt > alertResponse.getLowBatteryMax()) {
      error += getString(R.string.lowvoltage_val_between) + " " + alertResponse.getLowBatteryMin() + " " + getString(R.string.and) + " " + alertResponse.getLowBatteryMax() + "\n";
      cancel = true;
    }
    if (fatigueTime < alertResponse.getFatigue_min() || fatigueTime > alertResponse.getFatigue_max()) {
      // The fatigue message is formatted from a string resource with min and max as arguments and
      // adds no newline; it is the last check, so nothing follows it.
      error += getResources().getString(R.string.fatigue_alert_in_between,alertResponse.getFatigue_min(),alertResponse.getFatigue_max());
      cancel = true;
    }
    if (cancel) {
      showHelpDialog("", error);
    }
    return !cancel;
  }

  /**
   * Stores the response for later validation, then shows speed-type values converted with kmtoMile
   * and rounded to the nearest whole number, so 49.6 becomes "50". Revving, coolant and idle time
   * are truncated by the int cast, and battery voltage and fatigue are shown as returned.
   */
  private void updateData(Response response) {
this.alertResponse = response;
    editOverSpeed.setText(Math.round(AppCommonMethods.kmtoMile(sharedPreferences, Double.valueOf(response.getOverSpeed())))+"");
    editHardAcceleration.setText(Math.round(AppCommonMethods.kmtoMile(sharedPreferences, Double.valueOf(response.getHardAccel())))+"");
    editSuddenBraking.setText(Math.round(AppCommonMethods.kmtoMile(sharedPreferences, Double.valueOf(response.getSuddenBrake())))+"");
    editOverRevving.setText((int) response.getOverRevving()+"");
    editCoolantTemp.setText((int) response.getCoolantTemperature()+"");
    editLowBatteryVolt.setText(response.getLowBattery() + "");
    editIdleTime.setText((int) response.getIdleTime()+"");
    editfatigueTime.setText(String.valueOf(response.getFatigue()));
  }

  private AlertThresoldRequest setThresholdRequest() {
    // Any empty field returns null, which the caller treats as nothing to send.
    if (TextUtils.isEmpty(editOverSpeed.getText().toString())) return null;
    if (TextUtils.isEmpty(editHardAcceleration.getText().toString())) return null;
    if (TextUtils.isEmpty(editSuddenBraking.getText().toString())) return null;
    if (TextUtils.isEmpty(editIdleTime.getText().toString())) return null;
    if (TextUtils.isEmpty(editOverRevving.getText().toString())) return null;
    if (TextUtils.isEmpty(editCoolantTemp.getText().toString())) return null;
    if (TextUtils.isEmpty(editLowBatteryVolt.getText().toString())) return null;
    if (TextUtils.isEmpty(editfatigueTime.getText().toString())) return null;

    AlertThresoldRequest alertThresoldRequest = new AlertThresoldRequest();
    // Speed-type values are parsed as floats here, converted with miletoKM and rounded up as in
    // isInvalidInput, so for whole-number input the sent value matches the one validated. The
    // other fields are sent as their raw text.
    alertThresoldRequest.setHardAccel(String.valueOf((int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Float.parseFloat(editHardAcceleration.getText().toString()))))));
    alertThresoldRequest.setSuddenBrake(String.valueOf((int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Float.parseFloat(editSuddenBraking.getText().toString()))))));
    alertThresoldRequest.setIdleTime(editIdleTime.getText().toString());
    alertThresoldRequest.setOverRevving(editOverRevving.getText().toString());
    alertThresoldRequest.setCoolantTemperature(editCoolantTemp.getText().toString());
    alertThresoldRequest.setLowBattery(editLowBatteryVolt.getText().toString());
    alertThresoldRequest.setOverSpeed(String.valueOf((int) Math.ceil(AppCommonMethods.miletoKM(sharedPreferences, Float.valueOf(Float.parseFloat(editOverSpeed.getText().toString()))))));
    alertThresoldRequest.setFatigue(editfatigueTime.getText().toString());
    alertThresoldRequest.setUserName(sharedPreferences.getString("user_id", ""));
    alertThresoldRequest.setVehicleName(getIntent().getStringExtra("vehicle_name"));
    return alertThresoldRequest;
  }

  /**
   * The OK button's listener does nothing, so clicking it only closes the dialog; because the
   * dialog is cancelable, back also closes it.
   */
  private void showHelpDialog(String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
    builder.setTitle(title);
    builder.setMessage(message)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
          }
        }).setCancelable(true);
    builder.show();
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps a still-showing progress dialog from outliving the activity's window,
    // for example when the user leaves while a request is in flight.
    if (mDialog != null) {
      mDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * The dialog is not cancelable, so the user cannot close it; only the request callbacks or
   * onDestroy dismiss it. Each call replaces the mDialog reference.
   */
  private void showLoadingDialog(String message) {
    mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
    mDialog.setMessage(message);
    mDialog.setCancelable(false);
    mDialog.show();
  }
}
