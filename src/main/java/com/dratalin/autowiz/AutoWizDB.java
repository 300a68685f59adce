package com.dratalin.autowiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import com.dratalin.autowiz.utils.LogUtils;

/**
 * This class is used for creating the app's tables and giving access to the database.
 * 
 */
public class AutoWizDB {
	/* Singleton instance of the database */
	private static AutoWizDB mDatabase;

	/* Database name */
	private static final String DATABASE_NAME = "autowiz.db";

	/* Database version */
	private static final int DATABASE_VERSION = 35;

	/* Reference of DBHelper class for this database */
	private AutoWizDBHelper mHelper;

	/**
	 * Shared by the outer class and the helper for all database log lines.
	 */
	private static final String TAG = AutoWizDB.class.getSimpleName();

	/**
	 * This function used to return reference of current database
	 * 
	 * @param context
	 *            Context Application context
	 * @return auto Database instance
	 */
	public static AutoWizDB getAutoDatabase(Context context) {
		// Created on the first call only; later calls return the same instance and ignore the
		// context they pass.
		if (mDatabase == null) {
			// Application context because the instance is held in a static field for the life of
			// the process; holding an Activity context here would keep that Activity alive.
			mDatabase = new AutoWizDB(context.getApplicationContext());
		}
		return mDatabase;
	}

	/**
	 * private constructor of Database for to imply singleton behavior
	 * @param context
	 */
	private AutoWizDB(Context context) {
		mHelper = new AutoWizDBHelper(context);
		// Opening the database here makes onCreate, onUpgrade or onDowngrade run when the
		// singleton is first built rather than at the first query, so a version change wipes the
		// tables at that moment.
		mHelper.getWritableDatabase();
	}

	/**
	 * Helper method to access underlying db
	 * @return Writable instance of database
     */
	public SQLiteDatabase getWritableDatabase() {
		// Repeated calls return the same open database held by the helper.
		return mHelper.getWritableDatabase();
	}

	/**
	 * Helper method to access underlying db
	 * @return Readable instance of database
     */
	public SQLiteDatabase getReadableDatabase() {
		// SQLiteOpenHelper normally returns the same object as getWritableDatabase. It falls back
		// to a read-only open only when a writable open fails.
		return mHelper.getReadableDatabase();
	}

	/**
	 * This class defines all the vehicle table columns.
	 */
	public final static class VehicleTable implements BaseColumns {

		/**
		 * Vehicle table name
		 */
		public static final String TABLE_NAME = "Vehicle";

		/**
		 * Vehicle type either Public or Private
		 */
		public static final String VEHICLE_TYPE = "vehicle_type";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";

		/**
		 * Vehicle id
		 */
		public static final String VEHICLE_ID = "vehicle_id";

		/**
		 * Vehicle make
		 */
		public static final String VEHICLE_MAKE = "vehicle_make";

		/**
		 * Vehicle model
		 */
		public static final String VEHICLE_MODEL = "vehicle_model";

		/**
		 * Vehicle fuel type
		 */
		public static final String FUEL_TYPE = "fuel_type";

		/**
		 * Vehicle Device id
		 */
		public static final String DEVICE_ID = "device_id";

		/**
		 * Vehicle device password
		 */
		public static final String DEVICE_PWD = "device_pwd";

		/**
		 * Vehicle registration no.
		 */

		public static final String REGISTRATION_NO = "registration_no";

		/**
		 * Is user owner or not
		 */
		public static final String IS_OWNER = "is_owner";

		/**
		 * Engine capacity
		 */
		public static final String ENGINE_CC = "engine_cc";

		/**
		 * Make year of Vehicle
		 */
		public static final String MAKE_YEAR = "make_year";

		/**
		 * Service date
		 */
		public static final String SERVICE_DATE = "service_date";

		/**
		 * Insurance renewed date
		 */
		public static final String INSURANCE_RENEWED = "insurance_renewed";

		/**
		 * mileage columns and fuel type values of vehicle
		 */
		public static final String PETROL_MILEAGE = "petrol_mileage";
		/**
		 * Both mileage columns are TEXT in the Vehicle table, so numeric values go in and come out
		 * as strings.
		 */
		public static final String DIESEL_MILEAGE = "diesel_mileage";
		/**
		 * Fuel type values are stored in fuel_type. FLEXFUEL is upper case and petrol and diesel
		 * are lower case, so a case-sensitive comparison must use these exact constants.
		 */
		public static final String FLEXFUEL = "FLEXFUEL";
		public static final String PETROL = "petrol";
		public static final String DIESEL = "diesel";

		/**
		 * Values for vehicle_type, stored in lower case.
		 */
		public static final String PUBLIC = "public";
		public static final String PRIVATE = "private";

		/**
		 * status of trip is submitted for analysis
		 */
		public static final String TRIPRECORD_STATUS  = "triprecord_status";
	}

	/**
	 * This class defines all the make model table.
	 */
	public final static class MakeModel implements BaseColumns {

		/**
		 * MakeModel table name
		 */
		public static final String TABLE_NAME = "MakeModel";

		/**
		 * id
		 */
		public static final String ID = "id";

		/**
		 * Vehicle Maker name
		 */
		public static final String MAKER = "maker";

		/**
		 * Vehicle models
		 */
		public static final String MODELS = "models";

		/**
		 * The names match the Vehicle mileage columns and are also stored as TEXT.
		 */
		public static final String PETROL_MILEAGE = "petrol_mileage";
		public static final String DIESEL_MILEAGE = "diesel_mileage";

		/**
		 * Stored as free TEXT with no constraint on its values.
		 */
		public static final String COUNTRY = "country";
	}

	/**
	 * This class defines all the TripPoints table.
	 */
	public final static class TripPoints implements BaseColumns {

		/**
		 * TripPoints table name
		 */
		public static final String TABLE_NAME = "TripPoints";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";

		/**
		 * Trip Id
		 */
		public static final String TRIP_ID = "trip_id";

		/**
		 * Latitude
		 */
		public static final String LATITUDE = "latitude";

		/**
		 * Longitude
		 */
		public static final String LONGITUDE = "longitude";

		/**
		 * Time
		 */
		public static final String TIME = "time";

		/**
		 * Speed
		 */
		public static final String SPEED = "speed";

		/**
		 * RPM
		 */
		public static final String RPM = "rpm";

		/**
		 * GPS Heading
		 */
		public static final String GPS_HEADING = "gps_heading";
	}

	/**
	 * This class defines all the UserLocation table.
	 */
	public final static class UserLocationTable implements BaseColumns {

		/**
		 * UserLocations table name
		 */
		public static final String TABLE_NAME = "UserLocations";

		/**
		 * Location Id
		 */
		public static final String LOCATION_ID = "location_id";

		/**
		 * Location name
		 */
		public static final String LOCATION_NAME = "location_name";

		/**
		 * Location address
		 */
		public static final String LOCATION_ADDRESS = "location_address";

		/**
		 * Location latitude
		 */
		public static final String LATITUDE = "latitude";

		/**
		 * Location longitude
		 */
		public static final String LONGITUDE = "longitude";

		/**
		 * Created at
		 */
		public static final String CREATED_AT = "created_at";
	}

	/**
	 * This class defines all the TripHistory table.
	 */
	public final static class TripHistoryTable implements BaseColumns {

		/**
		 * TripHistory table name
		 */
		public static final String TABLE_NAME = "TripHistory";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";

		/**
		 * Trip Id
		 */
		public static final String TRIP_ID = "trip_id";

		/**
		 * Location
		 */
		public static final String LOCATION = "location";

		/**
		 * Location label
		 */
		public static final String LOCATION_LABEL = "location_label";

		/**
		 * Start time
		 */
		public static final String START_TIME = "start_time";

		/**
		 * End time
		 */
		public static final String END_TIME = "end_time";

		/**
		 * Idle Time
		 */
		public static final String IDLE_TIME = "idle_time";

		/**
		 * Trip time
		 */
		public static final String TRIP_TIME = "trip_time";

		/**
		 * Start Latitude
		 */
		public static final String START_LATITUDE = "start_latitude";

		/**
		 * Start Longitude
		 */
		public static final String START_LONGITUDE = "start_longitude";

		/**
		 * End Latitude
		 */
		public static final String END_LATITUDE = "end_latitude";

		/**
		 * End Longitude
		 */
		public static final String END_LONGITUDE = "end_longitude";

		/**
		 * Distance
		 */
		public static final String DISTANCE = "distance";

		/**
		 * Average Speed
		 */
		public static final String AVERAGE_SPEED = "avg_speed";

		/**
		 * Mileage
		 */
		public static final String MILEAGE = "mileage";

		/**
		 * Fuel consumed
		 */
		public static final String FUEL_CONSUMED = "fuel_consumed";

		/**
		 * Status
		 */
		public static final String STATUS = "status";

		/**
		 * Alerts
		 */
		public static final String ALERTS = "alerts";
	}

	/**
	 * This class defines all the Notifications table.
	 */
	public final static class NotificationsTable implements BaseColumns {

		/**
		 * Notifications table name
		 */
		public static final String TABLE_NAME = "Notifications";

		/**
		 * Notification Id
		 */
		public static final String NOTIFICATION_ID = "notification_id";

		/**
		 * Location Id
		 */
		public static final String LOCATION_ID = "location_id";

		/**
		 * Notification type
		 */
		public static final String NOTIFICATION_TYPE = "notification_type";

		/**
		 * Notification Text
		 */
		public static final String NOTIFICATION_TEXT = "notification_text";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";

		/**
		 * Location name
		 */
		public static final String LOCATION_NAME = "location_name";

		/**
		 * Location address
		 */
		public static final String LOCATION_ADDRESS = "location_address";

		/**
		 * Location latitude
		 */
		public static final String LATITUDE = "latitude";

		/**
		 * Location longitude
		 */
		public static final String LONGITUDE = "longitude";

		/**
		 * Created at
		 */
		public static final String CREATED_AT = "created_at";

		/**
		 * Geo shape
		 */
		public static final String GEO_SHAPE_STR = "geoShapeStr";
	}

	/**
	 * This class defines all the Notifications Log table.
	 */
	public final static class NotificationLogTable implements BaseColumns {

		/**
		 * Notifications Log table name
		 */
		public static final String TABLE_NAME = "NotificationLog";

		/**
		 * Notification Id
		 */
		public static final String NOTIFICATION_ID = "notification_id";

		/**
		 * Notification type
		 */
		public static final String NOTIFICATION_TYPE = "notification_type";

		/**
		 * Created date
		 */
		public static final String CREATED_DATE = "created_date";

		/**
		 * Message
		 */
		public static final String MESSAGE = "message";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";
	}

	/**
	 * Column names for the alarm table. Each vehicle name can have at most one alarm row.
	 */
	public final static class AlarmTable implements BaseColumns {
		/**
		 * Alarm table name
		 */
		public static final String TABLE_NAME = "alarm";

		/**
		 * The column has REAL affinity, so an integer stored here comes back as floating point.
		 * For example, storing 3 reads back as 3.0 through getString, and as 3 through getInt.
		 */
		public static final String ALARM_ID = "alarm_id";

		public static final String ALARM_TYPE = "alarm_type";

		public static final String START_TIME = "start_time";

		public static final String END_TIME = "end_time";

		public static final String RING_TYPE = "ring_type";

		/**
		 * week days
		 */
		public static final String WEEK_DAYS = "week_days";

		/**
		 * User name
		 */
		public static final String USER_NAME = "user_name";

		/**
		 * Vehicle name
		 */
		public static final String VEHICLE_NAME = "vehicle_name";

	}

	/**
	 * Column names for the Subscriptions table. This table has no _id column even though
	 * BaseColumns supplies the _ID constant.
	 */
	public final static class SubscriptionsTable implements BaseColumns {

		/**
		 * Subscriptions table name
		 */
		public static final String TABLE_NAME = "Subscriptions";

		/**
		 * The column name is "id", stored as a plain INTEGER that is neither a key nor unique.
		 */
		public static final String SUBSCRIPTION_ID = "id";

		public static final String VEHICLE_NAME = "vehicle_name";

		public static final String VEHICLE_MAKE = "vehicle_make";

		public static final String VEHICLE_MODEL = "vehicle_model";

		public static final String DUE_FLAG = "due_flag";

		public static final String DUE_MESSAGE = "due_message";

		public static final String DUE_DATE = "due_date";

		/**
		 * reminder flag
		 */
		public static final String REMINDER_FLAG = "reminder_flag";

		/**
		 * reminder message
		 */
		public static final String REMINDER_MESSAGE = "reminder_message";

		/**
		 * reminder frequency to remind again
		 */
		public static final String REMINDER_FREQUENCY = "reminder_frequency";

		public static final String DEVICE_ID = "device_id";

		public static final String IS_OWNER = "is_owner";

		public static final String PAYMENT_URL = "payment_url";

	}

	/**
	 * Helper class used for creating and recreating the tables
	 */
	private static class AutoWizDBHelper extends SQLiteOpenHelper {

		/**
		 * Held so that onCreate can reset the preferences whenever the tables are rebuilt.
		 */
		private final SharedPreferences mSharedPrefs;

		/**
		 * Constructor to create the table
		 * 
		 * @param context
		 */
		public AutoWizDBHelper(Context context) {

			/* This will create a database if it is not present. */
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		}

		/**
		 * Creates the required tables at oncreate of the helper class
		 * @param db We should not use member database instance as this method should be self sustainable
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			/** execute create statement */

			createVehiclesTable(db);
			// Each create method drops its own table first, so this sequence also serves as a full
			// reset from onUpgrade and onDowngrade. Order does not matter because no table
			// references another.
			createTripPointsTable(db);
			createUserLocationTable(db);
			createTripHistoryTable(db);
			createNotificationTable(db);
			createNotificationLogTable(db);
			createAlarmTable(db);
			createMakeModelTable(db);
			createSubscriptionTable(db);

			/* Clear the shared preferences but keep the login credentials and set the app name */

			String username = mSharedPrefs.getString("email", "");
            String password = mSharedPrefs.getString("password", "");
            SharedPreferences.Editor editor = mSharedPrefs.edit();

            // Editor.clear() is applied before all puts made on the same editor, whatever the call
            // order. The email and password therefore survive only because they were read above
            // and put back below.
            editor.clear();
            
            editor.putString("email", username);
            editor.putString("password", password);
            // Written every time onCreate runs, including after an upgrade or downgrade, because
            // the preferences were just cleared.
            editor.putString("app_name", "AUTOWIZ");

            editor.apply();
            editor.commit();
			
		}

		/**
		 * Used to drop and recreate all the tables in db on upgrade
         */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// These table names are not part of the current schema, and onCreate drops only
			// current names, so these tables would otherwise stay in the file. The check is true
			// for every upgrade that reaches version 35 from an older version.
			if (oldVersion < 35) {
				db.execSQL("DROP TABLE IF EXISTS " + "TripStats");
				db.execSQL("DROP TABLE IF EXISTS " + "TripStart");
				db.execSQL("DROP TABLE IF EXISTS " + "TripEndTable");
			}

			// onCreate drops and recreates every current table, so any version increase discards
			// all stored rows and resets the shared preferences except email and password.
			onCreate(db);
		}

		/**
		 * Used to drop and recreate all the tables in db on downgrade
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Logged before the rebuild because onCreate gives no sign that it was reached through
			// a downgrade.
			LogUtils.d(TAG, "!inside onDowngrade, old version: " + oldVersion + ", new version: " + newVersion);
			// Without this override SQLiteOpenHelper throws on a downgrade. Here a downgrade
			// rebuilds all tables the same way an upgrade does, and all data is lost.
			onCreate(db);
		}

		/**
		 * Function used to create vehicles table
		 * @param db
         */
		private void createVehiclesTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating Vehicle table!");
			// Any SQL failure is caught and printed. The Vehicle table is then missing, but the
			// remaining tables are still created. vehicle_name is UNIQUE, so a plain insert of a
			// second vehicle with an existing name fails.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + VehicleTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + VehicleTable.TABLE_NAME + " ("

				+ " " + VehicleTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + VehicleTable.VEHICLE_TYPE + " TEXT "

				+ " , " + VehicleTable.VEHICLE_NAME + " TEXT "

				+ " , " + VehicleTable.VEHICLE_ID + " INTEGER "

				+ " , " + VehicleTable.VEHICLE_MAKE + " TEXT "

				+ " , " + VehicleTable.VEHICLE_MODEL + " TEXT "

				+ " , " + VehicleTable.FUEL_TYPE + " TEXT "

				+ " , " + VehicleTable.DEVICE_ID + " TEXT "

				+ " , " + VehicleTable.DEVICE_PWD + " TEXT "

				+ " , " + VehicleTable.IS_OWNER	  + " TEXT "

				+ " , " + VehicleTable.ENGINE_CC  + " REAL "

				+ " , " + VehicleTable.MAKE_YEAR  + " INTEGER "

				+ " , " + VehicleTable.SERVICE_DATE  + " INTEGER "

				+ " , " + VehicleTable.INSURANCE_RENEWED  + " INTEGER "

				+ " , " + VehicleTable.REGISTRATION_NO  + " TEXT "

				+ " , " + VehicleTable.TRIPRECORD_STATUS  + " INTEGER "

				+ " , " + VehicleTable.PETROL_MILEAGE  + " TEXT "

				+ " , " + VehicleTable.DIESEL_MILEAGE  + " TEXT "

				+ " , " + " UNIQUE ( " + VehicleTable.VEHICLE_NAME + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Function used to create make model table
		 * @param db
         */
		private void createMakeModelTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating MakeModel table!");
			// MakeModel has no unique constraint, so repeated inserts of the same maker or id add
			// duplicate rows. The text column id is separate from the autoincrement _id.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + MakeModel.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + MakeModel.TABLE_NAME + " ("

				+ " " + MakeModel._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + MakeModel.ID + " TEXT "

				+ " , " + MakeModel.MAKER + " TEXT "

				+ " , " + MakeModel.MODELS + " TEXT "
				
				+ " ," + MakeModel.PETROL_MILEAGE + " TEXT "
				
				+ " ," + MakeModel.DIESEL_MILEAGE + " TEXT "
				
				+ " ," + MakeModel.COUNTRY + " TEXT "

				+ " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Function to create trip points table
		 * @param db
         */
		private void createTripPointsTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating TripPoints table!");
			// trip_id is UNIQUE, so this table keeps at most one point row per trip id. A plain
			// insert of a second point for the same trip fails.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + TripPoints.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + TripPoints.TABLE_NAME + " ("

				+ " " + TripPoints._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + TripPoints.VEHICLE_NAME + " TEXT "

				+ " , " + TripPoints.TRIP_ID + " TEXT "

				+ " , " + TripPoints.LATITUDE + " REAL "

				+ " , " + TripPoints.LONGITUDE + " REAL "

				+ " , " + TripPoints.TIME + " INTEGER "

				+ " , " + TripPoints.SPEED + " REAL "

				+ " , " + TripPoints.RPM + " REAL "

				+ " , " + TripPoints.GPS_HEADING + " REAL "

				+ " , " + " UNIQUE ( " + TripPoints.TRIP_ID + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Function used to create user location table
		 * @param db
         */
		private void createUserLocationTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating UserLocation table!");
			// location_id is UNIQUE, so there is at most one row per location id.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + UserLocationTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + UserLocationTable.TABLE_NAME + " ("

				+ " " + UserLocationTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + UserLocationTable.LOCATION_ID + " TEXT "

				+ " , " + UserLocationTable.LOCATION_NAME + " TEXT "

				+ " , " + UserLocationTable.LOCATION_ADDRESS + " TEXT "
				
				+ " , " + UserLocationTable.LATITUDE + " REAL "
				
				+ " , " + UserLocationTable.LONGITUDE + " REAL "
				
				+ " , " + UserLocationTable.CREATED_AT + " INTEGER "
				
				+ " , " + " UNIQUE ( " + UserLocationTable.LOCATION_ID + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Function used to create table to save trip history
		 * @param db
         */
		private void createTripHistoryTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating TripHistory table!");
			// trip_id is UNIQUE, so there is one history row per trip.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + TripHistoryTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + TripHistoryTable.TABLE_NAME + " ("

				+ " " + TripHistoryTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + TripHistoryTable.VEHICLE_NAME + " TEXT "

				+ " , " + TripHistoryTable.TRIP_ID + " TEXT "
				
				+ " , " + TripHistoryTable.LOCATION + " TEXT "
				
				+ " , " + TripHistoryTable.LOCATION_LABEL + " TEXT "
				
				+ " , " + TripHistoryTable.START_TIME + " INTEGER "
				
				+ " , " + TripHistoryTable.END_TIME + " INTEGER "
				
				+ " , " + TripHistoryTable.IDLE_TIME + " INTEGER "
				
				+ " , " + TripHistoryTable.TRIP_TIME + " INTEGER "
				
				+ " , " + TripHistoryTable.START_LATITUDE + " REAL "
				
				+ " , " + TripHistoryTable.START_LONGITUDE + " REAL "
				
				+ " , " + TripHistoryTable.END_LATITUDE + " REAL "
				
				+ " , " + TripHistoryTable.END_LONGITUDE + " REAL "
				
				+ " , " + TripHistoryTable.DISTANCE + " REAL "
				
				+ " , " + TripHistoryTable.AVERAGE_SPEED + " REAL "
				
				+ " , " + TripHistoryTable.MILEAGE + " REAL "
				
				+ " , " + TripHistoryTable.FUEL_CONSUMED + " REAL "
				
				+ " , " + TripHistoryTable.STATUS + " TEXT "
				
				+ " , " + TripHistoryTable.ALERTS + " INTEGER "
				
				+ " , " + " UNIQUE ( " + TripHistoryTable.TRIP_ID + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Function used to create notifications table
		 * @param db
         */
		private void createNotificationTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating Notification table!");
			// notification_id is UNIQUE, so there is one row per notification id.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + NotificationsTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + NotificationsTable.TABLE_NAME + " ("

				+ " " + NotificationsTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + NotificationsTable.NOTIFICATION_ID + " TEXT "

				+ " , " + NotificationsTable.LOCATION_ID + " TEXT "
				
				+ " , " + NotificationsTable.NOTIFICATION_TYPE + " TEXT "
				
				+ " , " + NotificationsTable.NOTIFICATION_TEXT + " TEXT "
				
				+ " , " + NotificationsTable.VEHICLE_NAME + " TEXT "
				
				+ " , " + NotificationsTable.LOCATION_NAME + " TEXT "
				
				+ " , " + NotificationsTable.LOCATION_ADDRESS + " TEXT "
				
				+ " , " + NotificationsTable.LATITUDE + " REAL "
				
				+ " , " + NotificationsTable.LONGITUDE + " REAL "
				
				+ " , " + NotificationsTable.CREATED_AT + " INTEGER "
				
				+ " , " + NotificationsTable.GEO_SHAPE_STR + " TEXT "
				
				+ " , " + " UNIQUE ( " + NotificationsTable.NOTIFICATION_ID + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Function used to create notification logs table
		 * @param db
         */
		private void createNotificationLogTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating NotificationLog table!");
			// notification_id is UNIQUE here as well, so each notification id can be logged only
			// once.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + NotificationLogTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + NotificationLogTable.TABLE_NAME + " ("

				+ " " + NotificationLogTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + NotificationLogTable.NOTIFICATION_ID + " TEXT "

				+ " , " + NotificationLogTable.NOTIFICATION_TYPE + " TEXT "

				+ " , " + NotificationLogTable.CREATED_DATE + " TEXT "

				+ " , " + NotificationLogTable.MESSAGE + " TEXT "

				+ " , " + NotificationLogTable.VEHICLE_NAME + " TEXT "

				+ " , " + " UNIQUE ( " + NotificationLogTable.NOTIFICATION_ID + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void createAlarmTable(SQLiteDatabase db) {
			LogUtils.d(TAG, "dropping and creating Alarm table!");
			// vehicle_name is UNIQUE, so there is at most one alarm row per vehicle name.
			// start_time and end_time are stored as TEXT, while week_days and alarm_id are REAL.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + AlarmTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + AlarmTable.TABLE_NAME + " ("

				+ " " + AlarmTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "

				+ " , " + AlarmTable.RING_TYPE + " TEXT "

				+ " , " + AlarmTable.END_TIME + " TEXT "

				+ " , " + AlarmTable.START_TIME + " TEXT "

				+ " , " + AlarmTable.ALARM_TYPE + " TEXT "

				+ " , " + AlarmTable.USER_NAME + " TEXT "

				+ " , " + AlarmTable.VEHICLE_NAME + " TEXT "

				+ " , " + AlarmTable.WEEK_DAYS + " REAL "

				+ " , " + AlarmTable.ALARM_ID + " REAL "

				+ " , " + " UNIQUE ( " + AlarmTable.VEHICLE_NAME + " ) " + " " + " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Create subscriptions table
		 *
		 * @param db
         */
		private void createSubscriptionTable(SQLiteDatabase db) {
			// Unlike the other tables, there is no _id column, no primary key and no unique
			// constraint, so rows with the same id or vehicle can coexist. No log line is written
			// for this table.
			try {
				/** execute drop statement */
				db.execSQL(" DROP TABLE IF EXISTS " + SubscriptionsTable.TABLE_NAME);
				/** execute create statement */
				db.execSQL(" CREATE TABLE " + SubscriptionsTable.TABLE_NAME + " ("

				+ " " + SubscriptionsTable.SUBSCRIPTION_ID + " INTEGER "

				+ ", " + SubscriptionsTable.PAYMENT_URL + " TEXT "

				+ " , " + SubscriptionsTable.DEVICE_ID + " TEXT "

				+ " , " + SubscriptionsTable.VEHICLE_NAME + " TEXT "

				+ " , " + SubscriptionsTable.VEHICLE_MAKE + " TEXT "

				+ " , " + SubscriptionsTable.VEHICLE_MODEL + " TEXT "

				+ " , " + SubscriptionsTable.IS_OWNER + " TEXT "

				+ " , " + SubscriptionsTable.DUE_DATE + " TEXT "

				+ " , " + SubscriptionsTable.DUE_FLAG + " TEXT "

				+ " , " + SubscriptionsTable.DUE_MESSAGE + " TEXT "

				+ " , " + SubscriptionsTable.REMINDER_FLAG + " TEXT "

				+ " , " + SubscriptionsTable.REMINDER_MESSAGE + " TEXT "

				+ " , " + SubscriptionsTable.REMINDER_FREQUENCY + " INTEGER "

				+ " ) ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
