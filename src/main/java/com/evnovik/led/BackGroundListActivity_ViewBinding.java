package com.evnovik.led;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

public class BackGroundListActivity_ViewBinding implements Unbinder {
  private BackGroundListActivity target;

  private View countriesClickView;

  private View loveClickView;

  private View imageClickView;

  /**
   * All three click views call the same target.onViewClicked, so the target has to tell them apart
   * by the clicked view.
   */
  public BackGroundListActivity_ViewBinding(final BackGroundListActivity target, View view) {
    this.target = target;

    View view2;
    target.countriesLayout = b.a(view, R.id.cu, "field 'countriesLayout'", RelativeLayout.class);
    target.loveLayout = b.a(view, R.id.cz, "field 'loveLayout'", RelativeLayout.class);
    target.imageLayout = b.a(view, R.id.d3, "field 'imageLayout'", RelativeLayout.class);
    view2 = b.a(view, R.id.cv, "method 'onViewClicked'");
    countriesClickView = view2;
    view2.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view2 = b.a(view, R.id.d0, "method 'onViewClicked'");
    loveClickView = view2;
    view2.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view2 = b.a(view, R.id.d4, "method 'onViewClicked'");
    imageClickView = view2;
    view2.setOnClickListener(new a() {
      @Override
      public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }
}
