/*
 * Binds the AddPlaces layout's four views to the activity's fields and connects the header and
 * save clicks to its handler methods. Each view is looked up by id through the finder, which is
 * given a description of the field and method that need it. inject has to run after the layout is
 * set, and reset clears the same four fields.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddPlaces$$ViewInjector<T extends com.dratalin.autowiz.AddPlaces> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'headerAddPlaceClicked'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    // The view found for the field is the one that gets the listener, so the header and save
    // clicks always go to the view stored in the field.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.headerAddPlaceClicked();
        }
      });
    target.mPlaceName = finder.castView(finder.findRequiredView(source, R.id.place_name, "field 'mPlaceName'"), R.id.place_name, "field 'mPlaceName'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'savePlaces'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.savePlaces();
        }
      });
    target.mPlaceAddress = finder.castView(finder.findRequiredView(source, R.id.place_address, "field 'mPlaceAddress'"), R.id.place_address, "field 'mPlaceAddress'");
  }

  /**
   * Drops only the field references; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mHeader = null;
    target.mPlaceName = null;
    target.mSave = null;
    target.mPlaceAddress = null;
  }
}
