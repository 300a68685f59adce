/*
 * Shows and edits the profile of one vehicle, named by the vehicle_name intent extra, using the
 * app's server API and its local SQLite database. On creation it checks the stored login state,
 * fetches the profile to fill the form, and fetches the country list. Once a country is known it
 * fetches that country's makes, models and fuel types and rewrites the local MakeModel table that
 * the make and model pickers read. Pickers fill country, make, model, fuel type and three date
 * fields as dd/MM/yyyy text, or a bare year for Brazil. Save validates the form, converts dates to
 * yyyy-MM-dd, posts the profile, and then mirrors a few fields into the local Vehicle table, while
 * a rename changes the server first and the local row only after the server accepts it. One
 * progress dialog field is shared by all loading steps, and the country, make-model and rename
 * callbacks cancel or dismiss whichever dialog that field holds when they finish.
 */
package com.dratalin.autowiz;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.CarMakerAndModelRequest;
import com.dratalin.autowiz.model.CountryListRequest;
import com.dratalin.autowiz.model.MakeModelResponse;
import com.dratalin.autowiz.model.MakeModelResponseV2;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.model.Vehicle;
import com.dratalin.autowiz.model.VehicleModel;
import com.dratalin.autowiz.model.VehicleProfileRequest;
import com.dratalin.autowiz.model.VehicleProfileResponse;
import com.dratalin.autowiz.model.VehicleRenameRequest;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.TripResponse;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements View.OnClickListener so that a single onClick method handles taps on every clickable
 * field and button, dispatching on the view id.
 */
public class CarEntriesActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Key in the default shared preferences; a null value under it means nobody is logged in, and
     * onCreate then leaves for the login screen before any request is made.
     */
    private static final String STATE_LOGGED_IN = "APP LOGGED IN";

    /**
     * Retrofit service taken from the application object; every server call in this class goes
     * through it asynchronously, and results arrive in Callback objects.
     */
    private AutoWizApi mApiService;
    /**
     * The one progress dialog reference shared by all loading steps; showLoadingDialog replaces
     * it, and callbacks cancel or dismiss whatever it points to when they complete.
     */
    private ProgressDialog mDialog;
    private SharedPreferences mSharedPrefs;
    /**
     * Kept as a field so the rename callback in updateName can close the edit dialog once the
     * server accepts the new name.
     */
    private Dialog mVehNameChangeDialog;
    private EventBus mBus = EventBus.getDefault();
    /**
     * Key for the vehicle on the server and in the local Vehicle table; every profile request,
     * rename request and local row update uses it, and updateNameInDB replaces it after a rename
     * so that later saves address the new name.
     */
    private String mVehicleName;
    /**
     * Helper that hands out readable and writable SQLite databases holding the MakeModel and
     * Vehicle tables used below.
     */
    private AutoWizDB mDB;

    private int mMakeSelected = -1;
    private int mModelSelected = -1;

    private FrameLayout mLeftContainer;
    private View mCountryView;
    private LinearLayout mCountryLayout;
    private DrawerLayout mDrawerLayout;
    private TextView mHeader;

    private TextView mCarName,mCarCountry,mCarMake,mCarModel,mEtFuelType;
    private AppCompatEditText mCarMakeYear,mLastService,mInsRenewedOn;
    private AppCompatEditText mEngineCC;
    private ImageView mEditDeviceName;
    private AppCompatEditText mRegNumber;
    private TextView mDeviceId,mDevicePasswd;
    private RadioGroup mFuelType;
    private RadioButton dieselBtn;
    private Button mSaveBtn;

    /**
     * Only ever set to an empty string when the country changes; setCarData writes it into the
     * fuel type label, so a country change clears the fuel type the user had picked.
     */
    private String mStrFuelType;
    /**
     * Vehicle type taken from the loaded profile; it stays null when the profile lacks it, and
     * updateCarProfile then sends "private" instead.
     */
    private String mVehicleType;

    /**
     * An empty selectedCountry means no country is chosen yet and blocks the make, model, fuel
     * type and make-year pickers; selectedMaker and selectedModel start null and are set only by
     * the pickers.
     */
    private String selectedMaker,selectedModel,selectedCountry = "";

    private AutoWizApplication mApplication;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Fuel types for the current country, replaced as a whole on each successful make-model load,
     * so the fuel picker shows no entries until such a load completes.
     */
    private ArrayList<String> mFuelTypeList = new ArrayList<>();
    /**
     * Country names shown by the country picker; getCountryList clears and refills it, and it
     * stays empty if that request has not succeeded.
     */
    private ArrayList<String> mCountryList = new ArrayList<>();

    //Objects to cache mileage data for Petrol & Diesel models
    private HashMap<String, String> modelPetrolMileageMap;
    /**
     * Both maps are keyed by model name and filled by getModelNames, which clears them on every
     * call.
     */
    private HashMap<String, String> modelDieselMileageMap;

    // Client for the App Indexing API
    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, otherwise every findViewById
        // would return null.
        setContentView(R.layout.car_profile);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = ((AutoWizApplication)getApplication());
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mApiService = mApplication.getAutoWizApi();
        // Views are bound before the login check so that the early return path and the later
        // listener setup both work with bound fields.
        initViews();

        String state = mSharedPrefs.getString(STATE_LOGGED_IN,null);

        // A missing login state ends the screen at once; the return skips every request and
        // listener below, so nothing is sent for a user who is not logged in.
        if(state==null){
            finish();
            AppCommonMethods.startLoginActivity(CarEntriesActivity.this);
            return;
        }

        AppCommonMethods.checkOpenedMessage(getIntent(),mFirebaseAnalytics);

        // Setting OnClick listeners
        mCarMakeYear.setOnClickListener(this);

        mLastService.setOnClickListener(this);

        mInsRenewedOn.setOnClickListener(this);

        mHeader.setOnClickListener(this);

        mSaveBtn.setOnClickListener(this);

        mCarMake.setOnClickListener(this);

        mCarModel.setOnClickListener(this);

        //Initialise our maps
        modelPetrolMileageMap = new HashMap<>();
        modelDieselMileageMap = new HashMap<>();

        VehicleProfileRequest request = new VehicleProfileRequest();
        // The user id defaults to an empty string when no id is stored, and is sent as is.
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(mVehicleName);
        // The name is shown right away from the intent extra, before the profile response arrives.
        mCarName.setText(mVehicleName);

        // Asynchronous profile fetch; the success callback fills every form field, and a failure
        // only shows a toast and leaves the form empty.
        mApiService.getVehicleProfile(request, new Callback<VehicleProfileResponse>() {
            @Override
            public void success(VehicleProfileResponse mVehicleResponse, Response response) {
                response.getBody();
                try {
                    // The raw body is read again and parsed with org.json instead of using the
                    // typed response object; the cast assumes Retrofit delivered the body as a
                    // TypedByteArray.
                    JSONObject jsonResp = new JSONObject(new String( ((TypedByteArray) response.getBody()).getBytes()));

                    if(jsonResp.has("response")){
                        JSONObject jsonObject = jsonResp.getJSONObject("response");
                        String deviceId;
                        String devicePasswd;
                        // org.json getString throws when a key is absent, so the catch turns any
                        // missing or unreadable credential into the not-linked label with an empty
                        // password.
                        try {
                            deviceId = jsonObject.getString("obdDeviceId");
                            if (deviceId == null) {
                                deviceId = getString(R.string.device_not_linked);
                            }
                            devicePasswd = jsonObject.getString("devicepwd");
                            if (devicePasswd == null) {
                                devicePasswd = "";
                            }
                        } catch (Exception e) {
                            deviceId = getString(R.string.device_not_linked);
                            devicePasswd = "";
                        }

                        // Credentials are shown only when both id and password are non-empty;
                        // otherwise the id field gets the not-linked text and a toast asks the
                        // user to link the device.
                        if (!deviceId.equals("") && !devicePasswd.equals("")) {
                            mDeviceId.setText(deviceId);
                            mDevicePasswd.setText(devicePasswd);
                        }else{
                            mDeviceId.setText(getString(R.string.device_not_linked));
                            Toast.makeText(CarEntriesActivity.this, R.string.link_your_device, Toast.LENGTH_SHORT).show();
                        }

                        String country = jsonObject.getString("country");
                        // The text "null" is treated like a missing country, which covers a JSON
                        // null value read through getString.
                        if(country==null || country.equals("null") || country.isEmpty()){
                            selectedCountry = "";
                        }else{
                            mCarCountry.setText(AppCommonMethods.toTitleCase(country));
                            selectedCountry = country;
                            // A stored country immediately loads its makes, models and fuel types,
                            // so the pickers work without the user choosing the country again;
                            // this call shows no progress dialog of its own.
                            loadMakeModelV2();
                        }

                        // Make and model go only into the labels, not into selectedMaker and
                        // selectedModel; showModelDialog reads the make label, so a loaded make
                        // still drives the model list.
                        mCarMake.setText(jsonObject.getString("make"));
                        mCarModel.setText(jsonObject.getString("model"));
                        String fuelType = jsonObject.getString("fuelType");
                        if(fuelType!=null && !fuelType.isEmpty()) {
                            String fuelTypeTitle = AppCommonMethods.toTitleCase(fuelType);
                            mEtFuelType.setText(fuelTypeTitle);
                        }

                        String engineCC = "";
                        try {
                            engineCC = jsonObject.getString("engineCC");
                        }catch (UnsupportedOperationException ignore){

                        }
                        mEngineCC.setText(engineCC);
                        // Places the cursor after the loaded text so that typing appends to the
                        // engine size.
                        mEngineCC.setSelection(mEngineCC.getText().length());

                        String yearOfMake = "";
                        try {
                            yearOfMake  = jsonObject.getString("yearOfMake");
                        }catch (UnsupportedOperationException ignore){

                        }
                        // Uses the same dd/MM/yyyy layout that the date pickers write and that
                        // toYyyyMmDd reads back on save, in the device's default locale and time
                        // zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                        // For Brazil only the year is kept: a stored value in epoch milliseconds
                        // is formatted to ten-character text such as 14/03/YYYY, and substring(len
                        // - 4) keeps the last four characters, the year, to match the year-only
                        // picker.
                        if (selectedCountry==null || selectedCountry.equalsIgnoreCase("brazil")) {
                            if(!yearOfMake.isEmpty() && !yearOfMake.equals("null")) {
                                String year = formatter.format(new Date(Long.parseLong(yearOfMake)));
                                int len = year.length();
                                if (len > 4) {
                                    year = year.substring(len - 4);
                                    mCarMakeYear.setText(year);
                                }
                            }
                        } else {
                            // Other countries show the full day, month and year; an empty value or
                            // the text "null" clears the field instead of parsing.
                            if(yearOfMake.isEmpty() || yearOfMake.equals("null")){
                                mCarMakeYear.setText("");
                            }else {
                                Date date = new Date(Long.parseLong(yearOfMake));
                                mCarMakeYear.setText(formatter.format(date));
                            }
                        }

                        String lastService = "";
                        try{
                            lastService  = jsonObject.getString("lastServiceDate");
                        }catch (UnsupportedOperationException ignore){

                        }
                        if(lastService.isEmpty() || lastService.equals("null")){
                            mLastService.setText("");
                        }else {
                            // Server dates arrive as epoch milliseconds in text form;
                            // Long.parseLong turns them into a Date for the dd/MM/yyyy formatter.
                            Date date = new Date(Long.parseLong(lastService));
                            mLastService.setText(formatter.format(date));
                        }

                        String renewDate ="";
                        try {
                            renewDate = jsonObject.getString("insuranceRenewedOnDate");
                        }catch (UnsupportedOperationException ignore){
                        }
                        if(renewDate.isEmpty() || renewDate.equals("null")){
                            mInsRenewedOn.setText("");
                        }else {
                            Date d = new Date(Long.parseLong(renewDate));
                            mInsRenewedOn.setText(formatter.format(d));
                        }

                        String regNum = "";
                        try{
                            regNum  = jsonObject.getString("vehicleRegistrationNum");
                        }catch (UnsupportedOperationException ignore){
                        }

                        mRegNumber.setText(regNum);

                        try{
                            // The vehicle type is optional; any failure leaves mVehicleType null,
                            // and the save then falls back to "private".
                            mVehicleType = jsonObject.getString("vehicleType");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(CarEntriesActivity.this,R.string.request_failed_try_again,Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });

        // An empty MakeModel table means the pickers have nothing to show yet, so a progress
        // dialog is raised; the getCountryList callback cancels it in its finally block or on
        // failure.
        Cursor c = mDB.getReadableDatabase().query("MakeModel", null, null, null, null, null, null);
        if(c.getCount() == 0){
            showLoadingDialog(R.string.loading_wait);
        }
        // The cursor is closed right away because only its row count was needed.
        c.close();
        // Country names are fetched on every creation so that the country picker can open without
        // a further request.
        getCountryList();

        // Only built here; it is connected in onStart, so onStart must run after onCreate has
        // reached this line.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Looks up every form view and attaches the click listeners for country, vehicle name edit and
     * fuel type; the remaining listeners are added in onCreate after the login check.
     */
    private void initViews(){
        mHeader = (TextView) findViewById(R.id.header);
        mEngineCC = (AppCompatEditText) findViewById(R.id.enginecc_edit);
        mCarName = (TextView) findViewById(R.id.car_name);
        mDeviceId = (TextView) findViewById(R.id.divId);
        mDevicePasswd = (TextView) findViewById(R.id.divPasswd);
        mFuelType = (RadioGroup)findViewById(R.id.fuel_type);
        dieselBtn = (RadioButton)findViewById(R.id.radio_diesel);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mCarName = (TextView) findViewById(R.id.carname);
        mRegNumber = (AppCompatEditText) findViewById(R.id.regnumber_edit);
        mCarCountry = (TextView) findViewById(R.id.country);
        mCarCountry.setOnClickListener(this);
        mCarMake = (TextView)findViewById(R.id.carmake);
        mCarModel = (TextView)findViewById(R.id.carmodel);
        mCarMakeYear = (AppCompatEditText) findViewById(R.id.carmakeyear);
        mLastService = (AppCompatEditText) findViewById(R.id.carservice_edit);
        mInsRenewedOn =(AppCompatEditText) findViewById(R.id.insurance_edit);
        mEditDeviceName = (ImageView)findViewById(R.id.iv_edit_veh_name);
        mEditDeviceName.setOnClickListener(this);
        mEtFuelType = (TextView)findViewById(R.id.et_fuel_type);
        mEtFuelType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Dispatches by view id; the header acts as a back control by finishing the activity, and
        // ids without a case are ignored.
        switch(v.getId()){
            case R.id.save_btn:
                // The analytics handle is checked because logging goes through a helper that
                // receives it directly.
                if(mFirebaseAnalytics!=null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Vehicle Profile Save");
                }
                updateCarProfile();
                break;
            case R.id.iv_edit_veh_name:
                showVehNameChangeDialog();
                break;
            case R.id.header:
                finish();
                break;
            case R.id.carmakeyear:
                setCarMakeYear();
                break;
            case R.id.carservice_edit:
                setLastServiceDate();
                break;
            case R.id.insurance_edit:
                setInsuranceRenewDate();
                break;
            case R.id.country:
                showCountryDialog();
                break;
            case R.id.carmake:
                showMakeDialog();
                break;
            case R.id.carmodel:
                showModelDialog();
                break;
            case R.id.et_fuel_type:
                showFuelTypeDialog();
                break;
        }
    }

    /**
     * Opens a plain list of fuel types for the current country, and writing the chosen entry into
     * the label is all a pick does.
     */
    private void showFuelTypeDialog() {
		//Allow user to enter fuel type only after selecting vehicle country

        if(selectedCountry.isEmpty()){

            Toast.makeText(this, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_fuel_type));
            // setItems takes an array, so the list is copied; the array is final so the click
            // listener can index it with the tapped position.
            final String[] fuelList = new String[mFuelTypeList.size()];
            for(int i=0; i<mFuelTypeList.size();i++){
                fuelList[i] = String.valueOf(mFuelTypeList.get(i));
            }
            builder.setItems(fuelList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mEtFuelType.setText(fuelList[which]);
                }
            });
            builder.show();

        }
    }

    /**
     * Copies the cached maker, model and fuel type into their labels; each picker calls it after
     * updating the cache so that the labels always match the latest choice.
     */
    private void setCarData(){
        mCarMake.setText(selectedMaker);
        mCarModel.setText(selectedModel);
        mEtFuelType.setText(mStrFuelType);
    }

    /**
     * Builds a custom rename dialog that shows the current name read-only and a field for the new
     * name.
     */
    private void showVehNameChangeDialog(){
        //Dialog for updating vehicle name
        mVehNameChangeDialog = new Dialog(this);
        mVehNameChangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the Cancel button or a successful rename closes it.
        mVehNameChangeDialog.setCancelable(false);
        mVehNameChangeDialog.setContentView(R.layout.dialog_edit_veh_name);
        final EditText etCurVehName = (EditText) mVehNameChangeDialog.findViewById(R.id.et_cur_veh_name);
        // The old name comes from the label rather than mVehicleName, and is compared with the new
        // name before anything is sent.
        final String oldName = mCarName.getText().toString();
        final EditText etNewVehName = (EditText) mVehNameChangeDialog.findViewById(R.id.et_new_veh_name);
        etCurVehName.setText(oldName);
        etCurVehName.setEnabled(false);
        Button btnCancel = (Button) mVehNameChangeDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVehNameChangeDialog.dismiss();
            }
        });

        Button btnSubmit = (Button) mVehNameChangeDialog.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String newName = etNewVehName.getText().toString();
                // An empty name and an unchanged name are both rejected locally with a toast; any
                // other name goes to a confirmation dialog, and duplicates against other vehicles
                // are caught by the server in updateName.
                if(TextUtils.isEmpty(newName)){
                    Toast.makeText(CarEntriesActivity.this, getString(R.string.vr_error_msg_empty),Toast.LENGTH_SHORT).show();
                }else if(newName.equals(oldName)){
                    Toast.makeText(CarEntriesActivity.this, getString(R.string.vr_error_msg_duplicate),Toast.LENGTH_SHORT).show();
                }else {
                    showConfirmDialog(newName);
                }
            }
        });
        mVehNameChangeDialog.show();
    }
    /**
     * Asks the user to confirm before the rename request is sent; the message is formatted with
     * the current name and the proposed one.
     */
    private void showConfirmDialog(final String newName) {
        //Dialog to show confirmation message before updating vehicle name
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.vr_update_veh_name));
        builder.setMessage(getString(R.string.vr_rename_confirm_msg,mVehicleName,newName))
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Starts the server rename; only the confirmation closes here, and
                                // the rename dialog stays open until updateName reports success.
                                updateName(newName);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(getString(R.string.vr_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Applies a rename that the server has already accepted to local state: the Vehicle row, the
     * selected_vehicle preference, the activity result and the label.
     */
    private void updateNameInDB(String newName){
        SQLiteDatabase mSqliteDB = mDB.getWritableDatabase();
        try {
            mSqliteDB.beginTransaction();
            ContentValues dataToInsert = new ContentValues();
            dataToInsert.put("vehicle_name", newName);
            // The row is matched on mVehicleName while it still holds the old name; mVehicleName
            // is reassigned only further down, and doing that first would match no row.
            mSqliteDB.update("Vehicle", dataToInsert, "vehicle_name = ?", new String[]{mVehicleName});
            SharedPreferences.Editor edit = mSharedPrefs.edit();
            edit.putString("selected_vehicle", newName);
            edit.apply();
            Intent i = new Intent();
            i.putExtra("isNameChanged", true);
            // The result extra tells the calling screen that the name changed so that it can
            // refresh its own list.
            setResult(RESULT_OK,i);
            mVehicleName = newName;
            mCarName.setText(newName);
            // Marking success only after every step means an exception in any of them makes
            // endTransaction roll back the row update.
            mSqliteDB.setTransactionSuccessful();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            mSqliteDB.endTransaction();
        }
    }
    /**
     * Sends the rename to the server with the user id, the old name and the new name, behind a
     * progress dialog.
     */
    private void updateName(final String newName) {
        showLoadingDialog(R.string.loading_wait);
        String userId = mSharedPrefs.getString("user_id", "");
        VehicleRenameRequest request = new VehicleRenameRequest();
        request.setUsername(userId);
        request.setOldVehicleName(mVehicleName);
        request.setNewVehicleName(newName);

        mApiService.updateVehicleName(request, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                if(mDialog!=null)
                    mDialog.dismiss();
                try {
                    JSONObject jsonResp = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // A response key means the server accepted the rename; only then is local
                    // state changed and the rename dialog closed.
                    if(jsonResp.has("response")){
                        updateNameInDB(newName);
                        Toast.makeText(CarEntriesActivity.this,getString(R.string.vr_rename_successful),Toast.LENGTH_SHORT).show();
                        if(mVehNameChangeDialog!=null)
                            mVehNameChangeDialog.dismiss();
                    }else if(jsonResp.has("responseMessages")){
                        // Failure codes map to specific toasts; any other code shows nothing, and
                        // the rename dialog stays open so the user can try again.
                        JSONObject js = jsonResp.getJSONObject("responseMessages");
                        String msgCode = js.getString("Message");
                        if(msgCode.equals("RenameVehicleFailure_3"))
                            Toast.makeText(CarEntriesActivity.this,getString(R.string.vr_error_msg_duplicate_2),Toast.LENGTH_SHORT).show();
                        else if(msgCode.equals("RenameVehicleFailure_2"))
                            Toast.makeText(CarEntriesActivity.this,getString(R.string.vr_veh_not_found),Toast.LENGTH_SHORT).show();
                        else if(msgCode.equals("RenameVehicleFailure_1"))
                            Toast.makeText(CarEntriesActivity.this,getString(R.string.vr_rename_failed),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The progress dialog is dismissed on transport failure too, otherwise the
                // non-cancelable dialog would block the screen.
                if(mDialog!=null)
                    mDialog.dismiss();
                Toast.makeText(CarEntriesActivity.this,getString(R.string.vr_request_failed),Toast.LENGTH_SHORT).show();
            }
        });
    }
	
    /**
     * Lists the makes stored in the MakeModel table, one row per make, and stores the pick in
     * selectedMaker.
     */
    private void showMakeDialog(){
        //Dialog that shows car makes list
        //Allow user to enter car make info only after selecting country
        if(selectedCountry.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor c = db.query("MakeModel", null, null, null, null, null, null);

        // An empty table only shows a toast; the code goes on and opens a dialog with the single
        // default entry "Others".
        if(c.getCount() == 0){
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }
        ArrayList<String> list = new ArrayList<>();
        String strModels = "";
        // Makers are first joined into one comma-separated string, then split back into an array
        // for the dialog.
        while(c.moveToNext()){
            String maker = c.getString(c.getColumnIndex("maker"));
            list.add(maker);
        }

        for(int i=0;i<list.size();i++){
            if(i!=0){
                strModels = strModels + ","+list.get(i);
            }else
                strModels = list.get(i);
        }

        String[] matches = {"Others"};
        // Moves "Other" to the end of the list: "Audi,Other,Tata" contains "Other," and becomes
        // "Audi,Tata" and then "Audi,Tata,Other"; an "Other" already at the end has no trailing
        // comma and stays where it is.
        if(strModels.contains("Other,")){
            strModels=strModels.replace("Other,","");
            strModels = strModels + ",Other";
        }
        // Splitting happens only for a non-empty string, so an empty table keeps the default array
        // with "Others".
        if(!strModels.isEmpty())
            matches = strModels.split(",");
        final String[] makes = matches;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle(R.string.choose_car_make).setItems(matches,new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                selectedMaker = makes[which];
                // A new make clears the model, because the models listed under the previous make
                // need not exist under the new one.
                selectedModel = "";
                setCarData();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists the models stored for the make shown in the label, so a make loaded from the profile
     * works as well as a picked one.
     */
    private void showModelDialog(){
        //Dialog that shows car models list
        //Allow user to enter car model info only after entering car maker info
        if(selectedCountry.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        }
        String strModels = "";
        String strMaker = mCarMake.getText().toString();

        // Without a make there is no row to look up, so the user is asked to pick one first.
        if(strMaker.isEmpty()){
            Toast.makeText(mApplication, getString(R.string.select_car_make), Toast.LENGTH_SHORT).show();
            return;
        }

        SQLiteDatabase db = mDB.getReadableDatabase();
        // Each MakeModel row holds one maker and its models as one comma-separated string.
        Cursor c = db.query("MakeModel", null, "maker = ?", new String[]{strMaker},
                null, null, null);

        if(c.getCount() == 0){
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }
        String[] matches = {"Others"};
        // Only the first matching row is read; with no match the dialog offers the default
        // "Others".
        if(c.moveToNext()){
            strModels = c.getString(c.getColumnIndex("models"));

            // "Other" is moved to the end just as in the make list: "Swift,Other,Dzire" becomes
            // "Swift,Dzire,Other".
            if(strModels.contains("Other,")){
                strModels=strModels.replace("Other,","");
                strModels = strModels + ",Other";
            }
            matches = strModels.split(",");
        }
        final String[] models = matches;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle(R.string.choose_car_model).setItems(matches, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedModel = models[which];
                setCarData();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Shows the country names held in mCountryList at the moment the dialog opens; if the list has
     * not loaded yet, the dialog has no entries.
     */
    private void showCountryDialog(){
        //Dialog that shows country list
        final String[] countries;
        countries = mCountryList.toArray(new String[mCountryList.size()]);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.choose_country)).setItems(countries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Same country as before
                if(selectedCountry.equalsIgnoreCase(countries[i]))
                    return;

                // The stored country is passed through AppCommonMethods.toUpperCase, while the
                // label shows the entry as listed.
                selectedCountry = AppCommonMethods.toUpperCase(countries[i]);
                mCarCountry.setText(countries[i]);
                // Make, model, fuel type and make year depend on the country, so all of them are
                // cleared; setCarData pushes the empty values into the labels.
                selectedMaker = "";
                selectedModel = "";
                mStrFuelType = "";
                mCarMakeYear.setText("");
                setCarData();
                // The progress dialog is raised before the load, and the make-model callback
                // cancels it in its finally block or on failure.
                showLoadingDialog(R.string.loading_wait);
                loadMakeModelV2();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the supported countries for the logged-in user into mCountryList and always cancels
     * the current progress dialog when done.
     */
    private void getCountryList(){
        CountryListRequest request = new CountryListRequest();
        // The user id defaults to null here, unlike the empty-string default in the other
        // requests.
        request.setUserName(mSharedPrefs.getString("user_id",null));

        mApiService.getCountryList(request, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String( ((TypedByteArray) response.getBody()).getBytes()));

                    if(jsonObject.has("response")){
                        JSONObject jsonResp = jsonObject.getJSONObject("response");
                        if(jsonResp.has("Countries")){
                            // The list is cleared only when a country array arrived, so a failed
                            // or odd reply keeps any earlier list.
                            mCountryList.clear();

                            JSONArray countryArr = jsonResp.getJSONArray("Countries");
                            for(int i=0;i<countryArr.length();i++){
                                String country = AppCommonMethods.toTitleCase(countryArr.getString(i));
                                mCountryList.add(country);
                            }
                            // "Others" is always the last entry after the server's countries.
                            mCountryList.add("Others");
                        }else if(jsonResp.has("GetVehicleMakerSupportedCountriesFailure")){
                            Toast.makeText(mApplication,R.string.gcl_failure,Toast.LENGTH_SHORT).show();
                        }else if(jsonResp.has("GetVehicleMakerSupportedCountriesException")){
                            Toast.makeText(mApplication,R.string.gcl_exception,Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs on success and on JSON errors alike, so the loading dialog raised in
                    // onCreate for an empty MakeModel table is always closed.
                    if(mDialog!=null){
                        mDialog.cancel();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mApplication,R.string.gcl_exception,Toast.LENGTH_SHORT).show();
                if(mDialog!=null){
                    mDialog.cancel();
                }
            }
        });
    }

    /**
     * Fetches makes, models and fuel types for selectedCountry, replaces mFuelTypeList, and
     * rewrites the MakeModel table that the make and model pickers read.
     */
    private void loadMakeModelV2() {
        String mUserId = mSharedPrefs.getString("user_id", "");
        CarMakerAndModelRequest request = new CarMakerAndModelRequest();
        request.setUsername(mUserId);
        request.setCountry(selectedCountry);

        mApiService.getVehicleMakerAndModelsV2(request, new Callback<MakeModelResponseV2>() {
            @Override
            public void success(MakeModelResponseV2 makeModelResponseV2, Response response) {
                try {
                    JSONObject response1 = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (response1.has("response")) {
                        JSONObject jsonObject = response1.getJSONObject("response");
                        Gson gson = new Gson();
                        // Gson maps the inner response object onto MakeModelResponseV2; the typed
                        // object Retrofit passed to the callback is not used.
                        MakeModelResponseV2 makeModel = gson.fromJson(jsonObject.toString(), MakeModelResponseV2.class);
                        mFuelTypeList = makeModel.getFuelType();

                        ArrayList<MakeModelResponse> vehicles = makeModel.getVehicles();
                        // The table is rewritten only when at least one vehicle arrived; an empty
                        // or missing list leaves the rows of the previous country in place.
                        if (vehicles != null && vehicles.size() > 0) {
                            ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
                            for (int i = 0; i < vehicles.size(); i++) {
                                MakeModelResponse vehicle = vehicles.get(i);
                                if (makeModel != null) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("id", vehicle.getId());
                                    cv.put("maker", vehicle.getMaker());
                                    // Each make becomes one row whose models column is the
                                    // comma-joined model names, for example models Swift and Dzire
                                    // become "Swift,Dzire"; this is the string showModelDialog
                                    // splits again.
                                    cv.put("models", TextUtils.join(",", getModelNames(vehicle.getModels())));
                                    cvList.add(cv);
                                }
                            }
                            // All rows are collected first so that insertMakeModel can replace the
                            // table in one call.
                            insertMakeModel(cvList);
                        }
                    } else {
                        Toast.makeText(CarEntriesActivity.this, "Error fetching make and model", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is cancelled in finally so that a parse error cannot leave the
                    // non-cancelable dialog on screen.
                    if (mDialog != null)
                        mDialog.cancel();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null)
                    mDialog.cancel();
                Toast.makeText(CarEntriesActivity.this, "Error fetching make and model",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the model names in input order and caches each model's petrol and diesel mileage
     * under its name; null or empty input gives an empty list, which joins to an empty string.
     */
    private ArrayList<String> getModelNames(List<VehicleModel> models){
        ArrayList<String> modelList = new ArrayList<String>();

        //clear existing Map data
        modelPetrolMileageMap.clear();
        modelDieselMileageMap.clear();

        if(models!=null && models.size()>0){
            String modelName, petrolMileage, dieselMileage;
            for(int i=0;i<models.size();i++){
                modelName = models.get(i).getModelName();
                petrolMileage = models.get(i).getPetrolMileage();
                dieselMileage = models.get(i).getDieselMileage();
                //cache mileage data
                modelPetrolMileageMap.put(modelName, petrolMileage);
                modelDieselMileageMap.put(modelName, dieselMileage);

                modelList.add(modelName);
            }

        }
        return modelList;
    }
    /**
     * Replaces the whole MakeModel table with the given rows, so makes from a previous country
     * never mix with the new ones; three makes in give three rows out.
     */
    private void insertMakeModel(ArrayList<ContentValues> cvList){

        SQLiteDatabase mSqliteDB = mDB.getWritableDatabase();
        try{
            // Existing rows are deleted before the inserts, so the table holds exactly the rows of
            // this call.
            mSqliteDB.delete("MakeModel", null, null);
            mSqliteDB.beginTransaction();
            for(int i=0;i<cvList.size();i++){
                mSqliteDB.insert("MakeModel", null, cvList.get(i));
            }
            // Marking success after the loop commits all inserts together; an exception skips it,
            // and endTransaction then rolls the inserts back.
            mSqliteDB.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            mSqliteDB.endTransaction();
        }
    }
    /**
     * Validates the form, builds the request from the current field values and, once the server
     * accepts it, mirrors part of the profile into the local Vehicle table.
     */
    private void updateCarProfile() {
        boolean isValidEntry = validateEntries();
        // Validation shows its own dialog for the first problem, so an invalid form just returns
        // here.
        if(isValidEntry==false) {
            return;
        }
        Vehicle vehicle = new Vehicle();
        User user = new User();
        String username = mSharedPrefs.getString("user_id", "");
        user.setUsername(username);
        vehicle.setEngineCC(mEngineCC.getText().toString());
        vehicle.setFuelType(mEtFuelType.getText().toString());
        // Date fields hold dd/MM/yyyy text from the pickers and are sent as yyyy-MM-dd.
        vehicle.setInsuranceRenewedOnDate(toYyyyMmDd(mInsRenewedOn.getText().toString()));
        vehicle.setLastServiceDate(toYyyyMmDd(mLastService.getText().toString()));
        // Falls back to "private" when the loaded profile carried no vehicle type.
        vehicle.setVehicleType(mVehicleType==null?"private":mVehicleType);

        vehicle.setCountry(selectedCountry);
        vehicle.setMake(mCarMake.getText().toString());
        vehicle.setModel(mCarModel.getText().toString());
        String yearOfMake = mCarMakeYear.getText().toString();
        // For Brazil the field holds only a year and is sent as the first of January of that year,
        // so a field showing YYYY becomes "YYYY-01-01"; other countries convert the full date.
        yearOfMake = !selectedCountry.equalsIgnoreCase("brazil")?toYyyyMmDd(yearOfMake):mCarMakeYear.getText().toString()+"-01"+"-01";

        vehicle.setYearOfMake(yearOfMake);
        vehicle.setVehicleRegistrationNum(mRegNumber.getText().toString());
        VehicleProfileRequest request = new VehicleProfileRequest();
        request.setVehicleName(mVehicleName);
        request.setVehicle(vehicle);
        request.setUser(user);

        mApiService.updateVehicleProfile(request, new Callback<VehicleProfileResponse>() {
            @Override
            public void success(VehicleProfileResponse vehicleProfileResponse, Response response) {
                response.getBody();
                JSONObject resp;
                try {
                    resp = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // A response key means the save worked; make, model, fuel type and
                    // registration number are then written to the local Vehicle row matched by
                    // mVehicleName.
                    if(resp.has("response")){
                        SQLiteDatabase mDBHandler =  mDB.getWritableDatabase();
                        ContentValues values  =  new ContentValues();
                        values.put("vehicle_make", mCarMake.getText().toString());
                        values.put("vehicle_model", mCarModel.getText().toString());
                        values.put("fuel_type", mEtFuelType.getText().toString());
                        values.put("registration_no", mRegNumber.getText().toString());
                        String whereClause = "vehicle_name = ?";
                        mDBHandler.update("Vehicle",values,whereClause,new String[]{mVehicleName});
                        // The writable handle is closed right after the single update.
                        mDBHandler.close();
                        // The toast text may be empty when the reply carries a message code that
                        // getResourceMessage does not know.
                        String msg = getResourceMessage(resp);
                        Toast.makeText(CarEntriesActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }else if(resp.has("responseMessages")){
                        String msg = getResourceMessage(resp);
                        Toast.makeText(CarEntriesActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Any JSON parse error of the reply is reported as the profile update
                    // exception message.
                    Toast.makeText(CarEntriesActivity.this, getString(R.string.UpdateVehicleProfileException),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                Toast.makeText(CarEntriesActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }

    /**
     * Picks the Message code from either response or responseMessages and maps the success and
     * failure codes to their string resources; any other code, a missing code or a parse error
     * gives an empty string.
     */
    private String getResourceMessage(JSONObject js){
        String msg = "";
        try {
            String msgCode = "";
            if(js.has("response")){
                JSONObject respObj = js.getJSONObject("response");
                if(respObj.has("Message")) {
                    msgCode = respObj.getString("Message");
                    System.out.println("MSG.." + msgCode);
                }
            }
            // responseMessages is read after response, so when both carry a Message the
            // responseMessages code wins.
            if(js.has("responseMessages")){
                JSONObject respMsgsObj = js.getJSONObject("responseMessages");
                if(respMsgsObj.has("Message")) {
                    msgCode = respMsgsObj.getString("Message");
                }

            }

            if(msgCode.equalsIgnoreCase("UpdateVehicleProfileSuccess")) {
                msg = getString(R.string.UpdateVehicleProfileSuccess);
            }
            else if (msgCode.equalsIgnoreCase("UpdateVehicleProfileFailure") ){
                msg = getString(R.string.UpdateVehicleProfileFailure);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Returning from finally hands back msg even after a JSON exception, so callers always
            // get a string.
            return msg;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one alert for it
     * and returning false; true means every field is filled and the engine size is in range.
     */
    private boolean validateEntries() {
        String yearOfMake = mCarMakeYear.getText().toString();
        String lastServiced = mLastService.getText().toString();
        String insRenew = mInsRenewedOn.getText().toString();

        // The country check reads the label, while the pickers and the save read selectedCountry.
        if(mCarCountry.getText().toString().isEmpty()){
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage("Select a Country")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(mCarMake.getText().toString().equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(getString(R.string.car_make))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(mCarModel.getText().toString().equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.car_model)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
         else if(mEtFuelType.getText().toString().equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage("Enter Fuel Type")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(mEngineCC.getText().toString().equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.enter_engcine_cc)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(Integer.parseInt(mEngineCC.getText().toString())<100 || Integer.parseInt(mEngineCC.getText().toString())>10000) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.unacceptable_enginecc)
                    .setMessage(R.string.engine_cap_msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(mRegNumber.getText().toString().equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.enter_reg_num)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
		// The date checks run only after all earlier checks passed, since every earlier branch
		// returns.
		if (yearOfMake.equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.enter_car_make_yr)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(lastServiced.equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.enter_last_service)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        else if(insRenew.equals("")) {
            new AlertDialog.Builder(CarEntriesActivity.this,R.style.MyDialogTheme)
                    .setTitle(R.string.incomplete_entries)
                    .setMessage(R.string.enter_insurance_renew_dt)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }

        return true;
    }

    /**
     * Turns d/M/yyyy text into yyyy-MM-dd, padding single-digit day and month with a zero:
     * "5/3/YYYY" gives dd "05", mm "03" and "YYYY-03-05".
     */
    private String toYyyyMmDd(String s){
        int indexOfFirstSlash = s.indexOf("/", 0);
        // Requires two slashes; text without a first slash makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        int indexOfSecondSlash = s.indexOf("/", indexOfFirstSlash+1);

        String dd = s.substring(0, indexOfFirstSlash);
        if(dd.length() == 1){
            dd = "0"+dd;
        }

        String mm = s.substring(indexOfFirstSlash+1, indexOfSecondSlash);
        if(mm.length() == 1){
            mm = "0"+mm;
        }

        String yyyy = s.substring(indexOfSecondSlash+1);

        return yyyy+"-"+mm+"-"+dd;
    }
    /**
     * Chooses how the make year is entered: nothing without a country, a year list for Brazil, and
     * a month and year date picker otherwise.
     */
    private void setCarMakeYear() {
        if(selectedCountry.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }else if(!selectedCountry.equalsIgnoreCase("Brazil"))
            showDateDialog();
        else
            showYearDialog();
    }

    private void showDateDialog() {
        createDialogCarMakeYrDateField().show();
    }

    private void setLastServiceDate() {
        createDialogToSetLastServiceDate().show();
    }

    private void setInsuranceRenewDate() {
        createDialogToSetInsuranceRenewDate().show();
    }

    /**
     * Builds a date picker that opens on today and writes the chosen date into the make-year field
     * as dd/MM/yyyy.
     */
    private DatePickerDialog createDialogCarMakeYrDateField() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(this,R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker arg0, int year, int month,
                                  int day) {
                // DatePicker months are zero-based, so 1 is added: March arrives as 2 and is
                // written as 03.
                showDate(year, month + 1, day);
            }
            private void showDate(int year, int month, int day) {
                mCarMakeYear.clearComposingText();
                String dayStr = String.valueOf(day);
                String monthStr = String.valueOf(month);
                // Day and month are padded to two digits so the text always has the dd/MM/yyyy
                // shape that toYyyyMmDd expects.
                if(day<=9) {
                    dayStr = "0"+dayStr;
                }
                if(month<=9){
                    monthStr="0"+monthStr;
                }
                mCarMakeYear.setText(new StringBuilder().append(dayStr).append("/")
                        .append(monthStr).append("/").append(year));
            }
        },year, month, day);

        // Hide the day spinner of the picker through reflection
        try {
            // Looks for the private mDatePicker field of the dialog and the mDaySpinner field
            // inside it to hide the day column; if either is absent or access fails, the exception
            // is swallowed and the full picker shows.
            Field[] f = dialog.getClass().getDeclaredFields();
            for (Field dateField : f) {
                if (dateField.getName().equals("mDatePicker")) {
                    dateField.setAccessible(true);
                    // Even with the day column hidden, the picker still reports a day, by default
                    // today's, and that day goes into the field.
                    DatePicker datePicker = (DatePicker) dateField.get(dialog);
                    Field datePickerFields[] = dateField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        return dialog;
    }
    /**
     * Builds a picker opening on today that writes the last service date as dd/MM/yyyy, the form
     * toYyyyMmDd reads on save.
     */
    private DatePickerDialog createDialogToSetLastServiceDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(this,R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker arg0, int year, int month,
                                  int day) {
                showDate(year, month + 1, day);
            }
            private void showDate(int year, int month, int day) {
                mLastService.clearComposingText();
                String dayStr = String.valueOf(day);
                String monthStr = String.valueOf(month);
                if(day<=9)
                    dayStr = "0"+dayStr;
                if(month<=9)
                    monthStr="0"+monthStr;
                mLastService.setText(new StringBuilder().append(dayStr).append("/")
                        .append(monthStr).append("/").append(year));
            }
        },year, month, day);
    }
    /**
     * Builds a picker opening on today that writes the insurance renewal date as dd/MM/yyyy, with
     * the same padding and month adjustment as the other pickers.
     */
    private DatePickerDialog createDialogToSetInsuranceRenewDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println("Inside setInsuranceRenewDate...");
        return new DatePickerDialog(this,R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker arg0, int year, int month,
                                  int day) {
                showDate(year, month + 1, day);
            }
            private void showDate(int year, int month, int day) {
                mInsRenewedOn.clearComposingText();
                String dayStr = String.valueOf(day);
                String monthStr = String.valueOf(month);
                if(day<=9)
                    dayStr = "0"+dayStr;
                if(month<=9)
                    monthStr="0"+monthStr;
                mInsRenewedOn.setText(new StringBuilder().append(dayStr).append("/")
                        .append(monthStr).append("/").append(year));
            }
        },year, month, day);

    }

    /**
     * Shows a non-cancelable progress dialog with the given message; each call replaces the
     * mDialog reference, so callbacks cancel only the most recently shown dialog.
     */
    private void showLoadingDialog(int msgId) {
        mDialog = new ProgressDialog(this,R.style.MyDialogTheme);
        mDialog.setMessage(getString(msgId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mFirebaseAnalytics!=null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, CarEntriesActivity.this, "Vehicle Profile Screen", "Vehicle Profile Screen");
        }
        client.connect();
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "CarEntries Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        // Starting the view action here pairs with the end call in onStop, which uses an action
        // built from the same values.
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is rebuilt with exactly the values used in onStart so that end matches the
        // earlier start.
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "CarEntries Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        // The action is ended before the client disconnects, because ending it needs a connected
        // client.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Offers the years from the current one down to 2000, newest first, and writes the pick as a
     * bare year, the form Brazil profiles keep in the make-year field.
     */
    private void showYearDialog(){
        //Dialog to select year
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_make_year));
        ArrayList<Integer> yearList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The loop runs while the year is at least 2000, so the list includes 2000 and has one
        // entry per year up to now.
        while(currentYear >= 2000){
            yearList.add(currentYear);
            currentYear--;
        }

        final String[] yearStrArr = new String[yearList.size()];
        for(int i=0; i<yearList.size();i++){
            yearStrArr[i] = String.valueOf(yearList.get(i));
        }
        
        builder.setItems(yearStrArr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the year is stored; updateCarProfile later adds -01-01 to it for the
                // request.
                mCarMakeYear.setText(yearStrArr[which]);
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing, so that it does not outlive the activity's
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
