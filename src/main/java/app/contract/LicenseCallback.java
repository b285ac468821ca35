/*
 * Callback type fixing the shared Callback interface to one LicenseEntry.
 */
package app.contract;

import app.presenter.contract.v2.Callback;
import app.inspection.LicenseRepository.LicenseEntry;

public interface LicenseCallback extends Callback<LicenseEntry> {
}
