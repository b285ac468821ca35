/*
 * Shows a row of radio buttons built from an array of labels, with an optional thin separator
 * between neighbouring buttons. The constructors inflate the container layout and read optional
 * colour and background resource ids from XML attributes. setButtons later inflates one button per
 * label, applying those resources. Each button's id is its index in the array, and that index is
 * what the click listener reports. The first button starts out checked.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.resources.ids.Layout;
import app.resources.ids.Styleable;
import app.resources.ids.ViewIds;

import java.util.SortedMap;
import java.util.TreeMap;

public class CalbenexButtonBar extends RelativeLayout {
    private RadioGroup mFilterRadioGroup;

    private View mFilterRadioGroupBorder;

    /**
     * These resource ids stay 0 when unset, and setButtons skips any styling whose id is not
     * greater than zero.
     */
    private int mButtonBackgroundResourceId;

    private int mButtonGroupBackgroundResourceId;

    private int mButtonTextColorResourceId;

    private int mButtonSeparatorColorResourceId;

    public CalbenexButtonBar(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated into this view, which makes the radio group and its border
        // findable as children.
        inflate(getContext(), Layout.button_bar_layout, this);
        mFilterRadioGroup = findViewById(ViewIds.filterRadioGroup);
        mFilterRadioGroupBorder = findViewById(ViewIds.filterRadioGroupBorder);

        // A bar created in code has no attributes, so all four resource ids stay 0 and the
        // inflated defaults apply.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CalbenexButtonBar);
            mButtonTextColorResourceId = typedArray.getResourceId(Styleable.CalbenexButtonBar_buttonTextColorSelector, 0);
            mButtonBackgroundResourceId = typedArray.getResourceId(Styleable.CalbenexButtonBar_buttonBackground, 0);
            mButtonGroupBackgroundResourceId = typedArray.getResourceId(Styleable.CalbenexButtonBar_buttonGroupBackground,0);
            mButtonSeparatorColorResourceId = typedArray.getResourceId(Styleable.CalbenexButtonBar_buttonSeparatorColor, 0);
            // The TypedArray is recycled only after all four ids have been copied into fields.
            typedArray.recycle();
        }
    }

    public void setButtons(String[] buttons, OnButtonClickedListener onButtonClickedListener) {
        // The keys are the array indices 0..n-1, and the TreeMap iterates them in ascending order,
        // so buttons appear in array order.
        SortedMap<Integer, String> buttonMap = new TreeMap<>();
        for (int i = 0; i < buttons.length; i++) {
            buttonMap.put(i, buttons[i]);
        }
        // The weight sum equals the number of buttons. Separators get weight 0, so they take no
        // share of it.
        mFilterRadioGroup.setWeightSum(buttonMap.size());

        if (mButtonGroupBackgroundResourceId > 0) {
            // The same Drawable instance is set on both the group and the border view.
            Drawable background = ContextCompat.getDrawable(getContext(), mButtonGroupBackgroundResourceId);
            mFilterRadioGroup.setBackground(background);
            mFilterRadioGroupBorder.setBackground(background);
        }

        boolean firstButtonDrawn = false;
        Integer[] keys = buttonMap.keySet().toArray(new Integer[]{});
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int buttonsDrawn = 0;
        for (Integer buttonKey : keys) {
            RadioButton button = (RadioButton) inflater.inflate(Layout.viewholder_filter_button, mFilterRadioGroup, false);
            // Example: for labels {"Day", "Week", "Month"} the ids are 0, 1 and 2.
            button.setId(buttonKey);
            if (mButtonTextColorResourceId > 0) {
                button.setTextColor(ContextCompat.getColorStateList(getContext(), mButtonTextColorResourceId));
            }

            if (mButtonBackgroundResourceId > 0) {
                button.setBackground(ContextCompat.getDrawable(getContext(), mButtonBackgroundResourceId));
            }

            button.setText(buttonMap.get(buttonKey));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RadioButton is toggled to checked before its click listener runs, so this
                    // id is normally the index of the button just tapped.
                    int checkedFilterRadioButtonId = mFilterRadioGroup.getCheckedRadioButtonId();

                    if (onButtonClickedListener != null) {
                        onButtonClickedListener.onButtonClicked(checkedFilterRadioButtonId);
                    }
                }
            });
            mFilterRadioGroup.addView(button);
            buttonsDrawn++;

            // A separator follows every button except the last: 3 buttons give 2 separators.
            if (buttonsDrawn < buttonMap.keySet().size()) {
                View separator = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The width is in pixels, overriding MATCH_PARENT, while the height still matches
                // the group.
                params.width = 4;
                params.weight = 0F;

                separator.setLayoutParams(params);
                if (mButtonSeparatorColorResourceId > 0) {
                    separator.setBackgroundColor(ContextCompat.getColor(getContext(), mButtonSeparatorColorResourceId));
                }
                mFilterRadioGroup.addView(separator);
            }

            if (!firstButtonDrawn) {
                // The button is checked after being added to the group, so the group records it as
                // the checked id. Only index 0 is checked this way.
                button.setChecked(true);
                firstButtonDrawn = true;
            }
        }
    }

    public interface OnButtonClickedListener {
        void onButtonClicked(int buttonId);
    }
}
