/*
 * Static helpers shared across an Android app: date and time parsing and formatting, unit-aware
 * distance, speed and mileage text, notification channel setup, device and OS names, and a
 * subscription reminder dialog. The dialog flow reads every row of the Subscriptions table through
 * getAllSubscriptionRowsFromDB, picks one of four dialog kinds in
 * showReminderOrDueSubscriptionDialog, and hands that kind to buildDialog, which asks
 * getDueOrReminderMessage for the text. Every unit helper reads the "distanceUnitType" preference
 * and treats any value other than "MI" as kilometres. The only mutable state is the static
 * progress dialog, which showProgressDialog sets and closeProgressDialog dismisses. On API 26 and
 * up, each channel method registers its channel under one of the four group ids that
 * createNotifChannelGroups creates.
 */
package com.dratalin.autowiz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizDB;
import com.dratalin.autowiz.LoginActivity;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.activity.SubscriptionDetailsActivity;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.SubscriptionDetailsBO;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ConstantConditions")
public class AppCommonMethods {
    /**
     * Holds one progress dialog for the whole process. Each showProgressDialog call replaces the
     * reference, so closeProgressDialog can only dismiss the most recently shown dialog, and an
     * earlier one can no longer be reached through this field.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * The four dialog-kind keys passed from showReminderOrDueSubscriptionDialog into buildDialog
     * and getDueOrReminderMessage, which compare them with equals. The "with pay button" kinds are
     * used for exactly one flagged subscription and carry its payment URL. The "without" kinds are
     * used for several flagged subscriptions.
     */
    private static final String REMINDER_DIALOG_WITH_PAY_BUTTON = "REMINDER DIALOG WITH PAY BUTTON";
    private static final String REMINDER_DIALOG_WITHOUT_PAY_BUTTON = "REMINDER DIALOG WITHOUT PAY BUTTON";
    private static final String DUE_DIALOG_WITH_PAY_BUTTON = "DUE DIALOG WITH PAY BUTTON";
    private static final String DUE_DIALOG_WITHOUT_PAY_BUTTON = "DUE DIALOG WITHOUT PAY BUTTON";

    /**
     * msgRes is a string resource id. The dialog is not cancelable, so back presses do not close
     * it and a matching closeProgressDialog call is needed.
     */
    public static void showProgressDialog(Activity activity, int msgRes) {
        mProgressDialog = new ProgressDialog(activity, R.style.MyDialogTheme);
        mProgressDialog.setMessage(activity.getString(msgRes));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The null and isShowing checks make this a no-op when nothing was shown or the dialog is
     * already gone.
     */
    public static void closeProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Resolves a string resource from its name at runtime. getIdentifier returns 0 when no string
     * of that name exists, and getString(0) then throws Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Returns true only when start is strictly before end. With pattern "HH:mm", "09:00" to
     * "10:30" gives true, "09:00" to "09:00" gives false, and text that cannot be parsed gives
     * false.
     */
    public static boolean isValidPeriod(String startDate, String endDate, String convertTo) {
        SimpleDateFormat sdf = new SimpleDateFormat(convertTo, Locale.ENGLISH);

        Date start;
        Date end;
        try {
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);

            Log.e("startDate", "" + start);
            Log.e("endDate", "" + end);

            // Equal instants count as invalid here. isValidPeriodIncludeSameDate is the variant
            // that accepts them.
            if (start.after(end) || start.equals(end))
                return false;
            else
                return true;
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return false;
        }
    }

    /**
     * Same parse as isValidPeriod, but an end equal to the start passes: "09:00" to "09:00" with
     * pattern "HH:mm" returns true. A parse failure still returns false.
     */
    public static boolean isValidPeriodIncludeSameDate(String startDate, String endDate, String convertTo) {
        SimpleDateFormat sdf = new SimpleDateFormat(convertTo, Locale.ENGLISH);

        Date start;
        Date end;
        try {
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);

            return !start.after(end);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return false;
        }
    }

    /**
     * The milliseconds arrive as decimal text. Long.valueOf throws NumberFormatException for
     * non-numeric input. The result uses the device's default time zone and locale, so the same
     * input can render differently on different devices.
     */
    public static String convertMilliSecondsToFormattedTime(String milliSeconds, String convertTo) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(milliSeconds));

        SimpleDateFormat sdf = new SimpleDateFormat(convertTo, Locale.getDefault());

        return sdf.format(calendar.getTime());
    }

    /**
     * Parses the text in the device's default time zone and re-formats the same instant in UTC.
     * For example, "10:00" with both patterns "HH:mm" on a device at UTC+02:00 becomes "08:00".
     * Returns null when the input does not match currentFormat.
     */
    public static String convertLocalToUTCFormat(String convertLocalTimeStamp, String currentFormat, String utcFormat) {
        SimpleDateFormat originalFormat = new SimpleDateFormat(currentFormat, Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat(utcFormat, Locale.ENGLISH);

        Date date;
        try {
            date = originalFormat.parse(convertLocalTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Only the target formatter gets UTC. This difference in zones between the parser and the
        // formatter is what shifts the clock time.
        targetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return targetFormat.format(date);
    }

    /**
     * Parses in the device's default time zone. On a parse failure it returns 0L, which a caller
     * cannot tell apart from a real timestamp of zero.
     */
    public static long covertFormattedTimeToMilliSeconds(String strDate, String currentFormat) {
        SimpleDateFormat f = new SimpleDateFormat(currentFormat, Locale.ENGLISH);
        Date date = null;
        try {
            date = f.parse(strDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Minimum and maximum fraction digits are set to the same value, so the digit count is fixed.
     * With 2 digits, 3.14159f becomes "3.14" and 2f becomes "2.00". The default-locale
     * NumberFormat also applies that locale's grouping and decimal separators, for example
     * "1,234.50".
     */
    public static String convertFloatToFormattedFractionString(Float floatValue, int fractionDigits) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(fractionDigits);
        numberFormat.setMinimumFractionDigits(fractionDigits);

        return numberFormat.format(floatValue);
    }


    /**
     * Opens a picker that starts on today and disables later days. The chosen day is written into
     * editText as dd-MM-yyyy.
     */
    public static void showDatePickerWithMaxDateToday(final EditText editText, Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context, R.style.TimePickerTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        // Pads single-digit days to two characters, so day 5 becomes "05".
                        String dayString = dayOfMonth < 10 ?
                                "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

                        // monthOfYear is zero-based, so values 0 to 8 are the displayed months 1
                        // to 9 and need a leading zero. For example, monthOfYear 2 gives "03", and
                        // monthOfYear 9 gives "10" unpadded.
                        String monthString = monthOfYear < 9 ?
                                "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);

                        editText.setText(dayString + "-" + monthString + "-" + year);
                    }
                }, year, month, day);

        Date today = new Date();
        // Caps the selectable range at the current moment, which blocks future dates.
        datePickerDialog.getDatePicker().setMaxDate(today.getTime());
        datePickerDialog.show();
    }

    /**
     * Starts LoginActivity with a plain intent and no flags, so the existing back stack is kept.
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows at most one subscription dialog per call. Due subscriptions always trigger a dialog.
     * Reminder-only subscriptions trigger one only on every n-th app open. The context must be an
     * Activity, because the dialog is posted through a cast to Activity.
     */
    public static void showReminderOrDueSubscriptionDialog(final Context context) {
        ArrayList<SubscriptionDetailsBO> allSubscriptionRowsFromDB = getAllSubscriptionRowsFromDB(context);

        ArrayList<SubscriptionDetailsBO> dueFlagCarList = new ArrayList<>();
        ArrayList<SubscriptionDetailsBO> reminderFlagCarList = new ArrayList<>();

        SubscriptionDetailsBO firstCar;
        Boolean appCount;
        // An empty Subscriptions table shows nothing.
        if (allSubscriptionRowsFromDB.size() > 0) {
            for (SubscriptionDetailsBO sub : allSubscriptionRowsFromDB) {
                if (sub.getDueFlag()) {
                    dueFlagCarList.add(sub);
                }
                if (sub.getReminderFlag()) {
                    reminderFlagCarList.add(sub);

                }
            }

            // The reminder frequency is taken from the first row only, even when other rows hold
            // different frequencies.
            firstCar = allSubscriptionRowsFromDB.get(0);
            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            appCount = false;
            // Any due subscription forces the dialog and skips the frequency check. Reminders are
            // considered only when no row is due.
            if (dueFlagCarList.size() > 0) {
                appCount = true;
            } else if (reminderFlagCarList.size() > 0) {
                // reminders are shown only on every n-th app start
                int openAppCount = sharedPreference.getInt("APP OPEN COUNT", 0);
                int frequency = firstCar.getReminderFrequency();

                // For example, with frequency 3 a reminder-only state shows the dialog at open
                // counts 0, 3, 6 and so on. This method only reads "APP OPEN COUNT" and never
                // changes it.
                if (openAppCount % frequency == 0) {
                    appCount = true;
                }
            }

            if (appCount) {
                // The selected vehicle name is used only by the multi-subscription kinds, to pick
                // a vehicle-specific message.
                String selectedCarName = sharedPreference.getString("selected_vehicle", null);

                AlertDialog.Builder alertDialog = null;

                // The branch order makes due lists win over reminder lists. For example, two due
                // rows and one reminder row give the due dialog without a pay button. One due row
                // gives the due dialog with that row's payment URL.
                if (dueFlagCarList.size() != 0 && dueFlagCarList.size() > 1) {
                    alertDialog = buildDialog(context, selectedCarName, dueFlagCarList, DUE_DIALOG_WITHOUT_PAY_BUTTON, null);

                } else if (dueFlagCarList.size() == 1) {
                    alertDialog = buildDialog(context, selectedCarName, dueFlagCarList, DUE_DIALOG_WITH_PAY_BUTTON, dueFlagCarList.get(0).getPaymentURL());


                } else if (reminderFlagCarList.size() == 1) {
                    alertDialog = buildDialog(context, selectedCarName, reminderFlagCarList, REMINDER_DIALOG_WITH_PAY_BUTTON, reminderFlagCarList.get(0).getPaymentURL());


                } else if (reminderFlagCarList.size() != 0 && reminderFlagCarList.size() > 1) {
                    alertDialog = buildDialog(context, selectedCarName, reminderFlagCarList, REMINDER_DIALOG_WITHOUT_PAY_BUTTON, null);

                }

                // Captured by the anonymous Runnable below, which can only use effectively final
                // locals.
                AlertDialog.Builder finalAlertDialog = alertDialog;

                if (finalAlertDialog != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalAlertDialog.show();
                        }
                    });
                }


            }
        }
    }

    /**
     * Reads every row of Subscriptions into a new list in cursor order. An empty table gives an
     * empty list. The cursor is closed before returning.
     */
    private static ArrayList<SubscriptionDetailsBO> getAllSubscriptionRowsFromDB(Context context) {
        ArrayList<SubscriptionDetailsBO> carSubscriptionList = new ArrayList<>();
        AutoWizDB autoDatabase = AutoWizDB.getAutoDatabase(context.getApplicationContext());
        SQLiteDatabase db = autoDatabase.getReadableDatabase();
        String selectQuery = "SELECT  * FROM Subscriptions";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                SubscriptionDetailsBO subscriptionDetailsBO = new SubscriptionDetailsBO();
                subscriptionDetailsBO.setId(c.getInt(c.getColumnIndex("id")));
                subscriptionDetailsBO.setDeviceId(c.getString(c.getColumnIndex("device_id")));
                subscriptionDetailsBO.setVehicleName(c.getString(c.getColumnIndex("vehicle_name")));
                subscriptionDetailsBO.setVehicleMake(c.getString(c.getColumnIndex("vehicle_make")));
                // Boolean columns are stored as text, and only the exact string "1" maps to true.
                subscriptionDetailsBO.setOwner(c.getString(c.getColumnIndex("is_owner")).equals("1"));
                subscriptionDetailsBO.setDueDate(c.getLong(c.getColumnIndex("due_date")));
                subscriptionDetailsBO.setDueFlag(c.getString(c.getColumnIndex("due_flag")).equals("1"));
                subscriptionDetailsBO.setDueMessage(c.getString(c.getColumnIndex("due_message")));
                subscriptionDetailsBO.setReminderFlag(c.getString(c.getColumnIndex("reminder_flag")).equals("1"));
                subscriptionDetailsBO.setReminderMessage(c.getString(c.getColumnIndex("reminder_message")));
                // The frequency column is read as text and parsed into a short.
                subscriptionDetailsBO.setReminderFrequency(Short.valueOf(c.getString(c.getColumnIndex("reminder_frequency"))));
                subscriptionDetailsBO.setPaymentURL(c.getString(c.getColumnIndex("payment_url")));

                carSubscriptionList.add(subscriptionDetailsBO);
            } while (c.moveToNext());
        }
        c.close();
        return carSubscriptionList;
    }

    /**
     * Picks the dialog text by kind. The multi kinds use the first vehicle whose trimmed name
     * equals the trimmed selected name, ignoring case, and take its due or reminder message. For
     * example, selected " car a" matches "Car A". The single kinds take the first row's message
     * plus the renewal suffix. An unrecognised kind returns null.
     */
    private static String getDueOrReminderMessage(Context context, ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOList, String
            selectedCarName, String whichDialog) {
        String getMessageValue = null;
        if (DUE_DIALOG_WITHOUT_PAY_BUTTON.equals(whichDialog)) {
            for (SubscriptionDetailsBO sub : subscriptionDetailsBOList) {
                if (sub.getVehicleName().trim().equalsIgnoreCase(selectedCarName.trim())) {
                    getMessageValue = sub.getDueMessage();
                    break;
                } else {
                    // Each non-matching row writes the generic text. If no row matches, the
                    // generic text from the last row stays as the result. A later match overwrites
                    // it and breaks out of the loop.
                    getMessageValue = context.getString(R.string.subscription_generic_reminder);
                }
            }
        } else if (REMINDER_DIALOG_WITHOUT_PAY_BUTTON.equals(whichDialog)) {
            for (SubscriptionDetailsBO sub : subscriptionDetailsBOList) {
                if (sub.getVehicleName().trim().equalsIgnoreCase(selectedCarName.trim())) {
                    getMessageValue = sub.getReminderMessage();
                    break;
                } else {
                    getMessageValue = context.getString(R.string.subscription_generic_reminder);
                }
            }
        } else if (DUE_DIALOG_WITH_PAY_BUTTON.equals(whichDialog)) {
            // Appends the "please ignore if renewed" resource text directly to the stored message,
            // with no separator added here.
            getMessageValue = subscriptionDetailsBOList.get(0).getDueMessage() + context.getString(R.string.please_ignore_if_renewed);
        } else if (REMINDER_DIALOG_WITH_PAY_BUTTON.equals(whichDialog)) {
            getMessageValue = subscriptionDetailsBOList.get(0).getReminderMessage() + context.getString(R.string.please_ignore_if_renewed);
        }
        return getMessageValue;
    }

    /**
     * Builds the dialog but does not show it. It is not cancelable, so the user must press Renew
     * or Cancel. For each of the four known kinds, exactly one of the two positive-button blocks
     * applies.
     */
    private static AlertDialog.Builder buildDialog(final Context context, String selectedCarName, ArrayList<SubscriptionDetailsBO> subscriptionDetailsBOList, String whichDialog, final String paymentURL) {
        String messageText = getDueOrReminderMessage(context, subscriptionDetailsBOList, selectedCarName, whichDialog);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.autowiz_subscription));
        alertDialog.setCancelable(false);

        alertDialog.setMessage(messageText);

        // several subscriptions: renew opens the subscription details screen
        if ((REMINDER_DIALOG_WITHOUT_PAY_BUTTON.equals(whichDialog)) || DUE_DIALOG_WITHOUT_PAY_BUTTON.equals(whichDialog)) {
            alertDialog.setPositiveButton(R.string.renew,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            // Opens the screen that lists subscriptions, because no single payment
                            // URL fits several vehicles.
                            Intent launchSubscriptionActivity = new Intent(context, SubscriptionDetailsActivity.class);
                            context.startActivity(launchSubscriptionActivity);
                            dialog.dismiss();
                        }
                    });
        }
        // single subscription: renew opens its payment URL
        if (REMINDER_DIALOG_WITH_PAY_BUTTON.equals(whichDialog) || DUE_DIALOG_WITH_PAY_BUTTON.equals(whichDialog)) {
            alertDialog.setPositiveButton(R.string.renew, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the subscription's stored payment URL with ACTION_VIEW, which hands it
                    // to whatever app handles that URI.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentURL));
                    context.startActivity(webIntent);
                    dialog.dismiss();
                }
            });

        }

        // Cancel only dismisses. The dialog can come back on a later call, because nothing is
        // recorded here.
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        return alertDialog;
    }

    public static String getOS() {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // Returns the name of the first public VERSION_CODES field whose value equals SDK_INT,
        // or the SDK_INT number as text when none matches.
        String osName = String.valueOf(Build.VERSION.SDK_INT);
        for (Field field : fields) {
            try {
                // getInt(null) reads a static field. Any field that cannot be read as an int
                // throws, is caught and logged, and the loop moves on to the next field.
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    osName = field.getName();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return osName;
    }

    /**
     * Avoids repeating the manufacturer when the model already starts with it. Manufacturer "abc"
     * with model "X1" gives "Abc X1", and model "abc X1" gives "Abc X1". The prefix check is
     * case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Null or empty input gives "". Only the first character changes, so "abc def" becomes "Abc
     * def".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Logs an analytics event only when the intent has extras and FROM_NOTIFICATION is true. The
     * NOTIFICATION_TYPE extra is used as the label when present, and "DEFAULT" otherwise. Any
     * exception is printed and not rethrown, so the caller continues.
     */
    public static void checkOpenedMessage(Intent intent, FirebaseAnalytics mFirebaseAnalytics) {
        try {
            if (null != intent && null != intent.getExtras()) {
                if (intent.hasExtra("FROM_NOTIFICATION") && intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
                    if (intent.hasExtra("NOTIFICATION_TYPE")) {
                        AutoWizAnalytics.logNotifClickedEvent(mFirebaseAnalytics, "Notification", "Opened", intent.getStringExtra("NOTIFICATION_TYPE"));
                    } else {
                        AutoWizAnalytics.logNotifClickedEvent(mFirebaseAnalytics, "Notification", "Opened", "DEFAULT");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title-cases the first non-whitespace character of each run and lowercases the rest, keeping
     * the whitespace as it is. For example, "hELLO   wORLD" becomes "Hello   World". Null input
     * returns null.
     */
    public static String toTitleCase(String string) {
        if (string == null) {
            return null;
        }
        // Starts in whitespace mode so the very first non-space character is treated as the start
        // of a word.
        boolean whiteSpace = true;
        StringBuilder builder = new StringBuilder(string); // String builder to store string
        final int builderLength = builder.length();

        // Loop through builder
        for (int i = 0; i < builderLength; ++i) {
            char c = builder.charAt(i); // Get character at builders position
            if (whiteSpace) {
                if (!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    whiteSpace = false;
                }
            } else if (Character.isWhitespace(c)) {
                whiteSpace = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c)); // Set character to lowercase
            }
        }

        return builder.toString(); // Return builders text
    }

    /**
     * Uppercases character by character, so the length never changes. Characters without a
     * single-character uppercase form stay as they are; for example, 'ß' is unchanged by
     * Character.toUpperCase. Null input returns null.
     */
    public static String toUpperCase(String string) {
        if (string == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(string); // String builder to store string
        final int builderLength = builder.length();

        // Loop through builder
        for (int i = 0; i < builderLength; ++i) {
            char c = builder.charAt(i); // Get character at builders position
            if (!Character.isWhitespace(c)) {
                builder.setCharAt(i, Character.toUpperCase(c)); // Set character to uppercase
            }
        }

        return builder.toString(); // Return builders text
    }

    /**
     * Channel groups exist only from API 26 (O), so older devices do nothing here. The four ids
     * created here are the ones the channel methods below pass to setGroup.
     */
    public static void createNotifChannelGroups(Context context, NotificationManager mNotifManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannelGroup> groups = new ArrayList<>();
            groups.add(new NotificationChannelGroup("driving_alerts", context.getString(R.string.channel_group_da)));
            groups.add(new NotificationChannelGroup("vehicle_health", context.getString(R.string.channel_group_vh)));
            groups.add(new NotificationChannelGroup("vehicle_alerts", context.getString(R.string.channel_group_va)));
            groups.add(new NotificationChannelGroup("general", context.getString(R.string.channel_group_gen)));
            mNotifManager.createNotificationChannelGroups(groups);
        }
    }

    /**
     * Returns "AutoWiz" on every API level. The other channel methods fall back to this id below
     * API 26, where channels do not exist.
     */
    public static String createDefaultChannel(Context context, NotificationManager mNotifManager) {
        String channelId = "AutoWiz";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_default);
            String channelName = context.getString(R.string.channel_default);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("general");
            mNotifManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    // Below API 26 the channel methods return the default channel id.
    public static String createChannelDevicePlugIn(Context context, NotificationManager mNotifManager) {
        // Each channel method returns its own id on API 26 and up, and "AutoWiz" below it. Callers
        // can use the returned id directly when building a notification.
        String channelId = "Device Plug-in";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_device_plug_in);
            String channelName = context.getString(R.string.channel_device_plug_in);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("vehicle_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelTowAlarm(Context context, NotificationManager mNotifManager) {
        String channelId = "Tow Alarm";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_tow_alarm);
            String channelName = context.getString(R.string.channel_tow_alarm);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.caralarm), audioAttributes);
            notificationChannel.setGroup("vehicle_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelDevicePlugOut(Context context, NotificationManager mNotifManager) {
        String channelId = "Device Plug-out";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_device_plug_out);
            String channelName = context.getString(R.string.channel_device_plug_out);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Uses the same bundled alarm sound as the tow alarm and anti-theft channels.
            notificationChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.caralarm), audioAttributes);
            notificationChannel.setGroup("vehicle_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelOverSpeeding(Context context, NotificationManager mNotifManager) {
        String channelId = "Over-Speeding Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_over_speeding);
            String channelName = context.getString(R.string.channel_over_speeding);
            // Like every channel here, this uses IMPORTANCE_HIGH, which lets notifications make a
            // sound and appear as heads-up alerts.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("driving_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelHardAcceleration(Context context, NotificationManager mNotifManager) {
        String channelId = "Hard Acceleration Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_hard_accel);
            String channelName = context.getString(R.string.channel_hard_accel);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("driving_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelSuddenBraking(Context context, NotificationManager mNotifManager) {
        String channelId = "Sudden Braking Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_sudden_braking);
            String channelName = context.getString(R.string.channel_sudden_braking);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("driving_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelLongIdling(Context context, NotificationManager mNotifManager) {
        String channelId = "Long Idling Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_long_idling);
            String channelName = context.getString(R.string.channel_long_idling);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("driving_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelOverRevving(Context context, NotificationManager mNotifManager) {
        String channelId = "Over-Revving Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_over_revving);
            String channelName = context.getString(R.string.channel_over_revving);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("driving_alerts");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelCoolantTemp(Context context, NotificationManager mNotifManager) {
        String channelId = "Coolant Temperature";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_coolant_temp);
            String channelName = context.getString(R.string.channel_coolant_temp);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("vehicle_health");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelLowBattery(Context context, NotificationManager mNotifManager) {
        String channelId = "Low Battery Voltage";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_low_battery);
            String channelName = context.getString(R.string.channel_low_battery);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("vehicle_health");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelDTCAlert(Context context, NotificationManager mNotifManager) {
        String channelId = "DTC Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_dtc);
            String channelName = context.getString(R.string.channel_dtc);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.setGroup("vehicle_health");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelAntiTheft(Context context, NotificationManager mNotifManager) {
        String channelId = "Anti-Theft Alarm";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_anti_theft);
            String channelName = context.getString(R.string.channel_anti_theft);
            NotificationChannel alarmChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            alarmChannel.setDescription(description);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // The channel keeps its custom sound together with notification-usage audio
            // attributes.
            alarmChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.caralarm), audioAttributes);

            alarmChannel.setGroup("vehicle_alerts");
            mNotifManager.createNotificationChannel(alarmChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static String createChannelGeoFence(Context context, NotificationManager mNotifManager) {
        String channelId = "Location Notifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.desc_channel_loc_notification);
            String channelName = context.getString(R.string.channel_loc_notification);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // The only channel that uses the new_trip sound, and it sits in the "general" group.
            notificationChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.new_trip), audioAttributes);

            notificationChannel.setGroup("general");
            mNotifManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return "AutoWiz";
    }

    public static boolean dialogCancelCheck(ProgressDialog dialog, Activity context) {
        // Returns true only when a dialog exists and the activity is neither finishing nor
        // destroyed, which is the state in which a dialog may be dismissed. isDestroyed requires
        // API 17.
        return dialog != null && !context.isFinishing() && !context.isDestroyed();
    }

    //km to miles
    public static Double kmtoMile(Double km) {
        // Rounds the converted value to one decimal. For example, a km × KM_TO_MILE product of
        // 6.2137 becomes 62.137, rounds to 62, and gives 6.2. Math.round returns a long, and
        // dividing by 10.0 brings back the fraction.
        return Math.round(km * Constants.KM_TO_MILE * 10) / 10.0;
    }

    /**
     * Despite the name, this returns kilometres unless the preference is "MI". In both cases the
     * result is rounded to one decimal: 12.345 km in KM mode gives 123.45, which rounds to 123 and
     * returns 12.3.
     */
    public static float kmtoMile(SharedPreferences preference, Double km) {
        String selected = preference.getString("distanceUnitType", "KM");
        float mileValue = 0;
        switch (selected) {
            case "MI":
                mileValue = Math.round(km * Constants.KM_TO_MILE * 10) / 10F;
                break;
            default:
                mileValue = Math.round(km * 10) / 10F;
                break;
        }
        return mileValue;
    }

    /**
     * The inverse of kmtoMile(prefs, km). In "MI" mode the input is divided by KM_TO_MILE and
     * rounded to one decimal. In any other mode the value is returned unchanged and unrounded.
     */
    public static float miletoKM(SharedPreferences preference, Float mile) {
        String selected = preference.getString("distanceUnitType", "KM");
        float kmValue = 0;
        switch (selected) {
            case "MI":
                kmValue = Math.round((mile / Constants.KM_TO_MILE) * 10) / 10F;
                break;
            default:
                kmValue = mile;
                break;
        }
        return kmValue;
    }

    public static String distancePref(Context context, Double km) {
        // "#.#" keeps at most one fraction digit and drops a trailing zero, so 12.0 prints "12"
        // and 12.34 prints "12.3". In "MI" mode the value is rounded twice: once by kmtoMile and
        // again by the format.
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(km)) + context.getString(R.string.mi);
                break;
            default:
                value = format.format(km) + context.getString(R.string.km);
                break;
        }
        return value;
    }

    public static String distancePrefSpace(Context context, Double km) {
        // Same conversion as distancePref. Only the unit suffix resource differs; judging by the
        // resource names, it is the variant with a leading space.
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(km)) + context.getString(R.string.space_mi);
                break;
            default:
                value = format.format(km) + context.getString(R.string.space_km);
                break;
        }
        return value;
    }

    public static String distancePrefUpperSpace(Context context, Double km) {
        // Same conversion as distancePref, using the uppercase spaced unit resources as the
        // suffix.
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(km)) + context.getString(R.string.space_MI);
                break;
            default:
                value = format.format(km) + context.getString(R.string.space_KM);
                break;
        }
        return value;
    }

    /**
     * Speed uses the same km-to-mile factor, because both units are per hour. The suffix is the
     * km/h or mi/h resource.
     */
    public static String speedPref(Context context, Double speedValue) {
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(speedValue)) + context.getString(R.string.mi_per_hr);
                break;
            default:
                value = format.format(speedValue) + context.getString(R.string.km_per_hr);
                break;
        }
        return value;
    }

    /**
     * Same as speedPref, with the spaced unit suffix resources.
     */
    public static String speedPrefSpace(Context context, Double speedValue) {
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(speedValue)) + context.getString(R.string.space_mi_per_hr);
                break;
            default:
                value = format.format(speedValue) + context.getString(R.string.space_km_per_hr);
                break;
        }
        return value;
    }

    /**
     * Treats the input as km per litre and converts it to miles per litre with the same factor.
     * Other fuel units are not handled.
     */
    public static String mileagePref(Context context, Double mileageValue) {
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(mileageValue)) + context.getString(R.string.mi_per_ltr);
                break;
            default:
                value = format.format(mileageValue) + context.getString(R.string.km_per_ltr);
                break;
        }
        return value;
    }

    /**
     * Same as mileagePref, with the spaced unit suffix resources.
     */
    public static String mileagePrefSpace(Context context, Double mileageValue) {
        DecimalFormat format = new DecimalFormat("#.#");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("distanceUnitType", "KM");
        String value = null;
        switch (selected) {
            case "MI":
                value = format.format(AppCommonMethods.kmtoMile(mileageValue)) + context.getString(R.string.space_mi_per_ltr);
                break;
            default:
                value = format.format(mileageValue) + context.getString(R.string.space_km_per_ltr);
                break;
        }
        return value;
    }

    public static short alertValuePref(SharedPreferences prefs, short speed) {
        String selected = prefs.getString("distanceUnitType", "KM");
        switch (selected) {
            case "MI":
                // Rounds to a tenth and then truncates through integer division by 10L. For
                // example, a product of 37.28 becomes 372.8, rounds to 373, and then 373 / 10L
                // gives 37. Units other than "MI" return the input unchanged.
                speed = (short) (Math.round((speed * Constants.KM_TO_MILE) * 10) / 10L);
                break;
            case "KM":
                break;
        }
        return speed;
    }

    public static String speedUnitUpperPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = prefs.getString("distanceUnitType", "KM");
        // The km/h default also covers any stored unit value that is neither "MI" nor "KM".
        String speedPrefs = context.getString(R.string.km_per_hr_upper);
        switch (selected) {
            case "MI":
                speedPrefs = context.getString(R.string.mi_per_hr_upper);
                break;
            case "KM":
                speedPrefs = context.getString(R.string.km_per_hr_upper);
                break;
        }
        return speedPrefs;
    }

    public static String speedUnitPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = prefs.getString("distanceUnitType", "KM");
        // As in speedUnitUpperPrefs, the initial km/h value is the fallback for unrecognised unit
        // values.
        String speedPrefs = context.getString(R.string.km_per_hr);
        switch (selected) {
            case "MI":
                speedPrefs = context.getString(R.string.mi_per_hr);
                break;
            case "KM":
                speedPrefs = context.getString(R.string.km_per_hr);
                break;
        }
        return speedPrefs;
    }

    public static String distanceUnitPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = prefs.getString("distanceUnitType", "KM");
        // Kilometres is the result for "KM", for a missing preference and for any other
        // unrecognised value.
        String distancePrefs = context.getString(R.string.km);
        switch (selected) {
            case "MI":
                distancePrefs = context.getString(R.string.mi);
                break;
            case "KM":
                distancePrefs = context.getString(R.string.km);
                break;
        }
        return distancePrefs;
    }

    /**
     * SimpleDateFormat without an explicit locale uses the device's default locale and time zone,
     * so month names and clock time follow the device settings.
     */
    public static String getDateInFormat(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static String getAppVersion() {
        // Returns a fixed literal rather than reading the installed package version.
        return "3.9.6";
    }
}
