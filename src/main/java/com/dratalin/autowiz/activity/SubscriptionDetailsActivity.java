/*
 * Shows subscription detail rows in a RecyclerView. onCreate builds the adapter over an empty
 * list, then asks AppCommonApiCalls for the subscription data, passing this activity as the
 * ISubscriptionDetails callback. When sendSubscriptionDetails is called, it closes the progress
 * dialog and refills the shared list in place so the adapter shows the new rows. The toolbar's
 * navigation icon simply finishes the activity.
 */
package com.dratalin.autowiz.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.adapters.SubscriptionDetailsAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.SubscriptionBO;
import com.dratalin.autowiz.model.SubscriptionDetailsBO;
import com.dratalin.autowiz.utils.AppCommonApiCalls;
import com.dratalin.autowiz.utils.AppCommonMethods;
import com.dratalin.autowiz.utils.ISubscriptionDetails;

import java.util.ArrayList;

public class SubscriptionDetailsActivity extends AppCompatActivity implements ISubscriptionDetails {

    private static final String SCREEN_NAME = "Subscription Details Screen";
    private AutoWizApplication mAutoWizApplication;

    private AutoWizApi mAutoWizApi;

    private SharedPreferences mSharedPreferences;

    private Toolbar tbSubscriptionDetails;
    private RecyclerView rvSubscriptionDetails;

    private FirebaseAnalytics mFirebaseAnalytics;

    private SubscriptionDetailsAdapter mSubscriptionDetailsAdapter;
    /**
     * Shared by reference with mSubscriptionDetailsAdapter. It must be changed in place with clear
     * and addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<SubscriptionDetailsBO> mSubscriptionDetailsBOArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setting Activity layout
        setContentView(R.layout.activity_subscription_details);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Initializing Activity
        init();

        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

        tbSubscriptionDetails.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppCommonApiCalls mAppCommonApiCalls = new AppCommonApiCalls(this);

        // The result does not come back from this call. It arrives later through
        // sendSubscriptionDetails, because this activity is passed as the callback.
        mAppCommonApiCalls.getSubscriptionDetails(true, this);
    }

    /**
     * The list and adapter are created before initViews, so setAdapter there receives a non-null
     * adapter.
     */
    private void init() {

        mAutoWizApplication = (AutoWizApplication) getApplication();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        mAutoWizApi = mAutoWizApplication.getAutoWizApi();

        mSubscriptionDetailsBOArrayList = new ArrayList<>();

        mSubscriptionDetailsAdapter = new SubscriptionDetailsAdapter(this, mSubscriptionDetailsBOArrayList);

        //Initializing Views
        initViews();
    }

    private void initViews() {

        tbSubscriptionDetails = (Toolbar) findViewById(R.id.tbSubscriptionDetails);

        tbSubscriptionDetails.setTitle(R.string.subscription);

        tbSubscriptionDetails.setTitleTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.action_bar_text));

        setSupportActionBar(tbSubscriptionDetails);

        rvSubscriptionDetails = (RecyclerView) findViewById(R.id.rvSubscriptionDetails);

        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());

        rvSubscriptionDetails.setLayoutManager(llm);

        rvSubscriptionDetails.setItemAnimator(new DefaultItemAnimator());

        rvSubscriptionDetails.setAdapter(mSubscriptionDetailsAdapter);
    }

    /**
     * Clears first, so a repeated response replaces the rows instead of appending to them. Rows
     * are copied only when the nested list is non-empty, and the outer payment URL is written onto
     * the first row only. With three detail rows, row 0 gets the URL and rows 1 and 2 keep their
     * own value. A null or empty nested list leaves the screen empty.
     */
    private void setData(SubscriptionBO subscriptionBO) {
        mSubscriptionDetailsBOArrayList.clear();
        if (subscriptionBO != null && subscriptionBO.getSubscriptionDetailsBOArrayList() != null
                && !subscriptionBO.getSubscriptionDetailsBOArrayList().isEmpty()) {
            subscriptionBO.getSubscriptionDetailsBOArrayList().get(0).setPaymentURL(subscriptionBO.getPaymentURL());
            mSubscriptionDetailsBOArrayList.addAll(subscriptionBO.getSubscriptionDetailsBOArrayList());
        }
        // Runs even when nothing was added, so rows removed by clear() disappear from the screen.
        mSubscriptionDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    @Override
    public void sendSubscriptionDetails(SubscriptionBO subscriptionBO) {
        // The dialog is closed before the null check, so it also goes away when the response is
        // null. A null response then leaves the previous rows untouched.
        AppCommonMethods.closeProgressDialog();
        if (subscriptionBO != null) {
            setData(subscriptionBO);
        }
    }
}
