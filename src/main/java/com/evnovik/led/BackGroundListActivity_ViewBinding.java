/*
 * Connects a BackGroundListActivity to its views. The constructor finds three required
 * RelativeLayouts and stores them in the activity's fields. It then finds three more views and
 * sends their clicks through DebouncingOnClickListener to the activity's one onViewClicked
 * handler, which gets the clicked view so it can tell them apart. The click views are kept so
 * unbind can detach their listeners, and a second unbind throws.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackGroundListActivity_ViewBinding implements Unbinder {
  private BackGroundListActivity target;

  private View countriesClickView;

  private View loveClickView;

  private View imageClickView;

  public BackGroundListActivity_ViewBinding(final BackGroundListActivity target, View view) {
    this.target = target;

    View view2;
    target.countriesLayout = Utils.findRequiredViewAsType(view, R.id.cu, "field 'countriesLayout'", RelativeLayout.class);
    target.loveLayout = Utils.findRequiredViewAsType(view, R.id.cz, "field 'loveLayout'", RelativeLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(view, R.id.d3, "field 'imageLayout'", RelativeLayout.class);
    // view2 is reused for each lookup, so each found view is copied to its own field before the
    // next lookup replaces it; unbind needs those fields to remove the listeners.
    view2 = Utils.findRequiredView(view, R.id.cv, "method 'onViewClicked'");
    countriesClickView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.d0, "method 'onViewClicked'");
    loveClickView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.d4, "method 'onViewClicked'");
    imageClickView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BackGroundListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call sees null and fails at the check
    // above.
    this.target = null;

    target.countriesLayout = null;
    target.loveLayout = null;
    target.imageLayout = null;

    countriesClickView.setOnClickListener(null);
    countriesClickView = null;
    loveClickView.setOnClickListener(null);
    loveClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
  }
}
