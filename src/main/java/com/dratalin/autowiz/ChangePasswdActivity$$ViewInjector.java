/*
 * Binds the change-password screen's views to the activity's fields and connects its two clickable
 * views to handler methods; ButterKnife.inject calls this on the activity. inject looks up each
 * view by id and casts it into the matching field. It also attaches click listeners for the header
 * and the change-password button. reset sets the same five fields back to null so the activity no
 * longer holds view references.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePasswdActivity$$ViewInjector<T extends ChangePasswdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'onClickHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    // DebouncingOnClickListener ignores further clicks until the current one has gone through, so
    // a quick double tap calls onClickHeader once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickHeader();
        }
      });
    target.mOldPasswd = finder.castView((View) finder.findRequiredView(source, R.id.oldPassword, "field 'mOldPasswd'"), R.id.oldPassword, "field 'mOldPasswd'");
    target.mNewPasswd = finder.castView((View) finder.findRequiredView(source, R.id.newPassword, "field 'mNewPasswd'"), R.id.newPassword, "field 'mNewPasswd'");
    target.mRepeatPasswd = finder.castView((View) finder.findRequiredView(source, R.id.repeatPassword, "field 'mRepeatPasswd'"), R.id.repeatPassword, "field 'mRepeatPasswd'");
    view = finder.findRequiredView(source, R.id.changePasswd, "field 'mChangePasswd' and method 'onClickChangePassword'");
    target.mChangePasswd = finder.castView(view, R.id.changePasswd, "field 'mChangePasswd'");
    // The save button is debounced the same way, which keeps one tap from starting two validation
    // passes.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickChangePassword();
        }
      });
  }

  @Override public void reset(T target) {
    target.mHeader = null;
    target.mOldPasswd = null;
    target.mNewPasswd = null;
    target.mRepeatPasswd = null;
    target.mChangePasswd = null;
  }
}
