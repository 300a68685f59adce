package com.dratalin.autowiz.adapters;

import android.content.Context;

/**
 * The onboarding pages: one page for each given layout, as MileageCalibrationAdapter shows them.
 */
public class SignupSplashScreenAdapter extends MileageCalibrationAdapter {

    public SignupSplashScreenAdapter(Context context, int[] layouts) {
        super(context, layouts);
    }
}
