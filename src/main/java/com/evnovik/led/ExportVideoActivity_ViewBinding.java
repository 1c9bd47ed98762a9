/*
 * Wires ExportVideoActivity's views for Butter Knife. The constructor finds each view id in source
 * through Utils, which throws when a required view is missing or of the wrong type, and assigns it
 * to the activity's field. Views da, dl and dq get a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind nulls every field and detaches the three listeners.
 */
package com.evnovik.led;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovik.led.custom_views.CustomTextView;
import com.evnovik.led.custom_views.ScalableVideoView;

public class ExportVideoActivity_ViewBinding implements Unbinder {
  private ExportVideoActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity fields
   * are cleared.
   */
  private View okView;

  private View playView;

  private View shareView;

  public ExportVideoActivity_ViewBinding(final ExportVideoActivity target, View source) {
    this.target = target;

    View view;
    target.createVideoBackground = Utils.findRequiredViewAsType(source, R.id.dr, "field 'createVideoBackground'", ImageButton.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.dn, "field 'loadingBar'", ProgressBar.class);
    // da is both a bound field and a click target, so it is found once as a plain View and then
    // cast, reusing the same view for the listener.
    view = Utils.findRequiredView(source, R.id.da, "field 'okCustomTextView' and method 'onViewClicked'");
    target.okCustomTextView = Utils.castView(view, R.id.da, "field 'okCustomTextView'", CustomTextView.class);
    okView = view;
    // The debouncing listener drops taps that come too quickly after one another, so a double tap
    // cannot call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl, "field 'playButton' and method 'onViewClicked'");
    target.playButton = Utils.castView(view, R.id.dl, "field 'playButton'", ImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dm, "field 'progressBar'", ProgressBar.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.d9, "field 'selectLayout'", FrameLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.dp, "field 'shareLayout'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.dk, "field 'videoView'", ScalableVideoView.class);
    target.video_layout = Utils.findRequiredViewAsType(source, R.id.dj, "field 'video_layout'", RelativeLayout.class);
    // dq is only a click target and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.dq, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExportVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createVideoBackground = null;
    target.loadingBar = null;
    target.okCustomTextView = null;
    target.playButton = null;
    target.progressBar = null;
    target.selectLayout = null;
    target.shareLayout = null;
    target.videoView = null;
    target.video_layout = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    okView.setOnClickListener(null);
    okView = null;
    playView.setOnClickListener(null);
    playView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
