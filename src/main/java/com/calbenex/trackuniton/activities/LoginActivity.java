/*
 * Signs a user in and routes them to the license screen or the loading screen. Credentials come
 * from the text fields, or from SmartLockHelper, which can fill the fields at start or return
 * credentials in onActivityResult. A login tap first passes the credentials through the helper's
 * save step, and every outcome of that step calls login, which hands them to the presenter. The
 * presenter's callback then either opens the next screen or shows a dialog. A tap disables the
 * button, and the error and subscription paths enable it again.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AppUpdateChecker;
import com.calbenex.trackuniton.helpers.DialogHelper;
import com.calbenex.trackuniton.helpers.LocationUtils;
import com.calbenex.trackuniton.helpers.SmartLockHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

import app.presenter.LoginPresenter;
import app.contract.AuthApiCallback;
import app.contract.LoginContract;
import app.contract.LoginView;

public class LoginActivity extends BaseActivity<LoginContract> implements LoginView
{
	private EditText nameField;
	private EditText passwordField;
	private View loginButton;
	private View forgotPasswordButton;

	private SmartLockHelper credentialsManager;
	private CheckBox saveCredentialsBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The helper receives the saved bundle here; onSaveInstanceState later passes it the
		// outgoing bundle.
		credentialsManager = new SmartLockHelper(this);
		credentialsManager.onCreate(savedInstanceState);

		nameField = findViewById(R.id.name);
		passwordField = findViewById(R.id.password);

		saveCredentialsBox = findViewById(R.id.cbSaveCredentials);
		// Any toggle, on or off, is reported to the presenter; the box's checked value is read
		// again when login is tapped.
		saveCredentialsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				presenter.onRememberMeClicked();
			}
		});

		loginButton = findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Disabled first so that a second tap cannot start another attempt while this one
				// runs.
				setLoginEnabled(false);
				final String name = nameField.getText().toString();
				final String password = passwordField.getText().toString();

				// Both fields must be non-empty; otherwise the button is simply enabled again,
				// nothing is sent and no message is shown.
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password))
				{
					// Every outcome of the save step still logs in, including errors. The
					// replaced, delete-failed and save-required outcomes use the credentials the
					// helper hands back instead of the typed ones.
					credentialsManager.saveCredential(name, password, saveCredentialsBox.isChecked(), new SmartLockHelper.CredentialCallback()
					{
						@Override
						public void onError()
						{
							login(name, password);
						}

						@Override
						public void onSaved()
						{
							login(name, password);
						}

						@Override
						public void onCredentialReplaced(String username, String password)
						{
							login(username, password);
						}

						@Override
						public void onDeleteFailed(String deletedUsername, String deletedPassword)
						{
							login(deletedUsername, deletedPassword);
						}

						@Override
						public void onSaveRequired(String newUsername, String newPassword)
						{
							login(newUsername, newPassword);
						}
					});
				}
				else
				{
					setLoginEnabled(true);
				}
			}
		});

		forgotPasswordButton = findViewById(R.id.forgotPasswordButton);
		forgotPasswordButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				presenter.onForgotPasswordClicked();
			}
		});

		// Asks only when the permission is missing; declining or dismissing the dialog does not
		// block login.
		if (!LocationUtils.hasLocationPermission(this))
		{
			DialogHelper.showConfirmDialog(this, getString(R.string.general_permissions_location_title), getString(R.string.general_permissions_location_message), getString(android.R.string.no), getString(android.R.string.yes), new DialogHelper.DialogDismissedListener()
			{
				@Override
				public void onNegativeClick()
				{
				}

				@Override
				public void onPositiveClick()
				{
					LocationUtils.requestLocationPermission(LoginActivity.this);
				}

				@Override
				public void onDismissed()
				{
				}
			});
		}

		// Every outcome except a received credential enables login. A received credential only
		// fills the fields and sets the box, leaving the button as it was. A failed request hides
		// the box but keeps its space.
		credentialsManager.requestCredentialIfIdle(new SmartLockHelper.RequestListener()
		{
			@Override
			public void onNoCredential()
			{
				saveCredentialsBox.setVisibility(View.VISIBLE);
				setLoginEnabled(true);
			}

			@Override
			public void onRequestFailed()
			{
				setLoginEnabled(true);
				saveCredentialsBox.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onCredentialReceived(String name, String password, boolean deleteAfterLogin)
			{
				saveCredentialsBox.setVisibility(View.VISIBLE);
				nameField.setText(name);
				passwordField.setText(password);
				saveCredentialsBox.setChecked(deleteAfterLogin);
			}

			@Override
			public void onResolutionRequired()
			{
				setLoginEnabled(true);
				saveCredentialsBox.setVisibility(View.VISIBLE);
			}
		});

		// The extra defaults to true, so only an explicit false from the caller shows the
		// subscription dialog.
		if (!getIntent().getBooleanExtra("SUBSCRIPTION_VALID", true))
		{
			showSubscriptionRequired();
		}

		AppUpdateChecker.checkForUpdate(this);
	}

	/**
	 * On success the button stays disabled because both next screens clear this task. Failures go
	 * through showSubscriptionRequired or showLoginError, which enable it again.
	 */
	private void login(String name, String password)
	{
		presenter.login(name, password, new AuthApiCallback()
		{
			@Override
			public void onSubscriptionFailed()
			{
				showSubscriptionRequired();
			}

			@Override
			public void onSuccess(RealmAuth data)
			{
				// Users who have not accepted the terms go to the license screen instead of the
				// loading screen.
				if (data.isHas_accepted_terms())
					openLoading();
				else
					openLicense();

			}

			@Override
			public void onError(Throwable throwable, int code)
			{
				showLoginError(code);
			}
		});
	}

	private void showSubscriptionRequired()
	{
		setLoginEnabled(true);
		DialogHelper.showAlert(this, "", getString(R.string.subscriptions_subscription_required_text));
	}

	private void setLoginEnabled(boolean enabled)
	{
		loginButton.setEnabled(enabled);
		// Half opacity makes the disabled state visible.
		loginButton.setAlpha(enabled ? 1f : 0.5f);
	}

	@Override
	protected String getScreenName()
	{
		return "Login";
	}

	@Override
	protected void createPresenter()
	{
		presenter = new LoginPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
	}

	@Override
	public void showForgotPassword()
	{
		startActivityAnimated(ForgotPasswordActivity.class, R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		credentialsManager.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results of the helper's resolution flow arrive here. A chosen or failed credential logs
		// in at once only when deleteAfterSession is set; otherwise nothing happens.
		credentialsManager.onActivityResult(requestCode, resultCode, data, new SmartLockHelper.ResolutionListener()
		{
			@Override
			public void onCancelled()
			{
			}

			@Override
			public void onCredentialChosen(boolean deleteAfterSession, String name, String password)
			{
				if (deleteAfterSession)
				{
					login(name, password);
				}
			}

			@Override
			public void onResolutionFailed(boolean deleteAfterSession, String name, String password)
			{
				if (deleteAfterSession)
					login(name, password);
			}

			// This path only fills the form and the box, and the user still has to tap login.
			@Override
			public void onCredentialReceived(String username, String password, boolean deleteAfterSession)
			{
				nameField.setText(username);
				passwordField.setText(password);
				saveCredentialsBox.setChecked(deleteAfterSession);
			}
		});
	}

	public void openLicense()
	{
		// NEW_TASK with CLEAR_TASK removes login from the back stack, and openLoading does the
		// same for the loading screen.
		startActivityWithFlags(LicenseActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
	}

	public void openLoading()
	{
		startActivityWithFlags(LoadingActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.fade_in, R.anim.fade_out);
	}

	public void showLoginError(int code)
	{
		setLoginEnabled(true);
		String title = getString(R.string.login_failed_title);
		String message = getString(R.string.login_failed_message);
		// Worked example: code 402 keeps the generic title but shows the access-denied message,
		// while any other code, such as 401, shows the generic failure message.
		if (code == 402)
		{
			title = getString(R.string.login_failed_title);
			message = getString(R.string.login_access_denied_message);
		}
		DialogHelper.showAlert(this, title, message);

	}
}
