/*
 * A password-reset screen: the reset button sends the entered name to the presenter and waits for
 * a completion callback. While the request runs, the button is disabled and dimmed. An error
 * re-enables it and shows a failure alert. Success shows an alert whose OK closes the screen
 * through back navigation, so the button is not re-enabled on that path.
 */
package com.calbenex.trackuniton.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.DialogHelper;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.contract.CompletionCallback;
import app.contract.ForgotPasswordContract;
import app.contract.ForgotPasswordView;
import app.presenter.ForgotPasswordPresenter;

public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordContract> implements ForgotPasswordView {

    private CalbenexToolbar toolbar;
    private EditText nameField;
    private TextView resetButton;

    @Override
    protected String getScreenName() {
        return "Forgot Password";
    }

    @Override
    protected void createPresenter() {
        this.presenter = new ForgotPasswordPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.toolbar.enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setTitle(getString(R.string.forgot_password_title));

        this.resetButton = findViewById(R.id.resetPasswordButton);
        this.nameField = findViewById(R.id.name);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps a second tap from sending another reset while
                // the first is pending.
                setResetButtonEnabled(false);
                // The raw field text is sent as entered, without trimming.
                presenter.requestPasswordReset(nameField.getText().toString(), new CompletionCallback() {
                    @Override
                    public void onError(Throwable e) {
                        setResetButtonEnabled(true);
                        DialogHelper.showAlert(ForgotPasswordActivity.this, getString(R.string.forgot_password_reset_password_fail_title), getString(R.string.forgot_password_reset_password_fail_message));
                    }

                    @Override
                    public void onSuccess() {
                        DialogHelper.showAlertWithCallback(ForgotPasswordActivity.this, getString(R.string.forgot_password_password_has_been_reset_title),
                                getString(R.string.forgot_password_password_has_been_reset_message), getString(R.string.general_ok), () -> {
                            // Leaving through onBackPressed after the user confirms is why the
                            // success path never re-enables the button.
                            onBackPressed();
                        });
                    }
                });
            }
        });
    }

    /**
     * A disabled button is also drawn at half opacity, because setEnabled alone may not change its
     * look.
     */
    private void setResetButtonEnabled(boolean enabled) {
        this.resetButton.setEnabled(enabled);
        this.resetButton.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
