/*
 * Receiver told which license entry to display as HTML.
 */
package app.contract;

import app.inspection.LicenseRepository.LicenseEntry;

public interface LicenseSelectCallback {
    void showHtml(LicenseEntry licence);
}
