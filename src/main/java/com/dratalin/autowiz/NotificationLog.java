/*
 * Shows a vehicle's notification history as a list that grows in pages of 15. Each API response is
 * turned into rows with display messages (getNotificationValues, getResourceMessage) and upserted
 * into the local NotificationLog table. The whole stored log for the vehicle is then read back
 * into a MatrixCursor and swapped into NotificationLogAdapter. When scrolling stops at the last
 * row, that row's notification_id starts the next request. Each request shows a progress dialog
 * that is cancelled when the call returns, and an app-index view action runs from onStart to
 * onStop.
 */
package com.dratalin.autowiz;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.dratalin.autowiz.model.NotificationListRequest;
import com.dratalin.autowiz.model.NotificationListResponse;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.TripResponseArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationLog extends ListActivity implements OnScrollListener {

    /**
     * Starts with no cursor. Each MatrixCursor rebuilt by getCursor reaches it through setData.
     */
    private NotificationLogAdapter mAdapter;
    private SharedPreferences mSharedPrefs;
    /**
     * Local database holding the NotificationLog table. It is read by getCursor and written by
     * insertNotifications.
     */
    private AutoWizDB mDB;

    /**
     * Vehicle whose notifications are requested, stored and listed, taken from the launching
     * intent's vehicle_name extra. It also fills the vehicle placeholders in messages.
     */
    private String mVehicleName;
    private String notiType = "";
    private boolean clearLogData = true;

    private GoogleApiClient client;
    /**
     * App-indexing client: built in onCreate, connected in onStart, disconnected in onStop.
     */
    private GoogleApiClient client2;

    private AutoWizApi mApiService;
    private AutoWizApplication mApplication;
    /**
     * Dialog of the most recent request. showLoadingDialog overwrites it on each call, so cancel
     * calls act on the newest one.
     */
    private ProgressDialog mDialog;
    private DisplayMetrics mMetrics;

    /**
     * Bound by the view injector in onCreate. A click on it reaches headerClicked.
     */
    @InjectView(R.id.header)
    TextView mHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_log);

        // Must come after setContentView so R.id.header can be found in the inflated layout.
        ButterKnife.inject(this);

        mMetrics = getResources().getDisplayMetrics();

        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();

        mHeader = (TextView) findViewById(R.id.header);

        // Starts with a null cursor and empty from/to arrays because getView binds every row
        // itself. Rows are inflated from notification_log_item in getView and newView, not from
        // the layout passed here.
        mAdapter = new NotificationLogAdapter(getApplicationContext(), 
                R.layout.notification_log, null,
                new String[] {}, new int[] {} );
        setListAdapter(mAdapter);

        ListView listview = getListView();
        listview.invalidateViews();
        listview.refreshDrawableState();

        // Paging is driven by this listener; see onScrollStateChanged.
        getListView().setOnScrollListener(this);
        // Requests the first page: 15 notifications of all types, with "0" in the position where
        // later pages pass the last shown notification_id.
        getNotifications("0", 15, "All");

        // Builds an ACTION_UP event at coordinates (0, 0). Its down time is now and its event time
        // is 100 ms later. The event is dispatched through this activity.
        MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis()+100, MotionEvent.ACTION_UP, 0, 0, 0);
        dispatchTouchEvent(evt);

        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client2.connect();
        // The same title and URIs are passed to end() in onStop, so start and end describe one
        // action.
        Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "NotificationLog Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path")
        );
        AppIndex.AppIndexApi.start(client2, viewAction);
    }

    private boolean isEmptyTable()
    {
        SQLiteDatabase db = mDB.getReadableDatabase();
        Cursor mcursor = db.rawQuery("SELECT COUNT(*) FROM NotificationLog", null);
        boolean empty;
        if (mcursor != null && mcursor.moveToFirst()) {
            empty = (mcursor.getInt(0) == 0);
        }else {
            empty = true;
        }
        mcursor.close();
        return empty;
    }

    /**
     * Copies every stored notification for mVehicleName into an in-memory MatrixCursor. The
     * adapter reads its columns by position: 3 notification_id, 4 notification_type, 5
     * created_date, 6 message. The database cursor is closed before returning, so the caller owns
     * only the MatrixCursor.
     */
    private Cursor getCursor()
    {
        SQLiteDatabase db = mDB.getReadableDatabase();


        // No orderBy is given, so rows appear in whatever order SQLite returns them.
        Cursor cursor = db.query("NotificationLog", null, "vehicle_name = ?",
                new String[] { String.valueOf(mVehicleName) }, null, null, null);
        // An empty result still yields an empty MatrixCursor; the toast only informs the user.
        if(cursor.getCount()==0)
        {
            Toast.makeText(this, R.string.no_data_available,
                    Toast.LENGTH_LONG).show();
        }

        String[] columns = new String[] {
                "_id",
                "type",
                "header",
                "notification_id",
                "notification_type",
                "created_date",
                "message"
        };

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        for(int i=0; i<cursor.getCount(); i++)
        {
            cursor.moveToPosition(i);

            // _id is the row's position (0, 1, 2, ...), not the database id, which keeps it unique
            // within this cursor as CursorAdapter requires. type and header hold fixed filler
            // values.
            Object[] values = new Object[] {
                    Integer.valueOf(i),
                    Integer.valueOf(0),
                    "",
                    cursor.getString(cursor.getColumnIndex("notification_id")),
                    cursor.getString(cursor.getColumnIndex("notification_type")),
                    cursor.getLong(cursor.getColumnIndex("created_date")),
                    cursor.getString(cursor.getColumnIndex("message"))
            };
            matrixCursor.addRow(values);

        }
        cursor.close();
        return matrixCursor;
    }

    /**
     * Installs a new cursor in the adapter and closes the one it replaces, so a superseded
     * MatrixCursor is not left open.
     */
    private void setData(Cursor cursor)
    {
        // Here the dialog is cancelled only when rows exist; the request callback cancels it again
        // in every case.
        if(cursor.getCount()>0) {
            if(mDialog!=null)
                mDialog.cancel();
        }
        // swapCursor, unlike changeCursor, hands back the old cursor still open, which is why it
        // is closed here.
        Cursor oldCursor = mAdapter.swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the API for numOfNotifications entries of notificationType relative to notificationId,
     * for the stored user and the current vehicle. The callback runs after the call returns, so
     * the list keeps its previous cursor until then. On success the page is stored and the full
     * log reloaded; on failure only the dialog is closed.
     */
    private void getNotifications(String notificationId, int numOfNotifications, String notificationType)
    {
        showLoadingDialog(R.string.loading_wait);

        NotificationListRequest request = new NotificationListRequest();
        // user_id comes from default shared preferences; an empty string is sent when none is
        // stored.
        request.setUsername(mSharedPrefs.getString("user_id", ""));
        request.setVehicleName(mVehicleName);

        request.setNotificationId(notificationId);
        request.setNumOfNotifictions(numOfNotifications);
        request.setNotificationType(notificationType);

        mApiService.getNumOfNotifications(request,
                new Callback<TripResponseArray<NotificationListResponse>>() {

                    @Override
                    public void success(
                            TripResponseArray<NotificationListResponse> notificationsList,
                            Response arg1) {

                        // A null body shows the no-data toast. A body whose response list is null
                        // changes nothing on screen.
                        if (notificationsList != null) {
                            List<NotificationListResponse> tripResponse = notificationsList.getResponse();
                            if (tripResponse != null) {
                                ArrayList<ContentValues> cvList = getNotificationValues(tripResponse);
                                insertNotifications(cvList);

                                // The list is rebuilt from the database rather than from this
                                // response, so it shows every stored row for the vehicle, earlier
                                // pages included.
                                Cursor cursor = getCursor();
                                setData(cursor);
                            }
                        } else {
                            Toast.makeText(NotificationLog.this, R.string.no_data_available,
                                    Toast.LENGTH_LONG).show();
                        }

                        if(mDialog!=null)
                            mDialog.cancel();
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        if(mDialog!=null)
                            mDialog.cancel();
                    }
                });
    }

    /**
     * Turns each non-null response item into a ContentValues row holding vehicle_name,
     * notification_id, notification_type, created_date and a display message from
     * getResourceMessage. Null items are skipped, so the result can be shorter than the response.
     */
    private ArrayList<ContentValues> getNotificationValues(List<NotificationListResponse> response)
    {
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        int[] notificationIdArray = new int[response.size()];
        ContentValues[] notificationValuesArray = new ContentValues[response.size()];
        HashMap<Integer, ContentValues> notificationMap = new HashMap<Integer, ContentValues>();

        for(int i=0; i<response.size(); i++)
        {
            NotificationListResponse no = response.get(i);

            if (no != null)
            {
                ContentValues cv = new ContentValues();
                cv.put("vehicle_name", mVehicleName);
                cv.put("notification_id", no.getId());
                notificationIdArray[i] = no.getId();
                no.getNotificationType();
                cv.put("notification_type", no.getNotificationType());
                cv.put("created_date", no.getCreatedDate());
                no.getExtraData();
                cv.put("message", getResourceMessage(no));

                notificationValuesArray[i] = cv;
                notificationMap.put(notificationIdArray[i], notificationValuesArray[i]);
                cvList.add(cv);
            }
        }
        return cvList;
    }

    /**
     * Builds the display text for one notification. notification_type picks a branch, extraData's
     * Type field picks a string resource inside it, and the literal var1/var2 markers in that text
     * are replaced by extraData values or the vehicle name. Any path that ends with an empty
     * string falls back to the server's message field.
     */
    public String getResourceMessage(NotificationListResponse no)
    {
        String message = "";
        String notificationType = no.getNotificationType();
        JsonObject jsonobject = no.getExtraData();
        String type="";
        // A null extraData, a missing Type or a non-string Type is caught and leaves type empty.
        // Empty type matches no Type check, so every branch yields "" and the server message is
        // used.
        try {
            type = jsonobject.get("Type").getAsString();
        }catch(Exception e)
        {
            e.printStackTrace();
            type = "";
        }
        if(notificationType.equalsIgnoreCase("Geo-Fence Notification"))
        {
            String poiName = "";
            try {
                poiName = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                poiName = "";
            }
            // IN and OUT choose the entry or exit text. var1 is then replaced by the var1 value,
            // or by "" if it could not be read.
            if(type.equalsIgnoreCase("IN"))
            {
                message = getString(R.string.log_geo_fence_in);
            }
            else if(type.equalsIgnoreCase("OUT"))
            {
                message = getString(R.string.log_geo_fence_out);
            }else
            {
                message = "";
            }
            message = message.replace("var1", poiName);
        } else if(notificationType.equalsIgnoreCase("Location Notification"))
        {
            String poiName = "";
            try {
                poiName = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                poiName = "";
            }
            if(type.equalsIgnoreCase("LOCREACHED"))
            {
                message = getString(R.string.log_locreached);
            }
            else if(type.equalsIgnoreCase("2KMLOC"))
            {
                message = getString(R.string.log_2kmloc);
            }
            else
            {
                message = "";
            }
            message = message.replace("var1", poiName);
            // var2 becomes the vehicle name. String.replace throws on a null replacement, so
            // mVehicleName must be set here.
            message = message.replace("var2", mVehicleName);
        } else if(notificationType.equalsIgnoreCase("Hard Acceleration Alert"))
        {
            String value = "";
            String alertValue = "";
            // If var1 is missing, value stays ""; if only var2 is missing, alertValue stays "".
            // Either way withAlertValues fails to parse and returns "", so the server message is
            // shown.
            try {
                value = jsonobject.get("var1").getAsString();
                alertValue = jsonobject.get("var2").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                alertValue = "";
            }
            if(type.equalsIgnoreCase("Hard Acceleration Alert"))
            {
                if(!value.isEmpty())
                    value = jsonobject.get("var1").getAsString();
                // The result of AppCommonMethods.speedUnitPrefs fills a format argument of the
                // resource text. var1 and var2 are replaced afterwards by withAlertValues.
                message = getString(R.string.log_hard_accn, 
                        AppCommonMethods.speedUnitPrefs(getApplicationContext()));
            }
            else
            {
                message = "";
            }
            message = withAlertValues(message, value, alertValue);
        } else if(notificationType.equalsIgnoreCase("Sudden Braking Alert"))
        {
            String value = "";
            String alertValue = "";
            // Unlike the hard-acceleration branch, extraData is read only when Type matches.
            // Otherwise both values stay empty and withAlertValues returns "".
            if(type.equalsIgnoreCase("Sudden Braking Alert"))
            {
                try {
                    value = jsonobject.get("var1").getAsString();
                    alertValue = jsonobject.get("var2").getAsString();
                }catch(Exception e){
                    e.printStackTrace();
                    alertValue = "";
                }
                message = getString(R.string.log_sddn_brk,
                        AppCommonMethods.speedUnitPrefs(getApplicationContext()));
            }else
            {
                value = "";
                alertValue = "";
                message = "";
            }

            message = withAlertValues(message, value, alertValue);
        } else if(notificationType.equalsIgnoreCase("Engine Trouble Code"))
        {
            String code = "";
            try {
                code = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                code = "";
            }
            if(type.equalsIgnoreCase("Engine Trouble Code"))
            {
                message = getString(R.string.log_dtc);
            }else
            {
                message = "";
            }
            // var1 becomes the trouble code text as received.
            message = message.replace("var1", code);
        } else if(notificationType.equalsIgnoreCase("Over-Speeding Alert"))
        {
            String value = "";
            try {
                value = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                value = "";
            }

            if(type.equalsIgnoreCase("Over-Speeding Alert"))
            {
                message = getString(R.string.log_over_speed,
                        AppCommonMethods.speedUnitPrefs(getApplicationContext()));
            }else
            {
                message = "";
            }
            // value must parse as a short and is passed through AppCommonMethods.alertValuePref
            // before replacing var1. For example "120" parses; "40000" exceeds 32767 and throws,
            // and an empty value throws too, so the message is cleared and the server message is
            // used.
            try {
                message = message.replace("var1", String.valueOf(AppCommonMethods.alertValuePref(
                        mSharedPrefs, Short.parseShort(value))));
            }catch(NumberFormatException e){
                e.printStackTrace();
                message = "";
            }
        } else if(notificationType.equalsIgnoreCase("Long Idling Alert"))
        {
            String value = "";
            try {
                value = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                value = "";
            }
            if(type.equalsIgnoreCase("Long Idling Alert"))
            {
                message = getString(R.string.log_long_idling);
            }else
            {
                message = "";
            }

            message = message.replace("var1", value);
        } else if(notificationType.equalsIgnoreCase("High Coolant Temperature"))
        {
            String value = "";
            try {
                value = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                value = "";
            }
            if(type.equalsIgnoreCase("High Coolant Temperature"))
            {
                message = getString(R.string.log_high_coolant);
            }else
            {
                message = "";
            }
            message = message.replace("var1", value);
        } else if(notificationType.equalsIgnoreCase("High RPM Alert"))
        {
            String value = "";
            // No extraData value is read in this branch, so var1 in the text is replaced by an
            // empty string.
            if(type.equalsIgnoreCase("High RPM Alert"))
            {
                message = getString(R.string.log_high_rpm);
            }else
            {
                message = "";
            }
            message = message.replace("var1", value);
        } else if(notificationType.equalsIgnoreCase("Low Battery Voltage"))
        {
            String value = "";
            try {
                value = jsonobject.get("var1").getAsString();
            }catch(Exception e){
                e.printStackTrace();
                value = "";
            }
            if(type.equalsIgnoreCase("Low Battery Voltage"))
            {
                message = getString(R.string.log_low_battery);
            }else
            {
                message = "";
            }
            message = message.replace("var1", value);
        } else if(notificationType.equalsIgnoreCase("Device Plug-in"))
        {
            // These device texts have no markers, so nothing is replaced.
            if(type.equalsIgnoreCase("Device Plug-in"))
            {
                message = getString(R.string.log_device_plugin);
            }else
            {
                message = "";
            }
        } else if(notificationType.equalsIgnoreCase("Device Plug-Out"))
        {
            if(type.equalsIgnoreCase("Device Plug-Out"))
            {
                message = getString(R.string.log_device_plugout);
            }else
            {
                message = "";
            }
        } else if(notificationType.equalsIgnoreCase("Anti-Theft Alarm"))
        {
            // New Trip and Tow Alarm pick their texts. var1 is replaced by the vehicle name.
            if(type.equalsIgnoreCase("New Trip"))
            {
                message = getString(R.string.log_new_trip);
            }else if(type.equalsIgnoreCase("Tow Alarm"))
            {
                message = getString(R.string.log_tow_alarm);
            }else
            {
                message = "";
            }
            message = message.replace("var1", mVehicleName);
        }else
        {
            // Unknown notification types always fall back to the server message below.
            message = "";
        }
        // Fallback for every empty result. A null message or the literal text "null" becomes "".
        if(message.isEmpty())
        {
            message = no.getMessage();
            if(message == null || message.equals("null"))
            {
                message = "";
            }
        }
        return message;
    }

    /**
     * Upserts all rows inside one transaction. If any statement throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch; the exception is only printed.
     */
    private void insertNotifications(ArrayList<ContentValues> cvList)
    {
        SQLiteDatabase db = mDB.getWritableDatabase();
        try{
            db.beginTransaction();

            for(int i=0; i<cvList.size(); i++)
            {
                ContentValues cv = cvList.get(i);
                // The match is on notification_id alone, across all vehicles. The id is written
                // into the WHERE text between double quotes.
                int rows = db.update("NotificationLog", cv, "notification_id = \""
                        + cv.getAsString("notification_id") + "\"",  null);

                // Zero updated rows means this notification_id is not stored yet, so it is
                // inserted.
                if(rows==0)
                {
                    db.insert("NotificationLog", null, cv);
                }
            }
            db.setTransactionSuccessful();
        }catch(Exception e)
        {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Bound to header clicks by the view injector; closes this screen.
     */
    @OnClick(R.id.header)
    void headerClicked() {
        finish();
    }

    /**
     * Renders each log row from the fixed column positions produced by getCursor. It picks an icon
     * from the type's position in R.array.type_range_array and a title from the type text.
     */
    static class NotificationLogAdapter extends SimpleCursorAdapter {
        private final Context mContext;
        /**
         * Maps each type string of R.array.type_range_array to its 1-based position; the first
         * entry maps to 1, which is the overspeeding icon in getView. A duplicate entry keeps its
         * later position.
         */
        private final HashMap<String, Integer> iconsMap;
        
        public NotificationLogAdapter(Context context, int layout, 
                Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to, 0);
            mContext = context;
            mMetrcis = context.getResources().getDisplayMetrics();
            final String[] notificationTypes = context.getResources()
                    .getStringArray(R.array.type_range_array);
            iconsMap = new HashMap<String, Integer>();
            for(int i=0; i<notificationTypes.length; i++)
            {
                iconsMap.put(notificationTypes[i], i+1);
            }
        }
        
        private final DisplayMetrics mMetrcis;

        /**
         * Caches a row's child views in the row's tag so a recycled row skips the lookups.
         */
        static class ViewHolder {
            @InjectView(R.id.main_layout)
            LinearLayout mainLayout;

            @InjectView(R.id.bottom_divider)
            View bottomDivider;

            @InjectView(R.id.notiImage)
            ImageView notiImage;
            
            @InjectView(R.id.notification_log)
            TextView notificationLog;
            
            @InjectView(R.id.created_dt)
            TextView createdDt;
            
            @InjectView(R.id.message)
            TextView message;

            /**
             * Fills every field from the row view; all six ids must exist in
             * notification_log_item.
             */
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        /**
         * Does the row binding itself instead of relying on SimpleCursorAdapter's from/to mapping.
         * It reuses the recycled row with its ViewHolder tag or inflates a new one, then fills it
         * from the cursor row at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            if (v != null) {
                // Rows reaching the list come from this method and carry a ViewHolder tag, so the
                // cast finds one.
                holder = (ViewHolder) v.getTag();
            } else {
                // Inflated with a null parent, so the root layout params in the XML are not
                // applied.
                v = LayoutInflater.from(mContext).inflate(R.layout.notification_log_item,
                        null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            }

            // CursorAdapter.getItem moves the adapter's cursor to position and returns it. The
            // column reads below are therefore for this row.
            Cursor cursor = (Cursor) getItem(position);
            // Column 5 is created_date; Date treats the long as milliseconds since the epoch.
            Long createdDate = cursor.getLong(5);
            // Formats as 12-hour time with an AM/PM marker, then weekday, day, month and year, in
            // the default locale.
            String date = new SimpleDateFormat("hh:mm a EEE d MMM yyyy")
                    .format(new Date(createdDate));

            String msg = cursor.getString(6);

            String type = cursor.getString(4);
            String id = cursor.getString(3);
            int typePosition = 0;
            // get returns null for a type not in iconsMap. Unboxing that null into int throws,
            // which leaves typePosition at 0.
            try {
                typePosition = iconsMap.get(type);
            }catch(NullPointerException npe)
            {
                // unknown type: the default icon is used
            }
            // Positions 1 to 8 have their own icons. Position 0 and anything above 8, such as a
            // ninth array entry, get the settings icon.
            if(typePosition != 0)
            {
                switch(typePosition)
                {
                case 1:
                    holder.notiImage.setImageResource(R.drawable.overspeeding_circle);
                    break;
                case 2:
                    holder.notiImage.setImageResource(R.drawable.hardacceleration_circle);
                    break;
                case 3:
                    holder.notiImage.setImageResource(R.drawable.suddenbraking_circle);
                    break;
                case 4:
                    holder.notiImage.setImageResource(R.drawable.longidling_circle);
                    break;
                case 5:
                    holder.notiImage.setImageResource(R.drawable.coolant_circle);
                    break;
                case 6:
                    holder.notiImage.setImageResource(R.drawable.overrevving_circle);
                    break;
                case 7:
                    holder.notiImage.setImageResource(R.drawable.battery_circle);
                    break;
                case 8:
                    holder.notiImage.setImageResource(R.drawable.engine_circle);
                    break;
                default:
                    holder.notiImage.setImageResource(R.drawable.ic_notificationsettings);
                    break;
                }   
            }else
            {
                holder.notiImage.setImageResource(R.drawable.ic_notificationsettings);
            }

            // type must be non-null, since equalsIgnoreCase is called on it. Listed types get
            // upper-case title resources; any other type is shown as its raw text.
            if(type.equalsIgnoreCase("Location Notification"))
            {
                holder.notificationLog.setText(R.string.notiType_location_upper);
            }
            else if(type.equalsIgnoreCase("Geo-Fence Notification"))
            {
                holder.notificationLog.setText(R.string.notiType_geofence_upper);
            }
            else if(type.equalsIgnoreCase("Hard Acceleration Alert"))
            {
                holder.notificationLog.setText(R.string.notiType_hard_accn_upper);
            }
            else if(type.equalsIgnoreCase("Sudden Braking Alert"))
            {
                holder.notificationLog.setText(R.string.notiType_suddn_brk_upper);
            }
            else if(type.equalsIgnoreCase("Engine Trouble Code"))
            {
                holder.notificationLog.setText(R.string.notiType_engine_trbl_code_upper);
            }
            else if(type.equalsIgnoreCase("Over-Speeding Alert"))
            {
                holder.notificationLog.setText(R.string.notiType_overspeed_upper);
            }
            else if(type.equalsIgnoreCase("Long Idling Alert"))
            {
                holder.notificationLog.setText(R.string.notiType_long_idling_upper);
            }
            else if(type.equalsIgnoreCase("High Coolant Temperature"))
            {
                holder.notificationLog.setText(R.string.notiType_high_coolant_upper);
            }
            else if(type.equalsIgnoreCase("High RPM Alert"))
            {
                holder.notificationLog.setText(R.string.notiType_high_rpm_upper);
            }
            else if(type.equalsIgnoreCase("Low Battery Voltage"))
            {
                holder.notificationLog.setText(R.string.notiType_low_battery_volt_upper);
            }
            else if(type.equalsIgnoreCase("Device Plug-in"))
            {
                holder.notificationLog.setText(R.string.notiType_device_plugin_upper);
            }
            else if(type.equalsIgnoreCase("Device Plug-Out"))
            {
                holder.notificationLog.setText(R.string.notiType_device_plugout_upper);
            }
            else if(type.equalsIgnoreCase("Anti-Theft Alarm"))
            {
                holder.notificationLog.setText(R.string.notiType_antitheft_alarm_upper);
            }
            else if(type.equalsIgnoreCase("Connection Lost"))
            {
                holder.notificationLog.setText(R.string.notiType_connection_upper);
            }
            else {
                holder.notificationLog.setText(type);
            }
            holder.createdDt.setText(date);
            holder.message.setText(msg);

            // Set on every bind because a recycled row comes back through convertView with
            // whatever state it had.
            v.setEnabled(false);
            v.setFocusable(false);
            v.setClickable(false);
            v.setFocusableInTouchMode(false);
            v.setSelected(false);
            return v;
        }

        /**
         * Inflates the same row layout as getView, without a ViewHolder tag.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(mContext).inflate(R.layout.notification_log_item,
                    null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once the list rests at its last row
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // For example, with 15 rows count-1 is 14. Once the last visible position reaches 14,
            // row 14's notification_id starts a request for the next 15. Each such idle event
            // sends another request, and each response reloads the whole stored log.
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                // getItem moves the adapter's cursor to that row, so the column read is from the
                // last visible row.
                Cursor mcursor = (Cursor) mAdapter.getItem(view.getLastVisiblePosition());
                String notificationId = mcursor.getString(mcursor.getColumnIndex("notification_id"));
                getNotifications(notificationId, 15, "All");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }
    
    /**
     * Each call creates and shows a new dialog and overwrites mDialog. Cancelable lets the back
     * key dismiss it; the request keeps running.
     */
    private void showLoadingDialog(int resId){
        mDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(resId));
        mDialog.setCancelable(true);
        mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the view action started in onStart with the same title and URIs, then disconnects
        // the client.
        Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "NotificationLog Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.dratalin.autowiz/http/host/path"));
        AppIndex.AppIndexApi.end(client2, viewAction);
        client2.disconnect();
    }

    /**
     * Puts var1 and var2, each converted by alertValuePref, into the message. A value that is not
     * a short empties the message.
     */
    private String withAlertValues(String message, String value, String alertValue) {
        // Both values must parse as shorts. For example, value "12" with alertValue "" replaces
        // var1 first, then fails on the second parse, so "" is returned.
        try {
            message = message.replace("var1", String.valueOf(AppCommonMethods.alertValuePref(
                    mSharedPrefs, Short.parseShort(value))));
            return message.replace("var2", String.valueOf(AppCommonMethods.alertValuePref(
                    mSharedPrefs, Short.parseShort(alertValue))));
        }catch(NumberFormatException e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last dialog before the activity's window goes away.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
