/*
 * Shows an introductory pager of two instruction layouts with a row of page-indicator dots, plus a
 * start button that leads to MileageCalibrationStep1Activity. onCreate calls init before attaching
 * listeners, because the toolbar, pager and button fields are only assigned by initViews. The dot
 * row is rebuilt from mLayouts on every page change, so the indicator always has one dot per
 * layout. The screen view is logged to Firebase Analytics on each onStart.
 */
package com.dratalin.autowiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.adapters.MileageCalibrationAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.utils.AppCommonMethods;

public class MileageCalibrationStep0Activity extends AppCompatActivity
{
    private ViewPager vpMileageCalibration;
    private LinearLayout llDots;
    /**
     * Layout resource ids for the pager pages; its length also sets how many dots addBottomDots
     * draws.
     */
    private int[] mLayouts;
    private Button btnStart;
    private Toolbar tbMileageCalStep0;
    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String SCREEN_NAME = "Mileage Calibration Step0";

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calibration_step0);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // init must run before the listeners below, because it assigns the toolbar, pager and
        // button they are attached to.
        init();

        AppCommonMethods.checkOpenedMessage(getIntent(), mFirebaseAnalytics);

        tbMileageCalStep0.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        vpMileageCalibration.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int i, float v, int i1) { }

            @Override public void onPageSelected(int position) {
                // Re-renders the whole indicator so only the newly selected page's dot is
                // highlighted.
                addBottomDots(position);
            }

            @Override public void onPageScrollStateChanged(int i) {
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startMileageCalStep1Activity();
            }
        });
    }

    private void startMileageCalStep1Activity()
    {
        Intent intent = new Intent(this, MileageCalibrationStep1Activity.class);
        startActivity(intent);
        // Finishing keeps step 0 off the back stack; Step1's toolbar navigation starts a fresh
        // step 0 instead of returning to this instance.
        finish();
    }

    private void init()
    {
        initViews();

        AutoWizApplication autoWizApplication = (AutoWizApplication) getApplication();

        // The same array goes to the adapter and to addBottomDots, so adding a page here also adds
        // its dot.
        mLayouts = new int[]{ R.layout.fragment_mileage_calibration_step1,
                            R.layout.fragment_mileage_calibration_step2 };

        MileageCalibrationAdapter mileageCalibrationAdapter = new MileageCalibrationAdapter(this, mLayouts);
        vpMileageCalibration.setAdapter(mileageCalibrationAdapter);

        // Draws the first indicator with page 0 active, because the page-change listener is only
        // added after init returns.
        addBottomDots(0);
    }

    private void initViews()
    {
        tbMileageCalStep0 = (Toolbar) findViewById(R.id.tbMileageCalStep0);
        tbMileageCalStep0.setTitle(R.string.fuel_mileage_calibration);
        setSupportActionBar(tbMileageCalStep0);

        vpMileageCalibration = (ViewPager) findViewById(R.id.vpMileageCalibration);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        btnStart = (Button) findViewById(R.id.btnStart);
    }

    /**
     * Rebuilds one TextView dot per layout, all grey, then recolors the dot at currentPage, which
     * must lie in 0..mLayouts.length-1. Example: two layouts and page 1 give two grey dots with
     * the second set to color_primary_dark.
     */
    private void addBottomDots(int currentPage)
    {
        TextView[] dots = new TextView[mLayouts.length];

        int ACTIVE_DOT_COLOR = ResourcesCompat.getColor(getResources(), R.color.color_primary_dark, null);
        int dotsColor = ResourcesCompat.getColor(getResources(), R.color.text_light_grey, null);

        // Clearing first stops dots from piling up across repeated calls.
        llDots.removeAllViews();
        for(int i=0; i<dots.length; i++)
        {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(dotsColor);
            llDots.addView(dots[i]);
        }

        // With an empty layout array there is no dot to highlight, so the indexing is skipped.
        if(dots.length > 0) {
            dots[currentPage].setTextColor(ACTIVE_DOT_COLOR);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        if(mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }
}
