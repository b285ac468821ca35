package app.contract;

import app.contract.v2.BaseView;

/**
 * Adds no members to BaseView; it only gives the type its own name.
 */
public interface ScreenContract extends BaseView {

}
