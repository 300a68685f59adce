/*
 * Binds MainActivity's login view to its mLogin field and routes its clicks to loginClicked.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewInjector<T extends com.dratalin.autowiz.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks R.id.login; the text names the field and method
    // for that error message.
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'loginClicked'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops repeat taps that arrive in quick succession.
        @Override public void doClick(
          View p0
        ) {
          target.loginClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mLogin = null;
  }
}
