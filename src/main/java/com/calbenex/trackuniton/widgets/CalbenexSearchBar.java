/*
 * Wraps an inflated search layout and passes the user's input to an OnSearchListener. Construction
 * inflates the layout and caches its container and field. enableSearchToolbar then wires the
 * clicks, a callback on every keystroke and the keyboard search action, and stores the listener
 * that search() reports to. Until that call, search() does nothing.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calbenex.trackuniton.R;

/**
 * Hosts a search field inflated from the layout named by its searchBarLayout attribute; the field
 * stays absent when no layout is given.
 */
public class CalbenexSearchBar extends RelativeLayout {

    private View searchFieldContainer;
    private EditText searchField;
    private View searchBarView;
    private OnSearchListener mOnSearchListener;

    /**
     * Skips init, so no layout is inflated and every cached view stays null. The null checks
     * elsewhere then make the public methods do nothing, and getSearchTerm returns null.
     */
    public CalbenexSearchBar(Context context) {
        super(context);
    }

    public CalbenexSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setPadding(0, 0, 0, 0);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalbenexSearchBar);

            int layout = typedArray.getResourceId(R.styleable.CalbenexSearchBar_searchBarLayout, 0);
            if (layout > 0) {
                // Inflated with no parent and added afterwards, so layout_ attributes on the
                // layout's root are not applied from XML.
                searchBarView = LayoutInflater.from(context).inflate(layout, null);
                searchFieldContainer = searchBarView.findViewById(R.id.searchFieldContainer);
                searchField = searchBarView.findViewById(R.id.searchField);
                addView(searchBarView);
            }

            // Recycled whether or not a layout id was found.
            typedArray.recycle();
        }
    }

    /**
     * The typing watcher and the stored listener are installed only when the container exists. The
     * field's click and keyboard handlers need only the field.
     */
    public void enableSearchToolbar(final View.OnClickListener searchButtonListener, final OnSearchListener onSearchListener) {
        if (searchFieldContainer != null) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Fires after every edit, including setText calls, and passes the whole current
                // text rather than the changed span.
                @Override
                public void afterTextChanged(Editable s) {
                    onSearchListener.onTyping(s.toString());
                }
            };
            mOnSearchListener = onSearchListener;
            searchFieldContainer.setVisibility(VISIBLE);
            searchFieldContainer.setOnClickListener(searchButtonListener);
            // Each call adds another watcher, so calling enableSearchToolbar twice makes onTyping
            // fire twice per edit.
            searchField.addTextChangedListener(watcher);
        }

        if (searchField != null) {
            searchField.setOnClickListener(searchButtonListener);
            // The search action is consumed even when no listener is stored, so the keyboard's
            // default handling never runs for it. Other actions return false and fall through.
            searchField.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mOnSearchListener != null) {
                        search();
                    }

                    return true;
                }

                return false;
            });
        }
    }

    public String getSearchTerm() {
        // Returns null, not an empty string, when the layout had no search field.
        return searchField != null ? searchField.getText().toString() : null;
    }

    public void search() {
        if (mOnSearchListener != null) {
            // Reads the field when called, so a search can be started from code after setting
            // text.
            mOnSearchListener.search(searchField.getText().toString());
        }
    }

    public interface OnSearchListener {
        void search(String searchTerm);
        void onTyping(String searchTerm);
    }
}
