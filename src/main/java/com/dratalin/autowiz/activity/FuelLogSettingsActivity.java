/*
 * Loads the currency list from the server, fills the currency and volume unit spinners, and sends
 * the chosen pair back to the server when Done is pressed. The flow runs from init, which builds
 * the lists and adapters, to getCurrencyDetailsList, whose callback fills the lists and calls
 * selectPreferredData to preselect the values saved in shared preferences. The spinner listeners
 * copy the code or mnemonic at the picked position into mSelectedCurrency and mSelectedVolumeUnit,
 * and updateFuelSettings sends them. Each spinner position indexes a display list and its matching
 * data list, so the pairs must be filled in the same order.
 */
package com.dratalin.autowiz.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonMethods;

import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Display activity used for fuel log settings to select preferred currency and volume unit
 */
public class FuelLogSettingsActivity extends AppCompatActivity {

    private Spinner spCurrency;
    private Spinner spVolume;
    private Button btnDone;
    private Toolbar tbFuelLogSettings;

    private AutoWizApplication mAutoWizApplication;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AutoWizApi mAutoWizApi;

    private SharedPreferences mSharedPreferences;

    /**
     * mCurrencyDetailsBOArrayList and mCurrencyList are index-aligned: entry i of mCurrencyList is
     * the display text built from element i, so a spinner position can be used on both lists.
     */
    private ArrayList<CurrencyDetailsBO> mCurrencyDetailsBOArrayList;
    private ArrayList<String> mCurrencyList;
    private ArrayList<String> mVolumeUnitArrayList;
    /**
     * mVolumeUnitMnemonicArrayList holds the raw mnemonics, and mVolumeUnitArrayList holds the
     * display text at the same indexes.
     */
    private ArrayList<String> mVolumeUnitMnemonicArrayList;
    /**
     * Each adapter wraps its list directly, so after the list is cleared and refilled,
     * notifyDataSetChanged is enough to refresh the spinner.
     */
    private ArrayAdapter<String> mCurrencySpinnerAdapter;
    private ArrayAdapter<String> mVolumeUnitSpinnerAdapter;

    /**
     * These hold the country code and the volume mnemonic that are sent to the server. They stay
     * null until a selection event fires after data has loaded, and Done does nothing while either
     * one is null.
     */
    private String mSelectedCurrency;
    private String mSelectedVolumeUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fuel_log_settings);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // init must run before getCurrencyDetailsList, because the request reads
        // mSharedPreferences and mAutoWizApi and its callback fills the lists that init creates.
        init();

        getCurrencyDetailsList();

        // Toolbar back button click handler
        tbFuelLogSettings.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Currency selection listener
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The guard skips selection events while no currencies are loaded, so that
                // get(position) is never called on an empty list.
                if (mCurrencyDetailsBOArrayList.size() > 0) {
                    // Stores the country code rather than the display text, because the code is
                    // what updateFuelSettings sends as the preferred currency.
                    mSelectedCurrency = mCurrencyDetailsBOArrayList.get(position).getCountryCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Volume unit selection listener
        spVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (mVolumeUnitMnemonicArrayList.size() > 0) {
                    // Both volume lists are filled in the same order, so position 1 in the spinner
                    // maps to mnemonic index 1.
                    mSelectedVolumeUnit = mVolumeUnitMnemonicArrayList.get((position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Done button click listener
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirebaseAnalytics != null) {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Fuel Log Settings Save");
                }

                // If the currency load failed or returned no entries, the selections stay null and
                // the click is ignored without a message.
                if (mSelectedCurrency != null && mSelectedVolumeUnit != null) {
                    updateFuelSettings();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Fuel Log Settings Screen", "Fuel Log Settings Screen");
        }
    }

    /**
     * Class variable initialization
     */
    private void init() {
        initViews();
        mAutoWizApplication = (AutoWizApplication) getApplication();

        // The default preferences supply user_id, selected_vehicle_id and the two saved preference
        // keys read in selectPreferredData.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        mCurrencyDetailsBOArrayList = new ArrayList<>();
        mCurrencyList = new ArrayList<>();
        mVolumeUnitMnemonicArrayList = new ArrayList<>();
        mVolumeUnitArrayList = new ArrayList<>();

        // The adapter is bound to mCurrencyList itself, which starts empty and is filled later by
        // the server callback.
        mCurrencySpinnerAdapter = new ArrayAdapter<>(FuelLogSettingsActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mCurrencyList);
        spCurrency.setAdapter(mCurrencySpinnerAdapter);

        mVolumeUnitSpinnerAdapter = new ArrayAdapter<>(FuelLogSettingsActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mVolumeUnitArrayList);
        spVolume.setAdapter(mVolumeUnitSpinnerAdapter);
    }

    /**
     * Initialise views
     */
    private void initViews() {
        tbFuelLogSettings = findViewById(R.id.tbFuelLogSettings);
        tbFuelLogSettings.setTitle(R.string.fuel_log_settings);
        tbFuelLogSettings.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));
        setSupportActionBar(tbFuelLogSettings);

        spCurrency = findViewById(R.id.spCurrency);
        spVolume = findViewById(R.id.spVolume);
        btnDone = findViewById(R.id.btnDone);
    }

    /**
     * Method connects with the server to get list of different currencies.
     */
    private void getCurrencyDetailsList() {

        // The success and failure callbacks both close this dialog.
        AppCommonMethods.showProgressDialog(this, R.string.loading_wait);

        CurrencyBO currencyBO = new CurrencyBO();
        // A missing user id is sent as null, and a missing vehicle id is sent as 0.
        currencyBO.setUsername(mSharedPreferences.getString("user_id", null));
        currencyBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));

        mAutoWizApi.getAllCountryCurrency(currencyBO, new Callback<CurrencyBO>() {
            @Override
            public void success(CurrencyBO currencyBO, Response response) {
                AppCommonMethods.closeProgressDialog();

                try {
                    // The JSON is parsed from the raw body bytes, and the deserialized currencyBO
                    // parameter is not used.
                    JSONObject responseJsonObject = new JSONObject(new String(((TypedByteArray)
                            response.getBody()).getBytes()));

                    // The body has one of two shapes: "response" carries the currency list, and
                    // "responseMessages" carries a message shown as a toast. If neither key is
                    // present, nothing is shown.
                    if (responseJsonObject.has("response")) {
                        CurrencyBO currencyBOResponse = new Gson().fromJson(responseJsonObject.get("response").toString(),
                                CurrencyBO.class);

                        // A missing or empty list leaves the earlier spinner contents as they are
                        // and skips preselection.
                        if (currencyBOResponse.getCurrencyList() != null && currencyBOResponse.getCurrencyList().size() > 0) {
                            // All four lists are cleared together so that a reload cannot
                            // duplicate entries or break the index alignment between the pairs.
                            mCurrencyDetailsBOArrayList.clear();
                            mCurrencyList.clear();
                            mVolumeUnitMnemonicArrayList.clear();
                            mVolumeUnitArrayList.clear();

                            mCurrencyDetailsBOArrayList.addAll(currencyBOResponse.getCurrencyList());

                            for (CurrencyDetailsBO currencyDetails : mCurrencyDetailsBOArrayList) {
                                // The display text is the currency symbol followed by the name in
                                // parentheses. For example, code "USD" with name "US Dollar" gives
                                // "$(US Dollar)" in a US locale. getPreferredCurrencyString builds
                                // the same format so that the text can be matched.
                                mCurrencyList.add(Currency.getInstance(currencyDetails.getCountryCode()).getSymbol() + "(" +
                                        currencyDetails.getCurrencyName() + ")");
                            }
                            mCurrencySpinnerAdapter.notifyDataSetChanged();

                            // Fill volume unit mnemonic list from string resources
                            for (String volumeUnit : getResources().getStringArray(R.array.volume_unit_mnemonic)) {
                                // Volume units come from resources, but they are loaded only when
                                // the currency list is non-empty.
                                mVolumeUnitMnemonicArrayList.add(volumeUnit);
                            }

                            // Fill volume unit display list from mnemonics and unit names in string resources
                            String[] volumeUnitArray = getResources().getStringArray(R.array.volume_unit);
                            // The loop is bounded by the mnemonic count, so the volume_unit array
                            // needs at least as many entries, in the same order. For example,
                            // mnemonic M at index 2 with volume_unit[2] N gives "M(N)".
                            for (int volumeIndex = 0; volumeIndex < mVolumeUnitMnemonicArrayList.size(); volumeIndex++) {
                                mVolumeUnitArrayList.add(mVolumeUnitMnemonicArrayList.get(volumeIndex) + "(" +
                                        volumeUnitArray[volumeIndex] + ")");
                            }

                            mVolumeUnitSpinnerAdapter.notifyDataSetChanged();

                            // This must run after both adapters are refreshed, because it looks up
                            // positions in them.
                            selectPreferredData();
                        }
                    } else if (responseJsonObject.has("responseMessages")) {
                        // The message is shown as it is here, while updateFuelSettings looks it up
                        // by name.
                        ResponseBO responseBO = new Gson().fromJson(responseJsonObject.get("responseMessages").toString(),
                                ResponseBO.class);
                        Toast.makeText(FuelLogSettingsActivity.this, responseBO.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppCommonMethods.closeProgressDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(FuelLogSettingsActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Method selects preferred currency and volume unit from saved preferences
     * and display it on spinners.
     */
    private void selectPreferredData() {

        // The saved code and mnemonic are rebuilt into the spinner display format, because
        // ArrayAdapter.getPosition matches the display strings and not the raw values.
        String preferredVolumeUnit = getPreferredVolumeUnitString(mSharedPreferences.getString("PREFERRED VOLUME UNIT", null));
        String preferredCurrency = getPreferredCurrencyString(mSharedPreferences.getString("PREFERRED CURRENCY", null),
                mCurrencyDetailsBOArrayList);

        if (preferredCurrency != null) {
            // A selection made here reaches the item-selected listeners, which then record the
            // saved currency as the current choice.
            spCurrency.setSelection(((ArrayAdapter<String>) spCurrency.getAdapter()).getPosition(preferredCurrency));
        }
        if (preferredVolumeUnit != null) {
            spVolume.setSelection(((ArrayAdapter<String>) spVolume.getAdapter()).getPosition(preferredVolumeUnit));
        }

    }

    /**
     * Method takes volume unit mnemonic as input and give selected option
     * form spinner based on mnemonic
     *
     * @param mnemonic is a string
     * @return string according to spinner options
     */
    private String getPreferredVolumeUnitString(String mnemonic) {

        // A null mnemonic or one with no match returns null, so the spinner keeps its current
        // selection.
        if (mnemonic != null) {
            String[] volumeUnitArray = getResources().getStringArray(R.array.volume_unit);
            String[] volumeUnitMnemonicArray = getResources().getStringArray(R.array.volume_unit_mnemonic);

            for (int volumeIndex = 0; volumeIndex < volumeUnitMnemonicArray.length; volumeIndex++) {

                if (volumeUnitMnemonicArray[volumeIndex].equals(mnemonic)) {
                    // Same format as the list built in getCurrencyDetailsList: the mnemonic, then
                    // the unit name from the same index in parentheses.
                    return volumeUnitMnemonicArray[volumeIndex] + "(" + volumeUnitArray[volumeIndex] + ")";
                }
            }
        }
        return null;
    }

    /**
     * Method takes currency code as input and give selected option
     * form spinner based on code
     *
     * @param currencyCode is a string
     * @param currencyDetailsArrayList is a arraylist searched for the currency code
     * @return string according to spinner options
     */
    private String getPreferredCurrencyString(String currencyCode, ArrayList<CurrencyDetailsBO> currencyDetailsArrayList) {

        // Returns null if no currency is saved or the saved code is not in the server's list.
        if (currencyCode != null && currencyDetailsArrayList != null) {

            for (int currencyIndex = 0; currencyIndex < currencyDetailsArrayList.size(); currencyIndex++) {

                // If the list has duplicate codes, the first match wins.
                if (currencyCode.equals(currencyDetailsArrayList.get(currencyIndex).getCountryCode())) {
                    // The symbol comes from currencyCode, which equals the matched entry's code,
                    // so the result matches the text built in getCurrencyDetailsList.
                    return Currency.getInstance(currencyCode).getSymbol() + "(" +
                            currencyDetailsArrayList.get(currencyIndex).getCurrencyName() + ")";
                }
            }
        }

        return null;
    }

    /**
     * Method used to update currency and fuel unit settings as per user requirements.
     */
    private void updateFuelSettings() {

        // This is reached only from Done when both selections are non-null. The request carries
        // the user, the vehicle and the two selections.
        AppCommonMethods.showProgressDialog(this, R.string.loading_wait);

        CurrencyBO currencyBO = new CurrencyBO();
        currencyBO.setUsername(mSharedPreferences.getString("user_id", null));
        currencyBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        currencyBO.setPreferredCurrency(mSelectedCurrency);
        currencyBO.setPreferredFuelUnit(mSelectedVolumeUnit);

        mAutoWizApi.updateFuelSettings(currencyBO, new Callback<ResponseBO>() {
            @Override
            public void success(ResponseBO responseBO, Response response) {
                AppCommonMethods.closeProgressDialog();

                try {
                    JSONObject responseJsonObject = new JSONObject(new String(((TypedByteArray)
                            response.getBody()).getBytes()));
                    // If neither key is present, responseKey stays null, and the get below throws
                    // into the catch block, so no toast appears.
                    String responseKey = null;

                    if (responseJsonObject.has("response")) {
                        responseKey = "response";
                    } else if (responseJsonObject.has("responseMessages")) {
                        responseKey = "responseMessages";
                    }

                    responseBO = new Gson().fromJson(responseJsonObject.get(responseKey).toString(), ResponseBO.class);
                    // The server message goes through AppCommonMethods.getStringByName before it
                    // is shown, not straight into the toast.
                    Toast.makeText(FuelLogSettingsActivity.this, AppCommonMethods.getStringByName(FuelLogSettingsActivity.this,
                            responseBO.getMessage()), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // This catches any Exception, not only JSONException. The dialog was already
                    // closed at the start of success.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(FuelLogSettingsActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }
}
