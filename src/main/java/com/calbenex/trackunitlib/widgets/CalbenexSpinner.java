/*
 * A generic spinner that shows a list through an ArrayAdapter and reports selection changes
 * through a typed callback. init picks the item and drop-down layouts, taking defaults that styled
 * XML attributes can override. setContent builds a new adapter from those layouts and applies the
 * initial selection the callback asks for. It then installs a listener that looks up the selected
 * item in that adapter and passes it on.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import app.resources.ids.Layout;
import app.resources.ids.Styleable;

import java.util.List;

public class CalbenexSpinner<T>
        extends AppCompatSpinner {

    /**
     * Layout for the closed spinner row; chosen in init and used by each setContent call.
     */
    private int mSpinnerItemResourceId;
    private int mSpinnerDropDownItemResourceId;

    /**
     * Adapter from the latest setContent; the selection listener reads items from it by position.
     */
    private ArrayAdapter<T> mData;

    public CalbenexSpinner( Context context ) {
        super( context );
        init( context, null );
    }

    public CalbenexSpinner( Context context, int mode ) {
        super( context, mode );
        init( context, null );
    }

    public CalbenexSpinner( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init( context, attrs );
    }

    public CalbenexSpinner( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init( context, attrs );
    }

    public CalbenexSpinner( @NonNull Context context, AttributeSet attrs, int defStyleAttr, int mode ) {
        super( context, attrs, defStyleAttr, mode );
        init( context, attrs  );
    }

    public CalbenexSpinner( @NonNull Context context, AttributeSet attrs, int defStyleAttr, int mode, @Nullable Resources.Theme popupTheme ) {
        super( context, attrs, defStyleAttr, mode, popupTheme );
        init( context, attrs  );
    }

    /**
     * Defaults are set first, so constructors without attributes, and attributes that omit either
     * entry, still have valid layouts.
     */
    private void init( @NonNull Context context, @Nullable AttributeSet attrs  ) {
        mSpinnerItemResourceId = Layout.spinner_item;
        mSpinnerDropDownItemResourceId = Layout.spinner_dropdown_item;
        if ( attrs != null ) {
            TypedArray a = context.obtainStyledAttributes( attrs, Styleable.CalbenexSpinner );
            mSpinnerItemResourceId = a.getResourceId( Styleable.CalbenexSpinner_spinnerItem, Layout.spinner_item );
            mSpinnerDropDownItemResourceId = a.getResourceId( Styleable.CalbenexSpinner_spinnerDropDownItem, Layout.spinner_dropdown_item );
            // The TypedArray must be recycled after reading and is not used afterwards.
            a.recycle();
        }
    }

    public void setContent( List<T> data, OnItemSelectedCallback<T> callback ) {

        // A new adapter is built on every call, so earlier content is replaced, not merged.
        mData = new ArrayAdapter<T>( getContext(), mSpinnerItemResourceId, data );
        mData.setDropDownViewResource( mSpinnerDropDownItemResourceId );

        setAdapter( mData );

        // Without a callback the index stays -1 and the spinner keeps its default selection.
        int selectedIndex = -1;

        if ( callback != null ) {
            selectedIndex = callback.setSelectedItem();
        }

        // Negative indexes are skipped; an index past the end is caught and printed, so the
        // spinner keeps its default selection and setContent goes on.
        if ( selectedIndex > -1 ) {
            try {
                setSelection( selectedIndex );
            } catch ( IndexOutOfBoundsException e ) {
                e.printStackTrace();
            }
        }

        // Replaces any listener from an earlier setContent; a null callback makes both methods do
        // nothing.
        setOnItemSelectedListener( new OnItemSelectedListener() {

            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {

                if ( callback != null ) {
                    T selected = mData.getItem( position );
                    callback.onSelected( selected, position );
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent ) {

                if ( callback != null ) {
                    callback.inNothingSelected();
                }
            }
        });
    }

    public interface OnItemSelectedCallback<T> {
        int  setSelectedItem();
        void onSelected( T item, int position );
        void inNothingSelected();
    }
}
