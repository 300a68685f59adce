/*
 * Binds the LinkDevice screen's views into the activity's fields: the header, car name, device id
 * and password inputs with their help icons and frame layouts, the header layout and the finish
 * button. It also attaches click listeners: the header calls headerClicked, the two help icons
 * call deviceIdHelpClicked and devicePwdHelpClicked, and the finish button calls linkClicked.
 * Every lookup is required, so a view id missing from the layout makes inject fail with an error
 * naming the field. reset nulls all ten fields but does not remove the listeners from the views.
 */
package com.dratalin.autowiz;

import android.view.View;

import butterknife.ButterKnife;

public class LinkDevice$$ViewInjector<T extends LinkDevice> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each view that needs both a field and a listener, so the
    // listener is attached to the exact instance just assigned.
    view = finder.findRequiredView(source, R.id.addcarheaderid, "field 'addcarheaderid' and method 'headerClicked'");
    target.addcarheaderid = finder.castView(view, R.id.addcarheaderid, "field 'addcarheaderid'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.headerClicked();
        }
      });
    // Views with no click handler are looked up and cast in a single expression, with no local.
    target.mCarName = finder.castView(finder.findRequiredView(source, R.id.car_name, "field 'mCarName'"), R.id.car_name, "field 'mCarName'");
    target.headerlayout = finder.castView(finder.findRequiredView(source, R.id.headerlayout, "field 'headerlayout'"), R.id.headerlayout, "field 'headerlayout'");
    target.mDeviceId = finder.castView(finder.findRequiredView(source, R.id.deviceid, "field 'mDeviceId'"), R.id.deviceid, "field 'mDeviceId'");
    // Reassigning view is safe here because the header's listener is already attached to the
    // previous instance.
    view = finder.findRequiredView(source, R.id.deviceid_help, "field 'deviceidHelp' and method 'deviceIdHelpClicked'");
    target.deviceidHelp = finder.castView(view, R.id.deviceid_help, "field 'deviceidHelp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deviceIdHelpClicked();
        }
      });
    target.deviceidLayout = finder.castView(finder.findRequiredView(source, R.id.deviceid_layout, "field 'deviceidLayout'"), R.id.deviceid_layout, "field 'deviceidLayout'");
    target.mDevicePassword = finder.castView(finder.findRequiredView(source, R.id.devicepwd, "field 'mDevicePassword'"), R.id.devicepwd, "field 'mDevicePassword'");
    view = finder.findRequiredView(source, R.id.devicepwd_help, "field 'devicepwdHelp' and method 'devicePwdHelpClicked'");
    target.devicepwdHelp = finder.castView(view, R.id.devicepwd_help, "field 'devicepwdHelp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.devicePwdHelpClicked();
        }
      });
    target.devicepwdLayout = finder.castView(finder.findRequiredView(source, R.id.devicepwd_layout, "field 'devicepwdLayout'"), R.id.devicepwd_layout, "field 'devicepwdLayout'");
    // A field named finish does not clash with Activity.finish(), because Java keeps fields and
    // methods in separate namespaces. target.finish is the button, and finish() in the activity
    // still closes it.
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'linkClicked'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.linkClicked();
        }
      });
  }

  /**
   * Clears only the activity's references; callers must not touch these fields after reset.
   */
  @Override public void reset(T target) {
    target.addcarheaderid = null;
    target.mCarName = null;
    target.headerlayout = null;
    target.mDeviceId = null;
    target.deviceidHelp = null;
    target.deviceidLayout = null;
    target.mDevicePassword = null;
    target.devicepwdHelp = null;
    target.devicepwdLayout = null;
    target.finish = null;
  }
}
