package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calbenex.trackunitlib.utils.Font;

import app.resources.ids.Styleable;

public abstract class CustomFont {

    /**
     * Set a font with a given value for {@link Styleable#CalbenexTextView_fontName fontName}.
     *
     * @param resourceView Where to set font
     * @param value value of desired font
     * @param <T> extends {@link TextView TextView}
     */
    public static <T extends TextView> void setFont(Context context, int value, T resourceView) {
        // Zero or negative values leave the view's current typeface untouched.
        if (value > 0) {
            Font frt;
            // Value mapping: 1 ApercuMonoPro, 2 GT Walsheim Regular, 3 Helvetica Neue Regular, 4
            // Helvetica Neue Thin. GT_WALSHEIM_BOLD has no value here, and any other value returns
            // without changing the font.
            switch(value) {
                case 1:
                    frt = Font.APERCUMONOPRO;
                    break;
                case 2:
                    frt = Font.GT_WALSHEIM_REGULAR;
                    break;
                case 3:
                    frt = Font.HELVETICANEUE_REGULAR;
                    break;
                case 4:
                    frt = Font.HELVETICANEUE_THIN;
                    break;
                default: return;
            }
            frt.apply(context,resourceView);
        }
    }

    /**
     * Set a font with {@link Styleable#CalbenexTextView_fontName fontName} parsed from XML.
     *
     * @param attrs Attribute set given in OnCreate
     * @param resourceView Where to set font
     * @param <T> extends {@link TextView TextView}
     */
    public static <T extends TextView> void setFont(Context context, AttributeSet attrs, T resourceView) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CalbenexTextView);
            // When fontName is absent the default 1 applies, so every view with attributes gets
            // APERCUMONOPRO unless told otherwise.
            int key = typedArray.getInt(Styleable.CalbenexTextView_fontName, 1);

            setFont(context, key, resourceView);

            // Recycled only after setFont, which reads the int already extracted, so the order is
            // harmless; the array must not be used afterwards.
            typedArray.recycle();
        }
    }

    /**
     * Set the given {@link Font Font}.
     *
     * @param context Context from the view
     * @param resourceView Where to set font
     * @param font value of desired font
     * @param <T> extends {@link TextView TextView}
     */
    public static <T extends TextView> void setFont(Context context, T resourceView, Font font) {
        font.apply(context, resourceView);
    }

}
