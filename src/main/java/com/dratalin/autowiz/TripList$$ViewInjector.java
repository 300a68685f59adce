/*
 * Binds the TextView with id header to the target's mHeader field and routes its clicks to
 * headerClicked; reset clears the field again, after which it is null until the next inject.
 */
package com.dratalin.autowiz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TripList$$ViewInjector<T extends TripList>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'headerClicked'");
    target.mHeader = ((TextView)finder.castView(view, R.id.header, "field 'mHeader'"));
    // The debouncing listener drops clicks that arrive in quick succession, so headerClicked is
    // not called twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.headerClicked();
      }
    });
  }
  
  @Override
  public void reset(T target)
  {
    target.mHeader = null;
  }
}
