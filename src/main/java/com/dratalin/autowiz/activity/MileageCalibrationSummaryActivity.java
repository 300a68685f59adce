/*
 * Shows the result of a fuel mileage calibration, which the launching screen passes in as a JSON
 * string extra, and lets the user confirm it, reset it or read help. onCreate runs init, which
 * sets up the API, preferences and views, before setData. setData parses the extra's "response"
 * object into a MileageCalibrationBO, fills the text views and shows Confirm only for the
 * awaiting-confirmation status. Confirm parses the same extra again, adds the stored user id and a
 * confirm status, and sends it through the application's shared AutoWizApi. The reply either hides
 * Confirm or shows a server message.
 */
package com.dratalin.autowiz.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.MileageCalibrationBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonApiCalls;
import com.dratalin.autowiz.utils.AppCommonMethods;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MileageCalibrationSummaryActivity extends AppCompatActivity {

    private static final String SCREEN_NAME = "Mileage Calibration Summary";

    private Toolbar tbMileageCalSummary;
    private FirebaseAnalytics firebaseAnalytics;

    private TextView tvActualMileage;
    private TextView tvAutowizMileage;
    private TextView tvStartOdometerReading;
    private TextView tvEndOdometerReading;
    private TextView tvFuelVolume;
    private TextView tvMileageFactor;
    private Button btnConfirm;

    private AutoWizApi mAutoWizApi;
    private AutoWizApplication mAutoWizApplication;
    private SharedPreferences mSharedPreferences;
    private CoordinatorLayout clMileageCalSummary;
    /**
     * Filled by setData; stays null when the intent has no result extra or its JSON cannot be
     * parsed.
     */
    private MileageCalibrationBO mMileageCalibrationBO;
    /**
     * Duration of the mileage factor count-up in animateTextView, in milliseconds.
     */
    private final int ANIMATION_TIME = 2000;//ms

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calibration_summary);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // init must run before setData and before the listeners below, because they all use the
        // views, API client and preferences it sets.
        init();

        setData();

        tbMileageCalSummary.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (firebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(firebaseAnalytics, "Click", "Button", "Mileage Calibration Save");
                }

                try {
                    // Parses the extra's "response" object again rather than reusing
                    // mMileageCalibrationBO, so the confirm request carries every field the server
                    // sent plus the two set below; if the extra is malformed, the JSONException is
                    // caught below and no request is sent.
                    MileageCalibrationBO mileageCalibrationBO = new Gson().fromJson(new JSONObject(getIntent().getStringExtra("Response Json Object"))
                            .get("response").toString(), MileageCalibrationBO.class);
                    // Reads the user id from default shared preferences; getString returns null
                    // when "user_id" was never stored.
                    mileageCalibrationBO.setUsername(mSharedPreferences.getString("user_id", null));
                    mileageCalibrationBO.setStatus(MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_CONFIRM);
                    // Retrofit 1 delivers success and failure on the main thread on Android, so
                    // both callbacks can touch views directly.
                    mAutoWizApi.setMileageCalibrationSummary(mileageCalibrationBO, new Callback<MileageCalibrationBO>() {
                        @Override
                        public void success(MileageCalibrationBO mileageCalibrationBO, Response response) {

                            AppCommonMethods.closeProgressDialog();
                            try {

                                // The raw body is parsed here instead of the typed argument, so
                                // the two reply shapes, a "response" object or a
                                // "responseMessages" object, can be told apart; a reply with
                                // neither key shows nothing.
                                JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                                if (jsonObject.has("response")) {
                                    // Hiding Confirm after a successful reply keeps this screen
                                    // from sending the same confirmation again.
                                    btnConfirm.setVisibility(View.GONE);
                                    Toast.makeText(MileageCalibrationSummaryActivity.this, R.string.msg_thank_you_mileage_summary, Toast.LENGTH_LONG).show();
                                } else if (jsonObject.has("responseMessages")) {
                                    // The message field is passed to
                                    // AppCommonMethods.getStringByName, and its result becomes the
                                    // toast text.
                                    ResponseBO responseBO = new Gson().fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                                    Toast.makeText(MileageCalibrationSummaryActivity.this, AppCommonMethods.getStringByName(MileageCalibrationSummaryActivity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network or HTTP failure, Confirm stays visible so the user can
                            // try again.
                            Toast.makeText(MileageCalibrationSummaryActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                            AppCommonMethods.closeProgressDialog();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mileage_calibration_summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Help and reset are handled here and reported as consumed; any other item, such as the
        // home button, goes to the superclass.
        switch (id) {
            case R.id.action_help:
                showHelpAlertDialog();
                break;

            case R.id.action_reset:
                showResetMileageCalSnackBar();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (firebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(firebaseAnalytics, this, "Mileage Cal Summary Screen", "Mileage Cal Summary Screen");
        }
    }

    private void init() {
        // The API client comes from the application object, so every screen shares one instance.
        mAutoWizApplication = (AutoWizApplication) getApplication();
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initViews();
    }

    private void initViews() {

        clMileageCalSummary = (CoordinatorLayout) findViewById(R.id.clMileageCalSummary);
        tbMileageCalSummary = (Toolbar) findViewById(R.id.tbMileageCalSummary);
        tbMileageCalSummary.setTitle(R.string.fuel_mileage_calibration);
        // Making the toolbar the action bar is what lets the items inflated in onCreateOptionsMenu
        // appear on it.
        setSupportActionBar(tbMileageCalSummary);

        tvActualMileage = (TextView) findViewById(R.id.tvActualMileage);
        tvAutowizMileage = (TextView) findViewById(R.id.tvAutowizMileage);
        tvStartOdometerReading = (TextView) findViewById(R.id.tvStartOdometerReading);
        tvEndOdometerReading = (TextView) findViewById(R.id.tvEndOdometerReading);
        tvFuelVolume = (TextView) findViewById(R.id.tvFuelVolume);
        tvMileageFactor = (TextView) findViewById(R.id.tvMileageFactor);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    private void setData() {

        // Without the extra, every view keeps its layout text and Confirm keeps its layout
        // visibility.
        if (getIntent().hasExtra("Response Json Object")) {

            try {
                mMileageCalibrationBO = new Gson().fromJson(new JSONObject(getIntent().getStringExtra("Response Json Object"))
                        .get("response").toString(), MileageCalibrationBO.class);

                // Confirm is only offered while the calibration awaits confirmation (status 2)
                if (MileageCalibrationStep1Activity.MILEAGE_CAL_STATUS_2 == mMileageCalibrationBO.getStatus().intValue()) {
                    btnConfirm.setVisibility(View.VISIBLE);
                } else {
                    btnConfirm.setVisibility(View.GONE);
                }

                // Each field is optional, and a null value leaves its view unchanged. Mileages and
                // fuel volume use one decimal in English locale, so the separator is always a dot;
                // for example, 14.27 shows as "14.3".
                if (mMileageCalibrationBO.getActualMileage() != null) {
                    tvActualMileage.setText(String.format(Locale.ENGLISH, "%.1f", mMileageCalibrationBO.getActualMileage()));
                }

                if (mMileageCalibrationBO.getObdMileage() != null) {
                    tvAutowizMileage.setText(String.format(Locale.ENGLISH, "%.1f", mMileageCalibrationBO.getObdMileage()));
                }

                if (mMileageCalibrationBO.getStartReading() != null) {
                    // intValue drops the fraction, so an odometer reading of 10234.9 shows as
                    // "10234".
                    tvStartOdometerReading.setText(String.valueOf(mMileageCalibrationBO.getStartReading().intValue()));
                }

                if (mMileageCalibrationBO.getEndReading() != null) {
                    tvEndOdometerReading.setText(String.valueOf(mMileageCalibrationBO.getEndReading().intValue()));
                }

                if (mMileageCalibrationBO.getFuelVolume() != null) {
                    tvFuelVolume.setText(String.format(Locale.ENGLISH, "%.1f", mMileageCalibrationBO.getFuelVolume()));
                }

                if (mMileageCalibrationBO.getMileageFactor() != null) {
                    // The mileage factor is the only value that counts up from 0 instead of being
                    // set at once.
                    animateTextView(tvMileageFactor, mMileageCalibrationBO.getMileageFactor());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showResetMileageCalSnackBar() {

        // The reset runs only if the user taps Yes before the long snackbar times out; dismissing
        // it changes nothing.
        Snackbar snackbar = Snackbar.make(clMileageCalSummary, R.string.msg_restart_mileage_calibration, Snackbar.LENGTH_LONG)
                .setAction(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetMileageCalibrationSummary();
                    }
                });

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.color_primary_dark));

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));

        snackbar.show();
    }

    private void resetMileageCalibrationSummary() {
        MileageCalibrationBO mileageCalibrationBO = new MileageCalibrationBO();
        // The reset request carries only the selected vehicle id (0 if none is stored) and the
        // user id; AppCommonApiCalls makes the call itself.
        mileageCalibrationBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        mileageCalibrationBO.setUsername(mSharedPreferences.getString("user_id", null));

        new AppCommonApiCalls(this).resetMileageCalibrationSummary(mileageCalibrationBO);
    }

    private void showHelpAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.fuel_mileage_calibration));
        builder.setIcon(R.drawable.ic_help);
        builder.setMessage(getString(R.string.msg_mileage_calibration_help));
        // The dialog has a single button, and it only closes the dialog.
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /*Animate the TextView text from 0 to target value*/
    public void animateTextView(final TextView textview, final float value) {

        // Runs from 0 to value over ANIMATION_TIME, and each frame shows the current value to one
        // decimal; for a target of 1.2 the text runs from "0.0" up to "1.2", with the last frame
        // at the exact target.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, value);
        valueAnimator.setDuration(ANIMATION_TIME);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        textview.setText(String.format(Locale.ENGLISH, "%.1f", valueAnimator.getAnimatedValue()));
                    }
                });
        valueAnimator.start();
    }
}
