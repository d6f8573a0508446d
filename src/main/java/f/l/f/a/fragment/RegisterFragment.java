package f.l.f.a.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velviria.talvavan.login.R;

import app.login.ActionListener;
import app.login.SmsCodeCallback;
import app.login.callback.LoginManager;
import app.util.text.view.TextHelper;
import f.l.f.a.ui.CloseClickListener;
import f.l.f.a.ui.LoginBaseFragment;
import f.l.f.a.ui.ToastHelper;

/**
 * Account, SMS code and new password: its submit button sets the account's password
 * (SubmitClickListener), after the code the get-code button sent.
 */
public class RegisterFragment extends LoginBaseFragment {
	/**
	 * Fields are set in onViewCreated; the click handlers read them when clicked.
	 */
	public InputMethodManager inputMethodManager;
	public EditText accountInput;
	public EditText passwordInput;
	public EditText codeInput;
	public Button submitButton;
	public LoginManager presenter;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_register_frag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Made per view, and the lambda below reads this field at click time, so a recreated view
		// uses its new presenter.
		presenter = new LoginManager();
		titleBar.setTitle(R.string.talvavan_login_title_forgot);
		titleBar.setLeftButton(R.string.talvavan_login_title_close, new CloseClickListener(titleBar, getActivity()));
		accountInput = view.findViewById(R.id.talvavan_login_phone_et);
		codeInput = view.findViewById(R.id.talvavan_login_code_et);
		passwordInput = view.findViewById(R.id.talvavan_login_password_et);
		submitButton = view.findViewById(R.id.talvavan_login_confirm_btn);
		// The listener is handed this fragment, so it can reach the page's fields.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		view.findViewById(R.id.talvavan_login_get_code_btn).setOnClickListener(v -> {
			// Read when the button is pressed, so the latest text counts; the same string goes
			// both to the request and to SmsCodeCallback.
			String account = TextHelper.getText(accountInput);
			// Null uuid and captcha text: this page sends the code with no captcha.
			presenter.sendSmsCode(getActivity(), null, null, account, true, new SmsCodeCallback(presenter, account, new ActionListener() {
				@Override
				public void onFinish() {
					// Moves the cursor to the code field once the sending finishes.
					codeInput.requestFocus();
				}

				@Override
				public void onMessage(String tipMsg) {
					// The message comes through SmsCodeCallback and is shown as a toast as it
					// stands.
					ToastHelper.getInstance().showToast(getActivity(), tipMsg);
				}
			}));
		});
	}
}
