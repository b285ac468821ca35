/*
 * Extends the Material tab layout with inflated custom tab views, text badges, per-tab tinting of
 * chosen child views, and a selection callback that reports whether a selection came from a tab
 * tap or a pager swipe. setCustomTabs has to run first, since badges and tinting act only on tabs
 * that have a custom view. setSelectItemListener feeds both pager scroll states and tab selections
 * into determineSwipeOrClick, which sets the isSwipe flag that the callback then passes on. A
 * selection reads as a swipe only if the pager's drag state arrives before the tab selection.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CalbenexTabLayout extends TabLayout {
    /**
     * Written only by determineSwipeOrClick and read in the tab selection callback right after
     * that method has run for the same selection.
     */
    boolean isSwipe = false;
    /**
     * Click/swipe latch of this tab layout alone, so another tab layout's events never change it.
     */
    private int selected = 0;

    public CalbenexTabLayout(Context context) {
        super(context);
    }

    public CalbenexTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalbenexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints each listed child of the tab's custom view: ImageViews get an SRC_IN color filter and
     * TextViews a text color, while ids that are not found and other view types are skipped. A
     * null color resource id falls back to black, and a tab without a custom view is left
     * untouched.
     */
    private void changeColor(Tab tab, Integer selectedColorId, Integer unselectedColorId, boolean isSelected, int...views){
        final View customView = tab.getCustomView();
        if(customView == null) return;

        int selectedColor = Color.BLACK;
        if(selectedColorId != null){
            selectedColor = ContextCompat.getColor(getContext(), selectedColorId);
        }

        int unselectedColor = Color.BLACK;
        if(unselectedColorId != null){
            unselectedColor = ContextCompat.getColor(getContext(), unselectedColorId);
        }

        for (int id: views) {
            View view = customView.findViewById(id);
            if(view == null) continue;
            if (view instanceof ImageView){
                int finalColor = unselectedColor;
                if (isSelected)
                    finalColor = selectedColor;
                ((ImageView) view).setColorFilter(finalColor, PorterDuff.Mode.SRC_IN);
            } else if (view instanceof TextView){
                int finalColor = unselectedColor;
                if (isSelected)
                    finalColor = selectedColor;
                ((TextView) view).setTextColor(finalColor);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(int position, boolean isSwipe);
    }

    // scrollState is the source of the call: 1 = tab selected, 2 = page scroll state changed (position then holds the state)
    private synchronized void determineSwipeOrClick(int scrollState, int position){
        // Only the first event after idle decides the kind of selection; later events keep the
        // flag until the pager goes idle again. A drag always starts a swipe, even when the pager
        // never went idle after a tab click.
        if (scrollState == 2 && position == ViewPager.SCROLL_STATE_DRAGGING) {
            selected = 0;
        }
        // Example tap: the tab selection arrives with selected at 0, so isSwipe becomes false and
        // selected becomes 1, and the pager's later idle state resets selected to 0. Example
        // swipe: DRAGGING sets isSwipe to true and selected to 1, so a tab selection that follows
        // finds selected at 1 and leaves the flag marking a swipe.
        if (selected == 0) {
            if (scrollState == 1){
                isSwipe = false;
                selected = 1;
            }
            if (scrollState == 2 && position == ViewPager.SCROLL_STATE_DRAGGING){
                isSwipe = true;
                selected = 1;
            }
        }
        //set to IDLE when the pager returns to idle.
        if (scrollState == 2 && position == ViewPager.SCROLL_STATE_IDLE) {
            selected = 0;
        }
    }

    /**
     * Shows text in the badge TextView with id tabBadgeTextID inside the tab's custom view, or
     * hides it when text is null. Indexes past the last tab and tabs without a custom view are
     * ignored, and the custom view is expected to be a RelativeLayout.
     */
    public void addTabBadge(int index, int tabBadgeTextID, String text /* Leave null to hide */){
        if (index >= this.getTabCount()) return;
        Tab tab = this.getTabAt(index);
        if (tab == null) return;
        RelativeLayout customView = (RelativeLayout) tab.getCustomView();
        if (customView == null) return;

        TextView textView = customView.findViewById(tabBadgeTextID);
        textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }

    public void changeColor(int tabId, Integer selectedColor, Integer unselectedColor, int view) {
        changeColor(tabId, selectedColor, unselectedColor, new int[]{view});
    }

    /**
     * tabId is compared with each tab's position, not with a view id: with four tabs and tabId 2,
     * tab 2 gets the selected color and tabs 0, 1 and 3 get the unselected one.
     */
    public void changeColor(int tabId, Integer selectedColor, Integer unselectedColor, int[] views) {
        for (int i = 0; i< this.getTabCount();i++){
            Tab tab = this.getTabAt(i);
            if (tab != null) changeColor(tab, selectedColor, unselectedColor, tabId == i, views);
        }
    }

    /**
     * Gives each tab a custom view inflated from the layout at the same index and sets that view's
     * id to the layout resource id. If the number of ids differs from the tab count, nothing
     * changes.
     */
    public void setCustomTabs(int...tabLayoutIds){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if(this.getTabCount() == tabLayoutIds.length){
            for (int i = 0; i< this.getTabCount();i++){
                View view = layoutInflater.inflate(tabLayoutIds[i], null);
                view.setId(tabLayoutIds[i]);
                this.getTabAt(i).setCustomView(view);
            }
        }
    }

    /**
     * The callback runs after determineSwipeOrClick has handled the same tab, so the isSwipe value
     * it receives belongs to this selection.
     */
    public void setSelectItemListener(final OnItemSelectedListener onItemSelectedListener, ViewPager viewPager) throws Exception{
        if (viewPager == null) throw new Exception("Initialize viewPager before attaching TabLayout");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                determineSwipeOrClick(2, state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        this.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(Tab tab) {
                determineSwipeOrClick(1, tab.getPosition());
                // Moves the pager to the tapped tab's page.
                super.onTabSelected(tab);
                onItemSelectedListener.onSelected(tab.getPosition(), isSwipe);
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }
}
