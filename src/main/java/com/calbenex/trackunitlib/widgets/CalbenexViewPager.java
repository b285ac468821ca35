/*
 * Extends the support ViewPager with touch paging that can be switched off, an option to size its
 * height to its tallest child, and a notice when page 0 is selected again. Both options come from
 * layout attributes in init, and paging can also be toggled later.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.resources.ids.Styleable;

public class CalbenexViewPager extends ViewPager {

    /**
     * Holds only the most recently added listener, which is the one setCurrentItem notifies.
     */
    protected OnPageChangeListener listener;
    private boolean mIsPagingEnabled = true;
    private boolean mAdjustHeightToContent = false;

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        this.listener = listener;
    }

    public CalbenexViewPager(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CalbenexViewPager);
            mIsPagingEnabled = a.getBoolean(Styleable.CalbenexViewPager_pagingEnabled, true);
            mAdjustHeightToContent = a.getBoolean(Styleable.CalbenexViewPager_adjustHeightToContent, false);
            a.recycle();
        }
    }

    /**
     * Selects the given item. When index 0 is set while already being at 0, the last added
     * listener is notified with onPageSelected(0).
     *
     * @param item The index of the item you want to select
     */
    @Override
    public void setCurrentItem(int item) {
        // This is read before the super call, which moves the current item, because ViewPager
        // itself does not report reselecting the page that is already current.
        boolean indexIsZero = (super.getCurrentItem() == 0 && item == 0);
        super.setCurrentItem(item);

        // notify listener that 0 is, in fact, selected
        if (indexIsZero && this.listener != null) {
            listener.onPageSelected(0);
        }
    }

    /**
     * Sets whether the pages can be changed by touch.
     *
     * @param _isPagingEnabled Is paging enabled
     */
    public void setPagingEnabled(boolean _isPagingEnabled)
    {
        this.mIsPagingEnabled = _isPagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled, neither intercepting nor handling touches lets child views
        // receive them and stops drag paging; setCurrentItem still changes pages.
        return mIsPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each child with unbounded height and fixes the pager to the tallest one:
        // children of 120 and 300 pixels give an exact height of 300. Only the pages the pager
        // currently holds as children count.
        if(mAdjustHeightToContent){
            int maxChildHeight = 0;
            for(int i = 0; i < getChildCount(); i++){
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childHeight = child.getMeasuredHeight();
                if(childHeight > maxChildHeight) maxChildHeight = childHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
