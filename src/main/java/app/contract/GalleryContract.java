package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Selects an item by its fragment tag and returns text through the callback.
 */
public interface GalleryContract extends ActivityLifecycle {

    /**
     * The text comes back through textCallback instead of a return value.
     */
    void selectItem(String tag, TextCallback textCallback);

}
