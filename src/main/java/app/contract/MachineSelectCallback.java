package app.contract;

import app.inspection.LicenseRepository.LicenseEntry;

/**
 * Called with the license that was chosen.
 */
public interface MachineSelectCallback {
    void showHtml(LicenseEntry licence);
}
