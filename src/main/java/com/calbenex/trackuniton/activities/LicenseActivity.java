package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.calbenex.trackunitlib.widgets.CalbenexTextView;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;

import app.contract.TermsContract;
import app.contract.TermsView;
import app.presenter.TermsAndConditionsPresenter;

/**
 * The terms and conditions from the back end. A user who has not accepted them accepts here and
 * goes on to the download of the data; in read mode (from the home drawer) there is nothing to
 * accept.
 */
public class LicenseActivity extends BaseActivity<TermsContract> implements TermsView {

    private CalbenexTextView termsText;
    private View acceptButton;
    private ProgressBar progress;
    /**
     * The accept button only shows after showTerms sets this, so a tap cannot send it unset by the
     * loading.
     */
    private String termsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        termsText = findViewById(R.id.termsText);
        progress = findViewById(R.id.termsProgress);
        acceptButton = findViewById(R.id.acceptButton);
        // Hidden until the terms arrive, so no acceptance can be sent before termsId is known.
        acceptButton.setVisibility(View.GONE);
        acceptButton.setOnClickListener(v -> {
            // Disabled at once so a second tap cannot send the acceptance twice.
            acceptButton.setEnabled(false);
            progress.setVisibility(View.VISIBLE);
            presenter.acceptTerms(termsId);
        });
        presenter.loadTerms();
    }

    @Override
    protected String getScreenName() {
        return "Terms and Conditions";
    }

    @Override
    protected void createPresenter() {
        presenter = new TermsAndConditionsPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    public void showTerms(TermsAndConditionsResponse terms) {
        progress.setVisibility(View.GONE);
        termsId = terms.getId();
        StringBuilder html = new StringBuilder();
        // A response without sections shows empty text but still offers the accept button.
        if (terms.getList() != null) {
            for (TermsAndConditionsResponse.License section : terms.getList()) {
                // Header and body go in as HTML, so any markup they contain is rendered, not shown
                // as text.
                html.append("<h3>").append(section.getHeader()).append("</h3><p>").append(section.getBody()).append("</p>");
            }
        }
        termsText.setHtmlText(html.toString());
        // READ_MODE defaults to false: without the extra, the screen asks for acceptance.
        acceptButton.setVisibility(getIntent().getBooleanExtra("READ_MODE", false) ? View.GONE : View.VISIBLE);
    }

    /**
     * Accepted, and the user's data still has to be downloaded.
     */
    @Override
    public void openLoading() {
        // Clearing the task drops this screen and the ones before it, so back cannot return to the
        // terms.
        startActivityWithFlags(LoadingActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Accepted, and the user's data is already here.
     */
    @Override
    public void openHome() {
        startActivityWithFlags(HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
    }
}
