/*
 * An image view that adds no behaviour of its own: each of its three constructors calls the
 * matching superclass constructor and then init with the context and attributes. The code-only
 * constructor passes null attributes, so setup placed in init runs however the view is created.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CalbenexImageView
        extends AppCompatImageView {
    public CalbenexImageView( Context context ) {
        super( context );
        init( context, null );
    }

    public CalbenexImageView( Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
        init( context, attrs );
    }

    public CalbenexImageView( Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init( context, attrs );
    }

    private void init( Context context, @Nullable AttributeSet attrs ) {

    }
}
