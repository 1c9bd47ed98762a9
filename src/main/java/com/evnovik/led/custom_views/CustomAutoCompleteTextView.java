/*
 * An AutoCompleteTextView with only the two-argument constructor that layout inflation calls, so
 * it can be used in XML and adds nothing else.
 */
package com.evnovik.led.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
