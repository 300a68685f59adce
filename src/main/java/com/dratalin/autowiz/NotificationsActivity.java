/*
 * Shows the location notifications stored for one vehicle and lets the user delete them or open
 * the screen that adds one. onCreate requires a stored login flag, then binds the views, gives the
 * list a cursor adapter and asks the server for the vehicle's notifications. The reply is turned
 * into rows that replace the vehicle's rows in the local Notifications table, and setData then
 * reloads the list from that table. A tap on a row's delete icon posts a DeleteEvent on the
 * default EventBus. onEvent receives it, asks for confirmation, calls the server and, on success,
 * removes the local row. Each change to the table is followed by setData.
 */
package com.dratalin.autowiz;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.events.DeleteEvent;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.DeleteRequest;
import com.dratalin.autowiz.utils.NotificationsResponse;
import com.dratalin.autowiz.utils.PlacesResponse;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponseArray;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsActivity extends ListActivity {

    private static final String SCREEN_NAME = "Location Notification Screen";
    /**
     * Default bus shared with the adapter, which posts the DeleteEvent that onEvent receives;
     * registered in onCreate and unregistered in onDestroy.
     */
    private EventBus mBus = EventBus.getDefault();
    private AutoWizDB mDB;
    private NotificationsAdapter mAdapter;
    private HashMap<String, String> strMap;
    private SharedPreferences mSharedPrefs;
    /**
     * Progress dialog shown while a delete is in flight; either delete callback cancels it, and
     * onDestroy dismisses it.
     */
    private ProgressDialog mDialog;
    /**
     * Vehicle whose notifications are shown; it filters every query, delete and insert on the
     * table and is passed on to AddNotification.
     */
    private String mVehicleName;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    /**
     * Holds the last geo fence radius computed in getNotificationContentValues, already divided by
     * 1000.
     */
    private String mGeoStr = "";

    /**
     * Filled by the view injector during ButterKnife.inject; package-private so the injector in
     * the same package can assign it.
     */
    TextView header;

    ListView mListView;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the Analytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.notifications_activity);
        ButterKnife.inject(this);

        // Null when the extra is absent; String.valueOf in the queries then turns it into the text
        // "null".
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mBus.register(this);
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Check if the user is logged in. login if not
        String loggedIn = mSharedPrefs.getString("APP LOGGED IN", null);
        boolean isLoggedIn = (loggedIn != null) ? true : false;

        // Without the flag the screen closes and the login screen opens; the return skips the
        // adapter setup, so mAdapter stays null, which is why onDestroy checks it.
        if (isLoggedIn == false) {
            finish();
            AppCommonMethods.startLoginActivity(this);
            return;
        }

        // Starts with no cursor and empty column mappings because getView fills each row itself;
        // setData supplies the cursor.
        mAdapter = new NotificationsAdapter(NotificationsActivity.this,
                R.layout.notification_list_item, null, new String[]{}, new int[]{});
        View footerView = LayoutInflater.from(NotificationsActivity.this)
                .inflate(R.layout.notifications_list_footer, null, false);
        // The footer is added before the adapter is set, as older ListView versions require; it
        // becomes the extra row whose position equals the adapter count.
        mListView.addFooterView(footerView);
        setListAdapter(mAdapter);

        // Runs asynchronously: setData below shows the rows already in the table, and the callback
        // reloads the list once the server reply is stored.
        getVehicleNotifications(); // Get notifications

        //Set the data on the screen
        setData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from the table each time the screen becomes visible again.
        setData();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        mBus.unregister(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mAdapter != null) {
            // changeCursor closes the current cursor, which setData's swapCursor leaves open.
            mAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * With three notifications the footer is position 3, so only that tap opens AddNotification,
     * and positions 0 to 2 do nothing here.
     */
    void notificationItemClick(int position) {
        // The footer row sits right after the last notification
        if (position == mAdapter.getCount()) {
            Intent intent = new Intent(NotificationsActivity.this, AddNotification.class);
            intent.putExtra("vehicle_name", mVehicleName);
            startActivity(intent);
        }
    }

    void headerClicked() {
        finish();

    }

    /**
     * EventBus calls this on the posting thread, here the UI thread from a delete icon click; it
     * only asks for confirmation.
     */
    public void onEvent(DeleteEvent event) {
        showDeleteDialog(event.getNotificationID());
    }

    private void showDeleteDialog(final String notificationId) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(R.string.NotificationsActivity_delete_msg);
        builder.setPositiveButton(R.string.delete,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The request is sent before the loading dialog is created; Retrofit
                        // callbacks run later on the main thread, so mDialog is set by the time
                        // they cancel it.
                        deleteNotification(notificationId);
                        showLoadingDialog(R.string.deleting_noti_wait);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }

    /**
     * On success the local row is removed only after the server confirms, then the list is
     * reloaded; on failure the table and the list stay as they were.
     */
    private void deleteNotification(final String notificationId) {

        DeleteRequest delReq = getDeleteRequest(notificationId);
        if (delReq != null) {
            mApiService.deleteNotification(delReq, new Callback<PlacesResponse>() {
                @Override
                public void success(PlacesResponse placesResponse, Response response) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }

                    // Deletes by notification_id alone, without the vehicle filter used elsewhere.
                    mDB.getWritableDatabase().delete("Notifications", "notification_id=?", new String[]{notificationId});

                    Toast.makeText(getApplicationContext(),
                            R.string.Notification_delete_successful, Toast.LENGTH_SHORT)
                            .show();

                    setData();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }

                    Toast.makeText(getApplicationContext(),
                            R.string.Places_delete_failed, Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            });
        }

    }

    private DeleteRequest getDeleteRequest(String notificationId) {
        DeleteRequest trDel = new DeleteRequest();
        trDel.setId(notificationId);
        return trDel;
    }

    /**
     * Queries the rows for mVehicleName, hands the new cursor to the adapter and closes the one it
     * replaces, so only the latest cursor stays open until onDestroy closes it.
     */
    private void setData() {

        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor cursor = db.query("Notifications", null,
                "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, null);
        // swapCursor does not close the returned cursor, so it is closed here.
        Cursor old = mAdapter.swapCursor(cursor);
        if (old != null) {
            old.close();
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Retrieve notifications from the network and load into database
     * This is done using a callback
     */
    private void getVehicleNotifications() {

        // Get the user Id
        String userId = mSharedPrefs.getString("user_id", "");

        // The request carries the stored user id, empty when none is saved, and the vehicle name.
        TripRequest trReq = new TripRequest();
        trReq.setUsername(userId);
        trReq.setVehicleName(mVehicleName);

        // Nothing is written when the reply or its list is null, so the table keeps its old rows;
        // an empty list still reaches insertNotifications, which then clears the vehicle's rows.
        mApiService.getUserNotifications(trReq, new Callback<TripResponseArray<NotificationsResponse>>() {
            @Override
            public void success(TripResponseArray<NotificationsResponse> notificationResponseArray, Response response) {
                // If there is a response. extract the notifications from it. If null no data
                if (notificationResponseArray != null) {
                    List<NotificationsResponse> notificationsList = notificationResponseArray.getResponse();
                    if (notificationsList != null) {
                        ArrayList<ContentValues> cvList = getNotificationContentValues(notificationsList);
                        insertNotifications(cvList); // add into database
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the table and the list keep what they already held.
                error.printStackTrace();
            }
        });

    }

    /**
     * Converts the notifications received from the server into rows for the Notifications table.
     * For geo fences the radius is parsed from the shape string and stored divided by 1000.
     */
    private ArrayList<ContentValues> getNotificationContentValues(List<NotificationsResponse> userLocations) {
        ArrayList<ContentValues> values = new ArrayList<>();
        for (int i = 0; i < userLocations.size(); i++) {
            NotificationsResponse userLocation = userLocations.get(i);
            // Null entries are skipped, so the result can be shorter than the input list.
            if (userLocation != null) {
                ContentValues cv = new ContentValues();
                cv.put("created_at", Long.valueOf(userLocation.getNotification().getCreatedDate()));    // created at date
                cv.put("latitude", userLocation.getLoc().getLocationLat()); // latitude
                cv.put("location_name", userLocation.getLoc().getLocationName()); // location name
                cv.put("location_address", userLocation.getLoc().getLocAddress()); // location address string
                cv.put("location_id", userLocation.getLoc().getId()); // location id
                cv.put("longitude", userLocation.getLoc().getLocationLng()); // lng
                cv.put("notification_text", userLocation.getNotification().getNotificationSub()); // caption
                cv.put("notification_type", userLocation.getNotification().getId()); // notification type
                cv.put("notification_id", userLocation.getId()); // noti id
                cv.put("vehicle_name", mVehicleName); // vehicle name
                // Only the exact caption "Geo Fence" stores a radius; any other caption stores an
                // empty geoShapeStr.
                if (userLocation.getNotification().getNotificationSub().equals("Geo Fence")) {
                    String geoFence = userLocation.getGeoShapeStr();
                    // Takes the characters from index 7 up to the first ')' as the radius; if they
                    // read 2500, the stored value is "2.5". A ')' before index 7, or none at all,
                    // makes substring throw.
                    String str = geoFence.substring(7, geoFence.indexOf(')'));
                    float n = Float.parseFloat(str);

                    mGeoStr = String.valueOf(n / 1000);
                    cv.put("geoShapeStr", mGeoStr); // geo string
                } else {
                    cv.put("geoShapeStr", ""); // geo string
                }
                values.add(cv);
            }
        }
        return values;
    }

    private void insertNotifications(ArrayList<ContentValues> cvList) {

        SQLiteDatabase db = mDB.getWritableDatabase();
        db.query("Notifications", null, null, null, null, null, null).close();
        try {

            // Runs before the transaction begins, so the vehicle's old rows stay deleted even when
            // the writes below are rolled back; rows missing from the reply disappear.
            db.delete("Notifications", "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)});
            db.beginTransaction();
            for (int i = 0; i < cvList.size(); i++) {
                ContentValues cv = cvList.get(i);
                // Updates by notification_id first and inserts only when no row matched, so an id
                // already stored under another vehicle is overwritten instead of duplicated.
                int rowsUpdated = db.update("Notifications", cv, "notification_id = ?",
                        new String[]{String.valueOf(cv.getAsString("notification_id"))});
                if (rowsUpdated == 0) {
                    db.insert("Notifications", null, cv);
                }
            }

            // An exception in the loop skips this line, so endTransaction rolls back the updates
            // and inserts instead of committing them.
            db.setTransactionSuccessful();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Reloads the list from the table whether or not the writes committed.
        setData();
    }

    /**
     * Cursor adapter whose getView builds each row by hand from the notification_text, geoShapeStr
     * and location_name columns, and whose delete icon posts that row's id on the bus.
     */
    private class NotificationsAdapter extends SimpleCursorAdapter {

        /**
         * Same default bus the activity registers on, so posted DeleteEvents reach onEvent.
         */
        private EventBus bus = EventBus.getDefault();

        public NotificationsAdapter(Context context, int layout, Cursor c,
                                    String[] from, int[] to) {
            // Flags 0 registers no content observer, so the list changes only when setData swaps
            // in a new cursor.
            super(context, layout, c, from, to, 0);
        }

        class ViewHolder {
            TextView titleText;
            TextView subTitle;
            ImageView deleteImage;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, final View pairedView, final ViewGroup parent) {
            // getItem moves the adapter's shared cursor to this position and returns it, so c is
            // that same cursor and may point at another row later.
            final Cursor c = (Cursor) getItem(position);

            final ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // A fresh row view is inflated for every position
            View v = inflater.inflate(R.layout.notification_list_item, null);

            viewHolder.titleText = (TextView) v.findViewById(R.id.title);
            viewHolder.subTitle = (TextView) v.findViewById(R.id.summary);
            viewHolder.deleteImage = (ImageView) v.findViewById(R.id.delete);
            // The position is kept on the icon so the click handler can move the shared cursor
            // back to this row before reading it.
            viewHolder.deleteImage.setTag(position);
            String nType = c.getString(c.getColumnIndex("notification_text"));
            String geoStr = c.getString(c.getColumnIndex("geoShapeStr"));
            String loc_name = c.getString(c.getColumnIndex("location_name"));
            // Captions are matched by prefix and replaced with localized text; any other caption
            // keeps the server's wording.
            if (nType.startsWith("On Reaching"))
                nType = getString(R.string.notification_on_reach_loc);   //"On Reach Location";
            else if (nType.startsWith("2 km away"))
                nType = getString(R.string.notification_km_2_loc);   //"2Km away from Location";
            else if (nType.startsWith("Geo fence"))
                nType = getString(R.string.geo_fence);

            // "the Location" and "location" are replaced in one pass, so text inside loc_name is
            // not replaced again. loc_name is quoted, so '$' or '\' in it is copied as is.
            nType = nType.replaceAll("(?i)(?:the )?location", Matcher.quoteReplacement(loc_name));

            // Rebuilds the title from the location name and the stored radius, so geoStr must
            // parse as a double; a stored "2.5" is passed as 2.5 to distancePrefSpace.
            if (nType.contains("Geo Fence")) {
                nType = getString(R.string.geo_fence) + " " + getString(R.string.from) + " " + loc_name + " " +
                        "(" + AppCommonMethods.distancePrefSpace(getApplicationContext(), Double.parseDouble(geoStr)) + ")";

            }
            viewHolder.titleText.setText(nType);

            viewHolder.deleteImage.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Prints the whole cursor and then the chosen row to System.out.
                            DatabaseUtils.dumpCursor(c);
                            c.moveToPosition((Integer) viewHolder.deleteImage.getTag());
                            DatabaseUtils.dumpCurrentRow(c);
                            DeleteEvent deleteEvent = new DeleteEvent();
                            // The id is read after the cursor moves to the tagged row, so the
                            // event carries this row's notification_id.
                            deleteEvent.setNotificationID(c.getString(c.getColumnIndex("notification_id")));
                            // Only posts the event; the activity's onEvent handles confirmation
                            // and deletion.
                            bus.post(deleteEvent);
                        }
                    });
            return v;
        }
    }

    /**
     * Kept in mDialog so the delete callbacks and onDestroy can close it; the user cannot cancel
     * it, so it stays up until a callback closes it.
     */
    private void showLoadingDialog(int resId) {
        mDialog = new ProgressDialog(NotificationsActivity.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(resId));
        mDialog.setCancelable(false);
        mDialog.show();
    }

}
