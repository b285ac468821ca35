package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates one page per list item and lets the listener fill each page in.
 */
public class CalbenexPagerAdapter<T>
        extends PagerAdapter {

    private List<T> data = new ArrayList<>();

    private final LayoutInflater      layoutInflater;
    private       OnInstatiateListener<T> onInstatiateListener;
    private int itemViewHolderLayout;

    /**
     * @param context               Context.
     * @param content               List of items to be displayed in the pager.
     * @param itemViewHolderLayout  Page layout.
     * @param onInstatiateListener  Listener called when instantiateItem is called internally, to
     *                              enable pages being customized.
     */
    public CalbenexPagerAdapter( Context context,
                                  List<T> content,
                                  int itemViewHolderLayout,
                                  OnInstatiateListener<T> onInstatiateListener ) {
        // Keeps the given list itself, so later changes to it show up only after
        // notifyDataSetChanged. A null content makes getCount and every mutator throw.
        data = content;
        layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.onInstatiateListener = onInstatiateListener;
        this.itemViewHolderLayout = itemViewHolderLayout;
    }

    /**
     * Adds data.
     * @param datum Data to be added.
     */
    public void add( T datum ) {
        data.add( datum );
        notifyDataSetChanged();
    }

    /**
     * Adds all data.
     * @param data Data to be added.
     */
    public void addAll( List<T> data ) {
        this.data.addAll( data );
        notifyDataSetChanged();
    }

    /**
     * @see #clear(boolean).
     */
    public void clear() {
        clear( true );
    }

    /**
     * Clears data.
     * @param notifyDataSetChanged True if notifyDataSetChanged should be called.
     */
    public void clear( boolean notifyDataSetChanged ) {
        // Passing false lets several changes be batched before a single notifyDataSetChanged call.
        data.clear();
        if ( notifyDataSetChanged ) {
            notifyDataSetChanged();
        }
    }

    // Called to remove page.
    @Override
    public void destroyItem( ViewGroup container, int position, Object object ) {
        // The page object is the view instantiateItem added, whatever its root type.
        container.removeView( (View)object );
    }

    /**
     * Returns the amount of data items.
     * @return Amount of data items.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the item at position.
     * @param position Position of item.
     * @return         Item at position.
     */
    public T getItem( int position ) {
        return data.get( position );
    }

    /**
     * Returns all items.
     * @return All items.
     */
    public List<T> getItems() {
        // Returns the backing list itself. Changing it directly skips notifyDataSetChanged.
        return data;
    }

    // Called for each appearing page.
    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        // Inflated with attachToRoot false, so the listener fills the view before it is added to
        // the container.
        View view = layoutInflater.inflate( itemViewHolderLayout, container, false );
        onInstatiateListener.onInstantiate( view, data.get( position ), position );
        container.addView( view );
        return view;
    }

    @Override
    public boolean isViewFromObject( View view, Object object ) {
        // instantiateItem returns the view itself as the page object, so an identity comparison is
        // enough.
        return view == object;
    }

    public void prepend( T datum ) {
        // Inserting at index 0 shifts every existing position up by one.
        data.add( 0, datum );
        notifyDataSetChanged();
    }

    /**
     * Removes the datum at position. Uses notifyDataSetChanged.
     *
     * @param position Position.
     */
    public void remove( int position ) {
        remove( position, true );
    }

    /**
     * Removes the datum at position.
     *
     * @param position            Position.
     * @param notifyDataSetChanged Flag indicating whether notifyDataSetChanged should be called.
     */
    public void remove( int position, boolean notifyDataSetChanged ) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        data.remove( position );
        if ( notifyDataSetChanged ) {
            notifyDataSetChanged();
        }
    }

    /**
     * With T = Integer, a call like remove(5) picks the position overload, not this one.
     */
    public void remove( T datum ) {
        remove( datum, true );
    }

    public void remove( T datum, boolean notifyDataSetChanged ) {
        // Removes only the first element equal to datum. A datum that is not present still
        // triggers the notify.
        data.remove( datum );
        if ( notifyDataSetChanged ) {
            notifyDataSetChanged();
        }
    }

    public interface OnInstatiateListener<T> {
        void onInstantiate( View view, T datum, int position );
    }
}
