/*
 * Subclasses the Material TextInputLayout with no change in behaviour; the two attribute
 * constructors call init, which is empty, and the context-only constructor skips it.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class CalbenexTextInputLayout extends TextInputLayout {

    public CalbenexTextInputLayout(Context context) {
        super(context);
    }

    public CalbenexTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
    }
}
