/*
 * Binds the views of a SettingActivity layout to that activity's fields with Butter Knife and
 * forwards their events to it. The constructor looks up each view by id and stores it on the
 * target. Clickable views get a listener that calls target.onViewClicked, and the three switches
 * get one that calls target.OnCheckedChange. Each view that carries a listener is also kept in
 * this object's own fields. unbind then nulls the target's fields, detaches every listener and
 * drops its references, and a second unbind throws.
 */
package com.evnovik.led;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovik.led.custom_views.CustomAutoCompleteTextView;
import com.evnovik.led.custom_views.CustomButtonView;
import com.evnovik.led.custom_views.CustomTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, which treats null here as the sign that
   * the bindings are already cleared.
   */
  private SettingActivity target;

  /**
   * Each view field holds a view that got a listener in the constructor, kept so that unbind can
   * remove that listener later.
   */
  private View viewBkgColorCustomTextView;

  private View viewBkgCustomTex;

  private View viewBlinkSwitch;

  private View viewChangeTypeface;

  private View viewCircularCustomTex;

  private View viewDeleteButton;

  private View viewInvertSwitch;

  private View viewMirrorSwitch;

  private View viewExportButton;

  private View viewPlayButton;

  private View viewSearchButton;

  private View viewSquaredCustomTex;

  private View viewTextBigTxt;

  private View viewTextColorCustomTextView;

  private View viewTextSmallTxt;

  private View viewEmojiBtn;

  private View viewClickOnly;

  /**
   * Every lookup is required: if source lacks one of these ids, Butter Knife throws from this
   * constructor and leaves only the fields set so far, so the ids must match the layout.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, so the plain View can both be cast for the
    // target field and be stored for unbind.
    View view;
    // Views without a listener are looked up and cast in one call. The quoted text only names the
    // field in the error raised for a missing id or a wrong type.
    target.bkgBackground = Utils.findRequiredViewAsType(source, R.id.ek, "field 'bkgBackground'", ImageButton.class);
    target.bkgColorBackground = Utils.findRequiredViewAsType(source, R.id.eo, "field 'bkgColorBackground'", ImageButton.class);
    // Views with a listener are first found as a plain View and then cast separately, so the
    // uncast reference can be saved in the matching view field.
    view = Utils.findRequiredView(source, R.id.ep, "field 'bkgColorCustomTextView' and method 'onViewClicked'");
    target.bkgColorCustomTextView = Utils.castView(view, R.id.ep, "field 'bkgColorCustomTextView'", CustomTextView.class);
    viewBkgColorCustomTextView = view;
    // DebouncingOnClickListener ignores clicks on any view bound this way until the main thread
    // re-enables them after the current click, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All click handlers share one target method, which must tell the views apart by v, for
        // example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.el, "field 'bkgCustomTex' and method 'onViewClicked'");
    target.bkgCustomTex = Utils.castView(view, R.id.el, "field 'bkgCustomTex'", CustomTextView.class);
    viewBkgCustomTex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switches use a checked-change listener instead of a click listener, so OnCheckedChange
    // also runs when the checked state is changed from code, not only by a tap.
    view = Utils.findRequiredView(source, R.id.ed, "field 'blinkSwitch' and method 'OnCheckedChange'");
    target.blinkSwitch = Utils.castView(view, R.id.ed, "field 'blinkSwitch'", SwitchCompat.class);
    viewBlinkSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the new state. The three switches share this method, which tells them apart
        // by buttonView.
        target.OnCheckedChange(buttonView, isChecked);
      }
    });
    // Views with no listener keep no view field here, so unbind only nulls the target's field for
    // them.
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.eh, "field 'bottomMenu'", CoordinatorLayout.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.ei, "field 'cardview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ee, "field 'changeTypeface' and method 'onViewClicked'");
    target.changeTypeface = Utils.castView(view, R.id.ee, "field 'changeTypeface'", CustomTextView.class);
    viewChangeTypeface = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.circularBackground = Utils.findRequiredViewAsType(source, R.id.d_, "field 'circularBackground'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.ew, "field 'circularCustomTex' and method 'onViewClicked'");
    target.circularCustomTex = Utils.castView(view, R.id.ew, "field 'circularCustomTex'", CustomTextView.class);
    viewCircularCustomTex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_, "field 'deleteButton' and method 'onViewClicked'");
    target.deleteButton = Utils.castView(view, R.id.e_, "field 'deleteButton'", ImageButton.class);
    viewDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.display = Utils.findRequiredViewAsType(source, R.id.dc, "field 'display'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.eb, "field 'invertSwitch' and method 'OnCheckedChange'");
    target.invertSwitch = Utils.castView(view, R.id.eb, "field 'invertSwitch'", SwitchCompat.class);
    viewInvertSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ec, "field 'mirrorSwitch' and method 'OnCheckedChange'");
    target.mirrorSwitch = Utils.castView(view, R.id.ec, "field 'mirrorSwitch'", SwitchCompat.class);
    viewMirrorSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChange(buttonView, isChecked);
      }
    });
    // exportButton is typed CustomButtonView, and castView fails if the view at this id is of
    // another class.
    view = Utils.findRequiredView(source, R.id.eg, "field 'exportButton' and method 'onViewClicked'");
    target.exportButton = Utils.castView(view, R.id.eg, "field 'exportButton'", CustomButtonView.class);
    viewExportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl, "field 'playButton' and method 'onViewClicked'");
    target.playButton = Utils.castView(view, R.id.dl, "field 'playButton'", FloatingActionButton.class);
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ci, "field 'searchButton' and method 'onViewClicked'");
    target.searchButton = Utils.castView(view, R.id.ci, "field 'searchButton'", ImageButton.class);
    viewSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchField = Utils.findRequiredViewAsType(source, R.id.e9, "field 'searchField'", CustomAutoCompleteTextView.class);
    // CustomSeekBarView has no import, so it resolves to a class in this package, unlike the other
    // custom views.
    target.seekBarField = Utils.findRequiredViewAsType(source, R.id.ef, "field 'seekBarField'", CustomSeekBarView.class);
    target.squareBackground = Utils.findRequiredViewAsType(source, R.id.eu, "field 'squareBackground'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.ev, "field 'squaredCustomTex' and method 'onViewClicked'");
    target.squaredCustomTex = Utils.castView(view, R.id.ev, "field 'squaredCustomTex'", CustomTextView.class);
    viewSquaredCustomTex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textBigBkg = Utils.findRequiredViewAsType(source, R.id.es, "field 'textBigBkg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.et, "field 'textBigTxt' and method 'onViewClicked'");
    target.textBigTxt = Utils.castView(view, R.id.et, "field 'textBigTxt'", CustomTextView.class);
    viewTextBigTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textColorBackground = Utils.findRequiredViewAsType(source, R.id.em, "field 'textColorBackground'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.en, "field 'textColorCustomTextView' and method 'onViewClicked'");
    target.textColorCustomTextView = Utils.castView(view, R.id.en, "field 'textColorCustomTextView'", CustomTextView.class);
    viewTextColorCustomTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textSmallBkg = Utils.findRequiredViewAsType(source, R.id.eq, "field 'textSmallBkg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.er, "field 'textSmallTxt' and method 'onViewClicked'");
    target.textSmallTxt = Utils.castView(view, R.id.er, "field 'textSmallTxt'", CustomTextView.class);
    viewTextSmallTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.e7, "field 'topMenu'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.du, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.e8, "field 'mEmojiBtn' and method 'onViewClicked'");
    target.mEmojiBtn = Utils.castView(view, R.id.e8, "field 'mEmojiBtn'", ImageButton.class);
    viewEmojiBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Without a type argument, the root is stored as a plain View, so no cast is done and any view
    // class is accepted for this id.
    target.mRootView = Utils.findRequiredView(source, R.id.ct, "field 'mRootView'");
    // This id only has a click handler. Nothing is stored on the target, and viewClickOnly is the
    // only reference kept, for unbind.
    view = Utils.findRequiredView(source, R.id.ej, "method 'onViewClicked'");
    viewClickOnly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target reference first, so a repeated call fails at the check below. It then nulls
   * every bound field on the activity and detaches the listeners.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind works once per binding, and calling it again is treated as a state error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer refers to these views, and any access to the fields sees
    // null.
    target.bkgBackground = null;
    target.bkgColorBackground = null;
    target.bkgColorCustomTextView = null;
    target.bkgCustomTex = null;
    target.blinkSwitch = null;
    target.bottomMenu = null;
    target.cardview = null;
    target.changeTypeface = null;
    target.circularBackground = null;
    target.circularCustomTex = null;
    target.deleteButton = null;
    target.display = null;
    target.invertSwitch = null;
    target.mirrorSwitch = null;
    target.exportButton = null;
    target.playButton = null;
    target.searchButton = null;
    target.searchField = null;
    target.seekBarField = null;
    target.squareBackground = null;
    target.squaredCustomTex = null;
    target.textBigBkg = null;
    target.textBigTxt = null;
    target.textColorBackground = null;
    target.textColorCustomTextView = null;
    target.textSmallBkg = null;
    target.textSmallTxt = null;
    target.topMenu = null;
    target.toolbar = null;
    target.mEmojiBtn = null;
    target.mRootView = null;

    // The anonymous listeners capture target, so detaching them stops the views from holding on to
    // the activity once it is unbound.
    viewBkgColorCustomTextView.setOnClickListener(null);
    viewBkgColorCustomTextView = null;
    viewBkgCustomTex.setOnClickListener(null);
    viewBkgCustomTex = null;
    ((CompoundButton) viewBlinkSwitch).setOnCheckedChangeListener(null);
    viewBlinkSwitch = null;
    viewChangeTypeface.setOnClickListener(null);
    viewChangeTypeface = null;
    viewCircularCustomTex.setOnClickListener(null);
    viewCircularCustomTex = null;
    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
    ((CompoundButton) viewInvertSwitch).setOnCheckedChangeListener(null);
    viewInvertSwitch = null;
    ((CompoundButton) viewMirrorSwitch).setOnCheckedChangeListener(null);
    viewMirrorSwitch = null;
    viewExportButton.setOnClickListener(null);
    viewExportButton = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSquaredCustomTex.setOnClickListener(null);
    viewSquaredCustomTex = null;
    viewTextBigTxt.setOnClickListener(null);
    viewTextBigTxt = null;
    viewTextColorCustomTextView.setOnClickListener(null);
    viewTextColorCustomTextView = null;
    viewTextSmallTxt.setOnClickListener(null);
    viewTextSmallTxt = null;
    viewEmojiBtn.setOnClickListener(null);
    viewEmojiBtn = null;
    // The last listener is removed, and from here the binding holds neither views nor a target.
    viewClickOnly.setOnClickListener(null);
    viewClickOnly = null;
  }
}
