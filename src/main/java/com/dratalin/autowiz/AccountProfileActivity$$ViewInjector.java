/*
 * Connects the profile screen's layout views to the fields and click handlers of
 * AccountProfileActivity. When ButterKnife.inject runs for the activity, inject finds each view by
 * its resource id, stores it in the matching activity field and, where a handler is named,
 * attaches a click listener that calls that activity method. Fields must be set before the
 * activity registers its own listeners on them. reset later clears the stored view references.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound ties this injector to AccountProfileActivity and its subclasses, so it can assign
 * that class's package-private fields and call its handler methods directly.
 */
public class AccountProfileActivity$$ViewInjector<T extends com.dratalin.autowiz.AccountProfileActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * Runs once per inject call with the activity as both target and source. It binds eleven
     * fields and attaches ten click handlers, three of them on views that have no field.
     */
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this description when the layout has no view
        // with this id, so every id below must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.emailTextView, "field 'emailTxt'");
        // castView converts the found View to the declared type of the field being assigned, such
        // as TextView here.
        target.emailTxt = finder.castView(view, R.id.emailTextView, "field 'emailTxt'");
        view = finder.findRequiredView(source, R.id.tvChangeSound, "field 'tvChangeSound' and method 'onNotificationSoundsClick'");
        target.tvChangeSound = finder.castView(view, R.id.tvChangeSound, "field 'tvChangeSound'");
        // The debouncing listener passes a click to doClick but drops a repeat click that comes
        // too soon after the previous one, so a double tap does not start two screens or two
        // requests.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onNotificationSoundsClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.nameView, "field 'nameTxt' and method 'onClickEditName'");
        target.nameTxt = finder.castView(view, R.id.nameView, "field 'nameTxt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickEditName();
                    }
                });
        view = finder.findRequiredView(source, R.id.phNum, "field 'phoneNumTxt' and method 'onClickEditPhone'");
        target.phoneNumTxt = finder.castView(view, R.id.phNum, "field 'phoneNumTxt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickEditPhone();
                    }
                });
        view = finder.findRequiredView(source, R.id.alarmRadioGrp, "field 'alarmRadioGrp'");
        target.alarmRadioGrp = finder.castView(view, R.id.alarmRadioGrp, "field 'alarmRadioGrp'");
        view = finder.findRequiredView(source, R.id.autowizRadioBtn, "field 'autowizRadioBtn'");
        target.autowizRadioBtn = finder.castView(view, R.id.autowizRadioBtn, "field 'autowizRadioBtn'");
        view = finder.findRequiredView(source, R.id.phoneDefaultRadioBtn, "field 'phoneRadioBtn'");
        target.phoneRadioBtn = finder.castView(view, R.id.phoneDefaultRadioBtn, "field 'phoneRadioBtn'");
        view = finder.findRequiredView(source, R.id.changePwd, "field 'changePwd' and method 'onClickChangePwd'");
        target.changePwd = finder.castView(view, R.id.changePwd, "field 'changePwd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickChangePwd();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_anti_theft_help, "field 'mAntiTheftHelp' and method 'antiTheftHelpInfo'");
        target.mAntiTheftHelp = finder.castView(view, R.id.iv_anti_theft_help, "field 'mAntiTheftHelp'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.antiTheftHelpInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.switch_anti_theft_alarm, "field 'mAntiTheftAlarm' and method 'antiTheftStateChange'");
        target.mAntiTheftAlarm = finder.castView(view, R.id.switch_anti_theft_alarm, "field 'mAntiTheftAlarm'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.antiTheftStateChange();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_distance_unit_help, "field 'mDistanceUnitHelp' and method 'distanceUnitHelp'");
        target.mDistanceUnitHelp = finder.castView(view, R.id.iv_distance_unit_help, "field 'mDistanceUnitHelp'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.distanceUnitHelp();
                    }
                });
        // This view is found only to get a click handler; no field keeps it, and its click opens
        // the same change-password screen as the changePwd text.
        view = finder.findRequiredView(source, R.id.llChangePassword, "method 'onClickEditImg'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickEditImg();
                    }
                });
        // A click anywhere on the header closes the activity via onHeaderClicked.
        view = finder.findRequiredView(source, R.id.header, "method 'onHeaderClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onHeaderClicked();
                    }
                });
        // The save button has no field; its click submits the edited profile.
        view = finder.findRequiredView(source, R.id.savebutton, "method 'saveBtnClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.saveBtnClicked();
                    }
                });

    }

    /**
     * Clears each field that inject assigned, so the activity no longer holds those views. The
     * click listeners stay attached to the views themselves. The spinner field is not in this list
     * because the activity looks it up on its own.
     */
    @Override
    public void reset(T target) {
        target.emailTxt = null;
        target.tvChangeSound = null;
        target.nameTxt = null;
        target.phoneNumTxt = null;
        target.alarmRadioGrp = null;
        target.autowizRadioBtn = null;
        target.phoneRadioBtn = null;
        target.changePwd = null;
        target.mAntiTheftHelp = null;
        target.mAntiTheftAlarm = null;
        target.mDistanceUnitHelp = null;
    }
}
