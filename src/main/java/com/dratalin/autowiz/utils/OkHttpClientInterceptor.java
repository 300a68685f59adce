/*
 * Sends each request down the chain unchanged and, when the reply is 401, gets a new access token
 * and sends the request once more with that token in the URL. The token API comes from the
 * application object, and the device id is read once in the constructor. Tokens and the time of
 * the last refresh are kept in the default SharedPreferences, which refreshToken writes and
 * intercept reads back. The stored access token is only logged before the first attempt; it is
 * added to the URL only on the retry.
 */
package com.dratalin.autowiz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class OkHttpClientInterceptor implements Interceptor {

    private static final String TAG = OkHttpClientInterceptor.class.getSimpleName();

    private AutoWizApi tokenApiService;

    private SharedPreferences mSharedPrefs;
    private final String mDeviceId;


    /**
     * The context must be the AutoWizApplication instance itself, since it is cast directly; any
     * other Context throws ClassCastException here.
     */
    public OkHttpClientInterceptor(Context context) {
        AutoWizApplication autoWizApplication = (AutoWizApplication)context;
        tokenApiService = autoWizApplication.getTokenApi();
        mDeviceId = Constants.getDeviceId(context);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        System.out.println("ApiInterceptor  :"+tokenApiService);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Gives an empty string when no token is stored, so the log shows false rather than
        // failing.
        String auth_token =mSharedPrefs.getString("access_token","");
        Request request = chain.request();
        String url = request.urlString();

        LogUtils.d(TAG, "!intercepting request, has auth_token: " + !auth_token.isEmpty() + " , url: " + url);

        Response response = null;
        try {
            response = chain.proceed(request);
            // If the access token expired then make a call to generate a new one.
            if (isForbidden(response.code())) {
                LogUtils.d(TAG, "!response not successful refreshing token, code: "+response.code());
                // With no token API, no refresh is made and the retry below uses whatever token is
                // already stored.
                if(tokenApiService != null) {
                    refreshToken();
                }
                // Read again because refreshToken writes the new value to the preferences; if the
                // refresh was skipped or gave nothing, this is the previous token.
                auth_token =mSharedPrefs.getString("access_token","");

                // Create a new request and modify it accordingly using the new token

                Request newRequest = chain.request();
                HttpUrl httpUrl = newRequest.httpUrl();

                HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                // Replaces any existing access_token parameter instead of adding a second one, so
                // a URL ending in ?access_token=old goes out with ?access_token=new.
                httpUrlBuilder.setQueryParameter("access_token", auth_token);
                httpUrl = httpUrlBuilder.build();

                Request.Builder httpRequestBuilder = newRequest.newBuilder();
                httpRequestBuilder.url(httpUrl);
                newRequest =  httpRequestBuilder.build();
                LogUtils.d(TAG,"!url after inserting new access token: " + newRequest.urlString());
                // Releases the 401 response's body before the second call on the same chain.
                response.body().close();
                 // Only one retry is made; a second 401 is returned to the caller as is.
                 response = chain.proceed(newRequest);
            }
        } catch (IOException e) {
            // A failed connection reaches the caller as a network error.
            throw e;
        } catch (Exception e) {
            // Other exceptions are printed and swallowed, and the method returns the last response
            // assigned, or null if none was.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Synchronized so concurrent 401s refresh one at a time, and the 30 second check then lets a
     * later caller reuse a token an earlier one just stored. Both middle arguments are built as
     * user id, device id and 1 joined by underscores, e.g. "42_abc_1".
     */
    private synchronized void refreshToken(){

        String refreshToken = mSharedPrefs.getString("refresh_token","");
        String username = mSharedPrefs.getString("user_id", "");
        // check if token needs to be refreshed.
        long lastTime = mSharedPrefs.getLong("last_token_refresh", 0);
        LogUtils.d(TAG, "!token last refresh: "+ lastTime + " , cur time: " + System.currentTimeMillis());
        // Math.abs counts a stored time in the future by its distance as well. Example: last
        // refresh at 1,000,000 ms and now 1,020,000 ms gives 20,000, which is not above 30,000, so
        // no call is made. With nothing stored, lastTime is 0 and a refresh always runs.
        if(Math.abs(System.currentTimeMillis() - lastTime) > 30000L) {
            AuthTokenResponse authTokenResponse =
                    tokenApiService.refreshAccessToken("refresh_token",
                            username + "_"+ mDeviceId + "_1",
                            username + "_"+ mDeviceId + "_1",
                            refreshToken);
            // Nothing is saved unless both the reply and its refresh token are present, so
            // last_token_refresh stays unchanged and the next 401 tries again.
            if(authTokenResponse!=null && authTokenResponse.getRefreshToken()!=null ){
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString("access_token",authTokenResponse.getValue());
                editor.putString("refresh_token",authTokenResponse.getRefreshToken().getValue());
                editor.putLong("token_expiry", authTokenResponse.getExpiration());
                editor.putLong("token_expires_in", authTokenResponse.getExpiresIn());
                editor.putLong("last_token_refresh", System.currentTimeMillis());
                // commit writes synchronously, so intercept's read right after this returns sees
                // the new token.
                editor.commit();
            }
        } else {
            LogUtils.d(TAG, "!token not refreshed");
        }
    }

    /**
     * Only 401 triggers a refresh; every other code, 400 included, is passed through.
     */
    private static boolean isForbidden(int responseCode) {
        if(responseCode == 401){
            return true;
        } else {
            return false;
        }
    }



}
