/*
 * Binds SetAlarm's widgets and click handlers from its inflated layout, and clears those bindings
 * again. inject looks up each view by id in the given source, casts it to the type of the target's
 * field and stores it on the target. For the two time rows and the save button it also attaches a
 * click listener that calls the matching SetAlarm method. reset nulls the same fields once the
 * views are no longer needed.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetAlarm$$ViewInjector<T extends SetAlarm> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when the id is missing from source.
   * castView fails the same way when the view is not of the field's type. So renaming any of these
   * ids, or changing a widget's type in the layout, shows up here as soon as inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.starttimetextview, "field 'mStarttimetextview'");
    target.mStarttimetextview = finder.castView(view, R.id.starttimetextview, "field 'mStarttimetextview'");
    view = finder.findRequiredView(source, R.id.starttimelayout, "field 'mStarttimelayout' and method 'onStartTimeClicked'");
    target.mStarttimelayout = finder.castView(view, R.id.starttimelayout, "field 'mStarttimelayout'");
    // The listener goes on the same view just stored in mStarttimelayout.
    // DebouncingOnClickListener is Butter Knife's click wrapper that drops further clicks until
    // the current one has been handled, so a double tap opens one picker rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStartTimeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.endtimetextview, "field 'mEndtimetextview'");
    target.mEndtimetextview = finder.castView(view, R.id.endtimetextview, "field 'mEndtimetextview'");
    view = finder.findRequiredView(source, R.id.endtimelayout, "field 'mEndtimelayout' and method 'onEndTimeClicked'");
    target.mEndtimelayout = finder.castView(view, R.id.endtimelayout, "field 'mEndtimelayout'");
    // The end time row follows the same pattern and routes its click to onEndTimeClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEndTimeClicked();
        }
      });
    // No listeners here: SetAlarm only reads the checkboxes and day toggles when it validates and
    // builds the save request.
    view = finder.findRequiredView(source, R.id.repeatcheckbox, "field 'mRepeatcheckbox'");
    target.mRepeatcheckbox = finder.castView(view, R.id.repeatcheckbox, "field 'mRepeatcheckbox'");
    view = finder.findRequiredView(source, R.id.monday, "field 'mMonday'");
    target.mMonday = finder.castView(view, R.id.monday, "field 'mMonday'");
    view = finder.findRequiredView(source, R.id.tuesday, "field 'mTuesday'");
    target.mTuesday = finder.castView(view, R.id.tuesday, "field 'mTuesday'");
    view = finder.findRequiredView(source, R.id.wednesday, "field 'mWednesday'");
    target.mWednesday = finder.castView(view, R.id.wednesday, "field 'mWednesday'");
    view = finder.findRequiredView(source, R.id.thursday, "field 'mThursday'");
    target.mThursday = finder.castView(view, R.id.thursday, "field 'mThursday'");
    view = finder.findRequiredView(source, R.id.friday, "field 'mFriday'");
    target.mFriday = finder.castView(view, R.id.friday, "field 'mFriday'");
    view = finder.findRequiredView(source, R.id.saturday, "field 'mSaturday'");
    target.mSaturday = finder.castView(view, R.id.saturday, "field 'mSaturday'");
    view = finder.findRequiredView(source, R.id.sunday, "field 'mSunday'");
    target.mSunday = finder.castView(view, R.id.sunday, "field 'mSunday'");
    view = finder.findRequiredView(source, R.id.ringcheckbox, "field 'mRingcheckbox'");
    target.mRingcheckbox = finder.castView(view, R.id.ringcheckbox, "field 'mRingcheckbox'");
    view = finder.findRequiredView(source, R.id.vibratecheckbox, "field 'mVibratecheckbox'");
    target.mVibratecheckbox = finder.castView(view, R.id.vibratecheckbox, "field 'mVibratecheckbox'");
    // A save click goes to onSaveButtonClicked, which validates the form before any request is
    // sent.
    view = finder.findRequiredView(source, R.id.savebutton, "field 'mSavebutton' and method 'onSaveButtonClicked'");
    target.mSavebutton = finder.castView(view, R.id.savebutton, "field 'mSavebutton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveButtonClicked();
        }
      });
  }

  /**
   * Nulls all fifteen view fields that inject set; the click listeners attached there stay on the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mStarttimetextview = null;
    target.mStarttimelayout = null;
    target.mEndtimetextview = null;
    target.mEndtimelayout = null;
    target.mRepeatcheckbox = null;
    target.mMonday = null;
    target.mTuesday = null;
    target.mWednesday = null;
    target.mThursday = null;
    target.mFriday = null;
    target.mSaturday = null;
    target.mSunday = null;
    target.mRingcheckbox = null;
    target.mVibratecheckbox = null;
    target.mSavebutton = null;
  }
}
