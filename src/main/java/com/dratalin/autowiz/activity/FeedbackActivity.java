/*
 * Shows a feedback form with a rating bar and a text box, plus a list of the user's earlier
 * feedback fetched from the server. onCreate sets up views and services through init, loads the
 * history with getFeedback, and enables the send button only when a local Vehicle row has a
 * non-blank device_id. On send, setFeedbackBO validates the input and builds the request,
 * returning null to abort; giveFeedback then posts it. When the server returns a success message,
 * the history is reloaded, the form is cleared, and a rating of 4 or more opens a review prompt.
 * The history list is shared by the adapter and the fetch callback, so it is only changed in
 * place.
 */
package com.dratalin.autowiz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.AutoWizDB;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.adapters.FeedbackAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.FeedbackBO;
import com.dratalin.autowiz.model.FeedbackHistoryBO;
import com.dratalin.autowiz.model.ResponseBO;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * FeedbackActivity provides the UI for getting feedback from user. This Feedback will allow the customers to provide his suggestion about the application.
 */
public class FeedbackActivity extends AppCompatActivity {

    private Toolbar tbFeedback;
    private RatingBar rbFeedback;
    private Button btnSendFeedBack;
    private EditText etFeedBack;
    private AutoWizApi mAutoWizApi;
    private TextView tvWordCount;
    private SharedPreferences mSharedPreferences;
    private FeedbackAdapter mFeedbackAdapter;
    /**
     * Backing list handed to mFeedbackAdapter in init; getFeedback clears and refills this same
     * instance, so assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<FeedbackHistoryBO> mFeedbackHistoryBOArrayList;
    private AutoWizDB mAutoWizDB;
    /**
     * Container for the history section; getFeedback makes it visible only when the server returns
     * at least one entry.
     */
    private LinearLayout llFeedback;
    /**
     * Passed as both name arguments to AutoWizAnalytics.logScreenName in onStart.
     */
    private static final String SCREEN_NAME = "Feedback Screen";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // init has to run before the listener setup below, because it assigns the toolbar, button
        // and text field those calls use.
        init();
        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);
        setTheme(R.style.AppTheme);
        tbFeedback.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveFeedback();

            }
        });

        etFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the character count, not a word count: typing 12 characters displays
                // "12/200". The 200 limit is enforced when sending, in setFeedbackBO.
                tvWordCount.setText(String.valueOf(s.length()) + "/200");


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getFeedback();
        // This check runs once, at creation, so a device registered later does not enable the
        // button until the activity is created again.
        if (isDeviceAdded()) {
            btnSendFeedBack.setEnabled(true);
        } else {
            btnSendFeedBack.setEnabled(false);
        }

    }

    /**
     * Objects Initialization, which are used in this Activity
     */
    private void init() {
        // The cast requires the app's Application class to be AutoWizApplication; otherwise it
        // throws ClassCastException.
        AutoWizApplication autoWizApplication = (AutoWizApplication) getApplication();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAutoWizApi = autoWizApplication.getAutoWizApi();
        mAutoWizDB = AutoWizDB.getAutoDatabase(getApplicationContext());
        // The list must exist before the adapter is built around it, and initViews must run after
        // both, because it attaches that adapter to the RecyclerView.
        mFeedbackHistoryBOArrayList = new ArrayList<FeedbackHistoryBO>();
        mFeedbackAdapter = new FeedbackAdapter(mFeedbackHistoryBOArrayList);
        initViews();
    }

    /**
     * This Method provide references for views which are used in this Activity
     */
    private void initViews() {
        tbFeedback = (Toolbar) findViewById(R.id.tbFeedback);
        tbFeedback.setTitle(R.string.feedback);
        tbFeedback.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.action_bar_text));
        setSupportActionBar(tbFeedback);
        rbFeedback = (RatingBar) findViewById(R.id.rbFeedback);
        etFeedBack = (EditText) findViewById(R.id.etFeedBack);
        tvWordCount = (TextView) findViewById(R.id.tvWordCount);
        btnSendFeedBack = (Button) findViewById(R.id.btnSendFeedBack);
        llFeedback = (LinearLayout) findViewById(R.id.llFeedback);
        RecyclerView rvFeedback = (RecyclerView) findViewById(R.id.rvFeedback);
        rvFeedback.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvFeedback.setItemAnimator(new DefaultItemAnimator());
        rvFeedback.setAdapter(mFeedbackAdapter);
    }

    /**
     * Requests the signed-in user's feedback history and replaces the shown list with it, behind a
     * progress dialog that both callbacks close.
     */
    private void getFeedback() {
        FeedbackBO feedbackBO = new FeedbackBO();
        feedbackBO.setUsername(mSharedPreferences.getString("user_id", null));
        feedbackBO.setAppId(Short.valueOf("1"));
        AppCommonMethods.showProgressDialog(FeedbackActivity.this, R.string.loading_wait);
        mAutoWizApi.getFeedback(feedbackBO, new Callback<FeedbackBO>() {
            @Override
            public void success(FeedbackBO feedbackBO, Response response) {
                AppCommonMethods.closeProgressDialog();
                try {
                    // The history is read from the raw body rather than the typed argument,
                    // because the payload is wrapped under a "response" key. The cast expects the
                    // body to be a TypedByteArray.
                    JSONObject responseJsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (responseJsonObject.has("response")) {
                        FeedbackBO feedbackResponse = new Gson().fromJson(responseJsonObject.get("response").toString(), FeedbackBO.class);
                        // Clearing and notifying before the size check means stale entries
                        // disappear even when the new list is empty or null.
                        mFeedbackHistoryBOArrayList.clear();
                        mFeedbackAdapter.notifyDataSetChanged();
                        if (feedbackResponse != null && feedbackResponse.getFeedbackList() != null && feedbackResponse.getFeedbackList().size() > 0) {
                            llFeedback.setVisibility(View.VISIBLE);
                            mFeedbackHistoryBOArrayList.addAll(feedbackResponse.getFeedbackList());
                            mFeedbackAdapter.notifyDataSetChanged();
                        } else {
                            // Hidden when the response has no list or an empty one.
                            llFeedback.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, the list and its visibility keep their previous state.
                AppCommonMethods.closeProgressDialog();

            }
        });
    }

    /**
     * Scans every Vehicle row and returns true as soon as one has a device_id that is not blank
     * after trimming; it returns false for an empty table.
     */
    private boolean isDeviceAdded() {
        Cursor cursor = null;
        SQLiteDatabase db = mAutoWizDB.getReadableDatabase();
        String selectQuery = "SELECT  * FROM Vehicle";

        cursor = db.rawQuery(selectQuery, null);
        boolean isDeviceAvailable = false;

        if (cursor.moveToFirst()) {
            do {
                String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                if (deviceId != null && deviceId.trim().length() > 0) {
                    isDeviceAvailable = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return isDeviceAvailable;
    }

    /**
     * This Method will be called, when the user Clicks on Send Button
     */
    public void giveFeedback() {
        // A null result means validation failed, and setFeedbackBO has already shown a toast.
        final FeedbackBO feedbackBO = setFeedbackBO();
        if (feedbackBO == null) {
            return;
        }

        // Each handled outcome below closes this dialog, including the JSON error and the network
        // failure paths.
        AppCommonMethods.showProgressDialog(FeedbackActivity.this, R.string.loading_wait);
        mAutoWizApi.giveFeedback(feedbackBO, new Callback<FeedbackBO>() {
            @Override
            public void success(FeedbackBO feedbackResult, Response response) {
                try {
                    JSONObject responseJsonObject = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    if (responseJsonObject.has("response")) {
                        ResponseBO responseBO = new Gson().fromJson(responseJsonObject.get("response").toString(), ResponseBO.class);
                        if (responseBO.getMessage() != null) {
                            AppCommonMethods.closeProgressDialog();
                            // The dialog is closed first, then getFeedback opens its own dialog
                            // and reloads the history so it includes the entry just sent.
                            getFeedback();
                            etFeedBack.setText(null);
                            rbFeedback.setRating(0);
                            // This uses the rating stored in the request, because the bar was
                            // reset on the line above. For example, a bar at 3.5 was rounded to 4
                            // and so triggers the prompt.
                            if (feedbackBO.getFeedbackRating() != null && feedbackBO.getFeedbackRating() >= 4) {
                                showAmazonReviewDialog();
                            }
                            // The server message is a resource name that getStringByName turns
                            // into display text.
                            Toast.makeText(FeedbackActivity.this, AppCommonMethods.getStringByName(FeedbackActivity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                        } else {
                            AppCommonMethods.closeProgressDialog();
                        }

                    } else if (responseJsonObject.has("responseMessages")) {
                        AppCommonMethods.closeProgressDialog();
                        ResponseBO responseBO = new Gson().fromJson(responseJsonObject.get("responseMessages").toString(), ResponseBO.class);
                        Toast.makeText(FeedbackActivity.this, AppCommonMethods.getStringByName(FeedbackActivity.this, responseBO.getMessage()), Toast.LENGTH_SHORT).show();
                    } else {
                        AppCommonMethods.closeProgressDialog();
                    }
                } catch (JSONException e) {
                    AppCommonMethods.closeProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(FeedbackActivity.this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
                AppCommonMethods.closeProgressDialog();
            }
        });
    }

    /**
     * Checks the form and builds the request. It returns null after showing a toast when neither a
     * rating nor non-blank text is given, or when the text is longer than 200 characters.
     */
    private FeedbackBO setFeedbackBO() {
        FeedbackBO feedbackBO = new FeedbackBO();
        // Either a non-zero rating or a message with non-whitespace characters is enough.
        // Whitespace-only text with a zero rating is rejected.
        if ((TextUtils.isEmpty(etFeedBack.getText()) && rbFeedback.getRating() == 0) || rbFeedback.getRating() == 0 && etFeedBack.getText().toString().trim().length() == 0) {
            Toast.makeText(FeedbackActivity.this, "Please enter feedback or rating", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The length is measured before trimming, so 201 characters are rejected even if some of
        // them are trailing spaces.
        if (!TextUtils.isEmpty(etFeedBack.getText()) && etFeedBack.getText().length() > 200) {
            Toast.makeText(FeedbackActivity.this, "Maximum Feedback message length is 200 characters", Toast.LENGTH_SHORT).show();
            return null;
        } else if (!TextUtils.isEmpty(etFeedBack.getText()) && etFeedBack.getText().toString().trim().length() > 0) {
            feedbackBO.setFeedbackMessage(etFeedBack.getText().toString());
        }
        // The rating is rounded to a whole number: a bar at 2.5 is sent as 3, and a text-only
        // entry is sent as 0.
        feedbackBO.setFeedbackRating((short) Math.round(rbFeedback.getRating()));
        // The properties must be filled in before return, because setProperties builds the string
        // up from its own earlier value.
        setProperties(feedbackBO);
        feedbackBO.setUsername(mSharedPreferences.getString("user_id", null));
        feedbackBO.setAppId(Short.valueOf("1"));
        // The send time is converted by Constants.convertLocalToUTC before being stored.
        feedbackBO.setFeedbackDate(Constants.convertLocalToUTC(System.currentTimeMillis()));
        return feedbackBO;
    }

    /**
     * Builds an "os_device_version" string joined by underscores, with a fixed fallback for each
     * null part. For example, a null device name gives "<os>_ANDROID DEVICE_<version>".
     */
    private void setProperties(FeedbackBO feedbackBO) {

        if (AppCommonMethods.getOS() != null) {
            feedbackBO.setProperties(AppCommonMethods.getOS());
        } else {
            feedbackBO.setProperties("ANDROID");
        }
        if (AppCommonMethods.getDeviceName() != null) {
            feedbackBO.setProperties(feedbackBO.getProperties() + "_" + AppCommonMethods.getDeviceName());
        } else {
            feedbackBO.setProperties(feedbackBO.getProperties() + "_ANDROID DEVICE");
        }
        if (AppCommonMethods.getAppVersion() != null) {
            feedbackBO.setProperties(feedbackBO.getProperties() + "_" + AppCommonMethods.getAppVersion());
        } else {
            feedbackBO.setProperties(feedbackBO.getProperties() + "_VERSION");
        }
    }

    /**
     * This method is used to show dialog to click amazon review if autowiz rating more then or equals to 4.
     */
    private void showAmazonReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
        builder.setTitle(getString(R.string.amazon_dialog_title));
        builder.setMessage(getString(R.string.amazon_rating_message));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the page in whichever app handles ACTION_VIEW for a web address.
                // startActivity throws ActivityNotFoundException if no app can.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.in/AutoWiz-OBD-GPS-Car-Tracker/dp/B018QFTCNG"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen view is logged each time the activity becomes visible, not only on first
        // creation.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }
}
