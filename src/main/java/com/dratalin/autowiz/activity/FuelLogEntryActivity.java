/*
 * Lets the user add a new fuel expense or edit an existing one, depending on whether the launching
 * intent carries a "FUEL LOG DETAIL" extra. onCreate binds the views and, in edit mode, fills the
 * text fields from that extra. It then starts an asynchronous currency request whose success
 * callback fills both spinners and selects either the stored preferences or the edited entry's
 * values. Spinner listeners copy the chosen currency code and volume unit into fields. The Done
 * button validates those fields, builds a FuelLogDetailsBO and sends it through the add or update
 * API call, and a successful save closes the screen.
 */
package com.dratalin.autowiz.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.CurrencyBO;
import com.dratalin.autowiz.model.CurrencyDetailsBO;
import com.dratalin.autowiz.model.FuelLogDetailsBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * This is parent view for fuel expense Entry
 */
public class FuelLogEntryActivity extends AppCompatActivity {

    // Application instance, provides the API reference
    private AutoWizApplication mAutoWizApplication;

    //Toolbar reference of this Activity
    private Toolbar tbFuelLogEntry;

    //Shared preference reference for accessing the stored data
    private SharedPreferences mSharedPreferences;

    //AutoWizApi reference used for API calling
    private AutoWizApi mAutoWizApi;

    //Currency list used for populating currency of country
    private ArrayList<CurrencyDetailsBO> mCurrencyDetailsBOArrayList;

    //Currency mnemonic for spinner list
    private ArrayList<String> mCurrencyList;

    //CUrrency Adapter instance
    private ArrayAdapter<String> mCurrencySpinnerAdapter;

    //Volume unit mnemonic for spinner list
    private ArrayList<String> mVolumeUnitArrayList;

    //Volume Unit Adapter instance
    private ArrayAdapter<String> mVolumeUnitSpinnerAdapter;

    //Amount component of Fuel details
    private EditText etAmount;

    //Volume component of Fuel details
    private EditText etVolume;

    //Date component of Fuel details
    private EditText etDate;

    //Selected currency (country code of currency)
    private String mSelectedCurrency;

    //Volume unit of fuel data
    private String mSelectedVolumeUnit;

    //Currency spinner UI
    private Spinner spCurrency;

    //Volume spinner UI
    private Spinner spVolume;

    //Done button for saving the fuel details data
    private Button btnDone;

    //Firebase analytics instance
    private FirebaseAnalytics mFirebaseAnalytics;

    //Selected Log Id
    private Integer mSelectedId;


    /**
     * Order matters here: init must run before getCurrencyDetailsList, because the request reads
     * mSharedPreferences and mAutoWizApi and its callback writes into the lists and adapters that
     * init creates. The request returns later, so the spinners are still empty while the edit-mode
     * text fields below are filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_log_entry);

        // The analytics instance is created before any listener is attached, so the Done click and
        // onStart can log events; both still check it for null.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Initialization of all UI component
        init();
        //Get the Available countries currency list
        getCurrencyDetailsList();

        //If the update operation required, the existing data will be populated on each component
        if (getIntent() != null && getIntent().getSerializableExtra("FUEL LOG DETAIL") != null) {
            // Edit mode: the extra is a serialized FuelLogDetailsBO whose amount, volume and date
            // prefill the form here; its currency and unit can only be selected later, once the
            // spinners have items.
            FuelLogDetailsBO fuelLogDetailsBO = (FuelLogDetailsBO) getIntent().getSerializableExtra("FUEL LOG DETAIL");
            // Values are shown with two fraction digits and any grouping commas removed, e.g. a
            // formatted "1,234.50" becomes "1234.50", so that Float.valueOf in the save methods
            // can parse the text back.
            etAmount.setText(AppCommonMethods.convertFloatToFormattedFractionString(fuelLogDetailsBO.getAmount(),2).replace(",",""));

            etVolume.setText(AppCommonMethods.convertFloatToFormattedFractionString(fuelLogDetailsBO.getFuelVolume(),2).replace(",",""));
            // The stored date is a millisecond string in UTC; it is shifted to local time and
            // formatted as dd-MM-yyyy, the same pattern the save methods parse before shifting
            // back to UTC.
            etDate.setText(AppCommonMethods.convertMilliSecondsToFormattedTime(String.valueOf(Constants.convertUTCtoLocal(Long.parseLong(fuelLogDetailsBO.getFuelDate()))), "dd-MM-yyyy"));
            // Kept so updateFuelExpense can tell the server which entry to change; it stays null
            // in add mode.
            mSelectedId = fuelLogDetailsBO.getId();
        }

        tbFuelLogEntry.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mCurrencyList holds one symbol per entry of mCurrencyDetailsBOArrayList in the same
        // order, so the spinner position indexes straight into the detail list to get the country
        // code. The size check ignores selection events that arrive before the list is loaded.
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Get the selected currency data (country code of currency)
                if (mCurrencyDetailsBOArrayList.size() > 0)
                    mSelectedCurrency = mCurrencyDetailsBOArrayList.get(position).getCountryCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner shows the unit strings themselves, so the selected item is stored as it is.
        spVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Get the selected volume of fuel
                if (mVolumeUnitArrayList.size() > 0)
                    mSelectedVolumeUnit = mVolumeUnitArrayList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Date Picker click listener
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // etDate and this activity are handed to the shared picker helper; the save
                // methods later parse whatever text the field holds with the dd-MM-yyyy pattern.
                AppCommonMethods.showDatePickerWithMaxDateToday(etDate, FuelLogEntryActivity.this);
            }
        });

        //Done button click listener
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirebaseAnalytics != null)
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Fuel Log Add");
                // Validation runs once and its result gates both branches, so an invalid form
                // shows one toast and sends nothing. Add or update is chosen from the intent
                // extra, the same test used in onCreate and in the currency callback.
                boolean isValid = isValidInputData();
                //If no existing data , Add Fuel expense data after validating the input
                if (isValid && getIntent() != null && getIntent().getSerializableExtra("FUEL LOG DETAIL") == null) {
                    addFuelExpense();
                }
                //If existing data, update Fuel expense data with the existing data
                else if (isValid && getIntent() != null && getIntent().getSerializableExtra("FUEL LOG DETAIL") != null) {
                    updateFuelExpense();
                }
            }
        });
    }

    /**
     * Logged in onStart, so coming back to this screen from another activity records the screen
     * view again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null)
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, FuelLogEntryActivity.this, "Add Fuel Log Screen", "Add Fuel Log Screen");
    }

    /**
     * Initialization of all UI components
     */
    private void init() {
        // initViews must come first, since the adapters created below are attached to the spinners
        // it looks up.
        initViews();
        mAutoWizApplication = ((AutoWizApplication) getApplication());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        // The lists are created empty and handed to the adapters by reference. The currency
        // callback later fills these same instances and calls notifyDataSetChanged, so they must
        // not be replaced with new list objects.
        mCurrencyDetailsBOArrayList = new ArrayList<>();

        mCurrencyList = new ArrayList<>();
        mVolumeUnitArrayList = new ArrayList<>();

        //Currency adapter
        mCurrencySpinnerAdapter = new ArrayAdapter<>(FuelLogEntryActivity.this, android.R.layout.simple_spinner_dropdown_item, mCurrencyList);
        spCurrency.setAdapter(mCurrencySpinnerAdapter);

        //Volume adapter
        mVolumeUnitSpinnerAdapter = new ArrayAdapter<>(FuelLogEntryActivity.this, android.R.layout.simple_spinner_dropdown_item, mVolumeUnitArrayList);
        spVolume.setAdapter(mVolumeUnitSpinnerAdapter);
    }

    /**
     * Initialization of all the UI component
     */
    private void initViews() {
        tbFuelLogEntry = (Toolbar) findViewById(R.id.tbFuelLogEntry);

        // The caller may supply the toolbar title; without the extra the toolbar keeps whatever
        // the layout or theme sets.
        if (getIntent() != null && getIntent().getStringExtra("HEADER TITLE") != null) {
            tbFuelLogEntry.setTitle(getIntent().getStringExtra("HEADER TITLE"));
            tbFuelLogEntry.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));
        }

        setSupportActionBar(tbFuelLogEntry);

        etAmount = (EditText) findViewById(R.id.etAmount);
        etVolume = (EditText) findViewById(R.id.etVolume);
        etDate = (EditText) findViewById(R.id.etDate);

        spCurrency = (Spinner) findViewById(R.id.spCurrency);
        spVolume = (Spinner) findViewById(R.id.spVolume);

        btnDone = (Button) findViewById(R.id.btnDone);
    }

    /**
     * Get the list of available currencies
     */
    private void getCurrencyDetailsList() {
        // The dialog stays up until a callback closes it; the success path closes it before
        // parsing, so a parse error does not leave it showing.
        AppCommonMethods.showProgressDialog(FuelLogEntryActivity.this, R.string.loading_wait);
        CurrencyBO currencyBO = new CurrencyBO();
        // The request is scoped to the stored user and the selected vehicle; with no stored
        // vehicle the id falls back to 0.
        currencyBO.setUsername(mSharedPreferences.getString("user_id", null));
        currencyBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        mAutoWizApi.getAllCountryCurrency(currencyBO, new Callback<CurrencyBO>() {
            @Override
            public void success(CurrencyBO currencyBO, Response response) {
                AppCommonMethods.closeProgressDialog();
                try {

                    // The typed currencyBO argument is not used. Instead the raw body bytes are
                    // read again and parsed as JSON, which needs the Retrofit body to be a
                    // TypedByteArray.
                    JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    // The server wraps its answer in either a "response" object or a
                    // "responseMessages" object. Only the first fills the spinners; the second is
                    // shown as a toast. A body with neither key does nothing beyond the dialog
                    // already being closed.
                    if (jsonObject.has("response")) {
                        Gson gson = new Gson();
                        CurrencyBO currencyBO1 = gson.fromJson(jsonObject.get("response").toString(), CurrencyBO.class);
                        // A missing or empty currency list leaves the spinners as they were, and
                        // the volume units are not loaded either, so the form cannot pass
                        // validation.
                        if (currencyBO1.getCurrencyList() != null && currencyBO1.getCurrencyList().size() > 0) {
                            // Clearing all three lists first makes a repeated callback replace the
                            // items rather than append to them, which keeps symbol positions
                            // aligned with detail positions.
                            mCurrencyDetailsBOArrayList.clear();
                            mCurrencyList.clear();
                            mVolumeUnitArrayList.clear();
                            mCurrencyDetailsBOArrayList.addAll(currencyBO1.getCurrencyList());
                            for (CurrencyDetailsBO curDetail : mCurrencyDetailsBOArrayList) {
                                // Each country code is turned into its display symbol through
                                // java.util.Currency, which throws for a code it does not know.
                                // Two entries with the same symbol would both appear, and
                                // getPosition would always pick the first.
                                Currency currency = Currency.getInstance(curDetail.getCountryCode());
                                mCurrencyList.add(currency.getSymbol());
                            }
                            mCurrencySpinnerAdapter.notifyDataSetChanged();

                            // Volume units come from a string array resource and are loaded only
                            // together with a non-empty currency list.
                            String[] volumeUnitList = getResources().getStringArray(R.array.volume_unit_mnemonic);

                            for (String volumeUnit : volumeUnitList) {
                                mVolumeUnitArrayList.add(volumeUnit);
                            }
                            mVolumeUnitSpinnerAdapter.notifyDataSetChanged();
                            //If the view is in add mode, the UI will initialized with default data
                            if (getIntent() != null && getIntent().getSerializableExtra("FUEL LOG DETAIL") == null)
                                selectPreferredData();
                                //If the view is in update mode,the UI will initialized with existing data
                            else if (getIntent() != null && getIntent().getSerializableExtra("FUEL LOG DETAIL") != null) {
                                FuelLogDetailsBO fuelLogDetailsBO = (FuelLogDetailsBO) getIntent().getSerializableExtra("FUEL LOG DETAIL");
                                // The entry's currency code is mapped to its symbol to find the
                                // item, because the spinner holds symbols, not codes. getPosition
                                // returns -1 when that symbol is not in the list.
                                spCurrency.setSelection(((ArrayAdapter) spCurrency.getAdapter()).getPosition(Currency.getInstance(fuelLogDetailsBO.getCurrency()).getSymbol()));
                                // The unit is looked up by its own string, since the spinner holds
                                // unit strings directly.
                                spVolume.setSelection(((ArrayAdapter) spVolume.getAdapter()).getPosition(fuelLogDetailsBO.getFuelUnit()));
                            }
                        }
                    } else if (jsonObject.has("responseMessages")) {
                        Gson gson = new Gson();
                        ResponseBO responseBO = gson.fromJson(jsonObject.get("responseMessages").toString(), ResponseBO.class);
                        Toast.makeText(FuelLogEntryActivity.this, responseBO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppCommonMethods.closeProgressDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure the lists stay empty, so nothing can be selected
                // and validation blocks saving.
                Toast.makeText(FuelLogEntryActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * This method used to select the user's preferred currency and volume unit
     */
    private void selectPreferredData() {

        // The preference holds a currency code; as in the edit path, it is converted to a symbol
        // to locate the spinner item. With no stored preference the spinner keeps its first item,
        // which the listener still reports as the selection.
        if (mSharedPreferences.getString("PREFERRED CURRENCY", null) != null) {
            Currency currency = Currency.getInstance(mSharedPreferences.getString("PREFERRED CURRENCY", null));
            String currencySymbol = currency.getSymbol();
            spCurrency.setSelection(((ArrayAdapter) spCurrency.getAdapter()).getPosition(currencySymbol));
        }

        if (mSharedPreferences.getString("PREFERRED VOLUME UNIT", null) != null) {
            spVolume.setSelection(((ArrayAdapter) spVolume.getAdapter()).getPosition(mSharedPreferences.getString("PREFERRED VOLUME UNIT", null)));
        }
    }


    /**
     * This is method validating the input data. All field must be entered by user
     *
     * @return true, if all fields are entered, false otherwise
     */
    private boolean isValidInputData() {
        // Checks run in form order and stop at the first failure, so only one toast appears per
        // click. Currency and unit are checked for null rather than for empty text, because only
        // the spinner listeners set them.
        boolean isValid = false;
        if (TextUtils.isEmpty(etAmount.getText())) {
            Toast.makeText(FuelLogEntryActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etVolume.getText())) {
            Toast.makeText(FuelLogEntryActivity.this, "Please enter Volume", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etDate.getText())) {
            Toast.makeText(FuelLogEntryActivity.this, "Please enter Date", Toast.LENGTH_SHORT).show();
        } else if (mSelectedCurrency == null) {
            Toast.makeText(FuelLogEntryActivity.this, "Please select Currency", Toast.LENGTH_SHORT).show();
        } else if (mSelectedVolumeUnit == null) {
            Toast.makeText(FuelLogEntryActivity.this, "Please select Volume Unit", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * This method is used for create the request parameter and passing the data through API
     * Adding the Fuel Expense details
     */
    private void addFuelExpense() {
        // The request is built from the stored user and vehicle plus the form; amount and volume
        // are read from the text fields as floats.
        AppCommonMethods.showProgressDialog(FuelLogEntryActivity.this, R.string.loading_wait);
        FuelLogDetailsBO fuelLogDetailsBO = new FuelLogDetailsBO();
        fuelLogDetailsBO.setUsername(mSharedPreferences.getString("user_id", null));
        fuelLogDetailsBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));

        fuelLogDetailsBO.setAmount(Float.valueOf(etAmount.getText().toString()));
        fuelLogDetailsBO.setCurrency(mSelectedCurrency);
        fuelLogDetailsBO.setFuelVolume(Float.valueOf(etVolume.getText().toString()));
        fuelLogDetailsBO.setFuelUnit(mSelectedVolumeUnit);
        // The dd-MM-yyyy text is parsed to local milliseconds, shifted to UTC and sent as a
        // string, the reverse of the display conversion in onCreate.
        fuelLogDetailsBO.setFuelDate(String.valueOf(Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etDate.getText().toString(), "dd-MM-yyyy"))));

        mAutoWizApi.addFuelExpense(fuelLogDetailsBO, new Callback<ResponseBO>() {
            @Override
            public void success(ResponseBO responseBO, Response response) {
                AppCommonMethods.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    // A "response" key means success. finish is called at once, but the toast
                    // below still shows because finish only schedules the activity to close. With
                    // "responseMessages" the screen stays open so the user can correct the form
                    // and retry.
                    String key = null;
                    if (jsonObject.has("response")) {
                        key = "response";
                        finish();
                    } else if (jsonObject.has("responseMessages")) {
                        key = "responseMessages";
                    }
                    // The message field is treated as a resource name and resolved to display text
                    // by getStringByName.
                    ResponseBO serviceResponseBO = new Gson().fromJson(jsonObject.get(key).toString(), ResponseBO.class);
                    Toast.makeText(FuelLogEntryActivity.this, AppCommonMethods.getStringByName(FuelLogEntryActivity.this, serviceResponseBO.getMessage()), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    // Any parse or lookup error is only printed; the dialog has already been
                    // closed above.
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(FuelLogEntryActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * This method is used for create the request parameter and passing the data through API
     * Update the Fuel Expense details
     */
    private void updateFuelExpense() {
        // Builds the same request as addFuelExpense and sends it through updateFuelExpense; the
        // response handling is identical.
        AppCommonMethods.showProgressDialog(FuelLogEntryActivity.this, R.string.loading_wait);
        FuelLogDetailsBO fuelLogDetailsBO = new FuelLogDetailsBO();
        fuelLogDetailsBO.setUsername(mSharedPreferences.getString("user_id", null));
        fuelLogDetailsBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));

        fuelLogDetailsBO.setAmount(Float.valueOf(etAmount.getText().toString()));
        fuelLogDetailsBO.setCurrency(mSelectedCurrency);
        fuelLogDetailsBO.setFuelVolume(Float.valueOf(etVolume.getText().toString()));
        fuelLogDetailsBO.setFuelUnit(mSelectedVolumeUnit);
        // mSelectedId is set only in edit mode, and the Done handler calls this method only in
        // that mode.
        fuelLogDetailsBO.setId(mSelectedId);
        fuelLogDetailsBO.setFuelDate(String.valueOf(Constants.convertLocalToUTC(AppCommonMethods.covertFormattedTimeToMilliSeconds(etDate.getText().toString(), "dd-MM-yyyy"))));

        mAutoWizApi.updateFuelExpense(fuelLogDetailsBO, new Callback<ResponseBO>() {
            @Override
            public void success(ResponseBO responseBO, Response response) {
                AppCommonMethods.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));

                    String key = null;
                    // As in addFuelExpense, success closes the screen and a message-only response
                    // keeps it open.
                    if (jsonObject.has("response")) {
                        key = "response";
                        finish();
                    } else if (jsonObject.has("responseMessages")) {
                        key = "responseMessages";
                    }
                    ResponseBO serviceResponseBO = new Gson().fromJson(jsonObject.get(key).toString(), ResponseBO.class);
                    Toast.makeText(FuelLogEntryActivity.this, AppCommonMethods.getStringByName(FuelLogEntryActivity.this, serviceResponseBO.getMessage()), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The form stays filled after a failure, so pressing Done again resends the same
                // data.
                Toast.makeText(FuelLogEntryActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }
}
