/*
 * Wires a colour wheel to its saturation/value bar, optionally presets it from the launching
 * intent, and returns the picked colour when the user confirms.
 */
package com.evnovik.led;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.custom_views.BaseActivity;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Colour wheel with its saturation/value bar. OK returns the chosen colour as the int extra
 * "value" with RESULT_OK; the colour it was started with, if any, is shown as the old one.
 */
public class ColorActivity extends BaseActivity {

    @BindView(R.id.d7)
    ColorPicker colorPicker;

    @BindView(R.id.d6)
    LinearLayout colorPickerBackground;

    @BindView(R.id.d9)
    FrameLayout selectLayout;

    @BindView(R.id.d8)
    SVBar svbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        ButterKnife.bind(this);
        // Once attached, moving the bar changes the picker's colour.
        colorPicker.addSVBar(svbar);
        // Without the extra, the picker keeps its own default colour.
        if (getIntent().hasExtra("value")) {
            int color = getIntent().getIntExtra("value", 0);
            colorPicker.setOldCenterColor(color);
            colorPicker.setColor(color);
        }
    }

    public void onViewClicked(View view) {
        // The launching intent is reused, so its other extras go back too, with "value"
        // overwritten.
        setResult(Activity.RESULT_OK, getIntent().putExtra("value", colorPicker.getColor()));
        finish();
    }
}
