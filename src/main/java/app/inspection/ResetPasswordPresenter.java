/*
 * Sends a password reset request for an email through the service handler. The handler's response
 * is reduced to plain success or error for the caller.
 */
package app.inspection;

import com.calbenex.trackuniton.models.datamodel.response.ResetPasswordResponse;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.PasswordResetApi;
import app.contract.CompletionCallback;
import app.contract.ForgotPasswordMarker;

public class ResetPasswordPresenter extends CheckinSyncer<ForgotPasswordMarker> implements PasswordResetApi

{
	public ResetPasswordPresenter(ForgotPasswordMarker view, ServiceHandler serviceHandler)
	{
		super(view, serviceHandler);
	}

	// will ask the serviceHandler to send a resetrequest on the provided email address
	@Override public void resetPassword(String email, CompletionCallback handler)
	{
		// The ResetPasswordResponse body is dropped, so the caller learns only that the request
		// succeeded.
		serviceHandler.resetPassword(email, new ServiceHandler.OnResetPasswordResponseListener()
		{
			@Override
			public void onSuccess(ResetPasswordResponse resetPasswordResponse)
			{
				handler.onSuccess();
			}

			@Override
			public void onError(Throwable error)
			{
				// Service errors are passed to the caller unchanged.
				handler.onError(error);
			}
		});
	}
}
