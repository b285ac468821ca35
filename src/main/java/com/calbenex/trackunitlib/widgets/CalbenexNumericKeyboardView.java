/*
 * A digit keypad built from an inflated layout that edits an attached EditText and reports each
 * key to a listener. init wires the digit, clear and backspace keys to this view's onClick, which
 * changes the text first and then calls the matching listener method. The field and the listener
 * are set independently through setEditView or the setOnClickListener overloads, and each can stay
 * null. While the view is disabled, key presses change nothing and nothing is reported.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.Layout;
import app.resources.ids.ViewIds;

/**
 * Keyboard view.
 */
public class CalbenexNumericKeyboardView
        extends FrameLayout
        implements View.OnClickListener {
    /**
     * Field that digit, clear and backspace keys edit; while null, keys only reach the listener,
     * which then receives null as the field.
     */
    private EditText mEditText;
    /**
     * This is the nested keypad interface, not View.OnClickListener, because the nested type hides
     * the inherited one inside this class.
     */
    private OnClickListener mListener;

    /**
     * @param context Context.
     */
    public CalbenexNumericKeyboardView( @NonNull Context context ) {
        super( context );
        init();
    }

    /**
     * @param context Context.
     * @param attrs   Attributes.
     */
    public CalbenexNumericKeyboardView( @NonNull Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    /**
     * @param context      Context.
     * @param attrs        Attributes.
     * @param defStyleAttr Default style.
     */
    public CalbenexNumericKeyboardView( @NonNull Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init();
    }

    /**
     * The layout must contain every key id below, because findViewById returning null would fail
     * on the setOnClickListener call.
     */
    private void init() {
        inflate( getContext(), Layout.numeric_keyboard, this );
        findViewById( ViewIds.t9_key_0 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_1 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_2 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_3 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_4 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_5 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_6 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_7 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_8 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_9 ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_clear ).setOnClickListener( this );
        findViewById( ViewIds.t9_key_backspace ).setOnClickListener( this );
    }

    @Override
    public void onClick( View v ) {
        // A disabled keypad neither edits the field nor notifies the listener.
        if ( !isEnabled() ) {
            return;
        }
        // Stays -1 when a number button has empty text; empty text is still appended, which leaves
        // the field unchanged.
        int digit = -1;
        // Digit keys are recognised by their tag rather than their id, so any tagged button with
        // numeric text works; e.g. a key labelled "7" appends "7" and reports 7.
        if ( (v.getTag() != null) && "number_button".equals( v.getTag() ) ) {
            String button = ((TextView) v).getText().toString();
            if ( !TextUtils.isEmpty( button ) ) {
                digit = Integer.parseInt( button );
            }
            if ( mEditText != null ) {
                mEditText.append( button );
            }
            if ( mListener != null ) {
                mListener.onDigitClicked( mEditText, digit );
            }
            return;
        }
        // Keys without the number tag are matched by id; any other id is ignored.
        if ( v.getId() == ViewIds.t9_key_clear ) {
            if ( mEditText != null ) {
                mEditText.setText( null );
            }
            if ( mListener != null ) {
                mListener.onClearClicked( mEditText );
            }
        } else if ( v.getId() == ViewIds.t9_key_backspace ) {
            // Backspace deletes only the last character; on an empty field nothing is deleted but
            // the listener is still called.
            if ( mEditText != null ) {
                Editable editText = mEditText.getText();
                int length = editText.length();
                if ( length > 0 ) {
                    editText.delete( length - 1, length );
                }
            }
            if ( mListener != null ) {
                mListener.onBackClicked( mEditText );
            }
        }
    }

    /**
     * Sets the input field.
     *
     * @param editText The input field.
     */
    public void setEditView( EditText editText ) {
        mEditText = editText;
    }

    /**
     * Sets field and listener together; a null argument clears the stored one.
     */
    public void setOnClickListener( EditText editText, OnClickListener listener ) {
        mEditText = editText;
        mListener = listener;
    }

    /**
     * Overloads View.setOnClickListener instead of overriding it, so it registers no click handler
     * on the keypad view itself.
     */
    public void setOnClickListener( OnClickListener listener ) {
        mListener = listener;
    }

    /**
     * Each callback runs after the field has been changed, so reading the text inside it gives the
     * new value.
     */
    public interface OnClickListener {
        void onClearClicked( EditText editText );

        /**
         * @param digit Digit that had been clicked.
         */
        void onDigitClicked( EditText editText, int digit );

        /**
         * Called when the back arrow button is clicked.
         */
        void onBackClicked( EditText editText );
    }
}
