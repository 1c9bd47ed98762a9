/*
 * Binds FontActivity's GridView ds to its gridview field, throwing if it is missing or of the
 * wrong type; unbind clears the field and throws when called twice.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  public FontActivity_ViewBinding(FontActivity target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.ds, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    FontActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
