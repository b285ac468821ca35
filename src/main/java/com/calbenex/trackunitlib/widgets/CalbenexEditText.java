/*
 * Provides a Material text field that checks its whole text against an optional regular
 * expression. The check runs after each edit, whenever focus changes, and when isValid is called.
 * It works out a three-way state: a match, a mismatch, or no usable pattern. On a mismatch it sets
 * an empty error on a linked TextInputLayout, which the view looks up by id from the root view
 * during layout. An OnValidListener receives the result after each text change.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.ids.Styleable;

import java.util.regex.Pattern;

public class CalbenexEditText extends TextInputEditText {

    private TextInputLayout mTextInputLayout;

    private String mRegExPattern;

    private int mTextInputLayoutResourceId;

    private boolean mIsValid;

    private OnValidListener mOnValidListener;

    public CalbenexEditText(Context context) {
        super(context);
        init(context,null);
    }

    public CalbenexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CalbenexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The error is cleared first and set again only on a mismatch, so a field that starts matching
     * loses its error. Only a match returns true; with no pattern the result is false.
     */
    private boolean checkValid() {
        if (mTextInputLayout != null) {
            mTextInputLayout.setError(null);
        }
        int validState = getValidState();

        if (validState < 0) {
            if (mTextInputLayout != null && mTextInputLayout.isErrorEnabled()) {
                mTextInputLayout.setError("");
            }
        }
        return validState > 0;
    }

    /**
     * Returns 1 for a full match, -1 for a mismatch, and 0 when there is no pattern or matching
     * throws. For example, a pattern set through setRegExPattern that fails to compile gives 0.
     * String.matches needs the whole text to match: with \d{4}, "1234" gives 1 and "12345" gives
     * -1.
     */
    private int getValidState() {
        try {
            if (mRegExPattern != null) {
                return getText().toString().matches(mRegExPattern) ? 1 : -1;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    void init(Context context, AttributeSet attrs) {
        // Fonts are read from the CalbenexTextView attributes; when no font attribute is given,
        // key 1 is used.
        CustomFont.setFont(context,attrs,this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CalbenexEditText);
            mRegExPattern = typedArray.getString(Styleable.CalbenexEditText_regexPattern);
            mTextInputLayoutResourceId = typedArray.getResourceId(Styleable.CalbenexEditText_textInputLayoutElement, 0);

            // Blank or invalid patterns skip the watcher, and a blank one is dropped; a missing
            // pattern still adds it, and a later setRegExPattern then takes effect.
            if (mRegExPattern != null) {
                mRegExPattern = mRegExPattern.trim();
                if (mRegExPattern.length() > 0) {
                    try {
                        Pattern.compile(mRegExPattern);
                        addTextChangedListener(mTextWatcher);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mRegExPattern = null;
                }
            } else {
                addTextChangedListener(mTextWatcher);
            }
            typedArray.recycle();
        } else {
            // A field made in code gets the watcher too, for the pattern and listener set later.
            addTextChangedListener(mTextWatcher);
        }
    }

    public boolean isValid() {
        return checkValid();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        checkValid();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mTextInputLayoutResourceId > 0) {
            // The layout is looked up again on every layout pass, so it may sit anywhere in the
            // same view hierarchy, not only as the direct parent.
            mTextInputLayout = getRootView().findViewById(mTextInputLayoutResourceId);
        }
    }

    public void setOnValidListener(OnValidListener onValidListener) {
        this.mOnValidListener = onValidListener;
    }

    public void setRegExPattern(String regExPattern) {
        // The new pattern is not compiled or trimmed here. It is used on the next check, but only
        // if the watcher was added during init.
        this.mRegExPattern = regExPattern;
    }

    public interface OnValidListener {
        void isValid(boolean isValid);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this watcher
     * already exists when init registers it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Do nothing */ }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { /* Do nothing */ }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener is told about every edit, including edits that leave the validity
            // unchanged.
            boolean isValid = checkValid();
            if (mOnValidListener != null) {
                mOnValidListener.isValid(isValid);
            }
        }
    };
}
