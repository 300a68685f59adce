// Stand-in for Firebase's instance ID: the real one gets a messaging token from Google's servers,
// which this build has no account for. The token is a random UUID made once and kept in the app's
// default SharedPreferences. The app asks for it with the no-argument getInstance(), so the stand-in
// keeps the application Context that the other Firebase stand-ins are given
// (FirebaseAnalytics.getInstance(Context), FirebaseMessagingService.onCreate()). If none has come
// yet (a fresh install's sign-up screen asks first), the token is kept in memory and written to the
// preferences once a Context comes.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String KEY = "firebase_instance_id_token";

    private static Context context;
    private static String token;

    private FirebaseInstanceId() {
    }

    public static synchronized void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null && prefs.contains(KEY)) {
                token = prefs.getString(KEY, null);
            }
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            if (prefs != null) {
                prefs.edit().putString(KEY, token).apply();
            }
            return token;
        }
    }
}
