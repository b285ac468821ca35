/*
 * Callback type fixing the shared Callback interface to a LicenseEntry list.
 */
package app.contract;

import java.util.List;

import app.presenter.contract.v2.Callback;
import app.inspection.LicenseRepository.LicenseEntry;

public interface LicenseListCallback extends Callback<List<LicenseEntry>> {
}
