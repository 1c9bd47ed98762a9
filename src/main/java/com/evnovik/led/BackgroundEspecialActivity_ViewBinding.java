package com.evnovik.led;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.a.b;

public class BackgroundEspecialActivity_ViewBinding implements Unbinder {
  private BackgroundEspecialActivity target;

  public BackgroundEspecialActivity_ViewBinding(BackgroundEspecialActivity target, View view) {
    this.target = target;

    // Uses the same id as the @BindView on gridview, which onCreate and onResume both use.
    target.gridview = b.a(view, R.id.ds, "field 'gridview'", GridView.class);
  }
}
