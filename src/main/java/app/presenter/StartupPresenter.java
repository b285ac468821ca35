/*
 * Decides where the splash screen goes next: the signed-in screen, the terms, or the login. When
 * online it asks AuthRepository to renew the auth and routes by the result. When offline it uses
 * the auth stored by AuthHelper, but only while its expiry lies in the future. The login is opened
 * through openLogin, with true only when the renewal reports a failed subscription.
 */
package app.presenter;

import android.text.TextUtils;

import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ConnectivityReceiver;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.ReAuthApi;
import app.contract.AuthSubscriptionCallback;
import app.contract.SplashContract;
import app.contract.SplashView;
import app.contract.SplashMarker;
import app.inspection.AuthRepository;
import app.presenter.base.BasePresenter;

import org.joda.time.DateTime;

public class StartupPresenter extends BasePresenter<SplashView> implements SplashContract, SplashMarker {
    private ReAuthApi model;

    public StartupPresenter(SplashView view, ServiceHandler serviceHandler) {
        super(view);
        model = new AuthRepository(this, serviceHandler);
    }

    /**
     * Opens the login screen through the view with the flag passed unchanged; it does nothing once
     * the view is gone.
     */
    private void showLoading(boolean b) {
        if (view != null && view.get() != null) view.get().openLogin(b);
    }

    @Override
    public void refresh() {
        // Connectivity is checked once for each call, and the branch decides between a network
        // renewal and the stored-auth check.
        if (ConnectivityReceiver.isConnected()) {
            model.renewAuth(new AuthSubscriptionCallback() {
                @Override
                public void onSuccess(RealmAuth realmAuth) {
                    // No stored session: the login, as after an error.
                    if (realmAuth == null) {
                        showLoading(false);
                        return;
                    }
                    // The renewed auth is passed to LaunchDarklyManager before any screen opens.
                    LaunchDarklyManager.identifyUser(realmAuth);
                    if (view != null && view.get() != null) {
                        // Acceptance of the terms picks the screen: openSignedIn if accepted,
                        // otherwise openTerms.
                        if (realmAuth.isHas_accepted_terms()) {
                            view.get().openSignedIn();
                        } else {
                            view.get().openTerms();
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    showLoading(false);
                }

                @Override
                public void onSubscriptionFailed() {
                    // A failed subscription opens the login with true, whereas errors and a
                    // missing session pass false.
                    showLoading(true);
                }
            });
        } else {
            // offline: fall back to the stored auth while it has not expired
            RealmAuth realmAuth = AuthHelper.getAuth();
            // A missing auth, an empty token or a non-positive expiry all count as no session and
            // lead to the login.
            if (realmAuth == null || TextUtils.isEmpty(realmAuth.getToken()) || realmAuth.getExpire_time() <= 0) {
                showLoading(false);
                return;
            }

            // Joda's DateTime(long) reads the expiry as epoch milliseconds, so an expiry one
            // minute after now passes the isBefore check below.
            DateTime expireTime = new DateTime(realmAuth.getExpire_time());
            DateTime now = DateTime.now();

            // An expired stored auth leads back to the login, like a missing one.
            if (now.isBefore(expireTime)) {
                if (view != null && view.get() != null)
                    if (AuthHelper.getAuth().isHas_accepted_terms()) {
                        view.get().openSignedIn();
                    } else {
                        view.get().openTerms();
                    }
            } else {
                showLoading(false);
            }
        }
    }
}
