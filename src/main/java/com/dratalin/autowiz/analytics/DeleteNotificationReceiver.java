/*
 * Handles the broadcast a dismissed notification sends through AutoWizAnalytics.getDeleteIntent
 * and reports it to Firebase as a cleared notification, labelled with the intent's trackingType
 * extra, after attaching the stored user id when there is one.
 */
package com.dratalin.autowiz.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class DeleteNotificationReceiver extends BroadcastReceiver
{
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Fetched again on each broadcast from the receiving context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Only the action set by getDeleteIntent is handled; any other action is ignored.
        if (intent.getAction().equals("notification_cancelled"))
        {
            if(intent.hasExtra("trackingType")) {

                String trackingType = intent.getStringExtra("trackingType");

                // log analytics
                if(trackingType!=null) {

                    // Reads the same user_id key the subscription adapter uses; when it is absent,
                    // the event is logged without setting a user id.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                    String userid = preferences.getString("user_id", null);

                    if(mFirebaseAnalytics!=null) {
                        if (userid != null)
                            AutoWizAnalytics.setUserId(mFirebaseAnalytics, userid);
                        AutoWizAnalytics.logNotifDismissedEvent(mFirebaseAnalytics,AutoWizAnalytics.CATEGORY_NOTIFICATION,
                                AutoWizAnalytics.ACTION_CLEARED,trackingType);
                    }
                }

            }
        }
    }
}
