/*
 * Binds HealthScreen's header view into its header field and sends taps on it to headerClicked;
 * reset clears the field again.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HealthScreen$$ViewInjector<T extends HealthScreen> implements ButterKnife.Injector<T>
{

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    // headerClicked is called through the debouncing listener, so that class filters rapid
    // repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.headerClicked();
        }
      });
  }

  @Override public void reset(T target)
  {
    target.header = null;
  }
}
