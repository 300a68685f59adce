/*
 * Sends each request down the chain unchanged and treats a 400 or 401 reply as an expired session.
 * It then wipes local data, restores the saved user id, email and password, and opens
 * LoginActivity unless that activity is already on top. The reply is still returned to the caller
 * after this cleanup. Any failure is rethrown as an IOException.
 */
package com.dratalin.autowiz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.AutoWizDB;
import com.dratalin.autowiz.LoginActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = TokenInterceptor.class.getSimpleName();

    private SharedPreferences mSharedPrefs;
    private final Context mContext;
    private final AutoWizDB mDB;
    /**
     * The context must be the AutoWizApplication instance, because the cast throws for any other
     * Context even though its result is unused. The database is opened on the application context.
     */
    public TokenInterceptor(Context context) {
        this.mContext = context;
        AutoWizApplication autoWizApplication = (AutoWizApplication)context;
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mDB = AutoWizDB.getAutoDatabase(context.getApplicationContext());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.urlString();

        LogUtils.d(TAG, "!intercepting request, url: " + url);

        try {
            Response response = chain.proceed(request);
            // If the refresh token expired then clear the app data and go back to login.
            if (isForbidden(response.code())) {
                LogUtils.d(TAG, "!refresh token expired redirecting to login, code: "+response.code());

                // Runs synchronously on the calling thread before the response is returned.
                clearAppData();

            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps every exception, IOException included, because IOException is the only checked
            // exception intercept may throw.
            throw new IOException(e);
        }
    }

    /**
     * The credentials are read first because both branches below erase all preferences.
     */
    private void clearAppData(){

        // Keep the login credentials so they can be restored after clearing.
        String userId = mSharedPrefs.getString("user_id","");
        String emailId = mSharedPrefs.getString("email", "");
        String password = mSharedPrefs.getString("password","");

        // On API 19 and above, preferences are cleared and every row of the six tables is deleted,
        // while the tables themselves remain.
        if(Build.VERSION.SDK_INT>=19) {
            // Clear all values.
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.clear();
            editor.commit();

             SQLiteDatabase sqLiteDatabase = mDB.getWritableDatabase();
             sqLiteDatabase.delete("Vehicle", null, null);
             sqLiteDatabase.delete("alarm", null, null);
             sqLiteDatabase.delete("Notifications", null, null);
             sqLiteDatabase.delete("TripHistory", null, null);
             sqLiteDatabase.delete("TripPoints", null, null);
             sqLiteDatabase.delete("UserLocations", null, null);

        } else  {
            // Below API 19, every entry in the parent of the cache directory is deleted except the
            // one named lib.
            mSharedPrefs.edit().clear().commit();
            File cache = mContext.getCacheDir();
            File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equals("lib")) {
                        File f = new File(appDir, s);
                        boolean status = deleteDir(f);

                        LogUtils.d(TAG, "File /data/data/APP_PACKAGE/" + f.getPath() + " , status: " + status);
                    }
                }
            }
        }

        // Writes the saved credentials back after either branch, so they survive the wipe.
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("user_id",userId);
        editor.putString("email", emailId);
        editor.putString("password",password);
        editor.commit();

        ActivityManager am = (ActivityManager) mContext.getSystemService( Context.ACTIVITY_SERVICE );
        // Only the top task is asked for; a null or empty result, or a task with no top activity,
        // gives an empty name, and the login screen is then launched.
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        String topClassName = (taskInfo == null || taskInfo.isEmpty() || taskInfo.get(0).topActivity == null)
                ? "" : taskInfo.get(0).topActivity.getClassName();
        Log.d("topActivity", "CURRENT Activity ::"
                + topClassName);

        // Skips launching when the login screen is already on top.
        if(!topClassName.equalsIgnoreCase(LoginActivity.class.getName()))
        {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK is required because mContext is not an Activity; with CLEAR_TASK, the
            // existing task is emptied so login starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }


    }

    /**
     * Deletes depth first, because File.delete fails on a directory that is not empty. It returns
     * false at the first child that cannot be removed and leaves the remaining entries. A plain
     * file goes straight to delete.
     */
    private boolean deleteDir(File dir){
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

    /**
     * Both 400 and 401 count as an expired session here.
     */
    private static boolean isForbidden(int responseCode) {
        if(responseCode == 401 || responseCode == 400){
            return true;
        } else {
            return false;
        }
    }



}
