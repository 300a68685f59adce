/*
 * Holds the label, screen-name, category and action strings the app reports to Firebase Analytics,
 * plus static helpers that turn them into Firebase calls. logEvent and the three notification
 * helpers each pack an action, a category and a content value into one Bundle. Button clicks and
 * notification events get their own event names, while other interactions use the standard
 * select_content event. getDeleteIntent builds the PendingIntent that a dismissed notification
 * fires, which DeleteNotificationReceiver matches by its action string and turns back into a
 * dismissal event. The logging helpers take the FirebaseAnalytics instance from the caller rather
 * than holding one.
 */
package com.dratalin.autowiz.analytics;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AutoWizAnalytics {


    /**
     * Labels are passed as the label argument of logEvent and are stored under the bundle key
     * content; they are grouped by the screen they come from.
     */
    public final static String LABEL_SIGN_OUT = "Sign out";
    public final static String LABEL_SETTINGS_TRIP_DATA = "Settings Trip Data";
    public final static String LABEL_SETTINGS_DELINK = "Settings Delink";
    public final static String LABEL_SETTINGS_REMOVE_CAR = "Settings Remove Car";

    public final static String LABEL_HC_BATTERY_CONDITION = "HC Battery Condition";
    public final static String LABEL_HC_ENGINE_DIAGNOSTIC = "HC Engine Diagnostic";
    public final static String LABEL_HC_EMISSION_CONTROL = "HC Emission Control";
    public final static String LABEL_HC_COOLANT_TEMPERATURE = "HC Coolant Temperature";

    public final static String LABEL_MILEAGE_CALIBRATION_CONFIRM = "Mileage Calibration Save";
    public final static String LABEL_SAFE_DRIVING_GRAPH_VIEW = "Safe Driving Graph View";

    public final static String LABEL_CHANGE_PASSWORD_SAVE = "Change Password Save";
    public final static String LABEL_FUEL_LOG_SETTINGS_SAVE = "Fuel Log Settings Save";
    public final static String LABEL_WIFI_SETTINGS_SAVE = "Wifi Settings Save";
    public final static String LABEL_ALERT_SETTINGS_SAVE = "Alert Settings Save";
    public final static String LABEL_NOTIFICATION_SETTINGS_SAVE = "Notification Settings Save";

    public final static String LABEL_FUEL_LOG_CLEAR_FILTER = "Fuel Log Clear Filter";
    public final static String LABEL_FUEL_LOG_ADD_FILTER = "Fuel Log Add Filter";
    public final static String LABEL_FUEL_LOG_ADD = "Fuel Log Add";
    public final static String LABEL_FUEL_LOG_DELETE = "Fuel Log Delete";

    public final static String LABEL_USER_PROFILE_SAVE = "User Profile Save";
    public final static String LABEL_VEHICLE_PROFILE_SAVE = "Vehicle Profile Save";

    public final static String LABEL_ADD_NOTIFICATION_SAVE = "Add Notification Save";

    public final static String LABEL_ANTI_THEFT_SAVE = "Anti Theft Save";
    public final static String LABEL_ANTI_THEFT_DELETE = "Anti Theft Delete";

    public final static String LABEL_ADD_PLACES_SAVE = "Add Places Save";

    public final static String LABEL_HOME_SATELLITE = "Home Satellite";
    public final static String LABEL_HOME_TRAFFIC = "Home Traffic";
    public final static String LABEL_HOME_DIRECTION = "Home Direction";
    public final static String LABEL_HOME_REFRESH = "Home Refresh";
    public final static String LABEL_HOME_DASHBOARD = "Home Dashboard";
    public final static String LABEL_HOME_TRIP_SHARE_DONE = "Home Trip Share Done";
    public final static String LABEL_HOME_TRIP_SHARE_CANCEL = "Home Trip Share Cancel";
    public final static String LABEL_HOME_LOCATION_NOTIFICATION = "Home Location Notification";

    public final static String LABEL_TRIP_DETAILS_SATELLITE = "Trip Detail Satellite";
    public final static String LABEL_TRIP_DETAILS_TRAFFIC = "Trip Detail Traffic";
    public final static String LABEL_TRIP_DETAILS_DASHBOARD = "Trip Detail Dashboard";
    public final static String LABEL_TRIP_DETAILS_TRIP_SHARE = "Trip Detail Trip Share";

    public final static String LABEL_CHARTS_DAILY = "Charts Daily";
    public final static String LABEL_CHARTS_WEEKLY = "Charts Weekly";
    public final static String LABEL_CHARTS_MONTHLY = "Charts Monthly";
    public final static String LABEL_CHARTS_TIME_FORWARD = "Charts Time Forward";
    public final static String LABEL_CHARTS_TIME_BACKWARD = "Charts Time Backward";

    /**
     * Screen names for logScreenName, which reports them as the screen currently shown by the
     * given activity.
     */
    public final static String SCREEN_NAME_TRIP_DETAILS = "Trip Details Screen";
    public final static String SCREEN_NAME_FUEL_LOG = "Fuel Log Screen";
    public final static String SCREEN_NAME_FUEL_LOG_FILTER = "Fuel Log Filter Screen";
    public final static String SCREEN_NAME_VEHICLE_PROFILE = "Vehicle Profile Screen";
    public final static String SCREEN_NAME_ADD_FUEL_LOG = "Add Fuel Log Screen";
    public final static String SCREEN_NAME_ADD_NOTIFICATION = "Add Notification Screen";
    public final static String SCREEN_NAME_ADD_PLACES = "Add Places Screen";
    public final static String SCREEN_NAME_DETAILED_HEALTH_SCREEN = "Detailed Health Screen";
    public final static String SCREEN_NAME_HEALTH_CHECK = "Health Check Screen";
    public final static String SCREEN_NAME_SAFE_DRIVING_SCORE="Safe Driving Score Screen";
    public final static String SCREEN_NAME_MILEAGE_CAL_SUMMARY = "Mileage Cal Summary Screen";
    public final static String SCREEN_NAME_CHANGE_PASSWORD = "Change Password Screen";
    public final static String SCREEN_NAME_FUEL_LOG_SETTINGS = "Fuel Log Settings Screen";
    public final static String SCREEN_NAME_WIFI_SETTINGS = "Wifi Settings Screen";
    public final static String SCREEN_NAME_ALERT_SETTINGS = "Alert Setting Screen";
    public final static String SCREEN_NAME_NOTIFICATION_SETTINGS = "Notification Setting Screen";
    public final static String SCREEN_NAME_SETTING = "Setting Screen";
    public final static String SCREEN_NAME_USER_PROFILE = "User Profile Screen";
    public final static String SCREEN_NAME_SET_ALARM = "Set Alarm Screen";

    public final static String SCREEN_NAME_VEHICLE_CHART = "Vehicle Chart Screen";

    /**
     * Categories go into CONTENT_TYPE; CATEGORY_NOTIFICATION is the category
     * DeleteNotificationReceiver passes when a notification is dismissed.
     */
    public final static String CATEGORY_CLICK = "Click";
    public final static String CATEGORY_NOTIFICATION = "Notification";

    /**
     * Logged as the action when a notification is dismissed through the broadcast built by
     * getDeleteIntent.
     */
    public final static String ACTION_CLEARED = "Cleared";

    /**
     * Interaction actions go into ITEM_NAME; only ACTION_BUTTON switches logEvent to the
     * Button_Click event name.
     */
    public final static String ACTION_BUTTON = "Button";
    public final static String ACTION_TOGGLE = "Toggle";
    public final static String ACTION_SPINNER = "Spinner";
    public final static String ACTION_OPENED = "Opened";
    public final static String ACTION_RECEIVED = "Received";



    /**
     * Reports the activity as showing screenName, with screenClass as its class label.
     */
    public static void logScreenName(FirebaseAnalytics mFirebaseAnalytics,Activity activity,
                                     String screenName,
                                     String screenClass) {

        mFirebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);

    }

    /**
     * Action is compared with equals, so a null action throws NullPointerException. Example:
     * category Click, action Button and label Home Refresh log the event Button_Click with
     * item_name Button, content_type Click and content Home Refresh; action Toggle with the same
     * label logs select_content instead.
     */
    public static void logEvent(FirebaseAnalytics mFirebaseAnalytics,String category, String action,
                                  String label) {

        Bundle bundle = new Bundle();
        // action -> eg. button
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        // category -> eg. click
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        bundle.putString("content", label);

        // button actions are logged as "Button_Click", all others as select_content
        if(!action.equals(AutoWizAnalytics.ACTION_BUTTON))
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        else
            mFirebaseAnalytics.logEvent("Button_Click", bundle);

    }



    /**
     * Logs two events per call. The first is named after the label, with content set to
     * Notification; the second is named Notification, with the label as content. Example: label X
     * yields event X {content: Notification} and then event Notification {content: X}.
     */
    public static void logNotifReceivedEvent(FirebaseAnalytics mFirebaseAnalytics,String category, String action,
                                String label) {
        Bundle bundle = new Bundle();
        // action -> eg. received, opened, cleared
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        // category -> eg. notification
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        bundle.putString("content", "Notification");

        mFirebaseAnalytics.logEvent(label, bundle);

        // the same bundle is logged again under "Notification" with the label as content
        bundle.putString("content", label);
        mFirebaseAnalytics.logEvent("Notification", bundle);

    }

    /**
     * Same body as logNotifReceivedEvent; only the action argument tells opened apart from
     * received or cleared in the logged data.
     */
    public static void logNotifClickedEvent(FirebaseAnalytics mFirebaseAnalytics,String category, String action,
                                             String label) {
        Bundle bundle = new Bundle();
        // action -> eg. received, opened, cleared
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        // category -> eg. notification
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        bundle.putString("content", "Notification");

        mFirebaseAnalytics.logEvent(label, bundle);

        // the same bundle is logged again under "Notification" with the label as content
        bundle.putString("content", label);
        mFirebaseAnalytics.logEvent("Notification", bundle);

    }



    /**
     * Same two-event body again; DeleteNotificationReceiver calls it with CATEGORY_NOTIFICATION,
     * ACTION_CLEARED and the tracking type carried by the delete intent.
     */
    public static void logNotifDismissedEvent(FirebaseAnalytics mFirebaseAnalytics,String category, String action,
                                             String label) {
        Bundle bundle = new Bundle();
        // action -> eg. received, opened, cleared
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        // category -> eg. notification
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        bundle.putString("content", "Notification");

        mFirebaseAnalytics.logEvent(label, bundle);

        // the same bundle is logged again under "Notification" with the label as content
        bundle.putString("content", label);
        mFirebaseAnalytics.logEvent("Notification", bundle);

    }

    /**
     * Records the same value twice: as Firebase's user id and as the user property userid.
     */
    public static void setUserId(FirebaseAnalytics mFirebaseAnalytics,String userid) {
        mFirebaseAnalytics.setUserId(userid);
        mFirebaseAnalytics.setUserProperty("userid", userid);
    }

    /**
     * The trackingType extra later becomes the label, and so the name of the first logged event,
     * when DeleteNotificationReceiver handles the dismissal.
     */
    public static PendingIntent getDeleteIntent(Context context, String trackingType)
    {
        Intent intent =new Intent(context, DeleteNotificationReceiver.class);
        // Must equal the action string DeleteNotificationReceiver checks, or the broadcast is
        // ignored.
        intent.setAction("notification_cancelled");
        intent.putExtra("trackingType",trackingType);
        // Each call uses its own request code, so earlier PendingIntents stay valid and every
        // notification keeps its own tracking type.
        int requestCode = (int) System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the millisecond clock, so codes may be negative.
        // Two calls within the same millisecond share a code, and FLAG_CANCEL_CURRENT then cancels
        // the first PendingIntent before creating the second.
        return PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
