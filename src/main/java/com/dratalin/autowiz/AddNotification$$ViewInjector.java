/*
 * Binds the views of the AddNotification layout to that activity's fields and connects four of
 * them to its click handlers. inject looks each view up by resource id in source through the
 * ButterKnife Finder, casts it to the field's type and assigns it. reset clears the same eight
 * fields. ButterKnife.inject(this) in AddNotification.onCreate runs after setContentView, so every
 * id is already in the view tree when inject looks it up.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type is bounded by AddNotification so subclasses can use it too. It writes the
 * package-private fields directly, which works because it sits in the same package.
 */
public class AddNotification$$ViewInjector<T extends AddNotification> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using this description string in its message, when the id is not in
    // the layout, so a missing view fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.addnotificationheader, "field 'mAddnotificationheader' and method 'headerAddNotification'");
    target.mAddnotificationheader = (TextView) finder.castView(view, R.id.addnotificationheader, "field 'mAddnotificationheader'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself after the first
    // one, so a fast double tap runs headerAddNotification once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.headerAddNotification();
        }
      });
    view = finder.findRequiredView(source, R.id.selectplace, "field 'mSelectplace' and method 'selectPlace'");
    target.mSelectplace = (TextView) finder.castView(view, R.id.selectplace, "field 'mSelectplace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectPlace();
        }
      });
    // From here through mCheckboxrepeat the views are only stored in fields, with no click
    // listener attached.
    view = finder.findRequiredView(source, R.id.sendnotification, "field 'mSsendnotification'");
    target.mSsendnotification = (TextView) finder.castView(view, R.id.sendnotification, "field 'mSsendnotification'");
    view = finder.findRequiredView(source, R.id.addnotificationlayout, "field 'mNotificationLayout'");
    target.mNotificationLayout = (LinearLayout) finder.castView(view, R.id.addnotificationlayout, "field 'mNotificationLayout'");
    view = finder.findRequiredView(source, R.id.notificationradiogroup, "field 'mNotificationradiogroup'");
    target.mNotificationradiogroup = (RadioGroup) finder.castView(view, R.id.notificationradiogroup, "field 'mNotificationradiogroup'");
    view = finder.findRequiredView(source, R.id.checkboxrepeat, "field 'mCheckboxrepeat'");
    target.mCheckboxrepeat = (CheckBox) finder.castView(view, R.id.checkboxrepeat, "field 'mCheckboxrepeat'");
    view = finder.findRequiredView(source, R.id.savenotification, "field 'mSavenotification' and method 'saveNotificationClick'");
    target.mSavenotification = (Button) finder.castView(view, R.id.savenotification, "field 'mSavenotification'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveNotificationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.radius, "field 'mRadius' and method 'radiusClicked'");
    target.mRadius = (TextView) finder.castView(view, R.id.radius, "field 'mRadius'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.radiusClicked();
        }
      });
  }

  /**
   * Nulls every field that inject assigned. The listeners set in inject stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mAddnotificationheader = null;
    target.mSelectplace = null;
    target.mSsendnotification = null;
    target.mNotificationLayout = null;
    target.mNotificationradiogroup = null;
    target.mCheckboxrepeat = null;
    target.mSavenotification = null;
    target.mRadius = null;
  }
}
