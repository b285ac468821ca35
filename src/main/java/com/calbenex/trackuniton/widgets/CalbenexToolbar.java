/*
 * Hosts a layout inflated from the toolbarLayout attribute and offers chainable setters for its
 * title, subtitle and three buttons, plus a search mode. init caches each known child by id. The
 * setters, show methods and enable*Button methods act on the cached view and do nothing when that
 * id was absent from the layout. enableSearchToolbar swaps the header for the search container and
 * reports the keyboard search action to an OnSearchListener.
 */
package com.calbenex.trackuniton.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calbenex.trackuniton.R;

/**
 * Toolbar whose contents come from a layout named by its toolbarLayout attribute; views missing
 * from that layout stay null and their setters do nothing.
 */
public class CalbenexToolbar extends Toolbar {

    private View headerFieldContainer;
    private TextView titleView;
    private TextView subtitleView;
    private View hamburgerButtonImageView;
    private View leftButtonImageView;
    private View rightButtonImageView;
    private View searchFieldContainer;
    private EditText searchField;
    private View toolbarView;

    /**
     * Skips init, so every cached view stays null and the setters and show methods do nothing.
     */
    public CalbenexToolbar(Context context) {
        super(context);
    }

    public CalbenexToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Makes the button visible while attaching the listener, so enabling also reveals a button
     * hidden in the layout or by showView.
     */
    private void enableButton(View button, OnClickListener listener) {
        if (button != null) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(listener);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setPadding(0, 0, 0, 0);
        // Zeroing the content insets lets the inflated layout reach the toolbar's edges instead of
        // starting after Toolbar's default inset.
        setContentInsetsAbsolute(0, 0);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalbenexToolbar);

            int layout = typedArray.getResourceId(R.styleable.CalbenexToolbar_toolbarLayout, 0);
            if (layout > 0) {
                toolbarView = LayoutInflater.from(context).inflate(layout, null);
                hamburgerButtonImageView = toolbarView.findViewById(R.id.hamburgerButton);
                leftButtonImageView = toolbarView.findViewById(R.id.leftButton);
                // The right button is looked up under the rightLogo id.
                rightButtonImageView = toolbarView.findViewById(R.id.rightLogo);
                headerFieldContainer = toolbarView.findViewById(R.id.headerFieldContainer);
                titleView = toolbarView.findViewById(R.id.title);
                subtitleView = toolbarView.findViewById(R.id.subtitle);
                searchFieldContainer = toolbarView.findViewById(R.id.searchFieldContainer);
                searchField = toolbarView.findViewById(R.id.searchField);
                addView(toolbarView);
            }

            // Recycled whether or not a layout id was set.
            typedArray.recycle();
        }
    }

    /**
     * Hiding uses GONE, so a hidden view also gives up its space in the layout.
     */
    private void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public CalbenexToolbar enableHamburgerButton(OnClickListener listener) {
        enableButton(hamburgerButtonImageView, listener);
        return this;
    }

    public CalbenexToolbar enableLeftButton(OnClickListener listener) {
        enableButton(leftButtonImageView, listener);
        return this;
    }

    public CalbenexToolbar enableRightButton(OnClickListener listener) {
        enableButton(rightButtonImageView, listener);
        return this;
    }

    /**
     * Hides the header in favour of the search container and wires the search action. Unlike the
     * setters it is not chainable, and it installs no typing callback.
     */
    public <T extends Activity> void enableSearchToolbar(final OnClickListener searchButtonListener, final OnSearchListener onSearchListener) {
        showView(headerFieldContainer, false);
        enableButton(searchFieldContainer, searchButtonListener);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reads the field when the action fires. Only IME_ACTION_SEARCH is consumed;
                    // other actions return false so the default handling runs.
                    onSearchListener.search(searchField.getText().toString());
                    return true;
                }

                return false;
            }
        });
    }

    public View getHamburgerButtonImageView() {
        return hamburgerButtonImageView;
    }

    public View getLeftButtonImageView() {
        return leftButtonImageView;
    }

    public View getRightButtonImageView() {
        return rightButtonImageView;
    }

    /**
     * Overloads rather than overrides Toolbar.setSubtitle(CharSequence). A String argument updates
     * the inflated subtitle view and makes it visible, leaving the built-in subtitle untouched.
     */
    public CalbenexToolbar setSubtitle(String value) {
        if (subtitleView != null) {
            subtitleView.setText(value);
            subtitleView.setVisibility(VISIBLE);
        }

        return this;
    }

    /**
     * Same overload pattern as setSubtitle: a String goes to the inflated title view, not
     * Toolbar's own title.
     */
    public CalbenexToolbar setTitle(String value) {
        if (titleView != null) {
            titleView.setText(value);
            titleView.setVisibility(VISIBLE);
        }

        return this;
    }

    public void showHamburgerButton(boolean show) {
        showView(hamburgerButtonImageView, show);
    }

    public void showLeftButton(boolean show) {
        showView(leftButtonImageView, show);
    }

    public void showRightButton(boolean show) {
        showView(rightButtonImageView, show);
    }

    /**
     * Separate from CalbenexSearchBar.OnSearchListener; it has only the submit callback.
     */
    public interface OnSearchListener {
        void search(String searchTerm);
    }
}
