/*
 * Binds the notifications screen's views to an activity: it finds the header and the list by id,
 * stores them in the target's fields, sends header clicks to headerClicked and sends list row
 * clicks to notificationItemClick with the row position, while reset sets both fields back to
 * null.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationsActivity$$ViewInjector<T extends NotificationsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'headerClicked'");
    target.header = (TextView) finder.castView(view, R.id.header, "field 'header'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headerClicked();
      }
    });
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'notificationItemClick'");
    target.mListView = (ListView) finder.castView(view, android.R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the list position, which also counts the footer row, so tapping the footer passes
        // the number of notifications.
        target.notificationItemClick(p2);
      }
    });
  }

  @Override public void reset(T target) {
    target.header = null;
    target.mListView = null;
  }
}
