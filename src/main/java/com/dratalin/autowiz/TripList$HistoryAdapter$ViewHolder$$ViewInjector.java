/*
 * Looks up every view of one trip history row by id inside source and stores each in the matching
 * ViewHolder field, casting it to the field's type. findRequiredView fails with an error naming
 * the field when an id is absent, so the row layout must contain all ten ids. reset sets every one
 * of those fields back to null.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TripList$HistoryAdapter$ViewHolder$$ViewInjector<T extends TripList.HistoryAdapter.ViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Each line finds the view, then castView checks it against the field type, so a layout
    // element of the wrong class fails here with the field name in the message rather than at
    // first use.
    target.headerTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.header_time, "field 'headerTime'"), R.id.header_time, "field 'headerTime'"));
    target.headerLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'"), R.id.header_layout, "field 'headerLayout'"));
    target.location = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.location, "field 'location'"), R.id.location, "field 'location'"));
    target.locationLabel = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.location_label, "field 'locationLabel'"), R.id.location_label, "field 'locationLabel'"));
    target.time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'"));
    target.addPlace = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.add_place, "field 'addPlace'"), R.id.add_place, "field 'addPlace'"));
    target.distance = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.distance, "field 'distance'"), R.id.distance, "field 'distance'"));
    target.mainLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'"), R.id.main_layout, "field 'mainLayout'"));
    // bottomDivider is declared as a plain View, so no cast step is needed.
    target.bottomDivider = ((View)finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'"));
    target.alertsView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.alerts, "field 'alertsView'"), R.id.alerts, "field 'alertsView'"));
  }
  
  @Override
  public void reset(T target)
  {
    // Clearing the fields drops the holder's references to the row views.
    target.headerTime = null;
    target.headerLayout = null;
    target.location = null;
    target.locationLabel = null;
    target.time = null;
    target.addPlace = null;
    target.distance = null;
    target.mainLayout = null;
    target.bottomDivider = null;
    target.alertsView = null;
  }
}
