package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;

import app.contract.SplashContract;
import app.contract.SplashView;
import app.inspection.TermsPresenter;
import app.presenter.StartupPresenter;

/**
 * The launcher: checks the stored session (online by re-authenticating, offline by its expiry)
 * and goes on to login, the terms, the download of the user's data, or home once that data is here.
 */
public class SplashActivity extends BaseActivity<SplashContract> implements SplashView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter answers with openLogin, openTerms or openSignedIn. This screen sets no
        // layout of its own.
        presenter.refresh();
    }

    @Override
    protected String getScreenName() {
        return "Splash";
    }

    @Override
    protected void createPresenter() {
        presenter = new StartupPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    /**
     * False: no usable session; true: the subscription is not valid. Both lead to the login.
     */
    @Override
    public void openLogin(boolean subscriptionFailed) {
        // The extra is the inverse of the argument: SUBSCRIPTION_VALID is false only when the
        // subscription failed.
        startActivity(new Intent(this, LoginActivity.class).putExtra("SUBSCRIPTION_VALID", !subscriptionFailed));
        // Finished so back from the login does not return to the splash.
        finish();
    }

    @Override
    public void openTerms() {
        startActivityWithFlags(LicenseActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * A usable session: home when the user's machines and templates are stored, as after the
     * terms; else the download first.
     */
    @Override
    public void openSignedIn() {
        // Built with a null view only for its stored-data check; none of its view calls may run
        // here.
        boolean stored = new TermsPresenter(null, CalbenexOnApplication.getInstance().getServiceHandler()).hasStoredData();
        // Clearing the task leaves the next screen as the only one, so back leaves the app.
        startActivityWithFlags(stored ? HomeActivity.class : LoadingActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
    }
}
