/*
 * Drives the app's side drawer: it lists the user's other vehicles from the local Vehicle table,
 * shows the selected one, and opens per-vehicle screens with that vehicle's name as the
 * "vehicle_name" extra. onCreate fetches the database, preferences and API service. onCreateView
 * inflates the layout, adds the list header and footer and runs view injection, and onStart fills
 * the list and sets which menu entries show. Choosing or renaming a vehicle updates mVehicleName
 * and the stored selection, and posts the name as a sticky EventBus event. Sign-out is confirmed,
 * sent to the server and, on a reply, ends with a wipe of local data and the login screen.
 */
package com.dratalin.autowiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.activity.FeedbackActivity;
import com.dratalin.autowiz.activity.FuelLogActivity;
import com.dratalin.autowiz.activity.SubscriptionDetailsActivity;
import com.dratalin.autowiz.adapters.SlideMenuAdapter;
import com.dratalin.autowiz.model.User;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NavigationDrawerFragment extends Fragment {

    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    // Injected by NavigationDrawerFragment$$ViewInjector
    TextView mAntitheftalarm;
    TextView mLocationnotification;
    TextView mCarhealthreport;
    TextView mTriphistory;

    TextView tvFuelLog;

    TextView mCharts;
    TextView mEditPlaces;

    private View mFragmentContainerView;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    private DrawerLayout mDrawerLayout;
    private AutoWizDB mDB;
    private Integer mVehicleId;
    private SlideMenuAdapter mAdapter;
    private ProgressDialog mDialog;
    private SharedPreferences mSharedPrefs;
    private FirebaseAnalytics mFirebaseAnalytics;

    private String mDeviceId;
    /**
     * Name of the vehicle shown as selected. It is read from the arguments, replaced on a list
     * click or after a rename, and used both as the query key and as the extra passed to each
     * per-vehicle screen.
     */
    private String mVehicleName;


    private View mView;
    private TextView mSelectedVehicle;
    /**
     * Holds one header and one footer; setData replaces its adapter and onSlideMenuListClicked
     * swaps that adapter's cursor.
     */
    private ListView mVehicleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are set up in onCreate because the view-building steps that follow read
        // mSharedPrefs and mDB.
        mDB = AutoWizDB.getAutoDatabase(getActivity().getApplicationContext());
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        mApplication = (AutoWizApplication) getActivity().getApplication();
        mApiService = mApplication.getAutoWizApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle must exist. If the key is missing the name is null, and later
        // queries, through String.valueOf, compare against the four-letter string "null".
        mVehicleName = getArguments().getString("vehicle_name");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mView = inflater.inflate(R.layout.fragment_navigation_drawer, null);

        // Header and footer are added here, before injection and before setData in onStart sets
        // the adapter, since older Android versions reject addHeaderView once an adapter is set.
        initViews();

        // View injection with Butter Knife
        ButterKnife.inject(this, mView);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so changes made on other screens show up on return.
        setData();
    }

    public void setUp(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    private void initViews() {
        mVehicleList = (ListView) mView.findViewById(R.id.vehicle_list);
        mSelectedVehicle = (TextView) mView.findViewById(R.id.vehicle_name);

        addListViewHeaderFooter();
    }

    private void addListViewHeaderFooter() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View footerView = inflater.inflate(R.layout.slide_menu_footer, null);
        TextView tvSubscription = (TextView) footerView.findViewById(R.id.tvSubscription);
        // The subscription entry is only ever made visible here; when the flag is false it keeps
        // whatever visibility the footer layout gives it.
        boolean lValidSubscription = mSharedPrefs.getBoolean("IS VALID SUBSCRIPTION", false);
        if (lValidSubscription) {
            tvSubscription.setVisibility(View.VISIBLE);
        }
        mVehicleList.addFooterView(footerView);

        View headerView = inflater.inflate(R.layout.slide_menu_header, null);
        mVehicleList.addHeaderView(headerView);
    }

    public void updateViews() {
        showOwner();
    }

    /**
     * Reads the first row matching the selected name. The defaults "public" and 0 mean a name with
     * no row gets the reduced menu. For example, vehicle_type "PUBLIC" with is_owner 0 shows only
     * location notifications, while "public" with is_owner 1, or any other type, shows all six
     * per-vehicle entries. In both branches the name stays clickable and carries the settings
     * icon.
     */
    private void showOwner() {

        SQLiteDatabase db = mDB.getReadableDatabase();
        String tableName = "Vehicle";
        String selection = "vehicle_name = ?";
        String[] selectionArgs = new String[]{String.valueOf(mVehicleName)};

        String vehicleType = "public";
        int isOwner = 0;

        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor.moveToNext()) {
            isOwner = cursor.getInt(cursor.getColumnIndex("is_owner"));
            vehicleType = cursor.getString(cursor.getColumnIndex("vehicle_type"));
        }
        cursor.close();

        if ("public".equalsIgnoreCase(vehicleType) && isOwner == 0) {
            mSelectedVehicle.setClickable(true);

            mLocationnotification.setVisibility(View.VISIBLE);
            mAntitheftalarm.setVisibility(View.GONE);
            mCarhealthreport.setVisibility(View.GONE);
            mTriphistory.setVisibility(View.GONE);
            mCharts.setVisibility(View.GONE);
            tvFuelLog.setVisibility(View.GONE);
            mSelectedVehicle.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.ic_settings_white, 0);
        } else {
            mSelectedVehicle.setClickable(true);

            mLocationnotification.setVisibility(View.VISIBLE);
            mAntitheftalarm.setVisibility(View.VISIBLE);
            mCarhealthreport.setVisibility(View.VISIBLE);
            mTriphistory.setVisibility(View.VISIBLE);
            mCharts.setVisibility(View.VISIBLE);
            tvFuelLog.setVisibility(View.VISIBLE);
            mSelectedVehicle.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.ic_settings_white, 0);
        }
    }

    void vehicleNameClicked() {
        Intent intent = new Intent(getActivity(), DeviceSettings.class);
        intent.putExtra("vehicle_name", mVehicleName);
        // Request code 1 is what onActivityResult checks to recognise the return from device
        // settings.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs both a successful return from the settings screen and an isNameChanged
        // result of true. The new name then comes from the "selected_vehicle" preference (empty if
        // unset), and the list is rebuilt. The name is posted sticky, so subscribers that register
        // later still receive it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            boolean lIsNormalUser = false;
            if (data != null) {
                lIsNormalUser = data.getBooleanExtra("isNameChanged", false);
            }
            if (lIsNormalUser) {
                mVehicleName = mSharedPrefs.getString("selected_vehicle", "");
                setData();
                EventBus.getDefault().postSticky(mVehicleName);
            }
        }
    }

    /**
     * position counts the header at 0, so adapter rows sit at position minus one. With one header
     * and one footer, getCount is adapter rows plus two, and position getCount - 2 opens the
     * add-vehicle action in MainActivity. For example, with 3 rows the count is 5, so position 3
     * adds a vehicle and position 2 selects adapter row 1.
     */
    void onSlideMenuListClicked(int position) {
        if (position == mVehicleList.getCount() - 2) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setAction("com.dratalin.autowiz.action.ADD_VEHICLE");
            startActivity(intent);
        } else {
            Cursor cursor = (Cursor) mAdapter.getItem(position - 1);
            if (cursor.getCount() > 0) {
                mVehicleName = cursor.getString(cursor.getColumnIndex("vehicle_name"));
                // Writing the name back into the arguments keeps a recreated view on the newly
                // chosen vehicle, since onCreateView reads it from there.
                getArguments().putString("vehicle_name", mVehicleName);
                mVehicleId = cursor.getInt(cursor.getColumnIndex("vehicle_id"));
                mDeviceId = cursor.getString(cursor.getColumnIndex("device_id"));

                // Stores the choice as name, id and device id, which onActivityResult and other
                // screens read back.
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString("selected_vehicle", mVehicleName);
                editor.putInt("selected_vehicle_id", mVehicleId);
                editor.putString("selected_device_id", mDeviceId);
                editor.apply();
            }

            SQLiteDatabase db = mDB.getReadableDatabase();

            String tableName = "Vehicle";
            String selection = "vehicle_name != ?";
            String[] selectionArgs = new String[]{String.valueOf(mVehicleName)};

            // The list is queried again without the newly chosen name, so that vehicle moves from
            // the list to the header text and the previous one reappears in the list.
            cursor = db.query(tableName, null, selection, selectionArgs, null, null, "vehicle_name COLLATE NOCASE ASC");

            // Release old cursor and set new one
            Cursor oldCursor = mAdapter.swapCursor(cursor);
            mAdapter.notifyDataSetChanged();
            if (oldCursor != null) {
                oldCursor.close();
            }

            mSelectedVehicle.setText(mVehicleName);
            updateViews();

            EventBus.getDefault().postSticky(mVehicleName);
        }
    }

    void onAntitheftAlarmClicked() {
        Intent intent = new Intent(getActivity(), SetAlarm.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onLocationNotificationClicked() {
        Intent intent = new Intent(getActivity(), NotificationsActivity.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onCarHealthReportClicked() {
        Intent intent = new Intent(getActivity(), VehicleHealth.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onTripHistoryClicked() {
        Intent intent = new Intent(getActivity(), TripList.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onChartsClicked() {
        Intent intent = new Intent(getActivity(), VehicleCharts1.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onFuelLogClicked() {
        Intent intent = new Intent(getActivity(), FuelLogActivity.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onNotificationLogClicked() {
        // The dialog wraps a synchronous delete of every NotificationLog row, then is cancelled
        // before the log screen opens.
        showLoadingDialog(R.string.loading_wait);
        SQLiteDatabase db = mDB.getWritableDatabase();
        db.delete("NotificationLog", null, null);
        db.close();
        if (mDialog != null) {
            mDialog.cancel();
        }
        Intent intent = new Intent(getActivity(), NotificationLog.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onEditPlacesClicked() {
        Intent intent = new Intent(getActivity(), Places.class);
        intent.putExtra("vehicle_name", mVehicleName);
        startActivity(intent);
    }

    void onCreateAccountClicked() {
    }

    void onClickAccountProfile() {
        startActivity(new Intent(getActivity(), AccountProfileActivity.class));
    }

    void onClickSubsriptions() {
        startActivity(new Intent(getActivity(), SubscriptionDetailsActivity.class));
    }

    void onClickFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    /**
     * Only asks for confirmation; the request is sent from the dialog's OK handler.
     */
    void signoutClicked() {
        showLogoutDialog(getString(R.string.sign_out), getString(R.string.NavigationDrawerFragment_signout));
    }

    /**
     * Set the currently active options of slider menu
     *
     * @param itemId view id of the selected option
     */
    private void setItemSelected(int itemId) {
        // Marks exactly one of the six drawer entries as selected and clears the other five; an id
        // not listed here leaves every state unchanged.
        switch (itemId) {
            case R.id.antitheftalarm:
                mAntitheftalarm.setSelected(true);
                mLocationnotification.setSelected(false);
                mCarhealthreport.setSelected(false);
                mTriphistory.setSelected(false);
                mCharts.setSelected(false);
                mEditPlaces.setSelected(false);
                break;

            case R.id.locationnotification:
                mAntitheftalarm.setSelected(false);
                mLocationnotification.setSelected(true);
                mCarhealthreport.setSelected(false);
                mTriphistory.setSelected(false);
                mCharts.setSelected(false);
                mEditPlaces.setSelected(false);
                break;

            case R.id.carhealthreport:
                mAntitheftalarm.setSelected(false);
                mLocationnotification.setSelected(false);
                mCarhealthreport.setSelected(true);
                mTriphistory.setSelected(false);
                mCharts.setSelected(false);
                mEditPlaces.setSelected(false);
                break;

            case R.id.triphistory:
                mAntitheftalarm.setSelected(false);
                mLocationnotification.setSelected(false);
                mCarhealthreport.setSelected(false);
                mTriphistory.setSelected(true);
                mCharts.setSelected(false);
                mEditPlaces.setSelected(false);
                break;

            case R.id.charts:
                mAntitheftalarm.setSelected(false);
                mLocationnotification.setSelected(false);
                mCarhealthreport.setSelected(false);
                mTriphistory.setSelected(false);
                mCharts.setSelected(true);
                mEditPlaces.setSelected(false);
                break;

            case R.id.editplacesfooter:
                mAntitheftalarm.setSelected(false);
                mLocationnotification.setSelected(false);
                mCarhealthreport.setSelected(false);
                mTriphistory.setSelected(false);
                mCharts.setSelected(false);
                mEditPlaces.setSelected(true);
                break;
        }
    }

    private void setData() {
        mSelectedVehicle.setText(mVehicleName);

        SQLiteDatabase db = mDB.getReadableDatabase();

        String tableName = "Vehicle";
        String selection = "vehicle_name != ?";
        String[] selectionArgs = new String[]{String.valueOf(mVehicleName)};
        // Only the other vehicles are listed, ordered ignoring case: with "Van" selected and "bus"
        // and "Car" stored, the rows are bus, then Car.
        String orderBy = "vehicle_name COLLATE NOCASE ASC";

        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy);

        // A fresh adapter is built on every call; the previous cursor is captured first and closed
        // only after the new adapter is set on the list.
        Cursor oldCursor = mAdapter != null ? mAdapter.getCursor() : null;
        mAdapter = new SlideMenuAdapter(getActivity(), R.layout.slide_menu_row, cursor, new String[]{}, new int[]{});
        mVehicleList.setAdapter(mAdapter);
        if (oldCursor != null) {
            oldCursor.close();
        }
        // updateViews runs its own query through mDB before this handle is closed.
        updateViews();

        db.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The injected fields are nulled first, and the dialog is dismissed so it does not outlive
        // the view. The adapter's cursor is closed because the list no longer reads it.
        ButterKnife.reset(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mAdapter != null && mAdapter.getCursor() != null) {
            mAdapter.getCursor().close();
        }
    }

    private void sendSignout() {
        String username = mSharedPrefs.getString("user_id", "");
        String deviceId = Constants.getDeviceId(getActivity());

        final User user = new User();
        user.setUsername(username);
        // The client id joins user id, device id and a trailing 1 with underscores: user "u7" on
        // device "d3" gives "u7_d3_1".
        user.setClientId(username + "_" + deviceId + "_1");
        mApiService.signout(user , new Callback<JsonObject>() {
            @Override
            public void success(JsonObject json, Response response) {
                // Both callbacks cancel the dialog shown by the OK handler, and they check
                // getActivity because the fragment may be detached by the time the reply arrives.
                if (mDialog != null) {
                    mDialog.cancel();
                }

                // Any reply with a "response" member ends the session locally, whatever its
                // Message. The toast text comes from getResouceMessage and is empty unless that
                // message is SignOutSuccess.
                if (json != null && json.has("response")) {
                    if (getActivity() != null) {
                        String message = getResouceMessage(json);
                        Toast.makeText(getActivity().getApplicationContext(), message,
                                Toast.LENGTH_LONG).show();
                    }
                    clearAppData();
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(),
                                R.string.request_failed_try_again,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) {
                    mDialog.cancel();
                }

                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            R.string.request_failed_try_again,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Maps only a response.Message of "SignOutSuccess", in any letter case, to the localized text;
     * a missing member or any other message gives an empty string. A "response" member that is not
     * a JSON object fails in getAsJsonObject.
     */
    private String getResouceMessage(JsonObject json) {
        String message = "";
        String responseCode = "";
        if (json.has("response")) {
            JsonObject response = json.get("response").getAsJsonObject();
            if (response.has("Message")) {
                responseCode = response.get("Message").getAsString();
            }
        }
        if (responseCode.equalsIgnoreCase("SignOutSuccess")) {
            // Success!
            message = getString(R.string.SignOutSuccess);
        }
        return message;
    }

    /**
     * Show a Sign alert with message and title
     *
     * @param message
     */
    private void showLogoutDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(title);
        //Create the builder with required paramaters
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Analytics is logged only while the fragment is attached. The loading
                        // dialog is shown before the request so the callbacks have a dialog to
                        // cancel.
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SignOut");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SignOut");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }
                        showLoadingDialog(R.string.sending_request);
                        sendSignout();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setCancelable(true);
        builder.show();
    }

    /**
     * Replaces mDialog on each call. The user cannot dismiss it, so it stays up until code cancels
     * or dismisses it.
     */
    private void showLoadingDialog(int resId) {
        mDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        mDialog.setMessage(getString(resId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Clear the cache data and other application data
     */
    @SuppressWarnings("deprecation")
    private void clearAppData() {

        // User id, email, password and the eleven sound choices are read before the wipe and
        // written back after it, so sign-in details and notification sounds survive sign-out.
        // Restoring a sound that was unset puts null, which the SharedPreferences editor treats as
        // removal, so it stays unset.
        String soundAntiTheftSelected = mSharedPrefs.getString("SOUND ANTI THEFT", null);
        String soundLocationNotfnSelected = mSharedPrefs.getString("SOUND LOCATION NOTIFICATION", null);
        String soundDevPlugInSelected = mSharedPrefs.getString("SOUND DEVICE PLUG IN", null);
        String soundOSSelected = mSharedPrefs.getString("OVERSPEED", null);
        String soundHAccelSelected = mSharedPrefs.getString("SOUND HARD ACCELERATION", null);
        String soundSBSelected = mSharedPrefs.getString("SOUND SUDDEN BREAK", null);
        String soundLISelected = mSharedPrefs.getString("SOUND LONG IDLING", null);
        String soundORSelected = mSharedPrefs.getString("SOUND OVER REVVING", null);
        String soundCTSelected = mSharedPrefs.getString("SOUND COOLANT TEMPERATURE", null);
        String soundLBSelected = mSharedPrefs.getString("SOUND LOW BATTERY", null);
        String soundDTCSelected = mSharedPrefs.getString("SOUND DTC", null);

        String userId = mSharedPrefs.getString("user_id", "");
        String emailId = mSharedPrefs.getString("email", "");
        String existPwd = mSharedPrefs.getString("password", "");

        // From API 19 on, only the preferences and the rows of eight tables are wiped. Below that,
        // the preferences are cleared and each entry in the app's data directory (the parent of
        // the cache directory) except "lib" is deleted recursively, with each result logged.
        if (Build.VERSION.SDK_INT >= 19) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.clear();
            // commit writes the clear synchronously, so the apply further down that restores the
            // saved keys lands after it.
            editor.commit();

            SQLiteDatabase db = mDB.getWritableDatabase();
            db.delete("Vehicle", null, null);
            db.delete("alarm", null, null);
            db.delete("Notifications", null, null);
            db.delete("TripHistory", null, null);
            db.delete("TripPoints", null, null);
            db.delete("UserLocations", null, null);
            db.delete("NotificationLog", null, null);
            db.delete("Subscriptions", null, null);
            db.close();

        } else {
            mSharedPrefs.edit().clear().commit();
            File cacheDir = mApplication.getCacheDir();
            File appDir = new File(cacheDir.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equals("lib")) {
                        File file = new File(appDir, s);
                        boolean status = deleteDir(file);
                        LogUtils.d(TAG, "File /data/data/APP_PACKAGE/" + file.getPath()
                                + " , status: " + status);
                    }
                }
            }
        }
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("user_id", userId);
        editor.putString("email", emailId);
        editor.putString("password", existPwd);
        editor.putString("app_name", "AUTOWIZ");

        editor.putString("SOUND ANTI THEFT", soundAntiTheftSelected);
        editor.putString("SOUND LOCATION NOTIFICATION", soundLocationNotfnSelected);
        editor.putString("SOUND DEVICE PLUG IN", soundDevPlugInSelected);
        editor.putString("OVERSPEED", soundOSSelected);
        editor.putString("SOUND HARD ACCELERATION", soundHAccelSelected);
        editor.putString("SOUND SUDDEN BREAK", soundSBSelected);
        editor.putString("SOUND LONG IDLING", soundLISelected);
        editor.putString("SOUND OVER REVVING", soundORSelected);
        editor.putString("SOUND COOLANT TEMPERATURE", soundCTSelected);
        editor.putString("SOUND LOW BATTERY", soundLBSelected);
        editor.putString("SOUND DTC", soundDTCSelected);

        editor.apply();

        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
        // FLAG_ACTIVITY_CLEAR_TASK then removes the existing task's screens, so back does not
        // return into the signed-out app.
        Intent intent = new Intent(mApplication, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplication.startActivity(intent);
    }

    /**
     * Deletes depth-first because a directory can only be removed once empty. It returns false at
     * the first child that cannot be deleted and leaves the rest in place. A plain file skips the
     * loop and is deleted directly; a folder holding one file deletes the file, then the folder.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
