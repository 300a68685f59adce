/*
 * Builds three Retrofit clients for the AutoWizApi interface once, when the application is
 * created, and hands them out through getters. The main client and the service client share a
 * helper that adds OkHttpClientInterceptor and one HTTP cache. The main client also appends the
 * stored access_token as a query parameter to every request. The token client uses
 * TokenInterceptor instead, with log level NONE. All three parse JSON with Gson, using a custom
 * VehicleAttribute deserializer and one date pattern.
 */
package com.dratalin.autowiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.gson.GsonBuilder;
import com.dratalin.autowiz.utils.LogUtils;
import com.dratalin.autowiz.utils.OkHttpClientInterceptor;
import com.dratalin.autowiz.utils.SelfSigningClientBuilder;
import com.dratalin.autowiz.utils.TokenInterceptor;
import com.dratalin.autowiz.utils.VehicleAttribute;
import com.dratalin.autowiz.utils.VehicleAttributeDeserializer;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class AutoWizApplication extends MultiDexApplication {

  private static final String TAG = "AutoWizApplication";

  private AutoWizApi autoWizApi;
  private AutoWizApi tokenApi;
  private AutoWizApi serviceApi;
  private Cache httpCache;

  Context mContext;

  @Override
  public void onCreate() {
    super.onCreate();
    // mContext must be set before initializeInstance, because the interceptors built in the
    // factory receive it.
    mContext = getApplicationContext();

    initializeInstance();
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
    // before any app code uses them.
    MultiDex.install(this);
  }

  /**
   * Each client gets its own factory, and each create method assigns that factory's mSharedPrefs,
   * which the main client's requestInterceptor reads.
   */
  private void initializeInstance() {
    tokenApi = new AutoWizServiceFactory().createServiceToken(getApplicationContext());
    autoWizApi = new AutoWizServiceFactory().createService(getApplicationContext());
    serviceApi = new AutoWizServiceFactory().createServiceApi(getApplicationContext());
  }

  /**
   * Null until onCreate has run initializeInstance; after that, every call returns the same
   * instance.
   */
  public AutoWizApi getAutoWizApi() {
    return autoWizApi;
  }

  public AutoWizApi getTokenApi() {
    return tokenApi;
  }

  public AutoWizApi getServiceApi() {
    return serviceApi;
  }

  private class AutoWizServiceFactory {
    private static final String NAME = "AUTOWIZ_HTTP_CACHE";

    private static final int CONNECT_TIMEOUT_MILLIS = 60 * 1000; // 60s
    private static final int READ_TIMEOUT_MILLIS = 60 * 1000; // 60s

    private SharedPreferences mSharedPrefs;

    AutoWizApi createService(Context context) {
      mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Setting the "autowiz.endpoint" system property before onCreate replaces the endpoint. The
      // quoted 'Z' in the date pattern is matched as a literal letter, so timestamps are read in
      // the device's default time zone.
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint(System.getProperty("autowiz.endpoint", "https://api.vehicle-telemetry.example/telematics"))
          // FULL reads each body into the TypedByteArray that the callbacks cast to; the log itself
          // is dropped, so the log-in's password and the tokens are not written to the device log.
          .setLogLevel(RestAdapter.LogLevel.FULL)
          .setLog(RestAdapter.Log.NONE)
          .setClient(new OkClient(okHttpClientWithCache()))
          .setRequestInterceptor(requestInterceptor)
          .setConverter(new GsonConverter(new GsonBuilder()
              .registerTypeAdapter(VehicleAttribute.class, new VehicleAttributeDeserializer())
              .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
              .create()))
          .build();

      return restAdapter.create(AutoWizApi.class);
    }

    AutoWizApi createServiceToken(Context context) {

      // Unlike the other two clients, this one has no RequestInterceptor and no cache;
      // TokenInterceptor is its only interceptor.
      OkHttpClient client = SelfSigningClientBuilder.createClient();
      client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
      client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

      client.interceptors().add(new TokenInterceptor(mContext));

      mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint(System.getProperty("autowiz.endpoint", "https://api.vehicle-telemetry.example/telematics"))
          .setLogLevel(RestAdapter.LogLevel.NONE)
          .setConverter(new GsonConverter(new GsonBuilder()
              .registerTypeAdapter(VehicleAttribute.class, new VehicleAttributeDeserializer())
              .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
              .create()))
          .setClient(new OkClient(client))
          .build();

      return restAdapter.create(AutoWizApi.class);
    }

    AutoWizApi createServiceApi(Context context) {

      mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Uses a fixed endpoint with no system-property override and adds no access_token query
      // parameter; requests still pass through OkHttpClientInterceptor and the shared cache.
      RestAdapter restAdapter = new RestAdapter.Builder()
          .setEndpoint("http://dev.service-book.example/Service")
          .setLogLevel(RestAdapter.LogLevel.FULL)
          .setClient(new OkClient(okHttpClientWithCache()))
          .setConverter(new GsonConverter(new GsonBuilder()
              .registerTypeAdapter(VehicleAttribute.class, new VehicleAttributeDeserializer())
              .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
              .create()))
          .build();

      return restAdapter.create(AutoWizApi.class);
    }

    /**
     * Reads the token on every request, so a token saved after startup is used without rebuilding
     * the client; an absent token is sent as an empty access_token value.
     */
    private RequestInterceptor requestInterceptor = new RequestInterceptor() {

      @Override public void intercept(RequestFacade request) {
        String token = mSharedPrefs.getString("access_token", "");
        LogUtils.d(TAG, "!inside request interceptor, adding token");
        request.addQueryParam("access_token", token);
      }
    };

    private OkHttpClient okHttpClientWithCache() {

      OkHttpClient client = SelfSigningClientBuilder.createClient();

      client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
      client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

      OkHttpClientInterceptor interceptor = new OkHttpClientInterceptor(mContext);
      client.interceptors().add(interceptor);

      // httpCache is created under java.io.tmpdir on the first call, at 10 * 1024 * 1024 =
      // 10485760 bytes, and reused by later clients. If that throws, the stack trace is printed
      // and the client is returned without a cache.
      File file = new File(System.getProperty("java.io.tmpdir"), NAME);
      try {
        if (httpCache == null) {
          httpCache = new Cache(file, 10 * 1024 * 1024);
        }
        client.setCache(httpCache);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return client;
    }
  }

}
