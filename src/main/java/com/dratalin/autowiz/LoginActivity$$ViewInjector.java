/*
 * Binds six views from a layout source into a LoginActivity's fields by resource id and attaches
 * click handlers to three of them. inject finds each view through the finder and casts it to its
 * widget type. For the sign-in button, the forgot-password text and the sign-up text, it registers
 * a DebouncingOnClickListener that calls a no-argument method on the target. reset clears the same
 * six fields.
 */
package com.dratalin.autowiz;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewInjector<T extends com.dratalin.autowiz.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and the bound method where there is one, that this
    // lookup serves; it goes to the finder along with the id.
    view = finder.findRequiredView(source, R.id.email_id, "field 'mEmailId'");
    target.mEmailId = (AppCompatEditText) finder.castView(view, R.id.email_id, "field 'mEmailId'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = (AppCompatEditText) finder.castView(view, R.id.password, "field 'mPassword'");
    // The local view is reused: the listener below must be attached before the next lookup
    // reassigns it.
    view = finder.findRequiredView(source, R.id.sign_in, "field 'mSignIn' and method 'checkSignIn'");
    target.mSignIn = (AppCompatButton) finder.castView(view, R.id.sign_in, "field 'mSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view p0 is ignored, so the target methods take no arguments.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkSignIn();
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'mForgotPassword' and method 'forgotPasswordClicked'");
    target.mForgotPassword = (AppCompatTextView) finder.castView(view, R.id.forgot_password, "field 'mForgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.forgotPasswordClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.new_to_autowiz, "field 'mNewToAutowiz' and method 'gotoSignUpActivity'");
    target.mNewToAutowiz = (AppCompatTextView) finder.castView(view, R.id.new_to_autowiz, "field 'mNewToAutowiz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoSignUpActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.by_logging, "field 'mByLogging'");
    target.mByLogging = (AppCompatTextView) finder.castView(view, R.id.by_logging, "field 'mByLogging'");
  }

  /**
   * Only the fields are nulled; listeners already set on the views are not removed here.
   */
  @Override public void reset(T target) {
    target.mEmailId = null;
    target.mPassword = null;
    target.mSignIn = null;
    target.mForgotPassword = null;
    target.mNewToAutowiz = null;
    target.mByLogging = null;
  }
}
