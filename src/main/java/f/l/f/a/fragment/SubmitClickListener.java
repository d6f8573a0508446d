/*
 * Submit handler for RegisterFragment. It hides the keyboard, reads the account, password and code
 * fields, checks them, and only when all three pass shows progress and asks AccountApi to check
 * the account state. The request carries the typed values and a nested chain of callbacks.
 */
package f.l.f.a.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.http.DownloadHelper;
import app.login.callback.ForgotPasswordCallback;
import app.login.callback.LoginManager;
import app.login.callback.NetErrorCallback;
import app.login.request.AccountApi;
import app.login.request.ResetPasswordRequest;
import f.l.f.a.ui.ToastHelper;
import app.util.text.view.TextHelper;

public class SubmitClickListener implements View.OnClickListener {
	public final RegisterFragment host;

	public SubmitClickListener(RegisterFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		RegisterFragment host = this.host;
		// The InputMethodManager is looked up once and cached on the host; "input_method" is the
		// value of Context.INPUT_METHOD_SERVICE.
		if (host.inputMethodManager == null) {
			host.inputMethodManager = (InputMethodManager) host.getActivity().getSystemService("input_method");
		}
		if (host.inputMethodManager != null) {
			host.inputMethodManager.hideSoftInputFromWindow(host.accountInput.getWindowToken(), 0);
		}
		RegisterFragment target = this.host;
		String account = TextHelper.getText(target.accountInput);
		String password = TextHelper.getText(target.passwordInput);
		String code = TextHelper.getText(target.codeInput);
		LoginManager presenter = target.presenter;
		FragmentActivity activity = target.getActivity();
		ForgotPasswordCallback registerCallback = new ForgotPasswordCallback(target.presenter, activity, ToastHelper.getInstance());
		ToastHelper instance = ToastHelper.getInstance();
		// The checks run in order and stop at the first failure, so an invalid account means the
		// password and code are never checked.
		if (DownloadHelper.checkAccount(activity, account) && DownloadHelper.checkPassword(activity, password) && DownloadHelper.checkCode(activity, true, code)) {
			presenter.showProgress(activity);
			// Callbacks nest inside out: ForgotPasswordCallback is wrapped by NetErrorCallback,
			// which ResetPasswordRequest holds together with the account, password and code.
			ResetPasswordRequest resetPwdCallback = new ResetPasswordRequest(account, password, code, new NetErrorCallback(presenter, activity, registerCallback, instance), activity);
			AccountApi.checkAccountState(activity, account, resetPwdCallback);
		}
	}
}
