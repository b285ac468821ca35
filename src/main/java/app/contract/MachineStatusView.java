package app.contract;

import app.contract.v2.BaseView;

/**
 * Status is passed as an int.
 */
public interface MachineStatusView extends BaseView {

    void updateStatus(int status);

    void showStatus(int status);

}
