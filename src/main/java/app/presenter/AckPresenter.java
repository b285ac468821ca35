/*
 * Presents a list of license entries from a LicenseRepository, which also gets this presenter as
 * its first argument. onCreate loads the whole list into the view once. A click fetches the entry
 * at that list position and hands it to the optional select listener. It then shows the entry's
 * name as the detail and logs an analytics click event. Load errors go to the view's onError.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.LicenseRepository;
import app.inspection.LicenseRepository.LicenseEntry;
import app.presenter.base.BasePresenter;
import app.contract.LicenseApi;
import app.contract.LicenseListContract;
import app.contract.LicenseListView;
import app.contract.LicenseCallback;
import app.contract.LicenseListCallback;
import app.contract.LicenseSelectCallback;
import app.contract.LicenseSelectContract;
import app.contract.LicenseMarker;

import java.lang.ref.WeakReference;
import java.util.List;

public class AckPresenter extends BasePresenter<LicenseListView> implements LicenseListContract, LicenseMarker, LicenseSelectContract {

    private LicenseApi itemSource;
    /**
     * Held weakly, so this presenter does not keep the listener alive. It stays null until
     * setListener is called, and until then clicks only update the view.
     */
    private WeakReference<LicenseSelectCallback> listenerRef;

    public AckPresenter(LicenseListView view, ServiceHandler serviceHandler) {
        super(view);
        this.itemSource = new LicenseRepository(this, serviceHandler);
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState, Intent intent) {
        super.onCreate(context, savedInstanceState, intent);
        itemSource.getLicenses(new LicenseListCallback() {
            @Override
            public void onSuccess(List<LicenseEntry> list) {
                view.get().showItems(list);
            }

            @Override
            public void onError(Throwable throwable) {
                view.get().onError(throwable);
            }
        });
    }

    @Override
    public void onItemClick(final int position) {
        itemSource.getLicense(position, new LicenseCallback() {
            @Override
            public void onSuccess(LicenseEntry item) {

                // Skips the HTML callback when no listener was set or it has been collected. The
                // detail and the analytics event still happen.
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().showHtml(item);
                }

                view.get().showDetail(item.getName());
                AnalyticsLogger.logActionWithPair("Acknowledgement", "Acknowledgement Item Clicked", EventTags.CLICK_EVENT);


            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) view.get().onError(throwable);
            }
        });
    }

    @Override
    public void setListener(String id, LicenseSelectCallback machineSelectCallback) {
        // The id argument is not used. Each call replaces the listener set before.
        this.listenerRef = new WeakReference<>(machineSelectCallback);
    }
}
