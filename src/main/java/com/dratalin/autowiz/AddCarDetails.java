/*
 * Collects a new vehicle's details, registers it with the server and then opens the car-linking
 * screen. On start it checks for a login flag, fetches the supported countries, guesses the
 * country from the device locale and loads that country's makes, models, fuel types and per-model
 * mileage, caching makes and models in the local MakeModel table. The country, make, model, fuel
 * and month fields open pickers fed from that cache and the shared lists, and each country change
 * clears the dependent choices. Continue validates the form, posts the vehicle, saves it to the
 * local Vehicle table and checks user features before starting LinkYourCar.
 */
package com.dratalin.autowiz;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.AddCarBO;
import com.dratalin.autowiz.model.CarMakerAndModelRequest;
import com.dratalin.autowiz.model.CountryListRequest;
import com.dratalin.autowiz.model.DefaultPurposeRequest;
import com.dratalin.autowiz.model.MakeModelResponse;
import com.dratalin.autowiz.model.MakeModelResponseV2;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.model.UserFeaturesRequest;
import com.dratalin.autowiz.model.UserFeaturesResponse;
import com.dratalin.autowiz.model.VehicleModel;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.CreateCarRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.model.Vehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Handles clicks for country, make, model, back and continue itself; the month and fuel-type
 * fields get their click handlers from the view injector instead.
 */
public class AddCarDetails extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddCarDetails";
    private static final String SCREEN_NAME = "Add Car Screen";
    TextView headerBackButton;
    ImageView vehicleType;
    AppCompatEditText mCarName;
    LinearLayout headerlayout;
    TextInputLayout mTILCountry;
    View mCountryView;
    AppCompatEditText mCountry;
    AppCompatEditText mCarMake;
    AppCompatEditText mCarModel;
    TextView fueltextid;
    RadioButton radioPetrol;
    RadioButton radioDiesel;
    RadioGroup mFuelType;
    LinearLayout fuellayoutid;
    AppCompatEditText engineCapacity;
    AppCompatEditText regNumber;
    AppCompatEditText makeMonth;
    AppCompatEditText mEtFuelType;
    Button continueButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the chosen country upper-cased, while mCountry shows the list's own spelling. Empty
     * means no country yet, and the make, month and fuel pickers refuse to open until it is set.
     */
    private String selectedCountry = "";
    /**
     * Filled from the server with title-cased names plus a trailing "Others" entry; it feeds both
     * the country picker and locale detection.
     */
    private ArrayList<String> mCountryList = new ArrayList<>();
    /**
     * Fuel types from the latest make/model response, replaced on each country load.
     */
    private ArrayList<String> mFuelTypeList = new ArrayList<>();
    private AutoWizDB mDB;
    private Intent mLinkCarIntent;
    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    private SharedPreferences mSharedPrefs;
    private ProgressDialog mDialog;
    /**
     * Both maps are keyed by model name alone and rebuilt on every make/model load. addCar reads
     * both for the chosen model and gets null for a model not in them.
     */
    private HashMap<String, String> modelPetrolMileageMap;
    private HashMap<String, String> modelDieselMileageMap;
    /**
     * The month of make in year-month-day form, as sent to the server; the month field shows a
     * separate display format.
     */
    private String makeYear;
    private String selectedMaker, selectedModel;
    /**
     * The fuel choice is kept so setCarData can write it back into the fuel field after a make or
     * model pick.
     */
    private String mStrFuelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_car_details);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must follow setContentView, since injection looks the views up in the layout just set;
        // every later use of a view field depends on it.
        ButterKnife.inject(this);

        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Needs the injected vehicleType view and the launching intent's vehicle_type extra.
        initViews();

        continueButton.setOnClickListener(this);
        headerBackButton.setOnClickListener(this);
        mCarMake.setOnClickListener(this);
        mCarModel.setOnClickListener(this);
        mCountry.setOnClickListener(this);

        modelPetrolMileageMap = new HashMap<>();
        modelDieselMileageMap = new HashMap<>();
        // The listeners above are set even without a login flag. In that case the screen closes
        // and hands over to login before any network call or dialog starts.
        String loggedIn = mSharedPrefs.getString("APP LOGGED IN", null);
        if (loggedIn == null) {
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }

        // This dialog is closed by a failure branch of getCountryList, by detectCountry when no
        // country matches, or at the end of the make/model load.
        showLoadingDialog(R.string.loading_wait);
        getCountryList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            // An empty user id is used when none is stored; the id is set before the screen-name
            // event is logged.
            String userId = mSharedPrefs.getString("user_id", "");
            AutoWizAnalytics.setUserId(mFirebaseAnalytics, userId);
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    private void initViews() {
        String vehicleTypeStr = getIntent().getStringExtra("vehicle_type");
        // Only "private", in any case, picks the car icon; any other value, a missing extra
        // included, shows the bus. For example, "PRIVATE" gives the car and "commercial" the bus.
        if (!"private".equalsIgnoreCase(vehicleTypeStr)) {
            vehicleType.setImageResource(R.drawable.bus_white_small);
        } else vehicleType.setImageResource(R.drawable.car_white_small);
    }

    /**
     * Writes all three cached selections back at once, so callers change the fields first and then
     * call this; an empty string blanks the matching field.
     */
    private void setCarData() {
        mCarMake.setText(selectedMaker);
        mCarModel.setText(selectedModel);
        mEtFuelType.setText(mStrFuelType);
    }

    /**
     * Lists every maker in the cached MakeModel table, in query order, with "Other" moved to the
     * end.
     */
    private void showMakeDialog() {
        if (selectedCountry.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor cursor = db.query("MakeModel", null, null, null, null, null, null);

        // An empty table only shows a hint here; the method goes on to show a dialog with the
        // single "Others" entry.
        if (cursor.getCount() == 0) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }
        ArrayList<String> makerList = new ArrayList<>();

        while (cursor.moveToNext()) {
            makerList.add(cursor.getString(cursor.getColumnIndex("maker")));
        }
        cursor.close();

        // The makers are joined into one comma string so "Other" can be moved with a string
        // replace. For example, Honda, Other and Toyota give "Honda,Other,Toyota", then
        // "Honda,Toyota" and finally "Honda,Toyota,Other". When "Other" is already last there is
        // no "Other," to find, and the order stays.
        String tempMakeList = "";
        for (int i = 0; i < makerList.size(); i++) {
            if (i != 0)
                tempMakeList = tempMakeList + "," + makerList.get(i);
            else
                tempMakeList = makerList.get(i);
        }
        String[] carMakes = {"Others"};
        // Move "Other" to the end of the list
        if (tempMakeList.contains("Other,")) {
            tempMakeList = tempMakeList.replace("Other,", "");
            tempMakeList = tempMakeList + ",Other";
        }
        // An empty join means no rows, so the one-entry default is kept; splitting "" would give a
        // single empty item instead.
        if (!tempMakeList.isEmpty())
            carMakes = tempMakeList.split(",");
        final String[] makeOptions = carMakes;
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert.setTitle(R.string.choose_car_make)
                .setItems(makeOptions,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // A new make clears the model because the model list depends on
                                // the make; the fuel field is rewritten with its current value.
                                selectedMaker = makeOptions[whichButton];
                                selectedModel = "";
                                setCarData();
                            }
                        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void showModelDialog() {
        // Checks the country field's text rather than selectedCountry; the country picker and
        // locale detection set both together.
        if (mCountry.getText().toString().isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        }
        String selectedMake = mCarMake.getText().toString();
        if (selectedMake.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_car_make), Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase db = mDB.getReadableDatabase();
        // Only the first row for the maker is read; its models column holds the comma-joined list
        // written by loadMakeModelV2.
        Cursor cursor = db.query("MakeModel", null, "maker = ?", new String[]{selectedMake}, null, null, null);

        if (cursor.getCount() == 0) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
        }
        String[] carModels = {"Others"};
        // With no matching row, the hint shows and the dialog offers only "Others". Models are
        // reordered like makers: "A,Other,B" becomes "A,B,Other".
        if (cursor.moveToNext()) {
            String modelName = cursor.getString(cursor.getColumnIndex("models"));
            if (modelName.contains("Other,")) {
                modelName = modelName.replace("Other,", "");
                modelName = modelName + ",Other";
            }
            carModels = modelName.split(",");
        }
        cursor.close();
        final String[] modelOptions = carModels;
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert.setTitle(R.string.choose_car_model)
                .setItems(modelOptions,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // Keeps the make and fuel choices; only the model changes.
                                selectedModel = modelOptions[whichButton];
                                setCarData();
                            }
                        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void showCountryDialog() {
        // Empty until the country list arrives, in which case the dialog has no entries.
        final String[] countryNames = mCountryList.toArray(new String[mCountryList.size()]);
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alert.setTitle(getString(R.string.choose_country)).setItems(countryNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Compared ignoring case because selectedCountry is stored upper-cased. Picking
                // the current country again keeps every dependent choice and skips the reload.
                if (selectedCountry.equalsIgnoreCase(countryNames[whichButton])) {
                    return;
                }
                selectedCountry = AppCommonMethods.toUpperCase(countryNames[whichButton]);
                mCountry.setText(countryNames[whichButton]);
                // Make, model, fuel and the month text all depend on the country, so they are
                // cleared before the new country's data loads.
                selectedMaker = "";
                selectedModel = "";
                mStrFuelType = "";
                makeMonth.setText("");
                setCarData();

                // This dialog is closed by loadMakeModelV2's callbacks or by insertMakeModel.
                showLoadingDialog(R.string.loading_wait);
                loadMakeModelV2();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void getCountryList() {
        CountryListRequest request = new CountryListRequest();
        request.setUserName(mSharedPrefs.getString("user_id", null));
        mApiService.getCountryList(request, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                try {
                    // The body is reparsed from its raw bytes instead of using the converted
                    // TripResponse, so only the JSON keys checked below matter.
                    byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                    String responseJson = new String(bytes);
                    JSONObject jsonObject = new JSONObject(responseJson);

                    if (jsonObject.has("response")) {
                        JSONObject res = jsonObject.getJSONObject("response");
                        if (res.has("Countries")) {
                            // A success replaces the list, adds a final "Others" choice and leaves
                            // the loading dialog open for detectCountry and the make/model load to
                            // close.
                            mCountryList.clear();
                            JSONArray CountryArray = res.getJSONArray("Countries");
                            for (int i = 0; i < CountryArray.length(); i++) {
                                String countryName = CountryArray.getString(i);
                                countryName = AppCommonMethods.toTitleCase(countryName);
                                mCountryList.add(countryName);
                            }
                            mCountryList.add("Others");
                            detectCountry();
                        } else if (res.has("GetVehicleMakerSupportedCountriesFailure")) {
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            Toast.makeText(mApplication, R.string.gcl_failure, Toast.LENGTH_SHORT).show();
                        } else if (res.has("GetVehicleMakerSupportedCountriesException")) {
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                            Toast.makeText(mApplication, R.string.gcl_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    Toast.makeText(mApplication, R.string.gcl_exception, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                Toast.makeText(mApplication, R.string.gcl_exception, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks a country from the device locale and starts the make/model load, or else closes the
     * loading dialog so the user can choose by hand.
     */
    private void detectCountry() {
        Configuration configuration = getApplicationContext().getResources().getConfiguration();
        // The display name is taken in English so it can match the server's names. For example, a
        // device set to India yields "India", which matches a list entry "India" ignoring case.
        String country = configuration.locale.getDisplayCountry(Locale.ENGLISH);
        for (int i = 0; i < mCountryList.size(); i++) {
            if (country.equalsIgnoreCase(mCountryList.get(i))) {
                selectedCountry = AppCommonMethods.toUpperCase(mCountryList.get(i));
                mCountry.setText(mCountryList.get(i));
                loadMakeModelV2();
                return;
            }
        }
        // With no exact match, a country in one of these groups falls back to its regional entry,
        // but only if the server list offers that region. The group check is case-sensitive
        // against the English display name. For example, a device in Oman, with no "Oman" entry
        // but a "Middle East" entry, selects "Middle East".
        final String[] middle_east = {"Egypt", "Iran", "Turkey", "Iraq", "Saudi Arabia", "Yemen", "Syria", "Jordan", "United Arab Emirates", "Israel", "Libya", "Lebanon", "Oman", "Kuwait", "Qatar", "Bahrain"};
        final String[] south_asia = {"Brunei", "Cambodia", "Timor-Leste", "Indonesia", "Laos", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand", "Vietnam"};
        if (Arrays.asList(middle_east).contains(country)) {
            if (mCountryList.contains("Middle East")) {
                selectedCountry = AppCommonMethods.toUpperCase("Middle East");
                mCountry.setText("Middle East");
                loadMakeModelV2();
                return;
            }
        }
        if (Arrays.asList(south_asia).contains(country)) {
            if (mCountryList.contains("South East Asia")) {
                selectedCountry = AppCommonMethods.toUpperCase("South East Asia");
                mCountry.setText("South East Asia");
                loadMakeModelV2();
                return;
            }
        }
        // No match: no load will follow, so the dialog from onCreate is closed here.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * Sends the upper-cased country. Each success replaces the fuel list and both mileage maps,
     * and also the whole MakeModel table when vehicles come back.
     */
    private void loadMakeModelV2() {
        final String userName = mSharedPrefs.getString("user_id", "");
        CarMakerAndModelRequest carMakerAndModelRequest = new CarMakerAndModelRequest();
        carMakerAndModelRequest.setUsername(userName);
        carMakerAndModelRequest.setCountry(selectedCountry);
        mApiService.getVehicleMakerAndModelsV2(carMakerAndModelRequest, new Callback<MakeModelResponseV2>() {
            @Override
            public void success(MakeModelResponseV2 makeModelResponseBO, Response response) {
                try {
                    byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                    String responseJson = new String(bytes);

                    JSONObject jsonObject = new JSONObject(responseJson);
                    if (jsonObject.has("response")) {
                        JSONObject carMakerArray = jsonObject.getJSONObject("response");
                        Gson gson = new Gson();
                        // The typed callback argument is replaced by a fresh Gson parse of the
                        // inner "response" object.
                        makeModelResponseBO = gson.fromJson(carMakerArray.toString(), MakeModelResponseV2.class);
                        mFuelTypeList = makeModelResponseBO.getFuelType();
                        // Cleared before getModelNames refills them, so mileage from an earlier
                        // country does not linger.
                        modelPetrolMileageMap.clear();
                        modelDieselMileageMap.clear();
                        ArrayList<MakeModelResponse> vehicles = makeModelResponseBO.getVehicles();
                        // With no vehicles, insertMakeModel is not called and the MakeModel table
                        // keeps its current rows.
                        if (vehicles != null && vehicles.size() > 0) {

                            ArrayList<ContentValues> cvList = new ArrayList<>();
                            for (int i = 0; i < vehicles.size(); i++) {
                                MakeModelResponse makeModelBO = vehicles.get(i);
                                if (makeModelResponseBO != null) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("id", makeModelBO.getId());
                                    cv.put("maker", makeModelBO.getMaker());
                                    // Models are stored as one comma-joined string, which
                                    // showModelDialog splits back apart; getModelNames also fills
                                    // the mileage maps while building it.
                                    cv.put("models", TextUtils.join(",", getModelNames(makeModelBO.getModels())));
                                    cvList.add(cv);
                                }
                            }
                            insertMakeModel(cvList);
                        }
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    } else {
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                        Toast.makeText(AddCarDetails.this, "Error fetching make and model", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                Toast.makeText(AddCarDetails.this, "Error fetching make and model", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns model names in input order and records each one's petrol and diesel mileage by name.
     * Names are not qualified by maker, so if two makers both list "X", the one processed last
     * decides X's mileage. Null or empty input yields an empty list, which joins to an empty
     * models string.
     */
    private ArrayList<String> getModelNames(List<VehicleModel> vehicleModels) {
        ArrayList<String> modelNames = new ArrayList<>();
        if (vehicleModels != null && vehicleModels.size() > 0) {
            for (int i = 0; i < vehicleModels.size(); i++) {
                String modelName = vehicleModels.get(i).getModelName();
                String petrolMileage = vehicleModels.get(i).getPetrolMileage();
                String dieselMileage = vehicleModels.get(i).getDieselMileage();
                modelPetrolMileageMap.put(modelName, petrolMileage);
                modelDieselMileageMap.put(modelName, dieselMileage);
                modelNames.add(modelName);
            }
        }
        return modelNames;
    }

    /**
     * Replaces the cached MakeModel rows with cvList. The delete runs before the transaction
     * begins, so it stands even if later inserts do not. A row whose insert throws is printed and
     * skipped, and the remaining rows are still committed. The finally block closes the loading
     * dialog whatever happens.
     */
    private void insertMakeModel(ArrayList<ContentValues> cvList) {
        SQLiteDatabase db = mDB.getWritableDatabase();

        try {
            db.delete("MakeModel", null, null);
            db.beginTransaction();

            for (int i = 0; i < cvList.size(); i++) {
                ContentValues content = cvList.get(i);
                try {
                    db.insert("MakeModel", null, content);
                } catch (Exception e) {
                    System.out.println("ERRROR>>>" + e.toString());
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    //Add Car Request
    private void addCar() {
        // This progress dialog is managed by AppCommonMethods, separately from mDialog; the
        // callbacks below close it through closeProgressDialog.
        AppCommonMethods.showProgressDialog(this, R.string.adding_car_wait);
        final String userName = mSharedPrefs.getString("user_id", "");
        // org_id defaults to 1 when unset and is sent as a string here.
        final String orgId = String.valueOf(mSharedPrefs.getInt("org_id", 1));
        CreateCarRequest createCarRequest = new CreateCarRequest();

        final String carName = mCarName.getText().toString();
        final String carMake = mCarMake.getText().toString();
        final String carModel = mCarModel.getText().toString();
        final String engine_CC = engineCapacity.getText().toString();
        final String reg_Num = regNumber.getText().toString();
        final String vehicleType = getIntent().getStringExtra("vehicle_type");
        final String fuel_type = mEtFuelType.getText().toString();
        // Mileage comes from the maps of the latest make/model load; a model not found in them
        // gives null, which is stored and passed on as is.
        final String petrol_milStr = modelPetrolMileageMap.get(carModel);
        final String diesel_milStr = modelDieselMileageMap.get(carModel);

        User userBO = new User();
        userBO.setUsername(userName);
        userBO.setOrgId(orgId);

        Vehicle vehicleBO = new Vehicle();
        vehicleBO.setMake(carMake);
        vehicleBO.setModel(carModel);
        vehicleBO.setVehicleType(vehicleType);
        vehicleBO.setEngineCC(engine_CC);
        vehicleBO.setVehicleRegistrationNum(reg_Num);
        // makeYear is the year-month-day value from the month or year picker, not the field's
        // display text.
        vehicleBO.setYearOfMake(makeYear);
        vehicleBO.setFuelType(fuel_type);
        vehicleBO.setCountry(selectedCountry);

        createCarRequest.setVehicleName(carName);
        createCarRequest.setUser(userBO);
        createCarRequest.setVehicle(vehicleBO);
        mApiService.addVehicleNew(createCarRequest, new Callback<ResponseBO>() {
            @Override
            public void success(ResponseBO responseBO, Response response) {
                try {
                    byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                    String responseJson = new String(bytes);
                    JSONObject jsonObject = new JSONObject(responseJson);
                    // Either key lets parsing go on. Without a "response" key, optString returns
                    // "null", which Gson parses to null, sending control to the error-message
                    // branch.
                    if (jsonObject.has("response") || jsonObject.has("responseMessages")) {
                        Gson gson = new Gson();
                        String responseObject = jsonObject.optString("response", "null");
                        AddCarBO addCar = gson.fromJson(responseObject, AddCarBO.class);
                        if (addCar != null) {
                            SQLiteDatabase db = mDB.getWritableDatabase();
                            ContentValues cv = new ContentValues();
                            cv.put("vehicle_type", vehicleType);
                            cv.put("vehicle_name", carName);
                            cv.put("vehicle_make", carMake);
                            cv.put("vehicle_model", carModel);
                            cv.put("fuel_type", fuel_type);
                            cv.put("petrol_mileage", petrol_milStr);
                            cv.put("diesel_mileage", diesel_milStr);
                            cv.put("vehicle_id", addCar.getId());

                            // Updates the local row with the same name, or inserts one when none
                            // matched, so repeated adds leave one row per name.
                            int updated = db.update("Vehicle", cv, "vehicle_name = ?", new String[]{carName});
                            if (updated == 0)
                                db.insert("Vehicle", null, cv);
                            mSharedPrefs.edit().putInt("selected_vehicle_id", addCar.getId()).apply();
                            AppCommonMethods.closeProgressDialog();

                            // Kept in a field because getUserFeatures starts it from its own
                            // callback.
                            mLinkCarIntent = new Intent(AddCarDetails.this, LinkYourCar.class);
                            mLinkCarIntent.putExtra("user_id", userName);
                            mLinkCarIntent.putExtra("vehicle_type", vehicleType);
                            mLinkCarIntent.putExtra("vehicle_name", carName);
                            mLinkCarIntent.putExtra("vehicle_make", carMake);
                            mLinkCarIntent.putExtra("vehicle_model", carModel);
                            mLinkCarIntent.putExtra("fuel_type", fuel_type);
                            mLinkCarIntent.putExtra("petrol_mileage", petrol_milStr);
                            mLinkCarIntent.putExtra("diesel_mileage", diesel_milStr);

                            // Sets the default purpose if the user has the feature, then opens
                            // LinkYourCar.
                            getUserFeatures(carName);
                        } else if (jsonObject.has("responseMessages")) {
                            AppCommonMethods.closeProgressDialog();
                            // The server's message key is turned into display text through
                            // AppCommonMethods.getStringByName.
                            String errObj = jsonObject.get("responseMessages").toString();
                            ResponseBO responseMsgBO = gson.fromJson(errObj, ResponseBO.class);
                            Toast.makeText(AddCarDetails.this, AppCommonMethods.getStringByName(AddCarDetails.this, responseMsgBO.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a failed body cast or a Gson parse error, only
                    // closes the progress dialog.
                    AppCommonMethods.closeProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(AddCarDetails.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Requires mLinkCarIntent to be set first, since both callbacks start it. LinkYourCar opens
     * whether the request succeeds or fails. When a feature equals exactly "TRIP TAG", the purpose
     * request is fired without waiting for its reply.
     */
    private void getUserFeatures(final String carName) {
        UserFeaturesRequest userFeaturesRequest = new UserFeaturesRequest();
        String userName = mSharedPrefs.getString("user_id", "");
        int orgId = mSharedPrefs.getInt("org_id", 1);
        userFeaturesRequest.setUsername(userName);
        userFeaturesRequest.setOrgId(orgId);
        mApiService.getUserFeatures(userFeaturesRequest, new Callback<TripResponseArray<UserFeaturesResponse>>() {
            @Override
            public void success(TripResponseArray<UserFeaturesResponse> tripResponse, Response response) {
                List<UserFeaturesResponse> userFeaturesArray = tripResponse.getResponse();
                if (userFeaturesArray != null && userFeaturesArray.size() > 0) {
                    for (UserFeaturesResponse userFeaturesList : userFeaturesArray) {
                        if (userFeaturesList.getFeature().equals("TRIP TAG")) {
                            setDefaultPurpose(carName);
                            break;
                        }
                    }
                }
                startActivity(mLinkCarIntent);
            }

            @Override
            public void failure(RetrofitError error) {
                startActivity(mLinkCarIntent);
            }
        });
    }

    /**
     * Sends the new vehicle's default-purpose request with app id "1"; the reply is read but
     * unused, and a failure is ignored.
     */
    private void setDefaultPurpose(String carName) {
        DefaultPurposeRequest defaultPurposeRequest = new DefaultPurposeRequest();
        String userName = mSharedPrefs.getString("user_id", "");
        String orgId = String.valueOf(mSharedPrefs.getInt("org_id", 1));
        defaultPurposeRequest.setUsername(userName);
        defaultPurposeRequest.setOrgId(orgId);
        defaultPurposeRequest.setAppId("1");
        defaultPurposeRequest.setVehicleName(carName);
        mApiService.setDefaultPurpose(defaultPurposeRequest, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                tripResponse.getResponse();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The month and fuel-type fields are not handled here; their clicks go through the
        // injected listeners.
        switch (v.getId()) {
            case R.id.choose_country:
                showCountryDialog();
                break;
            case R.id.choosecarmakeid:
                showMakeDialog();
                break;
            case R.id.choosecarmodelid:
                showModelDialog();
                break;
            case R.id.addcarheaderid:
                this.finish();
                break;
            case R.id.continueid:
                // The checks run in a fixed order and stop at the first failure with one message:
                // name, make, model, duplicate name, engine capacity, registration, month of make,
                // fuel.
                String carname = mCarName.getText().toString();
                if (TextUtils.isEmpty(carname)) {
                    Toast.makeText(getApplicationContext(), R.string.car_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                String carmake = mCarMake.getText().toString();
                if (TextUtils.isEmpty(carmake)) {
                    Toast.makeText(getApplicationContext(), R.string.select_car_make, Toast.LENGTH_SHORT).show();
                    return;
                }

                String modelselected = mCarModel.getText().toString();
                if (TextUtils.isEmpty(modelselected)) {
                    Toast.makeText(getApplicationContext(), R.string.select_card_model, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The duplicate check looks only at the local Vehicle table, ignoring case.
                if (isDuplicateCarName(carname)) {
                    Toast.makeText(getApplicationContext(), R.string.duplicate_car_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                String cc = engineCapacity.getText().toString();
                if (TextUtils.isEmpty(cc)) {
                    Toast.makeText(getApplicationContext(), R.string.enter_engine_capacity, Toast.LENGTH_SHORT).show();
                    return;
                }
                int ccInt = Integer.parseInt(cc);
                // The accepted range is 100 to 10000 inclusive: "1500" passes, while "95" or
                // "12000" shows an alert and stops.
                if (ccInt < 100 || ccInt > 10000) {
                    new android.app.AlertDialog.Builder(AddCarDetails.this, R.style.MyDialogTheme)
                            .setTitle(R.string.unacceptable_enginecc)
                            .setMessage(R.string.engine_cap_msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                    return;
                }

                String regNum = regNumber.getText().toString();
                if (TextUtils.isEmpty(regNum)) {
                    Toast.makeText(getApplicationContext(), R.string.enter_vehicle_number, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Tests makeYear, which only the pickers set, rather than the month field's text.
                if (TextUtils.isEmpty(makeYear)) {
                    Toast.makeText(getApplicationContext(), R.string.enter_month_of_make, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(mEtFuelType.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.select_fuel_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                addCar();
                break;
        }

    }

    /**
     * Brazil, in any case, gets a year-only list; every other country gets a full date picker.
     */
    void selectMakeMonth() {
        if (selectedCountry.isEmpty()) {
            Toast.makeText(mApplication, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        } else if (selectedCountry.equalsIgnoreCase("Brazil")) {
            showYearDialog();
        } else
            showDateDialog();
    }

    /**
     * Offers the fuel types from the last make/model load; before one arrives the list is empty
     * and the dialog has no entries. The pick is also kept in mStrFuelType so later setCarData
     * calls keep it.
     */
    void showFuelTypeDialog() {
        if (selectedCountry.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_country_to_proceed), Toast.LENGTH_SHORT).show();
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_fuel_type));
        final String[] fuelList = new String[mFuelTypeList.size()];
        for (int i = 0; i < mFuelTypeList.size(); i++) {
            fuelList[i] = String.valueOf(mFuelTypeList.get(i));
        }
        builder.setItems(fuelList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                mEtFuelType.setText(fuelList[item]);
                mStrFuelType = fuelList[item];
            }
        });
        builder.show();
    }

    private void showDateDialog() {
        // The picker opens on today's date.
        Calendar dateCalendar = Calendar.getInstance();
        int month = dateCalendar.get(Calendar.MONTH);
        int year = dateCalendar.get(Calendar.YEAR);
        int day_of_month = dateCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date, month;
                // The picker's month is zero-based, hence the +1, and day and month are
                // zero-padded. For example, day 5 with month index 2 gives makeYear "yyyy-03-05"
                // and shows "05/03/yyyy", where yyyy is the picked year.
                monthOfYear = monthOfYear + 1;
                date = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                month = (monthOfYear < 10) ? "0" + monthOfYear : "" + monthOfYear;
                makeYear = year + "-" + month + "-" + date;
                makeMonth.setText(date + "/" + month + "/" + year);
            }
        }, year, month, day_of_month);
        datePickerDialog.show();
    }

    private void showYearDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_make_year));
        ArrayList<Integer> arrayList = new ArrayList<>();
        // yearIndicator counts 1, 2, and so on, so entries run downward from the current year.
        // With current year Y, the loop runs Y−1999 times and adds Y, Y−1, and so on down to 2000.
        int yearIndicator = 1;
        // Years from the current one down to 2000
        for (int i = 2000; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            arrayList.add(Calendar.getInstance().get(Calendar.YEAR) + 1 - yearIndicator);
            yearIndicator = yearIndicator + 1;
        }
        final String[] yearList = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            yearList[i] = String.valueOf(arrayList.get(i));
        }
        builder.setItems(yearList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // A year-only pick is stored as the first of January of that year, so the server
                // still gets a full date while the field shows just the year.
                makeYear = yearList[item] + "-" + "01" + "-" + "01";
                makeMonth.setText(yearList[item]);
            }
        });
        builder.show();
    }

    private boolean isDuplicateCarName(String carName) {
        SQLiteDatabase db = mDB.getReadableDatabase();
        // Both sides are upper-cased, so "my car" counts as a duplicate of a stored "My Car".
        Cursor existingCarName = db.query("Vehicle", null, "UPPER(vehicle_name) = ?", new String[]{carName.toUpperCase()}, null, null, null);
        boolean isDuplicate = existingCarName.getCount() > 0;
        existingCarName.close();
        return isDuplicate;
    }

    @Override
    protected void onDestroy() {
        // A loading dialog may still be up here, waiting on a network reply; dismissing it keeps
        // its window from staying attached after the activity goes.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Replaces mDialog with a new non-cancelable dialog; the user cannot dismiss it, so a later
     * callback must cancel it.
     */
    private void showLoadingDialog(int message) {
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(message));
        mDialog.setCancelable(false);
        mDialog.show();
    }

}
