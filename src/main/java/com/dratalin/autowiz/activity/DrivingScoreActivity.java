/*
 * Shows weekly driving scores for one vehicle and a four-week trend chart. onCreate reads the
 * vehicle name and week start time from the intent and calls getDrivingScore. That method derives
 * the four week numbers and a date window, then posts a request. On success the response is cached
 * in mScoreData, the newest week's record fills five ring gauges, and initGraphData charts one
 * score over the four weeks. The week arrows shift mStartTime by a week and fetch again. Tapping a
 * score row only changes mGraphTrend and redraws from the cache.
 */
package com.dratalin.autowiz.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.AutoWizApi;
import com.dratalin.autowiz.AutoWizApplication;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;
import com.dratalin.autowiz.model.DrivingScoreRequestModel;
import com.dratalin.autowiz.model.DrivingScoreResponseModel;
import com.dratalin.autowiz.utils.Constants;
import com.dratalin.autowiz.utils.DrivingScoreBorderColour;
import com.dratalin.autowiz.utils.TripResponseArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DrivingScoreActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mSDScore, mOSScore, mSBScore, mHAScore, mFCScore, mHeader;
    private AutoWizApplication mApplication;
    private AutoWizApi mApiService;
    private ProgressDialog mDialog;
    /**
     * Epoch milliseconds for the start of the displayed week, taken from the "start_time" extra (0
     * if absent). Every date and week number is derived from it.
     */
    private long mStartTime;
    /**
     * mStartDate and mEndDate are the formatted bounds sent with each request. They are set by
     * updateWeekYearNum.
     */
    private String mVehicleName, mStartDate, mEndDate;
    private SharedPreferences mSharedPrefs;
    /**
     * Holds the last successful response. initGraphData reads it again when the user switches
     * trends, without a new request.
     */
    private ArrayList<DrivingScoreResponseModel> mScoreData = new ArrayList<>();
    // One week less two minutes
    private long mDiffWeekTime = 7*24*60*60*1000 - 2*60*1000;
    /**
     * One day, 86,400,000 ms. It sets the request window: six days after mStartTime and 21 days
     * before it.
     */
    private long mDiffDateTime = 24*60*60*1000;
    /**
     * mWeek4 is the displayed week and mWeek3 down to mWeek1 the three before it. mGraphTrend
     * picks the charted score: 0 safe driving, 1 over-speeding, 2 sudden braking, 3 hard
     * acceleration, 4 fast cornering.
     */
    private int mStartYear, mEndYear, mGraphTrend = 0, mWeek4 = 0, mWeek3 = 0, mWeek2 = 0, mWeek1 = 0;
    private ImageView mNextWeek, mPrevWeek, mSDInfo;
    private TextView mWeekRange, mGraphHeader;
    private ColumnChartView mPastWeekData;
    private CardView mGraphCard;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout mSDLayout, mOSLayout, mSBLayout, mHALayout, mFCLayout;
    private DisplayMetrics mMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_score);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(DrivingScoreActivity.this);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mVehicleName = getIntent().getStringExtra("vehicle_name");
        mStartTime = getIntent().getLongExtra("start_time", 0);
        mApplication = (AutoWizApplication) getApplication();
        mApiService = mApplication.getAutoWizApi();
        mMetrics = getResources().getDisplayMetrics();
        initViews();

        getDrivingScore();
    }

    private void initViews() {
        mSDScore = (TextView) findViewById(R.id.tv_sds);
        mOSScore = (TextView) findViewById(R.id.tv_oss);
        mSBScore = (TextView) findViewById(R.id.tv_sbs);
        mHAScore = (TextView) findViewById(R.id.tv_has);
        mFCScore = (TextView) findViewById(R.id.tv_fcs);
        mHeader = (TextView) findViewById(R.id.header);
        mHeader.setOnClickListener(this);
        mNextWeek = (ImageView) findViewById(R.id.iv_next_week);
        mNextWeek.setOnClickListener(this);
        mPrevWeek = (ImageView) findViewById(R.id.iv_prev_week);
        mPrevWeek.setOnClickListener(this);
        mWeekRange = (TextView) findViewById(R.id.tv_week_range);
        mPastWeekData = (ColumnChartView) findViewById(R.id.ccv_week_data);
        mSDLayout = (LinearLayout) findViewById(R.id.ll_sd_score);
        mSDLayout.setOnClickListener(this);
        mOSLayout = (LinearLayout) findViewById(R.id.ll_os_score);
        mOSLayout.setOnClickListener(this);
        mSBLayout = (LinearLayout) findViewById(R.id.ll_sb_score);
        mSBLayout.setOnClickListener(this);
        mHALayout = (LinearLayout) findViewById(R.id.ll_ha_score);
        mHALayout.setOnClickListener(this);
        mFCLayout = (LinearLayout) findViewById(R.id.ll_fc_score);
        mFCLayout.setOnClickListener(this);
        mGraphCard = (CardView) findViewById(R.id.cv_graph_card);
        mGraphHeader = (TextView) findViewById(R.id.tv_score_trend);
        mSDInfo = (ImageView) findViewById(R.id.iv_sd_help);
        mSDInfo.setOnClickListener(this);
    }

    /**
     * Draws a ring on the given layout in two arcs: the score colour from 0 to degrees, then the
     * neutral colour from degrees to 360. For example, 313 degrees gives a coloured arc over 0-313
     * and a neutral one over 313-360.
     */
    private void updateProgressBar(int colorResource, int layoutResource, int degrees, int borderWidth) {
        RelativeLayout circularProgressBar = (RelativeLayout) findViewById(layoutResource);
        DrivingScoreBorderColour progressBarColorDirection =
                new DrivingScoreBorderColour(circularProgressBar);
        // add arcs with different colors and length
        progressBarColorDirection
                .addBorderPortion(getApplicationContext(), colorResource, 0, degrees, borderWidth);

        progressBarColorDirection.addBorderPortion(getApplicationContext(),
                ResourcesCompat.getColor(getResources(), R.color.sds_neutral, null),
                degrees, 360, borderWidth);
    }

    /**
     * Maps a 0-100 score onto a circle. A score of 100 gives 360, and 87 gives round(313.2) = 313.
     */
    private int getDegree(int score) {
        return (int) Math.round(3.6 * score);
    }

    /**
     * Bands: 95 and above is good, 80 to 94 is average, below 80 is bad. A zero score, used for
     * missing data, therefore gets the bad colour.
     */
    private int getSDsColor(int score) {
        if (score >= 95) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_good, null);
        } else if (score >= 80) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_average, null);
        } else if (score < 80) {
            return ResourcesCompat.getColor(getResources(), R.color.sds_bad, null);
        }
        return ResourcesCompat.getColor(getResources(), R.color.sds_bad, null);
    }

    /**
     * updateWeekYearNum must run before the request is built, because it sets the date bounds and
     * the week numbers that the callback matches against.
     */
    private void getDrivingScore() {
        showProgressDialog();
        updateWeekYearNum();
        String userID = mSharedPrefs.getString("user_id", "");
        DrivingScoreRequestModel reqObj = new DrivingScoreRequestModel();
        reqObj.setUsername(userID);
        reqObj.setVehicleName(mVehicleName);
        reqObj.setStartDate(mStartDate);
        reqObj.setEndDate(mEndDate);
        mApiService.getDrivingScore(reqObj, new Callback<TripResponseArray<DrivingScoreResponseModel>>() {
            @Override
            public void success(TripResponseArray<DrivingScoreResponseModel> responseArray, Response response) {
                // A null body leaves the gauges and chart as they were. Only the week label and
                // the dialog are handled below.
                if (responseArray != null) {
                    List<DrivingScoreResponseModel> responseData = responseArray.getResponse();
                    mScoreData.clear();
                    Integer scoreStatus = null;
                    if (responseData.size() > 0) {
                        mScoreData.addAll(responseData);
                        // Only the record whose week number equals mWeek4 fills the gauges. If
                        // several match, the last one wins.
                        for (DrivingScoreResponseModel score : responseData) {
                            if (score.getWeeknumber() == mWeek4) {
                                updateScoreUI(score);
                                scoreStatus = score.getmSafeDrivingScore();
                            }
                        }
                        // No record for the displayed week means the gauges show N/A. The chart is
                        // still drawn from whatever earlier weeks came back.
                        if (scoreStatus == null) {
                            updateDataNA();
                        }
                        initGraphData();
                    } else {
                        // An empty list hides the chart entirely and blanks all five gauges.
                        mGraphCard.setVisibility(View.GONE);
                        updateDataNA();
                    }
                }
                updateWeekRange();
                removeProgressDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the earlier data stays on screen, and the week label is not
                // refreshed.
                removeProgressDialog();
                Toast.makeText(DrivingScoreActivity.this, getString(R.string.sd_req_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateWeekYearNum() {
        // Week numbers come from a Calendar built for Locale.GERMAN, so they follow that locale's
        // week rules and not the device default.
        Calendar mCalendar = Calendar.getInstance(Locale.GERMAN);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        mCalendar.setTimeInMillis(mStartTime);
        // The window ends six days after mStartTime. With a midnight start, that is midnight of
        // the seventh day of the week.
        mEndDate = dateFormat.format(new Date(Constants.convertTimeToUTC(
                mStartTime + mDiffDateTime * 6)));
        mWeek4 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        // Each step back is a week less two minutes. Week 1 is therefore read at mStartTime minus
        // about three weeks plus six minutes.
        mCalendar.setTimeInMillis(mStartTime - mDiffWeekTime);
        mWeek3 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        mCalendar.setTimeInMillis(mStartTime - mDiffWeekTime * 2);
        mWeek2 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        mCalendar.setTimeInMillis(mStartTime - mDiffWeekTime * 3);
        mWeek1 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        // The window starts 21 days before mStartTime, so one request covers all four charted
        // weeks.
        mStartDate = dateFormat.format(new Date(Constants.convertTimeToUTC(
                mStartTime - mDiffDateTime * 7 * 3)));
    }

    /**
     * Despite their names, the four locals hold the selected score for mWeek4, mWeek3, mWeek2 and
     * mWeek1 in that order. A week with no record stays 0.
     */
    private void initGraphData() {
        int safeDriving = 0, hardAccelerate = 0, suddenBraking = 0, overSpeed = 0;
        switch (mGraphTrend) {
            case 0:
                for (DrivingScoreResponseModel score : mScoreData) {
                    if (score.getWeeknumber() == mWeek4) {
                        safeDriving = score.getmSafeDrivingScore();
                    } else if (score.getWeeknumber() == mWeek3) {
                        hardAccelerate = score.getmSafeDrivingScore();
                    } else if (score.getWeeknumber() == mWeek2) {
                        suddenBraking = score.getmSafeDrivingScore();
                    } else if (score.getWeeknumber() == mWeek1) {
                        overSpeed = score.getmSafeDrivingScore();
                    }
                    // The header text is set inside the loop, so it is left unchanged when
                    // mScoreData is empty.
                    mGraphHeader.setText(getString(R.string.sd_s_trend));
                }
                break;
            case 1:
                for (DrivingScoreResponseModel score : mScoreData) {
                    if (score.getWeeknumber() == mWeek4) {
                        safeDriving = score.getmOverSpeedingScore();
                    } else if (score.getWeeknumber() == mWeek3) {
                        hardAccelerate = score.getmOverSpeedingScore();
                    } else if (score.getWeeknumber() == mWeek2) {
                        suddenBraking = score.getmOverSpeedingScore();
                    } else if (score.getWeeknumber() == mWeek1) {
                        overSpeed = score.getmOverSpeedingScore();
                    }
                    mGraphHeader.setText(getString(R.string.sd_os_trend));
                }
                break;
            case 2:
                for (DrivingScoreResponseModel score : mScoreData) {
                    if (score.getWeeknumber() == mWeek4) {
                        safeDriving = score.getmSuddenBrakingScore();
                    } else if (score.getWeeknumber() == mWeek3) {
                        hardAccelerate = score.getmSuddenBrakingScore();
                    } else if (score.getWeeknumber() == mWeek2) {
                        suddenBraking = score.getmSuddenBrakingScore();
                    } else if (score.getWeeknumber() == mWeek1) {
                        overSpeed = score.getmSuddenBrakingScore();
                    }
                    mGraphHeader.setText(getString(R.string.sd_sb_trend));
                }
                break;
            case 3:
                for (DrivingScoreResponseModel score : mScoreData) {
                    if (score.getWeeknumber() == mWeek4) {
                        safeDriving = score.getmHardAccelerationScore();
                    } else if (score.getWeeknumber() == mWeek3) {
                        hardAccelerate = score.getmHardAccelerationScore();
                    } else if (score.getWeeknumber() == mWeek2) {
                        suddenBraking = score.getmHardAccelerationScore();
                    } else if (score.getWeeknumber() == mWeek1) {
                        overSpeed = score.getmHardAccelerationScore();
                    }
                    mGraphHeader.setText(getString(R.string.sd_ha_trend));
                }
                break;
            case 4:
                for (DrivingScoreResponseModel score : mScoreData) {
                    if (score.getWeeknumber() == mWeek4) {
                        safeDriving = score.getmFastCorneringScore();
                    } else if (score.getWeeknumber() == mWeek3) {
                        hardAccelerate = score.getmFastCorneringScore();
                    } else if (score.getWeeknumber() == mWeek2) {
                        suddenBraking = score.getmFastCorneringScore();
                    } else if (score.getWeeknumber() == mWeek1) {
                        overSpeed = score.getmFastCorneringScore();
                    }
                    mGraphHeader.setText(getString(R.string.sd_fc_trend));
                }
                break;
        }
        // The arguments are passed oldest week first, so the first chart column is mWeek1 and the
        // last is mWeek4.
        updateGraphUI(overSpeed, suddenBraking, hardAccelerate, safeDriving);
    }

    /**
     * Zero degrees leaves each ring fully neutral. Safe driving uses border width 1 and the other
     * four use 2, matching updateScoreUI.
     */
    private void updateDataNA() {
        updateProgressBar(getSDsColor(0), R.id.rl_sd_score, 0, 1);
        mSDScore.setText(getString(R.string.sd_na));
        updateProgressBar(getSDsColor(0), R.id.rl_os_score, 0, 2);
        mOSScore.setText(getString(R.string.sd_na));
        mSBScore.setText(getString(R.string.sd_na));
        updateProgressBar(getSDsColor(0), R.id.rl_sb_score, 0, 2);
        mHAScore.setText(getString(R.string.sd_na));
        updateProgressBar(getSDsColor(0), R.id.rl_ha_score, 0, 2);
        mFCScore.setText(getString(R.string.sd_na));
        updateProgressBar(getSDsColor(0), R.id.rl_fc_score, 0, 2);
    }

    /**
     * The parameters are the scores for mWeek1 to mWeek4, left to right. If all four are zero the
     * card is hidden. A single zero week still gets a zero-height column in the bad colour.
     */
    private void updateGraphUI(int oa, int ss, int cr, int bs) {
        mPastWeekData.destroyDrawingCache();
        if (oa == 0 && ss == 0 && cr == 0 && bs == 0) {
            mGraphCard.setVisibility(View.GONE);
        } else {
            mGraphCard.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams graphParams = (LinearLayout.LayoutParams) mPastWeekData.getLayoutParams();
            // Converts 200 dp to pixels for this screen. At a density of 2.0 this gives 400 px.
            graphParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    200, mMetrics);
            mPastWeekData.setLayoutParams(graphParams);
            List<Column> columns = new ArrayList<>();

            List<SubcolumnValue> values1 = new ArrayList<>();
            // Each column holds one subcolumn coloured by its score band. Its value label is
            // always shown, not only when the column is selected.
            values1.add(new SubcolumnValue(oa, getSDsColor(oa)));
            Column oaColumn = new Column(values1);
            oaColumn.setHasLabels(true);
            oaColumn.setHasLabelsOnlyForSelected(false);
            columns.add(oaColumn);

            List<SubcolumnValue> values2 = new ArrayList<>();
            values2.add(new SubcolumnValue(ss, getSDsColor(ss)));
            Column ssColumn = new Column(values2);
            ssColumn.setHasLabels(true);
            ssColumn.setHasLabelsOnlyForSelected(false);
            columns.add(ssColumn);

            List<SubcolumnValue> values3 = new ArrayList<>();
            values3.add(new SubcolumnValue(cr, getSDsColor(cr)));
            Column crColumn = new Column(values3);
            crColumn.setHasLabels(true);
            crColumn.setHasLabelsOnlyForSelected(false);
            columns.add(crColumn);

            List<SubcolumnValue> values4 = new ArrayList<>();
            values4.add(new SubcolumnValue(bs, getSDsColor(bs)));
            Column bsColumn = new Column(values4);
            bsColumn.setHasLabels(true);
            bsColumn.setHasLabelsOnlyForSelected(false);
            columns.add(bsColumn);

            ColumnChartData data = new ColumnChartData(columns);

            List<AxisValue> axisValues = new ArrayList<>();
            // The axis positions 0 to 3 line up with the four columns and are labelled WK plus the
            // week number, oldest to newest.
            for (int i = 0; i < 4; i++) {
                AxisValue value = new AxisValue(i);
                if (i == 0) {
                    value.setLabel("WK " + String.valueOf(mWeek1));
                } else if (i == 1) {
                    value.setLabel("WK " + String.valueOf(mWeek2));
                } else if (i == 2) {
                    value.setLabel("WK " + String.valueOf(mWeek3));
                } else if (i == 3) {
                    value.setLabel("WK " + String.valueOf(mWeek4));
                }
                axisValues.add(value);
            }
            Axis axisX = new Axis(axisValues);
            // A fixed 0-100 scale in steps of 20. Auto-generation is turned off so the scale does
            // not follow the data.
            Axis axisY = Axis.generateAxisFromRange(0, 100, 20);
            axisY.setAutoGenerated(false);
            axisY.setHasLines(false);
            axisY.setTextColor(Color.BLACK);
            axisX.setTextColor(Color.BLACK);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

            mPastWeekData.setColumnChartData(data);
            mPastWeekData.setZoomEnabled(false);

            // The top is set to 115 so a bar at 100 and its label stay below the chart's upper
            // edge. The same viewport is used as the maximum and the current one, and with zoom
            // off it stays fixed.
            Viewport v = new Viewport(mPastWeekData.getMaximumViewport());
            v.bottom = 0;
            v.top = 115;
            mPastWeekData.setMaximumViewport(v);
            mPastWeekData.setCurrentViewport(v);
        }
    }

    /**
     * Fills the five gauges from one weekly record. Each gets its number as text plus a ring
     * coloured by band and sized by getDegree.
     */
    private void updateScoreUI(DrivingScoreResponseModel scoreData) {
        mSDScore.setText(String.valueOf(scoreData.getmSafeDrivingScore()));
        updateProgressBar(getSDsColor(scoreData.getmSafeDrivingScore()), R.id.rl_sd_score,
                getDegree(scoreData.getmSafeDrivingScore()), 1);
        mOSScore.setText(String.valueOf(scoreData.getmOverSpeedingScore()));
        updateProgressBar(getSDsColor(scoreData.getmOverSpeedingScore()), R.id.rl_os_score,
                getDegree(scoreData.getmOverSpeedingScore()), 2);
        mSBScore.setText(String.valueOf(scoreData.getmSuddenBrakingScore()));
        updateProgressBar(getSDsColor(scoreData.getmSuddenBrakingScore()), R.id.rl_sb_score,
                getDegree(scoreData.getmSuddenBrakingScore()), 2);
        mHAScore.setText(String.valueOf(scoreData.getmHardAccelerationScore()));
        updateProgressBar(getSDsColor(scoreData.getmHardAccelerationScore()), R.id.rl_ha_score,
                getDegree(scoreData.getmHardAccelerationScore()), 2);
        mFCScore.setText(String.valueOf(scoreData.getmFastCorneringScore()));
        updateProgressBar(getSDsColor(scoreData.getmFastCorneringScore()), R.id.rl_fc_score,
                getDegree(scoreData.getmFastCorneringScore()), 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header:
                finish();
                break;
            case R.id.iv_next_week:
                // Moves forward only while a full week after the current start is already past.
                // Otherwise the user is told no later data exists. 7*24*60*60*1000 is 604,800,000,
                // which fits in an int.
                if (mStartTime + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                    mStartTime = mStartTime + 7 * 24 * 60 * 60 * 1000;
                    getDrivingScore();
                } else {
                    Toast.makeText(DrivingScoreActivity.this, getString(R.string.VehicleCharts_next_week_data_na),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_prev_week:
                // Stepping back has no lower limit. Each press fetches that week again.
                mStartTime = mStartTime - 7 * 24 * 60 * 60 * 1000;
                getDrivingScore();
                break;
            case R.id.ll_sd_score:
                // The five score rows only choose the trend and redraw from the cached data. They
                // make no network request.
                mGraphTrend = 0;
                initGraphData();
                scrollToGraphView();
                break;
            case R.id.ll_os_score:
                mGraphTrend = 1;
                initGraphData();
                scrollToGraphView();
                break;
            case R.id.ll_sb_score:
                mGraphTrend = 2;
                initGraphData();
                scrollToGraphView();
                break;
            case R.id.ll_ha_score:
                mGraphTrend = 3;
                initGraphData();
                scrollToGraphView();
                break;
            case R.id.ll_fc_score:
                mGraphTrend = 4;
                initGraphData();
                scrollToGraphView();
                break;
            case R.id.iv_sd_help:
                showHelpDialog(getString(R.string.sd_score_lower), getString(R.string.sd_score_info_2));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity goes away keeps its window from leaking.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called once per response, whether it succeeds or fails. mDialog keeps its reference after
     * being cancelled.
     */
    private void removeProgressDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen view every time the activity becomes visible, not only on first
        // creation.
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logScreenName(mFirebaseAnalytics, this,
                    "Safe Driving Score Screen",
                    "Safe Driving Score Screen");
        }
    }

    private void updateAnalyticsForGraphView() {
        if (mFirebaseAnalytics != null) {
            AutoWizAnalytics.logEvent(mFirebaseAnalytics, "Click",
                    "Toggle",
                    "Safe Driving Graph View");
        }
    }

    /**
     * A new dialog is built for every fetch. It cannot be closed by back or an outside tap. Its
     * cancel button closes the whole activity, not just the dialog.
     */
    private void showProgressDialog() {
        mDialog = new ProgressDialog(DrivingScoreActivity.this, R.style.MyDialogTheme);
        mDialog.setMessage(getString(R.string.sd_fetching_dialog));
        mDialog.setCancelable(false);
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface p1, int p2) {
                        finish();
                    }
                });
        mDialog.show();
    }

    /**
     * The label ends 23 hours 58 minutes into the sixth day after the start, so a midnight start
     * shows the seventh day as the end date. Dates use "dd MMM" in the device's default locale,
     * and the week shown is mWeek4.
     */
    private void updateWeekRange() {
        Date startDate = new Date(mStartTime);
        Date endDate = new Date(mStartTime + mDiffWeekTime);
        SimpleDateFormat s = new SimpleDateFormat("dd MMM");
        String sDate = s.format(startDate);
        String eDate = s.format(endDate);
        mWeekRange.setText(sDate + " - " + eDate + " (" + "WK" +
                " " + mWeek4 + ")");
    }

    /**
     * Logs the toggle event, then asks the card's parent to make the card its focused child so the
     * containing view can bring the chart into sight.
     */
    private void scrollToGraphView() {
        updateAnalyticsForGraphView();
        View v = findViewById(R.id.cv_graph_card);
        ViewParent parent = v.getParent();
        parent.requestChildFocus(v, v);
    }

    /**
     * The dialog can be closed with its OK button or, being cancelable, by back or an outside tap.
     */
    private void showHelpDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true);
        builder.show();
    }
}
