/*
 * View showing license entries, a load error, or one license's detail by title.
 */
package app.contract;

import java.util.List;

import app.presenter.contract.v2.PresenterView;
import app.inspection.LicenseRepository.LicenseEntry;

public interface LicenseListView extends PresenterView {
    void showItems(List<LicenseEntry> licences);

    void onError(Throwable throwable);

    void showDetail(String title);
}
