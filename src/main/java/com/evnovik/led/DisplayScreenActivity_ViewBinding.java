/*
 * Connects DisplayScreenActivity's paused field to the CustomTextView with id dd in the source
 * view and clears it on unbind; a second unbind throws IllegalStateException since the target is
 * already null.
 */
package com.evnovik.led;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovik.led.custom_views.CustomTextView;

public class DisplayScreenActivity_ViewBinding implements Unbinder {
  private DisplayScreenActivity target;

  public DisplayScreenActivity_ViewBinding(DisplayScreenActivity target, View source) {
    this.target = target;

    target.paused = Utils.findRequiredViewAsType(source, R.id.dd, "field 'paused'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    DisplayScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paused = null;
  }
}
