package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Registers, under an id, the listener told which license was chosen.
 */
public interface LicenseSelectContract extends ActivityLifecycle {
    /**
     * The id is a plain string key, and this interface sets no format for it.
     */
    void setListener(String id, LicenseSelectCallback licenseSelectCallback);
}
