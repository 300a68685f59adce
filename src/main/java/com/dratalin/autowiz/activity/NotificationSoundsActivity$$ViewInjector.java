/*
 * Wires the click handlers of NotificationSoundsActivity. For each of twelve view ids, it looks up
 * the view in the source and sends its click to the matching package-private method on the target.
 * ButterKnife.inject in the activity reaches this class after setContentView, so every id must
 * already be in the layout at that point. Every listener is a DebouncingOnClickListener, which
 * drops rapid repeat clicks, so a quick double tap cannot open two pickers or call finish twice.
 */
package com.dratalin.autowiz.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratalin.autowiz.R;

public class NotificationSoundsActivity$$ViewInjector<T extends NotificationSoundsActivity> implements ButterKnife.Injector<T> {
    /**
     * finder hides how views are found in source, the activity here, and target is the object
     * whose methods receive the clicks.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every binding; each listener captures only target, not the view.
        View view;
        // findRequiredView throws an exception naming this description when the id is missing,
        // instead of returning null, so a layout without one of these ids fails at inject time.
        view = finder.findRequiredView(source, R.id.header, "method 'headerClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    // A header click closes the screen through headerClicked.
                    target.headerClicked();
                }
            });
        // The remaining bindings follow the same pattern, one handler per alert type, and each
        // handler opens the sound picker for its own preference key.
        view = finder.findRequiredView(source, R.id.tvAntiTheft, "method 'tvAntiTheftClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvAntiTheftClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvLocationNotification, "method 'tvLocationNotificationClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvLocationNotificationClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvDevicePlugin, "method 'tvDevicePluginClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvDevicePluginClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvOverSpeed, "method 'tvOverSpeedClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvOverSpeedClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvHardAcceleration, "method 'tvHardAccelerationClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvHardAccelerationClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvSuddenBreak, "method 'tvSuddenBreakClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvSuddenBreakClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvLongIdling, "method 'tvLongIdlingClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvLongIdlingClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvOverrevving, "method 'tvOverrevvingClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvOverrevvingClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvCoolantTemperature, "method 'tvCoolantTemperatureClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvCoolantTemperatureClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvLowBattery, "method 'tvLowBatteryClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvLowBatteryClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.tvDTC, "method 'tvDTCClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.tvDTCClicked();
                }
            });
    }
    /**
     * No fields are bound, only listeners, so there is nothing to clear; the listeners stay
     * attached to their views.
     */
    @Override public void reset(T target) {
    }
}
