/*
 * Binds the add-car screen's widgets to the activity's fields and wires two click handlers. inject
 * finds each view by its id in the source, casts it to the field's type and stores it on the
 * target. reset nulls the same fields. Each cast runs against whatever view the layout holds under
 * that id, so the field types must match the layout's widgets.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;

/**
 * T is bound to AddCarDetails so inject and reset can write its package-visible fields directly,
 * subclasses included.
 */
public class AddCarDetails$$ViewInjector<T extends AddCarDetails> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes injection fail
   * with an exception that carries the quoted field description. It must therefore run after the
   * activity's content view is set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addcarheaderid, "field 'headerBackButton'");
    target.headerBackButton = (TextView) finder.castView(view, R.id.addcarheaderid, "field 'headerBackButton'");
    view = finder.findRequiredView(source, R.id.vehicle_type, "field 'vehicleType'");
    target.vehicleType = (ImageView) finder.castView(view, R.id.vehicle_type, "field 'vehicleType'");
    view = finder.findRequiredView(source, R.id.entercarnameid, "field 'mCarName'");
    target.mCarName = (AppCompatEditText) finder.castView(view, R.id.entercarnameid, "field 'mCarName'");
    view = finder.findRequiredView(source, R.id.headerlayout, "field 'headerlayout'");
    target.headerlayout = (LinearLayout) finder.castView(view, R.id.headerlayout, "field 'headerlayout'");
    view = finder.findRequiredView(source, R.id.til_choose_country, "field 'mTILCountry'");
    target.mTILCountry = (TextInputLayout) finder.castView(view, R.id.til_choose_country, "field 'mTILCountry'");
    view = finder.findRequiredView(source, R.id.view_country, "field 'mCountryView'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.mCountryView = view;
    view = finder.findRequiredView(source, R.id.choose_country, "field 'mCountry'");
    target.mCountry = (AppCompatEditText) finder.castView(view, R.id.choose_country, "field 'mCountry'");
    view = finder.findRequiredView(source, R.id.choosecarmakeid, "field 'mCarMake'");
    target.mCarMake = (AppCompatEditText) finder.castView(view, R.id.choosecarmakeid, "field 'mCarMake'");
    view = finder.findRequiredView(source, R.id.choosecarmodelid, "field 'mCarModel'");
    target.mCarModel = (AppCompatEditText) finder.castView(view, R.id.choosecarmodelid, "field 'mCarModel'");
    view = finder.findRequiredView(source, R.id.fueltextid, "field 'fueltextid'");
    target.fueltextid = (TextView) finder.castView(view, R.id.fueltextid, "field 'fueltextid'");
    view = finder.findRequiredView(source, R.id.radio_petrol, "field 'radioPetrol'");
    target.radioPetrol = (RadioButton) finder.castView(view, R.id.radio_petrol, "field 'radioPetrol'");
    view = finder.findRequiredView(source, R.id.radio_diesel, "field 'radioDiesel'");
    target.radioDiesel = (RadioButton) finder.castView(view, R.id.radio_diesel, "field 'radioDiesel'");
    view = finder.findRequiredView(source, R.id.fuel_type, "field 'mFuelType'");
    target.mFuelType = (RadioGroup) finder.castView(view, R.id.fuel_type, "field 'mFuelType'");
    view = finder.findRequiredView(source, R.id.fuellayoutid, "field 'fuellayoutid'");
    target.fuellayoutid = (LinearLayout) finder.castView(view, R.id.fuellayoutid, "field 'fuellayoutid'");
    view = finder.findRequiredView(source, R.id.engine_capacity, "field 'engineCapacity'");
    target.engineCapacity = (AppCompatEditText) finder.castView(view, R.id.engine_capacity, "field 'engineCapacity'");
    view = finder.findRequiredView(source, R.id.reg_number, "field 'regNumber'");
    target.regNumber = (AppCompatEditText) finder.castView(view, R.id.reg_number, "field 'regNumber'");
    // The description names both the field and the click method, so a missing view reports both.
    view = finder.findRequiredView(source, R.id.make_month, "field 'makeMonth' and method 'selectMakeMonth'");
    target.makeMonth = (AppCompatEditText) finder.castView(view, R.id.make_month, "field 'makeMonth'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap opens one picker rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The method is called on the captured target; the clicked view p0 is not used.
          target.selectMakeMonth();
        }
      });
    view = finder.findRequiredView(source, R.id.et_fuel_type, "field 'mEtFuelType' and method 'showFuelTypeDialog'");
    target.mEtFuelType = (AppCompatEditText) finder.castView(view, R.id.et_fuel_type, "field 'mEtFuelType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showFuelTypeDialog();
        }
      });
    // Only the view is bound here; the activity sets the continue button's click handling itself
    // in onCreate.
    view = finder.findRequiredView(source, R.id.continueid, "field 'continueButton'");
    target.continueButton = (Button) finder.castView(view, R.id.continueid, "field 'continueButton'");
  }

  /**
   * Mirrors inject's list so the target holds no view references afterwards; the click listeners
   * set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.headerBackButton = null;
    target.vehicleType = null;
    target.mCarName = null;
    target.headerlayout = null;
    target.mTILCountry = null;
    target.mCountryView = null;
    target.mCountry = null;
    target.mCarMake = null;
    target.mCarModel = null;
    target.fueltextid = null;
    target.radioPetrol = null;
    target.radioDiesel = null;
    target.mFuelType = null;
    target.fuellayoutid = null;
    target.engineCapacity = null;
    target.regNumber = null;
    target.makeMonth = null;
    target.mEtFuelType = null;
    target.continueButton = null;
  }
}
