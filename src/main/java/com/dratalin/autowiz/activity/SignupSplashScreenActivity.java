/*
 * Runs a five-page onboarding pager. A ViewPager shows the layouts in mLayouts, a row of bullet
 * TextViews marks the current page, and Previous/Next buttons step through the pages. Each page
 * selection rebuilds the dots and button state, and on the last page it wires a link that opens a
 * web page. Next on the last page starts MainActivity in a fresh task, and the system back key
 * does nothing. init must run before the listeners are attached, because it finds the views and
 * fills the layout array that every callback reads.
 */
package com.dratalin.autowiz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.MainActivity;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.adapters.SignupSplashScreenAdapter;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;

public class SignupSplashScreenActivity extends AppCompatActivity {

    private static final String SCREEN_NAME = "Signup Splash Screen";
    private ViewPager vpSignupSplashScreen;
    private LinearLayout llDots;
    private Button btnPrevious, btnNext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Page layout ids in display order. Its length sets how many dots are drawn and which index
     * counts as the last page in goToNextScreen.
     */
    private int[] mLayouts;
    private TextView tvBuyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setting Activity Layout
        setContentView(R.layout.activity_signup_splash_screens);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Initializing the activity
        init();

        // Attached after init(), because vpSignupSplashScreen is only assigned there.
        vpSignupSplashScreen.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
                addButtons(position);
                // Index 4 is the last of the five layouts. tvBuyNow is searched in the whole
                // activity view tree, so it is found once the pager holds that page. The click
                // listener is set again each time page 4 is selected.
                if (position == 4) {
                    tvBuyNow = (TextView) findViewById(R.id.tvBuyNow);
                    tvBuyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_VIEW with an http URI hands the link to whichever installed
                            // app handles web URLs.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://carapp.example/"));
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextScreen();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousScreen();
            }
        });
    }

    //To go to next screen
    private void goToNextScreen() {

        int current_item = vpSignupSplashScreen.getCurrentItem();

        // With five layouts, items 0 to 3 advance by one page. Item 4 leaves the pager and
        // launches MainActivity instead.
        if (current_item < (mLayouts.length - 1)) {
            // move to next screen
            vpSignupSplashScreen.setCurrentItem(current_item + 1);
        } else {
            // On Last Screen clear the current task and launch the main activity
            gotoMainActivity();
        }
    }

    //To go to previous screen
    private void goToPreviousScreen() {
        // Previous is invisible on page 0, so this normally runs from page 1 or later. ViewPager
        // clamps a target below 0 to 0.
        vpSignupSplashScreen.setCurrentItem(vpSignupSplashScreen.getCurrentItem() - 1);
    }

    //Clear the current task and launch main activity
    private void gotoMainActivity() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they remove this activity
        // and everything under it, so back from MainActivity cannot return to the splash pages.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes a boolean extra named show_login, set to true, to the launched activity.
        mainActivity.putExtra("show_login", true);
        startActivity(mainActivity);
    }

    private void init() {

        //Initializing views
        initViews();

        AutoWizApplication mAutoWizApplication = (AutoWizApplication) getApplication();

        //Adding layouts of screens in an array
        mLayouts = new int[]{
                R.layout.fragment_signup_splash_screen0,
                R.layout.fragment_signup_splash_screen1,
                R.layout.fragment_signup_splash_screen2,
                R.layout.fragment_signup_splash_screen3,
                R.layout.fragment_signup_splash_screen4
        };

        //Initializing the adapter for the view pager
        SignupSplashScreenAdapter signupSplashScreenAdapter = new SignupSplashScreenAdapter(SignupSplashScreenActivity.this,
                mLayouts);

        //Setting adapter to view pager
        vpSignupSplashScreen.setAdapter(signupSplashScreenAdapter);

        // onPageSelected does not fire for the page shown when the adapter is first set, so dots
        // and buttons for page 0 are drawn here by hand.
        addBottomDots(0);

        //Adding Next and Previous buttons on every page
        addButtons(0);
    }

    //Initializing a views
    private void initViews() {
        vpSignupSplashScreen = (ViewPager) findViewById(R.id.vpMileageCalibration);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    /**
     * Rebuilds the indicator from scratch on each call. It removes the old dots, adds one inactive
     * bullet per layout, then recolours only the dot at current_page. For example, current_page 2
     * with five layouts gives five dots with the third one active. current_page must lie in
     * 0..length-1.
     */
    private void addBottomDots(int current_page) {
        TextView[] tvDots = new TextView[mLayouts.length];

        int colorsActive = ResourcesCompat.getColor(getResources(), R.color.onboarding_dot, null);
        int colorsInactive = ResourcesCompat.getColor(getResources(), R.color.color_primary_dark, null);

        llDots.removeAllViews();
        for (int i = 0; i < tvDots.length; i++) {
            tvDots[i] = new TextView(SignupSplashScreenActivity.this);
            // "&#8226;" is the HTML entity for a bullet character.
            tvDots[i].setText(Html.fromHtml("&#8226;"));
            // setTextSize(float) is measured in sp, so the dot size follows the user's font scale.
            tvDots[i].setTextSize(35);
            tvDots[i].setTextColor(colorsInactive);
            llDots.addView(tvDots[i]);
        }

        // Skips highlighting when there are no pages at all. An index outside the array would
        // still throw.
        if (tvDots.length > 0)
            tvDots[current_page].setTextColor(colorsActive);
    }

    //Adding Next and Previous button on every page
    private void addButtons(int current_page) {
        // Only pages 0 to 4 have cases, so any other index leaves the buttons as they were. Adding
        // a layout therefore needs a matching case here. Page 0 hides Previous, and page 4
        // relabels Next as "Add Car", which goToNextScreen turns into the MainActivity launch.
        switch (current_page) {
            case 0: {
                btnPrevious.setVisibility(View.INVISIBLE);
                btnNext.setText("Next");
                break;
            }
            case 1: {
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setText("Next");
                break;
            }
            case 2: {
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setText("Next");
                break;
            }
            case 3: {
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setText("Next");
                break;
            }
            case 4: {
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setText("Add Car");
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen name every time the activity becomes visible, not only on first
        // creation.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this, SCREEN_NAME, SCREEN_NAME);
        }
    }

    /**
     * Left empty without calling super, so the back key is consumed and cannot close the
     * onboarding.
     */
    @Override
    public void onBackPressed() {

    }
}
