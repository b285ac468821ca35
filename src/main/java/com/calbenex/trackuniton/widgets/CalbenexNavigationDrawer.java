/*
 * A fragment whose view is the navigation drawer's content, giving it a chainable setup API. setUp
 * must be given the DrawerLayout before openDrawer or closeDrawer are used. setContent and
 * setOnItemClickListener look up views in the inflated layout, so they need onCreateView to have
 * run. Drawer open and close events are forwarded to mNavigationDrawerOpenListener when one is
 * set.
 */
package com.calbenex.trackuniton.widgets;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calbenex.trackuniton.R;

public class CalbenexNavigationDrawer extends Fragment implements View.OnClickListener {
    private RelativeLayout drawer;

    private OnNavigationDrawerItemClickListener mNavigationDrawerItemClickListener;
    private OnNavigationDrawerOpenListener mNavigationDrawerOpenListener;
    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawer = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        return drawer;
    }

    @Override
    public void onClick(View v) {

    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    public void openDrawer() {
        // Passes the fragment's root view, which must be a drawer child of the DrawerLayout given
        // to setUp for DrawerLayout to open it.
        mDrawerLayout.openDrawer(drawer);
    }

    /**
     * Ids not found in the drawer are skipped silently. Each found view goes to its item's
     * callback. The callback is raw-typed, so a listener declared for a different view subclass
     * fails with ClassCastException when called.
     */
    public CalbenexNavigationDrawer setContent(Item ... items) {
        for (Item item : items) {
            View view = drawer.findViewById(item.viewId);
            if (view != null) {
                item.callback.onFound(view);
            }
        }
        return this;
    }

    /**
     * Wraps the listener on each view found by id and skips ids that are missing. Returns this, so
     * calls chain, as in setUp(layout).setOnItemClickListener(l, ids).
     */
    public CalbenexNavigationDrawer setOnItemClickListener(final OnNavigationDrawerItemClickListener listener, int ... resources) {
        for (int res : resources) {
            View view = drawer.findViewById(res);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        listener.onNavigationDrawerItemClick(v);
                    }
                });
            }
        }

        mNavigationDrawerItemClickListener = listener;
        return this;
    }

    public CalbenexNavigationDrawer setUp(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        // Only close and open are forwarded. The null checks let events arrive before any open
        // listener is set.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (mNavigationDrawerOpenListener != null) {
                    mNavigationDrawerOpenListener.onNavigationDrawerClose();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (mNavigationDrawerOpenListener != null) {
                    mNavigationDrawerOpenListener.onNavigationDrawerOpen();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
        });
        return this;
    }

    public static class Item {
        int viewId;
        OnFindItemListener callback;

        public Item(int viewId, OnFindItemListener callback) {
            this.viewId = viewId;
            this.callback = callback;
        }
    }

    public interface OnFindItemListener<T extends View> {
        void onFound(T view);
    }

    public interface OnNavigationDrawerItemClickListener {
        void onNavigationDrawerItemClick(View v);
    }

    public interface OnNavigationDrawerOpenListener {
        void onNavigationDrawerOpen();
        void onNavigationDrawerClose();
    }
}
