/*
 * Binds the pick-location screen's header and add button to an activity by id, stores them in its
 * fields and sends their clicks to headerClicked and addClicked; reset sets both fields back to
 * null.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PickLocation$$ViewInjector<T extends PickLocation> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so both R.id.header and
    // R.id.add must be present.
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
    target.header = (TextView) finder.castView(view, R.id.header, "field 'header'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'addClicked'");
    target.add = (Button) finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.header = null;
    target.add = null;
  }
}
