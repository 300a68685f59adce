/*
 * Connects the sign-up screen's views to the package-visible fields of SplashActivity and routes
 * two of them to its click methods. inject looks up each view by id in source, casts it to the
 * field's type and assigns it, attaching debounced listeners to the sign-up button and the
 * have-account text. It must run after the layout is set, because every lookup is required. reset
 * nulls the same seven fields.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without any of these views stops injection at that view.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.email_id, "field 'mEmailId'");
    target.mEmailId = finder.castView(view, R.id.email_id, "field 'mEmailId'");
    view = finder.findRequiredView(source, R.id.et_mob_no, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.et_mob_no, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.choose_password, "field 'mChoosePassword'");
    target.mChoosePassword = finder.castView(view, R.id.choose_password, "field 'mChoosePassword'");
    view = finder.findRequiredView(source, R.id.sign_up, "field 'mSignUp' and method 'checkValidation'");
    target.mSignUp = finder.castView(view, R.id.sign_up, "field 'mSignUp'");
    // The listener goes on the view just found, before view is reused for the next id; debouncing
    // keeps a rapid double tap from running checkValidation twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkValidation(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.have_account, "field 'mHaveAccount' and method 'gotoLoginActivity'");
    target.mHaveAccount = finder.castView(view, R.id.have_account, "field 'mHaveAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoLoginActivity(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.terms_and_conditions, "field 'mTermsAndConditions'");
    target.mTermsAndConditions = finder.castView(view, R.id.terms_and_conditions, "field 'mTermsAndConditions'");
  }

  /**
   * Clears only the seven injected fields; the listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mName = null;
    target.mEmailId = null;
    target.mPhoneNum = null;
    target.mChoosePassword = null;
    target.mSignUp = null;
    target.mHaveAccount = null;
    target.mTermsAndConditions = null;
  }
}
