/*
 * A Button that adds nothing to the platform class; its constructor is the one layout inflation
 * uses.
 */
package com.evnovik.led.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonView extends Button {
    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
