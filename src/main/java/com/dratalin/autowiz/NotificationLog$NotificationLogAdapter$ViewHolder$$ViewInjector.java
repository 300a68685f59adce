/*
 * Looks up six child views of one notification row by id and stores them in a ViewHolder's fields.
 * Every field except bottomDivider is cast to its declared widget type; bottomDivider is stored as
 * a plain View. reset nulls the same six fields. The ViewHolder constructor runs this injection
 * with the row view as the source, so each id must exist in the inflated row layout or the lookup
 * fails.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NotificationLog$NotificationLogAdapter$ViewHolder$$ViewInjector<T extends com.dratalin.autowiz.NotificationLog.NotificationLogAdapter.ViewHolder> implements ButterKnife.Injector<T>{

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    // bottomDivider is declared as View, so the found view is stored without a cast.
    target.bottomDivider = view;
    view = finder.findRequiredView(source, R.id.notiImage, "field 'notiImage'");
    target.notiImage = finder.castView(view, R.id.notiImage, "field 'notiImage'");
    view = finder.findRequiredView(source, R.id.notification_log, "field 'notificationLog'");
    target.notificationLog = finder.castView(view, R.id.notification_log, "field 'notificationLog'");
    view = finder.findRequiredView(source, R.id.created_dt, "field 'createdDt'");
    target.createdDt = finder.castView(view, R.id.created_dt, "field 'createdDt'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
  }

  @Override public void reset(T target) {
    target.mainLayout = null;
    target.bottomDivider = null;
    target.notiImage = null;
    target.notificationLog = null;
    target.createdDt = null;
    target.message = null;
  }
}
