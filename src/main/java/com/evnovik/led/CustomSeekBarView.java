/*
 * A SeekBar subclass that adds only the constructor used when it is inflated from a layout.
 */
package com.evnovik.led;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBarView extends SeekBar {
    public CustomSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
