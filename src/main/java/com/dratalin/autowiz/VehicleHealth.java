/*
 * Shows a health check for the vehicle named by the "vehicle_name" intent extra, as a four-group
 * expandable list: engine trouble codes, low battery voltage, coolant temperature and emission
 * alerts. onCreate sends a user with no stored login to the login screen. Otherwise it reads the
 * vehicle's make and model from the local database and fires three server calls: alert thresholds,
 * fault codes for the last 14 days, and a 30-day health-report count that can reveal the report
 * button. The fault-code callback chains into the health-alert request, which merges the codes
 * into the health data and only then installs the adapter and group listeners. Tapping a trouble
 * code fetches its details into a dialog or falls back to a web search, and that dialog can open a
 * PDF viewer.
 */
package com.dratalin.autowiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.activity.DTCPdfViewerActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.AlertThresoldRequest;
import com.dratalin.autowiz.model.CoolantTempList;
import com.dratalin.autowiz.model.GetVehicleRatingDTC;
import com.dratalin.autowiz.model.DTCDetailsRequest;
import com.dratalin.autowiz.model.DTCPdfDataRequest;
import com.dratalin.autowiz.model.DiagnosticTroubleList;
import com.dratalin.autowiz.model.EmissionList;
import com.dratalin.autowiz.model.GetDeviceAlertThresholdResponse;
import com.dratalin.autowiz.model.HealthResponse;
import com.dratalin.autowiz.model.LowVolageList;
import com.dratalin.autowiz.model.Response;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.utils.VehicleHealthResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class VehicleHealth extends AppCompatActivity {
    /**
     * Thresholds are written by updateData and shown in the good and bad dialogs. They are static,
     * so they keep the last values received, possibly for an earlier vehicle, and they stay at 0
     * until a threshold response has arrived.
     */
    static int coolantTemp;
    static float batteryThreshold;
    private static int lastExpandedPosition = -1;
    @InjectView(R.id.header)
    TextView header;
    @InjectView(R.id.alert_list)
    ExpandableListView alertList;
    @InjectView(R.id.bt_health_report)
    Button healthReport;
    private int faultListSize;
    private String mVehicleName;
    private Response alertResponse;
    private DisplayMetrics mMetrics;
    private SharedPreferences mSharedPrefs;
    /**
     * One progress dialog is shown at startup. Every success callback and most failure callbacks
     * dismiss or cancel it, so the first response to return hides it for all three requests.
     */
    private ProgressDialog mDialog;
    private AutoWizDB mDB;
    /**
     * These are set from the Vehicle table in onCreate and read by searchDTCDetails. Being static,
     * they keep their earlier values when no row matches the current vehicle.
     */
    static String carMake, carModel;
    private HealthResponse healthResponse;
    private DiagnosticTroubleList dtlResponse;
    /**
     * Holds the fault codes from getDiagnosticFaults. It stays null if that response has no body,
     * and getHealthAlerts stores it into the health data as group 0.
     */
    private List<DiagnosticTroubleList> dtlList;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * ButterKnife.inject must follow setContentView so the ids resolve. The login check returns
     * before any database query or request. The loading dialog is shown before the requests so
     * their callbacks find mDialog set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.vehicle_health);
        ButterKnife.inject(this);
        // The same name is the key for the local vehicle lookup and for all three requests.
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mMetrics = getResources().getDisplayMetrics();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();
        // Any stored value under this key counts as logged in. Only a missing key, which returns
        // the null default, sends the user to login.
        boolean isLoggedIn = mSharedPrefs.getString("APP LOGGED IN", null) != null;

        if (!isLoggedIn) {
            // Calling finish inside onCreate makes the activity go straight to onDestroy without
            // onStart or onStop. The client built further down is therefore never needed on this
            // path.
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        } else {
            AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
        }
        // Only the first matching row is read. Column indices are looked up by name, so the
        // table's column order does not matter. The cursor and database are both closed once the
        // two strings are copied into the static fields.
        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor cursor = db.query("Vehicle", null, "vehicle_name = ?",
                new String[]{String.valueOf(mVehicleName)}, null, null, null);
        if (cursor.moveToNext()){
            carMake = cursor.getString(cursor.getColumnIndex("vehicle_make"));
            carModel = cursor.getString(cursor.getColumnIndex("vehicle_model"));
        }
        cursor.close();
        db.close();


        initViews();
        showLoadingDialog(R.string.loading_wait);
        // getThresholdData runs on its own and only updates the static thresholds, so its order
        // relative to the list requests does not matter.
        getThresholdData();

        // The health-alert request is sent from this call's success callback rather than here, so
        // dtlList is filled before the adapter is built.
        getDiagnosticFaults();

        // 30 days in milliseconds. 30*24*60*60 = 2,592,000 as an int, and multiplying by 1000L
        // promotes the result to long, giving 2,592,000,000. Done in int arithmetic, that product
        // would overflow.
        long oneMonth = 30 * 24 * 60 * 60 * 1000L;
        getVehicleHealth(System.currentTimeMillis() - oneMonth,
                System.currentTimeMillis());

        // Created here, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


    }

    /**
     * The report button stays hidden until getVehicleHealth sees at least one report. Its click
     * opens HealthScreen with no extras.
     */
    private void initViews() {
        healthReport.setVisibility(View.GONE);
        healthReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VehicleHealth.this, HealthScreen.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests thresholds for this user and vehicle with alert type "1". Success hands the inner
     * response to updateData. Failure only shows a toast, so the static thresholds keep their
     * previous values.
     */
    private void getThresholdData() {
        AlertThresoldRequest request = new AlertThresoldRequest();
        request.setUserName(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(getIntent().getStringExtra("vehicle_name"));
        request.setAlertType("1");

        mApiService.getDeviceAlertThreshold(request, new Callback<GetDeviceAlertThresholdResponse>() {
            @Override
            public void success(GetDeviceAlertThresholdResponse getDeviceAlertThresholdResponse, retrofit.client.Response response) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Both the wrapper and its inner response must be non-null before the thresholds
                // change.
                if (getDeviceAlertThresholdResponse != null) {
                    if (getDeviceAlertThresholdResponse.getResponse() != null) {
                        updateData(getDeviceAlertThresholdResponse.getResponse());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateData(Response response) {
        // The int cast drops any fractional part of the coolant threshold. The battery threshold
        // is kept as a float.
        coolantTemp = (int) response.getCoolantTemperature();
        batteryThreshold = (float) response.getLowBattery();
    }

    private ExpandableListView getAlertList() {
        return alertList;
    }


    /**
     * The window is the last 14 days: 14*24*60*60*1000L = 1,209,600,000 ms. Both ends pass through
     * Constants.convertLocalToUTC and are then formatted as yyyy-MM-dd HH:mm:ss by a
     * SimpleDateFormat in the device's default time zone.
     */
    private void getDiagnosticFaults() {
        long twoWeek = 14 * 24 * 60 * 60 * 1000L;
        long startTime = System.currentTimeMillis() - twoWeek;
        long endTime = System.currentTimeMillis();
        String username = mSharedPrefs.getString("user_id", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeFormatted = sdf.format(new Date(Constants.convertLocalToUTC(startTime)));
        String endTimeFormatted = sdf.format(new Date(Constants.convertLocalToUTC(endTime)));

        TripRequest request = new TripRequest();
        request.setUsername(username);
        request.setVehicleName(mVehicleName);
        request.setStartTime(startTimeFormatted);
        request.setEndTime(endTimeFormatted);
        mApiService.getFaultDataByVehicleName(request, new Callback<TripResponseArray<DiagnosticTroubleList>>() {
            @Override
            public void success(TripResponseArray<DiagnosticTroubleList> dtlVehicleResponse, retrofit.client.Response response) {
                // On success the chain always moves on to getHealthAlerts, even with a null body
                // that leaves dtlList unchanged. On failure the chain stops there, so the alert
                // list never receives an adapter.
                if (mDialog != null) {
                    mDialog.cancel();
                }
                if (dtlVehicleResponse != null) {
                    dtlList = dtlVehicleResponse.getResponse();
                }
                getHealthAlerts();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the same 14-day window and request fields as getDiagnosticFaults. Only a non-null
     * health response builds the list. Groups 1 to 3 come from this response, while group 0 is the
     * separately fetched dtlList.
     */
    private void getHealthAlerts() {
        long twoWeek = 14 * 24 * 60 * 60 * 1000L;
        long startTime = System.currentTimeMillis() - twoWeek;
        long endTime = System.currentTimeMillis();
        String userName = mSharedPrefs.getString("user_id", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startDate = sdf.format(new java.util.Date(Constants.convertLocalToUTC(startTime)));
        String endDate = sdf.format(new java.util.Date(Constants.convertLocalToUTC(endTime)));
        TripRequest request = new TripRequest();
        request.setUsername(userName);
        request.setVehicleName(mVehicleName);
        request.setStartTime(startDate);
        request.setEndTime(endDate);

        mApiService.getVehicleHealthObservable(request, new Callback<TripResponse<HealthResponse>>() {

            @Override
            public void success(TripResponse<HealthResponse> healthResponseTripResponse, retrofit.client.Response response) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                if (healthResponseTripResponse != null) {
                    healthResponse = healthResponseTripResponse.getResponse();
                    if (healthResponse != null) {
                        // This must run before the adapter is constructed, because the adapter
                        // reads group 0 from this same object.
                        healthResponse.setDiagnosticTroubleList(dtlList);
                        alertList.setAdapter(new HealthAdapter(VehicleHealth.this, healthResponse, mFirebaseAnalytics));


                        // Adds two things to group clicks: a good dialog when the clicked group
                        // has no alerts, and an analytics event for every click. Expanding and
                        // collapsing are otherwise left to the list.
                        alertList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                                // Each flag turns false only when the clicked group has no alerts
                                boolean engineDiagnostics = true, batteryCondition = true, coolantTemperature = true, emissionControl = true;
                                // Group 0 is checked through dtlList, which is the same list just
                                // stored into healthResponse.
                                if (groupPosition == 0) {
                                    if (dtlList == null || dtlList.size() == 0) {
                                        engineDiagnostics = false;
                                    }
                                }
                                if (groupPosition == 1) {
                                    if (healthResponse.getLowVolageList() == null || healthResponse.getLowVolageList().size() == 0) {
                                        batteryCondition = false;
                                    }

                                }
                                if (groupPosition == 2) {
                                    if (healthResponse.getCoolantTempList().size() == 0) {
                                        coolantTemperature = false;
                                    }
                                }
                                if (groupPosition == 3) {
                                    if (healthResponse.getEmissionList().size() == 0) {
                                        emissionControl = false;
                                    }
                                }

                                // Only the clicked group's flag can turn false, so the test passes
                                // exactly when the group is expanded and has alerts. In that case
                                // the group is collapsed here and the result of collapseGroup is
                                // returned.
                                if (alertList.isGroupExpanded(groupPosition) && (engineDiagnostics == true && batteryCondition == true && coolantTemperature == true && emissionControl == true)) {
                                    alertList.collapseGroup(groupPosition);
                                    return alertList.collapseGroup(groupPosition);
                                }
                                // An empty group gets a dialog with an empty title and its own
                                // good icon. The analytics event is logged whether or not the
                                // group is empty.
                                switch (groupPosition) {
                                    case 0:
                                        if (dtlList == null || dtlList.size() == 0) {
                                            String title = "";
                                            String text = getApplicationContext().getString(R.string.engine_good);
                                            String text1 = getApplicationContext().getString(R.string.engine_good1);
                                            showAlertDialog(title, text, text1, R.drawable.icon_engine_good);
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "HC Engine Diagnostic");

                                        }
                                        break;

                                    case 1:
                                        if (healthResponse.getLowVolageList() == null || healthResponse.getLowVolageList().size() == 0) {
                                            String title = "";
                                            String text = getApplicationContext().getString(R.string.battery_good);
                                            // batteryThreshold is a float, so concatenation prints
                                            // a whole value with a decimal, e.g. 12 becomes
                                            // "12.0". The line reads: threshold text, two spaces,
                                            // the value, a space, then the volts text.
                                            String text1 = getApplicationContext().getString(R.string.batterythreshold) + "  " + batteryThreshold + " " + getString(R.string.volts);
                                            showAlertDialog(title, text, text1, R.drawable.icon_battery_good);
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "HC Battery Condition");

                                        }
                                        break;


                                    case 2:
                                        if (healthResponse.getCoolantTempList().size() == 0) {
                                            String title = "";
                                            String text = getApplicationContext().getString(R.string.coolant_good);
                                            // coolantTemp is an int, so 105 prints as "105"
                                            // between two spaces and the degrees text.
                                            String text1 = getApplicationContext().getString(R.string.coolantthreshold) + "  " + coolantTemp + " " + getString(R.string.degrees);
                                            showAlertDialog(title, text, text1, R.drawable.icon_coolant_good);
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "HC Coolant Temperature");

                                        }
                                        break;


                                    case 3:
                                        if (healthResponse.getEmissionList().size() == 0) {
                                            String title = "";
                                            String text = getApplicationContext().getString(R.string.emission_good);
                                            String text1 = getApplicationContext().getString(R.string.emission_good1);
                                            showAlertDialog(title, text, text1, R.drawable.icon_emission_good);
                                        }
                                        if (mFirebaseAnalytics != null) {
                                            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "HC Emission Control");

                                        }
                                        break;

                                }
                                // Returning false lets the list apply its default expand or
                                // collapse toggle for this click.
                                return false;
                            }
                        });

                        // Keeps at most one group open: expanding any group collapses the other
                        // three. The bound 4 matches getGroupCount.
                        alertList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                for (int i = 0; i < 4; i++) {
                                    if (groupPosition != i) {
                                        alertList.collapseGroup(i);
                                    }
                                }
                            }

                        });
                    }
                }

            }

            // On failure nothing is shown, and the list keeps no adapter.
            @Override
            public void failure(RetrofitError error) {

            }
        });


    }


    /**
     * Asks for the health-report summary over the given window; onCreate passes the last 30 days.
     * Success can only show the report button, never hide it.
     */
    private void getVehicleHealth(long startTime, long endTime) {
        String userName = mSharedPrefs.getString("user_id", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startDate = sdf.format(new java.util.Date(Constants.convertLocalToUTC(startTime)));
        String endDate = sdf.format(new java.util.Date(Constants.convertLocalToUTC(endTime)));
        TripRequest request = new TripRequest();
        request.setUsername(userName);
        request.setVehicleName(mVehicleName);
        request.setStartTime(startDate);
        request.setEndTime(endDate);
        mApiService.getVehicleHealth(request, new Callback<TripResponse<VehicleHealthResponse>>() {
            @Override
            public void success(TripResponse<VehicleHealthResponse> vehicleHealthResponse, retrofit.client.Response response) {
                if (mDialog != null) {
                    mDialog.cancel();
                }

                if (vehicleHealthResponse != null) {
                    VehicleHealthResponse healthData = vehicleHealthResponse.getResponse();
                    // The count is compared with null before "> 0" because it is a boxed value,
                    // and unboxing null would throw. For example, a count of 0 or a missing count
                    // leaves the button hidden.
                    if (healthData != null && healthData.getHealthReportCount() != null && healthData.getHealthReportCount() > 0) {
                        healthReport.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                error.printStackTrace();

            }
        });
    }


    /**
     * Logs the screen view, then connects the App Indexing client and starts a view action. onStop
     * must end an action built with the same values.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Health Check Screen", "Health Check Screen");


        }
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VehicleHealth Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * end is sent while the client is still connected, and the disconnect follows it.
     */
    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VehicleHealth Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Builds a dialog from the custom_dialog layout. res sets its image, text and text1 fill its
     * two text views, and the OK button only closes it. The view is inflated without a parent
     * because setView attaches it to the dialog.
     */
    private void showAlertDialog(String title, String text, String text1, int res) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);


        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_dialog, null);

        TextView tv = (TextView) view.findViewById(R.id.vehicle_health_text);
        TextView tv1 = (TextView) view.findViewById(R.id.vehicle_health_txt1);
        ImageView image = (ImageView) view.findViewById(R.id.vehicle_health_img);
        image.setImageResource(res);
        tv.setText(text);
        tv1.setText(text1);

        alertDialogBuilder.setView(view);
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setCancelable(true);


        // show alert
        alertDialogBuilder.show();

    }

    /**
     * Bound to the header through the view injector, so tapping the header closes this screen.
     */
    @OnClick(R.id.header)
    void headerClicked() {
        finish();
    }


    /**
     * Dismisses the progress dialog before teardown in case the activity is destroyed while a
     * request is still pending.
     */
    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog is not cancelable, so back presses do not hide it. It stays until a request
     * callback or onDestroy dismisses it.
     */
    private void showLoadingDialog(int res) {
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(res));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Connected in onStart and disconnected in onStop, around the App Indexing view action.
     */
    private GoogleApiClient client;

    /**
     * Sends the single code and reads the file name from the raw body rather than the typed
     * result, taking response[0].filename. A missing "response" key or an empty array does
     * nothing. A missing filename or malformed JSON throws JSONException, which is caught and only
     * printed.
     */
    private void getPdfDetails(String dtcCode) {
        DTCPdfDataRequest request = new DTCPdfDataRequest();
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        ArrayList<String> codesList = new ArrayList<>();
        codesList.add(dtcCode);
        request.setDtcCodes(codesList);
        mApiService.getDTCPdfFile(request, new Callback<TripResponseArray<GetVehicleRatingDTC>>() {
            @Override
            public void success(TripResponseArray<GetVehicleRatingDTC> dtcDetailsModelTripResponseArray, retrofit.client.Response response) {
                try {
                    // The body is read as a TypedByteArray, and new String decodes its bytes with
                    // the platform default charset.
                    JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if(jsonObject.has("response")){
                        JSONArray responseArray = jsonObject.getJSONArray("response");
                        if(responseArray.length()>0){
                            JSONObject tempObject = responseArray.getJSONObject(0);
                            String fileName = tempObject.getString("filename");
                            Intent intent = new Intent(VehicleHealth.this,DTCPdfViewerActivity.class);
                            intent.putExtra("filename",fileName);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Dialog for one code's details. A missing component shows the not-available text, and a null
     * severity leaves the layout's default text. "Know more" runs a web search for the code, and
     * "PDF report" opens the code's PDF.
     */
    private void showDTCDetailsDialog(final GetVehicleRatingDTC dtcDetails){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_dtc_details);
        // Sizes the dialog to the full window width, with its height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView txtCodeValue = (TextView) dialog.findViewById(R.id.tv_dtc_code);
        TextView txtDescValue = (TextView) dialog.findViewById(R.id.tv_dtc_desc);
        TextView txtSubSystemValue = (TextView) dialog.findViewById(R.id.tv_sub_system);
        TextView txtComponentValue = (TextView) dialog.findViewById(R.id.tv_componenet);
        TextView txtSeverity = (TextView) dialog.findViewById(R.id.tv_severity);
        TextView btnKnowMore = (TextView) dialog.findViewById(R.id.btn_know_more);
        // Both listeners capture dtcDetails, so each dialog acts on the code it was opened for.
        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDTCDetails(dtcDetails.getCode());
            }
        });
        dialog.findViewById(R.id.btn_dtc_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPdfDetails(dtcDetails.getCode());
            }
        });
        // A null code, description or system shows as empty text.
        txtCodeValue.setText(dtcDetails.getCode());
        txtDescValue.setText(dtcDetails.getDescription());
        txtSubSystemValue.setText(dtcDetails.getSystem());

        if (dtcDetails.getProbableComponent() != null) {
            txtComponentValue.setText(dtcDetails.getProbableComponent());
        } else {
            txtComponentValue.setText(getResources().getString(R.string.dialog_dtc_details_not_available));
        }
        if (dtcDetails.getSeverity() != null) {
            // toUpperCase uses the default locale, e.g. "high" becomes "HIGH".
            txtSeverity.setText(dtcDetails.getSeverity().toUpperCase());
        }
        dialog.show();
    }

    /**
     * The query has the form "dtc <code> <make> <model>", e.g. "dtc P0300" followed by the make
     * and model. These come from the static fields, so a null field appears as the text null.
     */
    private void searchDTCDetails(String dtcCode){
        String stringBuffer = "dtc "+dtcCode+" "+carMake+" "+carModel;
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, stringBuffer);

        startActivity(intent);
    }

    /**
     * Inner class, so it reaches the activity's mApiService, static thresholds and dialog helpers.
     * Groups 0 to 3 map to the fault-code, low-voltage, coolant and emission lists of mData. A
     * null mData or a null list counts as no children.
     */
    class HealthAdapter extends BaseExpandableListAdapter {

        private final Context mContext;
        private final HealthResponse mData;
        private int lastExpandedGroupPosition = -1;
        private FirebaseAnalytics mFirebaseAnalytics;

        /**
         * hh is the 12-hour clock and aa the AM/PM marker, so 21:05 shows as 09:05 with PM. It
         * uses the device's default locale and time zone.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa, dd MMM yyyy");

        private HealthAdapter(Context context, HealthResponse data,FirebaseAnalytics mFirebaseAnalytics) {
            mContext = context;
            this.mFirebaseAnalytics=mFirebaseAnalytics;
            mData = data;
        }

        @Override
        public int getGroupCount() {
            // There are always four groups, even when mData is null; each group then shows the
            // good state with no children.
            return 4;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (mData != null) {
                switch (groupPosition) {
                    case 0:
                        if (mData.getDiagnosticTroubleList() != null) {
                            return mData.getDiagnosticTroubleList().size();
                        }
                        break;
                    case 1:
                        if (mData.getLowVolageList() != null) {
                            return mData.getLowVolageList().size();
                        }
                        break;
                    case 2:
                        if (mData.getCoolantTempList() != null) {
                            return mData.getCoolantTempList().size();
                        }
                        break;
                    case 3:
                        if (mData.getEmissionList() != null) {
                            return mData.getEmissionList().size();
                        }
                        break;
                }
            }
            return 0;
        }

        /**
         * Returns the raw list for a group, possibly null. getGroupView counts alerts from it.
         */
        @Override
        public Object getGroup(int groupPosition) {
            if (mData != null) {
                switch (groupPosition) {
                    case 0:
                        return mData.getDiagnosticTroubleList();
                    case 1:
                        return mData.getLowVolageList();
                    case 2:
                        return mData.getCoolantTempList();
                    case 3:
                        return mData.getEmissionList();
                }
            }
            return null;
        }

        /**
         * An out-of-range position or a null list returns null, and getChildView then leaves that
         * row's data fields unfilled.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (mData != null) {
                switch (groupPosition) {
                    case 0:
                        if (mData.getDiagnosticTroubleList() != null &&
                                mData.getDiagnosticTroubleList().size() > childPosition) {
                            return mData.getDiagnosticTroubleList().get(childPosition);
                        }
                        break;
                    case 1:
                        if (mData.getLowVolageList() != null &&
                                mData.getLowVolageList().size() > childPosition) {
                            return mData.getLowVolageList().get(childPosition);
                        }
                        break;

                    case 2:
                        if (mData.getCoolantTempList() != null &&
                                mData.getCoolantTempList().size() > childPosition) {
                            return mData.getCoolantTempList().get(childPosition);
                        }
                        break;

                    case 3:
                        if (mData.getEmissionList() != null &&
                                mData.getEmissionList().size() > childPosition) {
                            return mData.getEmissionList().get(childPosition);
                        }
                        break;
                }
            }
            return null;
        }

        /**
         * Every id is 0 and hasStableIds is false, so the list cannot match rows to items by id.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the ViewHolder stored as a recycled view's tag. Every branch sets the title,
         * status text, status drawable and status background, so a recycled row never keeps
         * another group's look. One item shows alert_number with 1, more items show alerts_number
         * with the count (e.g. 3), and an empty or null list shows good_upper on the green
         * background.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.health_check_parent, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (groupPosition) {
                case 0:
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_engine, 0, 0, 0);
                    holder.title.setText(R.string.engine_diagnostics);
                    List<DiagnosticTroubleList> dtlList = (ArrayList<DiagnosticTroubleList>) getGroup(groupPosition);
                    if (dtlList != null && dtlList.size() > 0) {
                        if (dtlList.size() == 1){
                            holder.status.setText(mContext.getString(R.string.alert_number,1));
                        } else {
                            holder.status.setText(mContext.getString(R.string.alerts_number, dtlList.size()));
                        }

                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_alerts, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_pink);
                    } else {
                        holder.status.setText(R.string.good_upper);
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_green);
                    }
                    break;
                case 1:
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery, 0, 0, 0);
                    holder.title.setText(R.string.battery_condition);
                    List<LowVolageList> lowVoltageList = (ArrayList<LowVolageList>) getGroup(groupPosition);
                    if (lowVoltageList != null && lowVoltageList.size() > 0) {
                        if (lowVoltageList.size() == 1){
                            holder.status.setText(mContext.getString(R.string.alert_number,1));
                        } else {
                            holder.status.setText(mContext.getString(R.string.alerts_number, lowVoltageList.size()));
                        }
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_alerts, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_pink);
                    } else {
                        holder.status.setText(R.string.good_upper);
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_green);
                    }
                    break;
                case 2:
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coolant, 0, 0, 0);
                    holder.title.setText(R.string.coolant_temperature);
                    List<CoolantTempList> coolantTempList = (ArrayList<CoolantTempList>) getGroup(groupPosition);
                    if (coolantTempList != null && coolantTempList.size() > 0) {
                        if (coolantTempList.size() == 1){
                            holder.status.setText(mContext.getString(R.string.alert_number,1));
                        } else {
                            holder.status.setText(mContext.getString(R.string.alerts_number, coolantTempList.size()));
                        }
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_alerts, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_pink);
                    } else {
                        holder.status.setText(R.string.good_upper);
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_green);
                    }
                    break;
                case 3:
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_emission, 0, 0, 0);
                    holder.title.setText(R.string.emission_control);
                    List<EmissionList> emissionList = (ArrayList<EmissionList>) getGroup(groupPosition);
                    if (emissionList != null && emissionList.size() > 0) {
                        if (emissionList.size() == 1){
                            holder.status.setText(mContext.getString(R.string.alert_number,1));
                        } else {
                            holder.status.setText(mContext.getString(R.string.alerts_number, emissionList.size()));
                        }
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_alerts, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_pink);
                    } else {
                        holder.status.setText(R.string.good_upper);
                        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.status.setBackgroundResource(R.drawable.text_box_bg_green);
                    }
                    break;
            }



            return convertView;
        }

        /**
         * Child rows are recycled as well. When the child is non-null, each branch sets the
         * summary and button visibility and replaces the row's click listener. Without that, a
         * recycled row could keep a handler from another group.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.health_check_child, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (groupPosition) {
                case 0:
                    holder.title.setText(R.string.engine_trouble_detected);
                    final DiagnosticTroubleList child = (DiagnosticTroubleList) getChild(groupPosition, childPosition);
                    if (child != null) {
                        // The ignition time goes through Constants.convertUTCtoLocal and is then
                        // formatted with sdf.
                        holder.summary.setText(sdf.format(new java.util.Date(Constants.convertUTCtoLocal(child.getLast_accounted_ignition_time()))));
                        String fault_type = "";
                        // A fault_type of 1 labels the code Pending, and any other value labels it
                        // Saved.
                        if (child.getFault_type() == 1) {
                            fault_type = "Pending";
                        } else {
                            fault_type = "Saved";
                        }
                        final String dtcStr = child.getDtc();

                        // The title is the Diagnostic_trouble_code text, a space, the code, two
                        // spaces and the label. For example, code P0300 with type 1 ends with
                        // "P0300  Pending".
                        String dtc = mContext.getString(R.string.Diagnostic_trouble_code) +" "+ child.getDtc() + "  " + fault_type;
                        holder.title.setText(dtc);
                        // Trouble-code rows clear the row click, so only the know-more button
                        // reacts.
                        holder.childLayout.setOnClickListener(null);
                        holder.knowMoreBtn.setVisibility(View.VISIBLE);
                        holder.knowMoreBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Requests details for this one code. The first returned entry
                                // opens the details dialog. A null body or an empty list falls
                                // back to a web search. A failed request only shows a toast.
                                DTCDetailsRequest dtcDetailsRequest = new DTCDetailsRequest();
                                ArrayList<String> dtcCodesList = new ArrayList<>();
                                dtcCodesList.add(dtcStr);
                                dtcDetailsRequest.setDtcCodes(dtcCodesList);
                                mApiService.getDTCDetails(dtcDetailsRequest, new Callback<TripResponseArray<GetVehicleRatingDTC>>() {
                                    @Override
                                    public void success(TripResponseArray<GetVehicleRatingDTC> dtcDetailsModelTripResponseArray, retrofit.client.Response response) {
                                        if(dtcDetailsModelTripResponseArray!=null){
                                            List<GetVehicleRatingDTC> dtcDetailsModelList = dtcDetailsModelTripResponseArray.getResponse();

                                            if(dtcDetailsModelList != null && dtcDetailsModelList.size()>0){
                                                showDTCDetailsDialog(dtcDetailsModelList.get(0));
                                            } else {
                                                searchDTCDetails(dtcStr);
                                            }
                                        } else {
                                            searchDTCDetails(dtcStr);
                                        }

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(mApplication,R.string.dialog_dtc_details_error,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                    break;
                case 1:
                    final LowVolageList lvChild = (LowVolageList) getChild(groupPosition, childPosition);
                    if (lvChild != null) {
                        holder.summary.setText(sdf.format(new java.util.Date(Constants.convertUTCtoLocal(lvChild.getTimestamp()))));
                        // The alert value is divided by 10 as a double, e.g. 118 becomes 11.8, and
                        // is passed as a string to the low_battery_voltage format.
                        holder.title.setText(mContext.getString(R.string.low_battery_voltage, "" + ((double) lvChild.getAlertValue() / 10)));
                        holder.knowMoreBtn.setVisibility(View.GONE);
                        holder.childLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    ViewGroup parent = (ViewGroup) v.getParent();
                                    if (parent != null) {
                                        parent.removeView(v.getRootView());
                                    }
                                }

                                String title = "";
                                String text = mContext.getString(R.string.battery_bad);
                                // The dialog text is built when the row is tapped, so it shows the
                                // threshold held at that moment.
                                String text1 = mContext.getString(R.string.batterythreshold) + "  " + batteryThreshold + " " + mContext.getString(R.string.volts);
                                showAlertDialog1(title, text, text1, R.drawable.icon_battery_bad);

                            }
                        });
                    }
                    break;
                case 2:
                    final CoolantTempList ctChild = (CoolantTempList) getChild(groupPosition, childPosition);
                    if (ctChild != null) {
                        holder.summary.setText(sdf.format(new java.util.Date(Constants.convertUTCtoLocal(ctChild.getTimestamp()))));
                        // The coolant alert value is inserted as-is, unlike the battery value,
                        // which is scaled by 10.
                        holder.title.setText(mContext.getString(R.string.high_coolant_temperature, "" + ctChild.getAlertValue()));
                        holder.knowMoreBtn.setVisibility(View.GONE);
                        holder.childLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    ViewGroup parent = (ViewGroup) v.getParent();
                                    if (parent != null) {
                                        parent.removeView(v.getRootView());
                                    }
                                }

                                String title = "";
                                String text = mContext.getString(R.string.coolant_bad);
                                String text1 = mContext.getString(R.string.coolantthreshold) + "  " + coolantTemp + " " + mContext.getString(R.string.degrees);
                                showAlertDialog1(title, text, text1, R.drawable.icon_coolant_bad);
                            }
                        });
                    }
                    break;
                case 3:
                    // Emission rows keep this fixed title; only the summary time comes from the
                    // item.
                    holder.title.setText(R.string.emission_trouble_detected);
                    final EmissionList emChild = (EmissionList) getChild(groupPosition, childPosition);
                    if (emChild != null) {
                        holder.summary.setText(sdf.format(new java.util.Date(Constants.convertUTCtoLocal(emChild.getTimestamp()))));
                        holder.knowMoreBtn.setVisibility(View.GONE);
                        holder.childLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    ViewGroup parent = (ViewGroup) v.getParent();
                                    if (parent != null) {
                                        parent.removeView(v.getRootView());
                                    }
                                }

                                String title = "";
                                String text = mContext.getString(R.string.emission_bad);
                                String text1 = mContext.getString(R.string.emission_bad1);
                                showAlertDialog1(title, text, text1, R.drawable.icon_emission_bad);

                            }
                        });

                    }
                    break;

            }
            return convertView;
        }

        /**
         * One holder serves both row kinds. Group rows use title and status. Child rows use title,
         * summary, childLayout and knowMoreBtn. Each field the inflated layout lacks stays null.
         */
        class ViewHolder {
            @Nullable
            @InjectView(R.id.childLayout)
            LinearLayout childLayout;
            @InjectView(R.id.title)
            TextView title;
            @Nullable
            @InjectView(R.id.status)
            TextView status;

            @Nullable
            @InjectView(R.id.moreBtn)
            Button knowMoreBtn;

            @Nullable
            @InjectView(R.id.summary)
            TextView summary;

            /**
             * Binding runs once per inflated view, and the caller then stores the holder as that
             * view's tag.
             */
            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }

        /**
         * Child rows are not selectable, so taps on them are handled only by the childLayout and
         * know-more button listeners.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Builds the same dialog as the activity's showAlertDialog, but from mContext, which is
         * the activity passed in at construction. The main text view also gets LinkMovementMethod
         * so links in the bad-state text respond to taps.
         */
        private void showAlertDialog1(String title, String text, String text1, int res) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_dialog, null);

            TextView tv = (TextView) view.findViewById(R.id.vehicle_health_text);
            TextView tv1 = (TextView) view.findViewById(R.id.vehicle_health_txt1);

            // Make links in the message clickable
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            ImageView image = (ImageView) view.findViewById(R.id.vehicle_health_img);
            image.setImageResource(res);
            tv.setText(text);
            tv1.setText(text1);

            System.out.println("Text " + tv.getText().toString());

            alertDialogBuilder.setView(view);
            alertDialogBuilder.setTitle(title);

            alertDialogBuilder
                    .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .setCancelable(true);


            // show alert
            alertDialogBuilder.show();

        }
    }


}
