/*
 * Binds the Places activity's header text view and list view from the given source and routes
 * their events to it. A debounced header click calls headerClicked, and a list item click passes
 * only the clicked position to placeListItemClick. reset nulls both fields so the activity no
 * longer holds the views.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Places$$ViewInjector<T extends Places> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placesheader, "field 'mPlacesheader' and method 'headerClicked'");
    target.mPlacesheader = finder.castView(view, R.id.placesheader, "field 'mPlacesheader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headerClicked();
      }
    });
    // The list is also the view that takes the item listener, so it is cast to AdapterView after
    // being stored as a ListView.
    view = finder.findRequiredView(source, R.id.placeslist, "field 'mPlaceslist' and method 'placeListItemClick'");
    target.mPlaceslist = finder.castView(view, R.id.placeslist, "field 'mPlaceslist'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The row view and id are dropped; the raw list position includes the footer row that
          // Places adds.
          target.placeListItemClick(p2);
        }
      });
  }

  @Override public void reset(T target) {
    target.mPlacesheader = null;
    target.mPlaceslist = null;
  }
}
