/*
 * Pages a ViewPager through fragments kept in the adapter's own list. That list is copied from the
 * collection given to the constructor, and pages can be added or removed later. Every change calls
 * notifyDataSetChanged. Because getItemPosition always reports POSITION_NONE, each refresh makes
 * the pager drop and recreate all of its pages.
 */
package com.calbenex.trackunitlib.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CalbenexFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private ArrayList<T> mFragments;

    /**
     * mFragments is still null when this check runs, so this constructor always throws.
     */
    @Deprecated
    public CalbenexFragmentAdapter(FragmentManager manager) {
        super(manager);
        if (mFragments == null) {
            throw new UnsupportedOperationException("User constructor with list");
        }
    }

    public CalbenexFragmentAdapter(FragmentManager manager, Collection<T> fragments) {
        super(manager);
        // Copying the collection means later changes to the caller's collection do not reach the
        // pager.
        mFragments = new ArrayList<T>(fragments);
    }

    public CalbenexFragmentAdapter(FragmentManager manager, List<T> fragments) {
        super(manager);
        mFragments = new ArrayList<T>(fragments);
    }

    /**
     * Returns the new page count: adding to 2 pages returns 3.
     */
    public int addItem(T fragment) {
        mFragments.add(mFragments.size(), fragment);
        notifyDataSetChanged();
        return mFragments.size();
    }

    public int addItem(T fragment, int position) {
        mFragments.add(position, fragment);
        notifyDataSetChanged();
        return mFragments.size();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as gone and recreated on refresh
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public int removeItem(int position) {
        mFragments.remove(position);
        notifyDataSetChanged();
        return mFragments.size();
    }

    public int removeLastItem() {
        // On an empty adapter the index is -1, and ArrayList.remove throws
        // IndexOutOfBoundsException.
        mFragments.remove(mFragments.size() - 1);
        mFragments.trimToSize();
        notifyDataSetChanged();
        return mFragments.size();
    }
}
