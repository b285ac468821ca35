/*
 * Holds a two-label status bar whose right label takes the text passed to setContent, toggled with
 * show and hide.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbenex.trackunitlib.widgets.CalbenexTextView;
import com.calbenex.trackuniton.R;

public class CalbenexNetworkConnectionBar extends RelativeLayout {

    private CalbenexTextView mLeftLabel;
    private CalbenexTextView mRightLabel;

    public CalbenexNetworkConnectionBar(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexNetworkConnectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexNetworkConnectionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root drops the layout root's layout_ attributes, so the view is added with
        // default params.
        View view = inflater.inflate(R.layout.networkconnection_bar, null);
        mLeftLabel = view.findViewById(R.id.leftLabel);
        mRightLabel = view.findViewById(R.id.rightLabel);
        addView(view);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setContent(String content) {
        // Only the right label changes. The left label keeps whatever the layout gives it.
        mRightLabel.setText(content);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
