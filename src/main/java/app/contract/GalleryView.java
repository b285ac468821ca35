/*
 * Gallery view contract that declares two methods, each taking an int status.
 */
package app.contract;

import app.presenter.contract.v2.PresenterView;

public interface GalleryView extends PresenterView {

    void updateStatus(int status);

    void showStatus(int status);

}
