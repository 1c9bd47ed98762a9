/*
 * Binds the activity's gridview field to the required GridView in the given view. unbind clears
 * that field, and because target is set to null on the first call, a second call throws.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BackgroundEspecialActivity_ViewBinding implements Unbinder {
  private BackgroundEspecialActivity target;

  public BackgroundEspecialActivity_ViewBinding(BackgroundEspecialActivity target, View view) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(view, R.id.ds, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    BackgroundEspecialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
