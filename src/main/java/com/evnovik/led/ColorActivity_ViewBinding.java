/*
 * Wires four ColorActivity fields to their views by id and routes clicks on the view with id da to
 * onViewClicked through a debouncing listener that drops rapid repeat clicks.
 * findRequiredViewAsType and findRequiredView throw when a view is absent or of the wrong type, so
 * a layout missing any of these ids fails at bind time. unbind clears every field and throws if
 * called twice.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorActivity_ViewBinding implements Unbinder {
  private ColorActivity target;

  /**
   * Held only so unbind can detach the click listener it installed.
   */
  private View clickView;

  public ColorActivity_ViewBinding(final ColorActivity target, View source) {
    this.target = target;

    View view;
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.d7, "field 'colorPicker'", ColorPicker.class);
    target.colorPickerBackground = Utils.findRequiredViewAsType(source, R.id.d6, "field 'colorPickerBackground'", LinearLayout.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.d9, "field 'selectLayout'", FrameLayout.class);
    target.svbar = Utils.findRequiredViewAsType(source, R.id.d8, "field 'svbar'", SVBar.class);
    view = Utils.findRequiredView(source, R.id.da, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPicker = null;
    target.colorPickerBackground = null;
    target.selectLayout = null;
    target.svbar = null;

    // Removing the listener drops its reference to target, so the view no longer calls into the
    // cleared activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
