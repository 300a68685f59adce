/*
 * Shows one vehicle's completed trips as a list grouped under day headers, backed by the local
 * TripHistory table. The screen shows stored rows first, then asks the server for the newest 15
 * trips; scrolling to the bottom asks for the next 15 after the last trip_id shown. Each server
 * page is filtered to completed trips and upserted by trip_id, and the list is rebuilt from the
 * table by getCursor, which interleaves header rows. Trips lacking addresses are geocoded on a
 * worker thread; the results update the local location column and are sent back to the server,
 * after which the list is refreshed again.
 */
package com.dratalin.autowiz;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.UpdateTripStartEndAddressRequest;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.ExtraData;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.TripHistory;
import com.dratalin.autowiz.utils.TripRequest;
import com.dratalin.autowiz.utils.TripResponse;
import com.dratalin.autowiz.utils.TripResponseArray;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements the scroll listener so that reaching the bottom of the list loads the next page of
 * trips.
 */
public class TripList extends ListActivity implements AbsListView.OnScrollListener {
    private static final String TAG = TripList.class.getSimpleName();

    private SharedPreferences mSharedPrefs;
    private DisplayMetrics mMetrics;
    /**
     * The dialog opened last by showLoadingDialog; setData, the network callbacks and onDestroy
     * all act on whatever it holds.
     */
    private ProgressDialog mDialog;
    /**
     * Created only on the logged-in path of onCreate; setData and the click and scroll handlers
     * rely on it being set.
     */
    private HistoryAdapter mAdapter;
    private AutoWizDB mDB;
    /**
     * Bound by the injector; tapping it calls headerClicked.
     */
    @InjectView(R.id.header) TextView mHeader;
    /**
     * Filters both the local query in getCursor and every server request; read from the
     * "vehicle_name" intent extra.
     */
    private String mVehicleName;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;

    // Constants fields for Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String SCREEN_NAME = "Trip History Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_history);
        // Must follow setContentView, since the injector looks up the header id in the inflated
        // layout.
        ButterKnife.inject(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Paging is driven from onScrollStateChanged through this listener.
        getListView().setOnScrollListener(this);

        mVehicleName = getIntent().getStringExtra("vehicle_name");

        mMetrics = getResources().getDisplayMetrics();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One database helper shared by getCursor, the network callbacks and fetchLocation's
        // worker thread.
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());

        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        // Check if user has logged in, if not is sent to LoginActivity
        String appLoggedIn = mSharedPrefs.getString("APP LOGGED IN", null);
        boolean bLoggedIn;

        if (appLoggedIn == null) bLoggedIn = false;
        else bLoggedIn = true;

        // Login is judged only by whether the "APP LOGGED IN" preference exists at all, whatever
        // its value.
        if (!bLoggedIn) {
            // Calling finish inside onCreate makes Android go straight to onDestroy without
            // onStart, so onStart never runs with a null mAdapter.
            finish();
            AppCommonMethods.startLoginActivity(TripList.this);
        } else {
            AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

            // The from and to arrays are empty because getView binds every view itself; the cursor
            // stays null until setData.
            mAdapter = new HistoryAdapter(this, R.layout.trip_history_item, null, new String[] {}, new int[] {});
            setListAdapter(mAdapter);

            // Stored rows appear before the network call; mDialog is still null on this first
            // pass, so nothing is cancelled yet.
            setData(getCursor());

            // latest 1 with trip id "0" asks for the newest 15 trips, and its success handler
            // empties the table before storing them.
            getCompletedTrips(1, "0", "15");

            // The dialog opens after the request is queued. onStart runs right after onCreate and
            // calls setData again, which cancels it at once when stored rows exist, so it stays up
            // only when the table was empty.
            showLoadingDialog(R.string.loading_wait);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the list each time the screen becomes visible, picking up table changes made
        // while it was stopped.
        setData(getCursor());

        // Send user id and also trigger onStart firebase event
        String userId = mSharedPrefs.getString("user_id", "");
        // mFirebaseAnalytics is set in onCreate ahead of the login check.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.setUserId(mFirebaseAnalytics, userId);
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, TripList.this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so its window is not left attached to a
        // destroyed activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Swaps in a freshly built cursor. A non-empty cursor cancels the loading dialog, so stored
     * rows hide it; an empty one leaves it up until a network callback closes it. swapCursor hands
     * back the previous cursor without closing it, so it is closed here, only after the adapter
     * has let go of it.
     */
    private void setData(Cursor cursor) {
        if (cursor.getCount() > 0 && mDialog != null) mDialog.cancel();
        Cursor oldCursor = mAdapter.swapCursor(cursor);
        if (oldCursor != null) oldCursor.close();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // getItem moves the adapter's cursor to this position, so the reads below refer to the
        // clicked row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);

        // Open Trip Details screen if it isn't header
        if (cursor.getInt(cursor.getColumnIndex("type")) == HistoryAdapter.TYPE_TRIP_ITEM) {
            // Only trip rows open the details screen; header rows are ignored.
            Intent tripDetails = new Intent(TripList.this, TripDetails.class);
            tripDetails.putExtra("trip_id", cursor.getString(cursor.getColumnIndex("trip_id")));
            tripDetails.putExtra("vehicle_name", cursor.getString(cursor.getColumnIndex("vehicle_name")));
            startActivity(tripDetails);
        }

    }

    // Get stored trip history of the vehicle, newest first
    private Cursor getCursor() {
        // Query data and show
        SQLiteDatabase db = mDB.getReadableDatabase();
        // Rows come newest first, so the grouping below only has to compare each row with the one
        // before it.
        Cursor cur = db.query("TripHistory", null,
                "vehicle_name = ?", new String[]{String.valueOf(mVehicleName)}, null, null, "end_time DESC");

        // Get cursor for ListView, add dates as headers
        String[] columns = {"_id", "type", "header", "location", "location_label", "end_time", "distance", "trip_time", "end_latitude", "end_longitude", "trip_id", "vehicle_name", "alerts"};
        // The merged header and trip rows live in this in-memory cursor, which lets the database
        // cursor be closed before returning.
        MatrixCursor extras = new MatrixCursor(columns);

        int i;
        boolean addHeader;
        long prevTime, currentTime;
        // A row gets a header before it whenever its local calendar day differs from the previous
        // row's. Example: end times of 18:00 and 09:00 on one day and 20:00 the day before give
        // header, trip, trip, header, trip.
        for (i = 0; i < cur.getCount(); i++) {
            addHeader = true;

            // Check if date has changed
            if (cur.moveToPosition(i - 1)) {
                prevTime = cur.getLong(cur.getColumnIndex("end_time"));

                // The check above left the cursor on the previous row, so it must move back before
                // reading this row's end_time.
                cur.moveToPosition(i);
                currentTime = cur.getLong(cur.getColumnIndex("end_time"));

                Calendar prev = Calendar.getInstance();
                // Both times go through the same conversion the adapter uses for header labels, so
                // grouping and labels agree on the day.
                prev.setTimeInMillis(Constants.convertUTCtoLocal(prevTime));
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(Constants.convertUTCtoLocal(currentTime));

                // Does not add header if dates are similar
                if (prev.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)
                        && prev.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                        && prev.get(Calendar.YEAR) == current.get(Calendar.YEAR)) addHeader = false;
            }

            // Move back to current position
            cur.moveToPosition(i);

            if (addHeader) {
                // Add header
                Long time = cur.getLong(cur.getColumnIndex("end_time"));
                String timestr = "";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy"); // Show date
                    timestr = sdf.format(new Date(Constants.convertUTCtoLocal(time)));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A header row copies its trip's end_time so the adapter can label it Today or
                // Yesterday, and it shares the value i in _id with the trip row that follows.
                extras.addRow(new Object[]{i, HistoryAdapter.TYPE_HEADER, timestr, "",  "", time, 0.0, 0.0, 0.0, 0.0, "", "", ""});
            }

            // Add list item
            extras.addRow(new Object[]{i, HistoryAdapter.TYPE_TRIP_ITEM, "",
                    cur.getString(cur.getColumnIndex("location")),
                    cur.getString(cur.getColumnIndex("location_label")),
                    cur.getLong(cur.getColumnIndex("end_time")),
                    cur.getDouble(cur.getColumnIndex("distance")),
                    cur.getDouble(cur.getColumnIndex("trip_time")),
                    cur.getDouble(cur.getColumnIndex("end_latitude")),
                    cur.getDouble(cur.getColumnIndex("end_longitude")),
                    cur.getString(cur.getColumnIndex("trip_id")),
                    cur.getString(cur.getColumnIndex("vehicle_name")),
                    cur.getString(cur.getColumnIndex("alerts"))
            });
        }

        // Only the in-memory copy leaves this method, so the database cursor is closed here.
        cur.close();

        return extras;
    }

    /**
     * Sends one trip's geocoded start and end addresses to the server. The reply does not change
     * local data and the failure callback does nothing; the local location column is written by
     * fetchLocation instead.
     */
    private void updateStartEndAddress(UpdateTripStartEndAddressRequest request) {
        mApiService.updateTripStartEndAddress(request, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse tripResponse, Response response) {
                try {
                    JSONObject out = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (out.has("response")) {
                        out.getString("response");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Requests one page of completed trips. latest 1 with tripid "0" fetches the newest page and
     * replaces the table, while latest 0 fetches the page after tripid for scrolling. trips is the
     * page size as text, "15" at both call sites.
     */
    private void getCompletedTrips(final int latest, String tripid, String trips) {

        String userName = mSharedPrefs.getString("user_id", "");

        // Create json for trip request
        TripRequest tripRequest = new TripRequest();
        tripRequest.setUsername(userName);
        tripRequest.setVehicleName(mVehicleName);
        tripRequest.setLatestTrip(latest);
        tripRequest.setTripId(tripid);
        tripRequest.setNumTrips(trips);

        mApiService.getCompletedNTrips(tripRequest, new Callback<TripResponseArray<TripHistory>>() {
            @Override
            public void success(TripResponseArray<TripHistory> responseData, Response response) {

                if (responseData != null) {
                    List<TripHistory> trip = responseData.getResponse();
                    if (trip != null) {
                        ArrayList<ContentValues> cvArray = getTripContentValues(trip);
                        // Only a first-page reply clears the table, and only once a non-null list
                        // has arrived, so a failed or empty refresh keeps the stored rows. The
                        // delete has no where clause, so rows of every vehicle are removed, not
                        // only mVehicleName's.
                        if (latest == 1) {
                            int logItems = 0;
                            SQLiteDatabase db = mDB.getWritableDatabase();
                            logItems = db.delete("TripHistory", null, null);

                            LogUtils.d(TAG, "!no. of trip items removed: " + logItems);
                        }

                        // Upserts by trip_id, so a page overlapping rows already stored updates
                        // them rather than adding duplicates.
                        insertTripHistory(cvArray);
                    }
                }

                // Runs even when the reply held no list, so the dialog closes and the list is
                // rebuilt from whatever the table holds.
                if (mDialog != null) mDialog.cancel();
                Cursor table = getCursor();
                setData(table);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) mDialog.cancel();
                error.printStackTrace();
                // Stored rows stay on screen; only a short toast reports that the refresh failed.
                Toast.makeText(TripList.this, "Could not refresh trips", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getTripHistory1(long startTime, long endTime) {
        String userName = mSharedPrefs.getString("user_id", "");

        // Set format for start and end times
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strStartTime = sdf.format(new Date(startTime));
        String strEndTime = sdf.format(new Date(endTime));

        TripRequest tripRequest = new TripRequest();
        tripRequest.setUsername(userName);
        tripRequest.setVehicleName(mVehicleName);
        tripRequest.setStartTime(strStartTime);
        tripRequest.setEndTime(strEndTime);

        mApiService.getTripHistory(tripRequest, new Callback<TripResponseArray<TripHistory>>() {
            @Override
            public void success(TripResponseArray<TripHistory> responseData, Response response) {

                if (mDialog != null) mDialog.cancel();

                if (responseData != null) {

                    List<TripHistory> trip = responseData.getResponse();
                    if (trip != null) {
                        ArrayList<ContentValues> cvArray = getTripContentValues(trip);
                        insertTripHistory(cvArray);
                        Cursor table = getCursor();
                        setData(table);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mDialog != null) mDialog.cancel();
                error.printStackTrace();
            }
        });

    }

    /**
     * Reverse-geocodes one point into its address lines joined by tabs, with a trailing tab: lines
     * A and B give "A\tB\t". getFromLocation blocks on I/O, which is why it is called only from
     * fetchLocation's worker thread.
     */
    private String getLocation(Double lat, Double lng) {
        Geocoder g = new Geocoder(this, Locale.ENGLISH);
        String address = "";
        StringBuilder sb = new StringBuilder();
        List<Address> addressList = null;

        try{
            addressList = g.getFromLocation(lat, lng, 1);

            // An empty result list throws here, and the catch leaves sb empty, so the method
            // returns an empty string. A null list or an I/O failure leaves addressList null,
            // which also ends in an empty string.
            Address add = addressList.get(0);
            for(int i=0; i<=add.getMaxAddressLineIndex(); i++){
                sb.append(add.getAddressLine(i)).append("\t");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(addressList != null)
            address = sb.toString();

        return address;
    }

    /**
     * Turns a server page into TripHistory rows, keeping only entries whose status is COMPLETED in
     * any letter case and skipping null entries. Alongside, it queues trips whose addresses are
     * missing and schedules fetchLocation for them.
     */
    private ArrayList<ContentValues> getTripContentValues(List<TripHistory> trips) {
        TripHistory tripHistory = null;
        ArrayList<ContentValues> cvArray = new ArrayList<>();

        ArrayList<TripHistory> updateStartEnd = new ArrayList<>();

        for (int i = 0; i < trips.size(); i++) {

            tripHistory = trips.get(i);
            if (tripHistory != null) {
                // Process data recorded after key off
                if ("COMPLETED".equalsIgnoreCase(tripHistory.getTripStatus())) {

                    // Create content value from data
                    ContentValues cv = new ContentValues();
                    cv.put("vehicle_name", mVehicleName);
                    cv.put("trip_id", tripHistory.getId());

                    ExtraData extraData = tripHistory.getExtraData();
                    // Without extra_data the row has no location or label columns and the trip is
                    // never queued. fetchLocation depends on this, since it calls getExtraData()
                    // on every queued trip.
                    if (extraData != null) {

                        // Set location address from extra_data
                        String locationFromApi = extraData.getLocation();
                        if (locationFromApi == null || locationFromApi.isEmpty()) {
                            // No end location from the server: the row shows a placeholder until
                            // fetchLocation writes the geocoded address over it.
                            updateStartEnd.add(tripHistory);
                            cv.put("location", "Fetching location...");
                        } else {
                            cv.put("location", locationFromApi);
                            // End location known but start address missing: queued only so the
                            // start point is geocoded and sent to the server; the local row keeps
                            // this location.
                            if (tripHistory.getStartLocationAddress() == null || tripHistory.getStartLocationAddress().isEmpty()) {
                                updateStartEnd.add(tripHistory);
                            }
                        }

                        // Set location label from extra_data
                        cv.put("location_label", extraData.getLocationLabel());
                    }

                    // end_time is stored as the server sends it; getCursor sorts on it and passes
                    // it through Constants.convertUTCtoLocal before grouping and display.
                    cv.put("start_time", tripHistory.getTripStartTime());
                    cv.put("end_time", tripHistory.getTripEndTime());
                    cv.put("trip_time", tripHistory.getTripTime());
                    cv.put("idle_time", tripHistory.getIdleTime());

                    // Set start and end latitudes and longitudes
                    cv.put("start_latitude", tripHistory.getTripStartLat());
                    cv.put("start_longitude", tripHistory.getTripStartLng());
                    cv.put("end_latitude", tripHistory.getTripEndLat());
                    cv.put("end_longitude", tripHistory.getTripEndLng());

                    cv.put("avg_speed", tripHistory.getAverageSpeed());
                    cv.put("distance", tripHistory.getTripDistance());
                    cv.put("fuel_consumed", tripHistory.getFuelConsumed());
                    cv.put("mileage", tripHistory.getAverageMileage());
                    cv.put("status", tripHistory.getTripStatus());
                    cv.put("alerts", tripHistory.getAlertCount());

                    // Rows without extra_data are still added, holding every other column.
                    cvArray.add(cv);
                }

            }
        }

        // Rows are returned and inserted with the placeholder first. The background thread is
        // started after the current main-thread work, and later overwrites the location by trip_id.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                // Runs even when nothing was queued; fetchLocation then geocodes nothing and only
                // rebuilds the list.
                fetchLocation(updateStartEnd);
            }
        });
        return cvArray;
    }

    /**
     * Geocodes the queued trips on a new worker thread, with one or two blocking lookups per trip.
     * It sends each trip's addresses to the server and writes the new end locations into the table
     * in one batch at the end.
     */
    private void fetchLocation(final ArrayList<TripHistory> trips) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = "";
                String startAddress = "";

                ArrayList<ContentValues> addresses = new ArrayList<>();

                for (TripHistory history: trips) {
                    // Trips still showing the placeholder get both points geocoded and a local
                    // update. The rest need only a start address and send an empty end address.
                    if (history.getExtraData().getLocation() == null || history.getExtraData().getLocation().isEmpty()) {
                        startAddress = getLocation(history.getTripStartLat(), history.getTripStartLng());
                        address = getLocation(history.getTripEndLat(), history.getTripEndLng());

                        ContentValues addr = new ContentValues();
                        // Only trip_id and location are set, so the update in insertTripHistory
                        // replaces the placeholder and leaves the row's other columns as they are.
                        addr.put("trip_id", history.getId());
                        addr.put("location", address);

                        addresses.add(addr);
                    } else {
                        address = "";
                        startAddress = getLocation(history.getTripStartLat(), history.getTripStartLng());
                    }

                    UpdateTripStartEndAddressRequest request = new UpdateTripStartEndAddressRequest();
                    request.setUsername(mSharedPrefs.getString("user_id", ""));
                    request.setTripId(String.valueOf(history.getId()));

                    // Update start and end addresses on the server
                    request.setStartAddress(startAddress);
                    request.setEndAddress(address);

                    // One server request per trip, issued from this thread; its reply is not used.
                    updateStartEndAddress(request);
                }

                // Written after the loop, so placeholders stay visible until every queued trip has
                // been geocoded; a geocoding failure stores an empty location.
                insertTripHistory(addresses);

                // The cursor is built on the UI thread, after the page that started this thread is
                // stored. Both are skipped once the activity is finishing or destroyed.
                if (!TripList.this.isFinishing() && !TripList.this.isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData(getCursor());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Upserts rows keyed by trip_id inside one transaction, trying each as an update first and
     * inserting only when no row matched. An exception skips setTransactionSuccessful, so
     * endTransaction rolls the whole batch back. Server pages call it from the main thread and
     * fetchLocation from its worker thread; an empty list commits nothing.
     */
    private void insertTripHistory(ArrayList<ContentValues> cvArray) {
        ContentValues cv = null;
        SQLiteDatabase db = mDB.getWritableDatabase();

        int updateCount = 0;

        try {
            db.beginTransaction();
            for (int i = 0; i < cvArray.size(); i++) {
                cv = cvArray.get(i);

                // Update existing trip row
                updateCount = db.update("TripHistory", cv, "trip_id = ?",
                        new String[]{String.valueOf(cv.getAsString("trip_id"))});

                // Add trip data if it does not exist
                if (updateCount == 0) {
                    // The insert gets the same values as the update, so a new row holds every
                    // column that was built for it.
                    db.insert("TripHistory", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads the next page when scrolling stops with the last row visible. When the list is not
     * empty it ends with a trip row, since every header is followed by its trip, so the trip_id
     * read here is the oldest one shown and the server is asked for the 15 after it. Each such
     * stop sends a request and opens a new dialog.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
            Cursor cursor = (Cursor) mAdapter.getItem(absListView.getLastVisiblePosition());
            getCompletedTrips(0, cursor.getString(cursor.getColumnIndex("trip_id")), "15");

            showLoadingDialog(R.string.loading_wait);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Draws both row kinds from the single trip_history_item layout by switching headerLayout and
     * mainLayout per row. Flag 0 registers no content observer and turns off automatic requery, so
     * the list changes only when setData swaps cursors.
     */
    static class HistoryAdapter extends SimpleCursorAdapter {
        /**
         * Values of the type column written by getCursor and checked by getView and
         * onListItemClick.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_TRIP_ITEM = 1;
        private final DisplayMetrics mMetrics;
        private SharedPreferences hSharedPreference;

        public HistoryAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to, 0);

            mMetrics = context.getResources().getDisplayMetrics();
            hSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        }

        /**
         * Reuses a recycled row's holder from its tag, or inflates and tags a new row. Every
         * visibility and listener is set again on each call, because a recycled row may have shown
         * the other row kind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;
            if (rowView != null) {
                holder = (ViewHolder) rowView.getTag();
            } else {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.trip_history_item, parent, false);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            }

            // Cursor to get data from
            Cursor cursor = (Cursor) getItem(position);

            // Show header views if type is header
            if (cursor.getInt(cursor.getColumnIndex("type")) == TYPE_HEADER) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.mainLayout.setVisibility(View.GONE);

                // Header labels use local time: Today, Yesterday, or a full date. Example: viewed
                // on Jan 1, dayBefore becomes Dec 31 of the previous year, and because YEAR is
                // compared too, a trip from that Dec 31 is labelled Yesterday.
                long endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                Calendar today = Calendar.getInstance();
                Calendar headerDay = Calendar.getInstance();
                headerDay.setTimeInMillis(Constants.convertUTCtoLocal(endTime));
                Calendar dayBefore = Calendar.getInstance();
                dayBefore.add(Calendar.DAY_OF_YEAR, -1);
                if (today.get(Calendar.YEAR) == headerDay.get(Calendar.YEAR)
                        && today.get(Calendar.DAY_OF_YEAR) == headerDay.get(Calendar.DAY_OF_YEAR)) {
                    holder.headerTime.setText(R.string.today);
                } else if (dayBefore.get(Calendar.YEAR) == headerDay.get(Calendar.YEAR)
                        && dayBefore.get(Calendar.DAY_OF_YEAR) == headerDay.get(Calendar.DAY_OF_YEAR)) {
                    holder.headerTime.setText(R.string.yesterday);
                } else {
                    // The fallback shows weekday, day, month and year from the converted end_time.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy"); // Show date
                    holder.headerTime.setText(sdf.format(headerDay.getTime()));
                }
            } else {
                holder.headerLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);

                final String location = cursor.getString(cursor.getColumnIndex("location"));
                // The location shows the server address, the placeholder, or a geocoded address
                // once fetchLocation has stored it.
                holder.location.setText(location);

                int alerts = cursor.getInt(cursor.getColumnIndex("alerts"));

                // alerts holds the count stored from getAlertCount; zero or less hides the badge.
                if (alerts > 0) {
                    holder.alertsView.setVisibility(View.VISIBLE);
                    holder.alertsView.setText(alerts + "");
                } else {
                    holder.alertsView.setVisibility(View.GONE);
                }

                final double latitude = cursor.getDouble(cursor.getColumnIndex("end_latitude"));
                final double longitude = cursor.getDouble(cursor.getColumnIndex("end_longitude"));
                String locationLabel = cursor.getString(cursor.getColumnIndex("location_label"));

                // Handle location label views
                if (!TextUtils.isEmpty(locationLabel)) {
                    // A saved label replaces the add-place button.
                    holder.addPlace.setVisibility(View.GONE);
                    holder.locationLabel.setVisibility(View.VISIBLE);
                    holder.locationLabel.setText(locationLabel);
                } else {
                    // No saved label: the add-place button is shown, and its listener is replaced
                    // on every bind so it carries this row's location and end coordinates, not
                    // those of the row the view was recycled from.
                    holder.locationLabel.setVisibility(View.GONE);
                    holder.addPlace.setVisibility(View.VISIBLE);

                    // Set onclick listener
                    holder.addPlace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // mContext is the context passed to the constructor, here the
                            // activity.
                            Intent addPlaces = new Intent(mContext, AddPlaces.class);
                            addPlaces.putExtra("location_address", location);
                            addPlaces.putExtra("latitude", latitude);
                            addPlaces.putExtra("longitude", longitude);
                            mContext.startActivity(addPlaces);
                        }
                    });

                }

                // Format time to show AM or PM
                Long time = cursor.getLong(cursor.getColumnIndex("end_time"));
                SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a, d MMM, yyyy"); // Show time

                // Same conversion as the headers, shown as time of day followed by the date.
                holder.time.setText(sdf1.format(new Date(Constants.convertUTCtoLocal(time))));

                // trip_time is multiplied by 60, then shown with at most one decimal: 0.25 gives
                // "15" and 0.3333 gives "20".
                DecimalFormat df = new DecimalFormat("#.#");

                // Get distance and trip time
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                double tripTime = cursor.getDouble(cursor.getColumnIndex("trip_time"));

                holder.distance.setText(mContext.getString(R.string.TripList_distance_time,
                        AppCommonMethods.distancePrefUpperSpace(mContext, distance), df.format(tripTime * 60)));

                // Get margin
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mMetrics);
                // getItem left the cursor on this row, so moveToNext peeks at the next one. A
                // following header sets the margin to 0 so the divider spans the full width at the
                // end of a day, and the last row keeps 50dp. The moved cursor does not affect
                // other rows, since each getView and click repositions it through getItem.
                if (cursor.moveToNext()) {
                    // If next item is header, dismiss margin
                    if (cursor.getInt(cursor.getColumnIndex("type")) == TYPE_HEADER) margin = 0;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
                params.leftMargin = margin;
                holder.bottomDivider.setLayoutParams(params);


            }

            return rowView;
        }

        /**
         * Holds one row's views, looked up once per inflated row, so recycled rows skip the id
         * lookups.
         */
        static class ViewHolder {

            @InjectView(R.id.header_time) TextView headerTime;
            @InjectView(R.id.header_layout) LinearLayout headerLayout;
            @InjectView(R.id.location) TextView location;
            @InjectView(R.id.location_label) TextView locationLabel;
            @InjectView(R.id.time) TextView time;
            @InjectView(R.id.add_place) ImageView addPlace;
            @InjectView(R.id.distance) TextView distance;
            @InjectView(R.id.main_layout) LinearLayout mainLayout;
            @InjectView(R.id.bottom_divider) View bottomDivider;
            @InjectView(R.id.alerts) TextView alertsView;

            ViewHolder(View view) {
                // Binding to the row view fails at once if the layout lacks any of the ids.
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * The header acts as a back control and closes the screen.
     */
    @OnClick(R.id.header)
    void headerClicked() {
        finish();
    }

    /**
     * Each call builds a new dialog and stores it in mDialog, and later cancel or dismiss calls
     * act on the one stored last. Being cancelable, it can also be closed with the back key while
     * a request is still running.
     */
    private void showLoadingDialog(int resId) {
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(resId));
        mDialog.setCancelable(true);
        mDialog.show();
    }
}
