/*
 * Binds the activity's header view to its mHeader field and sends debounced clicks on that view to
 * headerClicked; reset sets the field back to null.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationLog$$ViewInjector<T extends com.dratalin.autowiz.NotificationLog> implements ButterKnife.Injector<T>{

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no header view. The quoted text names the field
    // and the method in that failure's message.
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'headerClicked'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headerClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mHeader = null;
  }
}
