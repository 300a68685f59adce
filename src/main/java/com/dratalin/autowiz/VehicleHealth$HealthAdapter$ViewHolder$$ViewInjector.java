/*
 * Binds one list row into a HealthAdapter ViewHolder. Only title is required. childLayout, status,
 * summary and knowMoreBtn are looked up optionally, so the same holder works for layouts that lack
 * some of those ids, and the missing ones stay null. reset clears all five fields.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VehicleHealth$HealthAdapter$ViewHolder$$ViewInjector<T extends VehicleHealth.HealthAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups pass a null description because a missing id leaves the field null instead
    // of raising an error.
    view = finder.findOptionalView(source, R.id.childLayout, null);
    target.childLayout = finder.castView(view, R.id.childLayout, "field 'childLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.status, null);
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findOptionalView(source, R.id.summary, null);
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findOptionalView(source, R.id.moreBtn, null);
    target.knowMoreBtn = finder.castView(view, R.id.moreBtn, "field 'knowMoreBtn'");
  }

  @Override public void reset(T target) {
    target.childLayout = null;
    target.title = null;
    target.status = null;
    target.summary = null;
    target.knowMoreBtn = null;
  }
}
