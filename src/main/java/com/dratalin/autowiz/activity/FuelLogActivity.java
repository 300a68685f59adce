/*
 * Shows the fuel log entries and their total amount and volume for the vehicle whose id is stored
 * in shared preferences. Each resume fetches the list from the server through AutoWizApi. The date
 * filter comes from the filter screen as an activity result, and the next fetch sends it. Tapping
 * a row opens the entry screen to edit it, and the FAB opens the same screen to add one.
 * Long-pressing a row records its position in a static field and offers deletion in a snackbar. A
 * successful delete clears that position and fetches the list again.
 */
package com.dratalin.autowiz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.adapters.FuelLogDetailsAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.DeleteFuelLogBO;
import com.dratalin.autowiz.model.FuelLogBO;
import com.dratalin.autowiz.model.FuelLogDetailsBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FuelLogActivity extends AppCompatActivity
{
    /**
     * Request code for the filter screen. onActivityResult reads the returned extras only when the
     * request code matches this value, 0.
     */
    public static final int FUEL_LOG_ACTIVITY_REQUEST_CODE = 0;

    /**
     * Text that clearData writes into both total fields when there are no entries to sum.
     */
    public static final String EMPTY_VOLUME_OR_AMOUNT = "0.00";
    /**
     * Intent extra keys. The first two go to the entry screen, and the filter keys are both sent
     * to the filter screen and read back from its result.
     */
    public static final String KEY_HEADER_TITLE = "HEADER TITLE";
    public static final String KEY_FUEL_LOG_DETAIL_OBJECT = "FUEL LOG DETAIL";
    public static final String KEY_FUEL_LOG_START_DATE = "START DATE";
    public static final String KEY_FUEL_LOG_END_DATE = "END DATE";
    public static final String KEY_FUEL_LOG_FILTER_CHECKED_BUTTON_POSITION = "BUTTON POSITION";
    /**
     * Radio button positions of the filter screen. Only CUSTOM (2) is compared here, to decide
     * whether the saved dates go with the filter intent.
     */
    public static final int FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_MONTH = 0;
    public static final int FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_LAST_YEAR = 1;
    public static final int FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_CUSTOM = 2;
    /**
     * Public and static, so it belongs to the class, not to one screen instance. -1 means no row
     * is selected. A long press sets it, and menu actions, onStop, clearFilter and a successful
     * delete set it back to -1.
     */
    public static int mSelectedItemPositionCurrent = -1;
    /**
     * The value written into mSelectedItemPositionCurrent whenever the selection is cleared.
     */
    private final int mResetSelectedItemPosition = -1;

    private Toolbar tbFuelLog;
    private FloatingActionButton fabAddFuelLog;
    private RecyclerView rvFuelLog;
    private TextView tvTotalAmount;
    private TextView tvCurrency;
    private TextView tvTotalVolume;
    private TextView tvVolumeUnit;
    private CoordinatorLayout clFuelLog;

    /**
     * This is the same list instance given to the adapter's constructor in init. setData and
     * clearData change its contents in place and never reassign it.
     */
    private ArrayList<FuelLogDetailsBO> mFuelLogDetailsBOArrayList;
    private FuelLogDetailsAdapter mFuelLogDetailsAdapter;

    private AutoWizApplication mAutoWizApplication;
    private SharedPreferences mSharedPreferences;
    private AutoWizApi mAutoWizApi;

    /**
     * Filter bounds as longs. Null means no bound, and getFuelLog then leaves that request date
     * unset. Only onActivityResult sets them, and clearFilter clears them.
     */
    private Long mStartDate;
    private Long mEndDate;
    /**
     * Filter position last returned by the filter screen, or null when no filter is chosen.
     */
    private Integer mCheckedRadioButtonPosition;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_log);

        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must run before the listeners below are attached, because they use fabAddFuelLog,
        // tbFuelLog and rvFuelLog, which initViews assigns.
        init();

        //Handle the notification that may have opened this screen.
        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

        //Set the theme.
        setTheme(R.style.AppTheme);

        //Set click listener to the FAB.
        fabAddFuelLog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A device id must be stored before an entry can be added. With no id, the user
                // only gets a toast.
                String deviceId = mSharedPreferences.getString("selected_device_id", null);
                if (deviceId == null)
                {
                    Toast.makeText(FuelLogActivity.this, R.string.msg_please_link_device_to_add_fuel_log, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Add mode passes only the header title and no detail object, which is how it
                    // differs from startEditFuelLogActivity.
                    Intent intent = new Intent(FuelLogActivity.this , FuelLogEntryActivity.class);
                    intent.putExtra(KEY_HEADER_TITLE , FuelLogActivity.this.getString(R.string.add_fuel_log));
                    startActivity(intent);
                }
            }
        });

        //Set click listener to the toolbar navigation icon.
        tbFuelLog.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        //Set scroll listener to the recycler view.
        rvFuelLog.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // A dy of 0 falls into the else branch, so the FAB is shown.
                if(dy > 0)
                {
                    //Scrolling down.
                    fabAddFuelLog.hide();
                }
                else
                {
                    //Scrolling up.
                    fabAddFuelLog.show();
                }
            }
        });

        rvFuelLog.addOnItemTouchListener(new RecyclerItemClickListener(this, rvFuelLog, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                //Go to the next screen to edit the fuel log.
                startEditFuelLogActivity(position);
            }

            @Override
            public void onLongClick(View view, final int position)
            {
                // Records the selection and rebinds every row, then asks for confirmation. The
                // delete itself uses the position passed to the snackbar, not this field.
                mSelectedItemPositionCurrent = position;
                mFuelLogDetailsAdapter.notifyDataSetChanged();

                //Show snack bar to delete fuel log.
                showDeleteFuelLogSnackBar(position);
            }
        }));
    }

    /**
     * Methods used to initialize all the variables.
     */
    private void init()
    {
        mAutoWizApplication = (AutoWizApplication) getApplication();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The API instance comes from the application object, so every request here uses that
        // shared client.
        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        mFuelLogDetailsBOArrayList = new ArrayList<>();
        mFuelLogDetailsAdapter = new FuelLogDetailsAdapter(mFuelLogDetailsBOArrayList);

        // Runs last because it attaches mFuelLogDetailsAdapter, created just above, to the
        // recycler view.
        initViews();
    }

    /**
     * Method used to initialize all the views.
     */
    private void initViews()
    {
        //Initialize the tool bar.
        tbFuelLog = (Toolbar) findViewById(R.id.tbFuelLog);
        tbFuelLog.setTitle(R.string.fuel_log);
        tbFuelLog.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));
        // Makes the toolbar the action bar, so the menu from onCreateOptionsMenu appears on it.
        setSupportActionBar(tbFuelLog);

        //Get the text view for representing amount and volume.
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvCurrency = (TextView) findViewById(R.id.tvCurrency);
        tvTotalVolume = (TextView) findViewById(R.id.tvTotalVolume);
        tvVolumeUnit = (TextView) findViewById(R.id.tvVolumeUnit);

        //Initialize the FAB button.
        fabAddFuelLog = (FloatingActionButton) findViewById(R.id.fabAddFuelLog);

        //Get the fuel log recycler view reference.
        rvFuelLog = (RecyclerView) findViewById(R.id.rvFuelLog);

        //Initialize the layout manager for fuel log recycler view.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvFuelLog.setLayoutManager(layoutManager);
        rvFuelLog.setItemAnimator(new DefaultItemAnimator());
        // The adapter is bound once here. Later list changes reach it only through
        // notifyDataSetChanged.
        rvFuelLog.setAdapter(mFuelLogDetailsAdapter);

        //Initialize the coordinator layout.
        clFuelLog = (CoordinatorLayout) findViewById(R.id.clFuelLog);
    }

    /**
     * Method used to get the fuel log entries from the server.
     */
    public void getFuelLog()
    {
        //Show the progress dialog.
        AppCommonMethods.showProgressDialog(FuelLogActivity.this, R.string.loading_wait);

        //Create the object to pass the parameters to the server.
        FuelLogBO requestFuelLogBO = new FuelLogBO();
        // Vehicle id falls back to 0 and username to null when nothing is stored.
        requestFuelLogBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));
        requestFuelLogBO.setUsername(mSharedPreferences.getString("user_id", null));

        if(mStartDate != null)
        {
            // Dates go to the server as decimal strings, e.g. 1500L becomes "1500".
            requestFuelLogBO.setStartDate(String.valueOf(mStartDate));
        }

        if(mEndDate != null)
        {
            requestFuelLogBO.setEndDate(String.valueOf(mEndDate));
        }

        mAutoWizApi.getFuelLogDetails(requestFuelLogBO, new Callback<FuelLogBO>()
        {
            @Override
            public void success(FuelLogBO fuelLogBO, Response response)
            {
                //Dismiss the progress dialog.
                AppCommonMethods.closeProgressDialog();

                try
                {
                    // The typed fuelLogBO parameter is ignored. The raw body is parsed as a
                    // JSONObject so its top-level key can choose the branch. new String uses the
                    // platform default charset.
                    TypedByteArray responseData = (TypedByteArray) response.getBody();
                    String responseString = new String(responseData.getBytes());
                    JSONObject responseJsonObject = new JSONObject(responseString);
                    if(responseJsonObject.has("response"))
                    {
                        // The nested object is turned back into JSON text and mapped to FuelLogBO
                        // with Gson.
                        String responseObject = responseJsonObject.get("response").toString();
                        FuelLogBO responseFuelLogBO  = new Gson().fromJson(responseObject, FuelLogBO.class);

                        //Save preferred volume unit and currency in to shared preference.
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // The preferred currency and unit are stored on every "response" reply,
                        // even when the list is empty.
                        editor.putString("PREFERRED CURRENCY", responseFuelLogBO.getPreferredCurrency());
                        editor.putString("PREFERRED VOLUME UNIT", responseFuelLogBO.getPreferredFuelUnit());
                        editor.apply();

                        //Check for fuel log details
                        if(responseFuelLogBO.getFuelLogDetails() != null && responseFuelLogBO.getFuelLogDetails().size() > 0)
                        {
                            setData(responseFuelLogBO);
                        }
                        else
                        {
                            clearData();
                            Toast.makeText(FuelLogActivity.this, R.string.msg_no_fuel_log_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(responseJsonObject.has("responseMessages"))
                    {
                        // An error reply is mapped to ResponseBO, whose message is a resource
                        // name.
                        String responseObject = responseJsonObject.get("responseMessages").toString();
                        ResponseBO responseBO  = new Gson().fromJson(responseObject, ResponseBO.class);

                        /**
                         * Show error message and make currency and volume fields empty.
                         */
                        clearData();
                        // Only this message stores defaults: the currency code of the default
                        // locale (e.g. Locale.US gives "USD") and "ltr" as the unit.
                        if(responseBO.getMessage().equals("GetFuelLogDetailsFailure_2"))
                        {
                            /**
                             * Save default preferred volume unit and currency in to shared preference.
                             */
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("PREFERRED CURRENCY", Currency.getInstance(Locale.getDefault()).getCurrencyCode());
                            editor.putString("PREFERRED VOLUME UNIT", "ltr");
                            editor.apply();
                        }

                        //Show error message.
                        Toast.makeText(FuelLogActivity.this, AppCommonMethods.getStringByName(FuelLogActivity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Malformed JSON clears the list and totals. The dialog close call is repeated
                    // here.
                    clearData();
                    AppCommonMethods.closeProgressDialog();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // A transport failure leaves the current list and totals as they were.
                Toast.makeText(FuelLogActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Method used to delete the selected fuel log.
     * @param position position of the item in the fuel log recycler view.
     */
    private void deleteFuelLogBO(final int position)
    {
        //Show the progress dialog.
        AppCommonMethods.showProgressDialog(FuelLogActivity.this, R.string.loading_wait);

        //Create the object to pass the parameters to the server.
        DeleteFuelLogBO deleteFuelLogBO = new DeleteFuelLogBO();
        deleteFuelLogBO.setUsername(mSharedPreferences.getString("user_id", null));
        deleteFuelLogBO.setVehicleId(mSharedPreferences.getInt("selected_vehicle_id", 0));

        // A one-element id array, so the request names exactly the entry at this list index.
        Integer[] fuelLogIdArray = new Integer[]{(mFuelLogDetailsBOArrayList.get(position)).getId()};
        deleteFuelLogBO.setId(fuelLogIdArray);

        mAutoWizApi.deleteFuelLog(deleteFuelLogBO, new Callback<ResponseBO>()
        {
            @Override
            public void success(ResponseBO responseBO, Response response)
            {
                //Dismiss the progress dialog.
                AppCommonMethods.closeProgressDialog();

                try
                {
                    TypedByteArray responseData = (TypedByteArray)response.getBody();
                    String responseString = new String(responseData.getBytes());
                    JSONObject responseJsonObject = new JSONObject(responseString);
                    String messageKey = null;

                    // Success clears the selection and fetches the list again, so the removed row
                    // disappears only after the server returns the new list.
                    if(responseJsonObject.has("response"))
                    {
                        messageKey = "response";
                        mSelectedItemPositionCurrent = mResetSelectedItemPosition;
                        getFuelLog();
                    }
                    else if(responseJsonObject.has("responseMessages"))
                    {
                        messageKey = "responseMessages";
                    }

                    // Both branches map the chosen object to ResponseBO and show its message
                    // resource as a toast.
                    String responseObject = responseJsonObject.get(messageKey).toString();
                    ResponseBO deleteResponseBO  = new Gson().fromJson(responseObject, ResponseBO.class);

                    //Show message.
                    Toast.makeText(FuelLogActivity.this, AppCommonMethods.getStringByName(FuelLogActivity.this, deleteResponseBO.getMessage()), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    // Any exception in parsing is only printed. The progress dialog was already
                    // closed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                Toast.makeText(FuelLogActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Method used to populate data in to the user interface.
     * @param fuelLogBO fuel log details returned by the server.
     */
    private void setData(FuelLogBO fuelLogBO)
    {
        //Set the details to the recycler view.
        mFuelLogDetailsBOArrayList.clear();
        // Replaces the whole contents of the list with the server's entries, then rebinds the
        // adapter.
        mFuelLogDetailsBOArrayList.addAll(fuelLogBO.getFuelLogDetails());
        mFuelLogDetailsAdapter.notifyDataSetChanged();

        //Set the text to the amount and volume text views.
        float totalAmount = fuelLogBO.getTotalAmount();
        tvTotalAmount.setText(AppCommonMethods.convertFloatToFormattedFractionString(totalAmount, 2));

        String currencyCode = fuelLogBO.getPreferredCurrency();
        try
        {
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO
            // 4217, and the catch then shows the raw code. getSymbol uses the default locale, so
            // "USD" shows "$" in a US locale.
            tvCurrency.setText(Currency.getInstance(currencyCode).getSymbol());
        }
        catch (IllegalArgumentException e)
        {
            tvCurrency.setText(currencyCode);
            e.printStackTrace();
        }

        float totalVolume = fuelLogBO.getTotalFuelVolume();
        tvTotalVolume.setText(AppCommonMethods.convertFloatToFormattedFractionString(totalVolume, 2));

        tvVolumeUnit.setText(String.valueOf(fuelLogBO.getPreferredFuelUnit()));
    }

    /**
     * Method used to clear the details from the user interface.
     */
    private void clearData()
    {
        //Clear the details from the recycler view.
        mFuelLogDetailsBOArrayList.clear();
        // Leaves an empty list on screen. The labels below go back to generic resource text
        // instead of a unit or symbol.
        mFuelLogDetailsAdapter.notifyDataSetChanged();

        //Clear the text from the volume unit text view.
        tvVolumeUnit.setText(R.string.volume);

        //Clear the text from the total volume text view.
        tvTotalVolume.setText(EMPTY_VOLUME_OR_AMOUNT);

        //Clear the text from the currency symbol text view.
        tvCurrency.setText(R.string.amount);

        //Clear the text from the total amount text view.
        tvTotalAmount.setText(EMPTY_VOLUME_OR_AMOUNT);
    }

    // On resume rather than on start: a filter comes back in onActivityResult, after onStart.
    @Override
    protected void onResume()
    {
        // Each resume runs a fetch, including returns from the entry, settings and filter screens,
        // so the list shows their changes.
        super.onResume();

        //Notify analytics screen view for this fuel log activity.
        if(mFirebaseAnalytics != null)
        {
            // Screen logging is skipped if no analytics instance was obtained.
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, "Fuel Log Screen", "Fuel Log Screen");
        }

        //Retrieve the fuel log entries.
        getFuelLog();
    }

    @Override
    protected void onStop()
    {
        // Clears the selection when the screen leaves view, so no row is still selected on return.
        mSelectedItemPositionCurrent = mResetSelectedItemPosition;
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu_fuel_log, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle presses on the action bar items
        switch (item.getItemId())
        {
            case R.id.action_add_filter:
                // Selection is cleared and the rows rebound before leaving for the filter screen.
                mSelectedItemPositionCurrent = mResetSelectedItemPosition;
                mFuelLogDetailsAdapter.notifyDataSetChanged();
                startFuelLogFilterActivity();
                return true;

            case R.id.action_clear_filter:
                // Notify analytics event for this Fuel Log clear filter click.
                if(mFirebaseAnalytics != null)
                {
                    // Logs the click, then clearFilter fetches the unfiltered list.
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Fuel Log Clear Filter");
                }

                clearFilter();
                return true;

            case R.id.action_help:
                // Clears any pending selection before the help dialog covers the list.
                mSelectedItemPositionCurrent = mResetSelectedItemPosition;
                mFuelLogDetailsAdapter.notifyDataSetChanged();
                showHelpAlertDialog();
                return true;

            case R.id.action_settings:
                mSelectedItemPositionCurrent = mResetSelectedItemPosition;
                mFuelLogDetailsAdapter.notifyDataSetChanged();
                // Settings is a plain start. The onResume fetch on return picks up any change.
                startActivity(new Intent(this, FuelLogSettingsActivity.class));
                return true;

            default:
                // Items not handled here, such as the home button, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method used to show the help alert dialog for this Fuel Log activity.
     */
    private void showHelpAlertDialog()
    {
        // A dialog with one button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(FuelLogActivity.this);

        builder.setTitle(getString(R.string.fuel_log_help));
        builder.setIcon(R.drawable.ic_help);
        builder.setMessage(getString(R.string.msg_fuel_log_help));
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Method used to clear the fuel log filter.
     */
    private void clearFilter()
    {
        // All three are nulled, so the next fetch sends no dates and the filter screen opens with
        // nothing preset.
        mStartDate = null;
        mEndDate = null;
        mCheckedRadioButtonPosition = null;

        // clearFilter does not rebind the list itself. The adapter is notified when getFuelLog's
        // reply is handled.
        mSelectedItemPositionCurrent = mResetSelectedItemPosition;

        getFuelLog();
    }

    /**
     * Method used to start the filter activity for fuel log.
     */
    private void startFuelLogFilterActivity()
    {
        Intent intent = new Intent(FuelLogActivity.this, FuelLogFilterActivity.class);
        // The position is sent whenever one is set. Dates go only with CUSTOM and only when both
        // exist. For example, last month (0) sends just the position.
        if(mCheckedRadioButtonPosition != null)
        {
            intent.putExtra(KEY_FUEL_LOG_FILTER_CHECKED_BUTTON_POSITION, mCheckedRadioButtonPosition);

            if(mCheckedRadioButtonPosition == FUEL_LOG_FILTER_RADIO_BUTTON_POSITION_CUSTOM)
            {
                if(mStartDate != null && mEndDate != null)
                {
                    intent.putExtra(KEY_FUEL_LOG_START_DATE, mStartDate);
                    intent.putExtra(KEY_FUEL_LOG_END_DATE, mEndDate);
                }
            }
        }

        // The chosen filter returns through onActivityResult.
        startActivityForResult(intent, FUEL_LOG_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //Store the filter selected in the filter activity.
        if(data != null && requestCode == FUEL_LOG_ACTIVITY_REQUEST_CODE)
        {
            if(data.hasExtra(KEY_FUEL_LOG_FILTER_CHECKED_BUTTON_POSITION))
            {
                // The default 0 is never used, because hasExtra was checked first.
                mCheckedRadioButtonPosition = data.getIntExtra(KEY_FUEL_LOG_FILTER_CHECKED_BUTTON_POSITION, 0);
            }
            else
            {
                mCheckedRadioButtonPosition = null;
            }

            // Dates are taken only as a pair. A result with just one of them clears both.
            if(data.hasExtra(KEY_FUEL_LOG_START_DATE) && data.hasExtra(KEY_FUEL_LOG_END_DATE))
            {
                mStartDate = data.getLongExtra(KEY_FUEL_LOG_START_DATE, 0L);
                mEndDate = data.getLongExtra(KEY_FUEL_LOG_END_DATE, 0L);
            }
            else
            {
                mStartDate = null;
                mEndDate = null;
            }
        }
    }

    /**
     * Builds a long-duration snackbar whose Yes action deletes the entry at the given position. If
     * it is dismissed without Yes, nothing is deleted and the selection stays until the next
     * reset.
     */
    private void showDeleteFuelLogSnackBar(final int position)
    {
        /**
         * Show the delete fuel log snack bar for the selected fuel log.
         */
        Snackbar deleteSnackBar = Snackbar.make(clFuelLog, R.string.msg_do_you_want_to_delete_log, Snackbar.LENGTH_LONG).setAction(R.string.yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Notify Analytics Event for Fuel Log Delete button clicked.
                if(mFirebaseAnalytics != null)
                {
                    AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click", "Button", "Fuel Log Delete");
                }

                //Delete the selected fuel log.
                deleteFuelLogBO(position);
            }
        });

        //Set background colour to snack bar.
        deleteSnackBar.getView().setBackgroundColor(ContextCompat.getColor(FuelLogActivity.this, R.color.color_primary_dark));
        // White action text on the dark primary background.
        deleteSnackBar.setActionTextColor(ContextCompat.getColor(FuelLogActivity.this, R.color.white));
        deleteSnackBar.show();
    }

    /**
     * Opens the entry screen in edit mode. It passes the tapped row's object as an extra, which
     * requires FuelLogDetailsBO to be Parcelable or Serializable, together with the edit title.
     */
    private void startEditFuelLogActivity(int position)
    {
        FuelLogDetailsBO fuelLogDetailsBO = mFuelLogDetailsBOArrayList.get(position);
        Intent editFuelLogIntent = new Intent(FuelLogActivity.this , FuelLogEntryActivity.class);
        editFuelLogIntent.putExtra(KEY_FUEL_LOG_DETAIL_OBJECT , fuelLogDetailsBO);
        editFuelLogIntent.putExtra(KEY_HEADER_TITLE , FuelLogActivity.this.getString(R.string.edit_fuel_log));
        startActivity(editFuelLogIntent);
    }
}
