/*
 * Connects BackgroundFlagActivity's gridview field to the GridView with id ds inside the source
 * view, and unbind clears it again; a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BackgroundFlagActivity_ViewBinding implements Unbinder {
  private BackgroundFlagActivity target;

  public BackgroundFlagActivity_ViewBinding(BackgroundFlagActivity target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.ds, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    BackgroundFlagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
