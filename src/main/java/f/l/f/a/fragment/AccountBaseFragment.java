/*
 * Its fields are found in onViewCreated, after the base page's own setup. Clicks on the get-code
 * button and on the subclass's confirm button meet in onClick. As CaptchaListener it gets the
 * captcha bitmap and uuid from the same LoginManager that sends the code, and captchaUuid is the
 * state shared between that callback and the next get-code press.
 */
package f.l.f.a.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import app.login.callback.LoginManager;
import app.util.text.view.TextHelper;
import f.l.f.a.ui.CloseClickListener;
import f.l.f.a.ui.LoginBaseFragment;
import f.l.f.a.ui.ToastHelper;

/**
 * A page that signs in with a phone and an SMS code. Its get-code button sends the code; when the
 * server first wants a captcha, the captcha image shows and the code goes out again with the
 * typed captcha. Its confirm button (set by the page) calls submit. The title bar's button closes
 * the page.
 */
public abstract class AccountBaseFragment extends LoginBaseFragment implements View.OnClickListener, LoginManager.CaptchaListener {
	public EditText phoneInput;
	public EditText codeInput;
	public EditText captchaInput;
	public ImageView captchaView;
	/** The uuid of the captcha shown, sent with the typed captcha. */
	public String captchaUuid;
	public final LoginManager codeSender = new LoginManager();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The ids come from the subclass's layout, so every subclass layout must hold these phone,
		// code, captcha and button views.
		phoneInput = view.findViewById(R.id.talvavan_login_phone_et);
		codeInput = view.findViewById(R.id.talvavan_login_code_et);
		captchaInput = view.findViewById(R.id.talvavan_login_captcha_et);
		captchaView = view.findViewById(R.id.talvavan_login_captcha_iv);
		view.findViewById(R.id.talvavan_login_get_code_btn).setOnClickListener(this);
		titleBar.setLeftButton(R.string.talvavan_login_title_close, new CloseClickListener(titleBar, getActivity()));
	}

	public String getCode() {
		return TextHelper.getText(codeInput);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.talvavan_login_get_code_btn) {
			// Until onCaptchaLoaded runs, the uuid is null and the typed captcha is whatever the
			// hidden field holds; after it, the stored uuid goes out with the typed text. This
			// fragment is the listener for the answer.
			codeSender.sendSmsCode(getActivity(), captchaUuid, TextHelper.getText(captchaInput), TextHelper.getText(phoneInput), true, this);
		} else {
			// Any other view given this listener lands here, so a clickable view added later
			// submits unless it is tested above.
			submit();
		}
	}

	@Override
	public void onCaptchaLoaded(Bitmap captcha, String uuid) {
		// Each new captcha replaces the uuid, so only the latest image's answer matches it.
		captchaUuid = uuid;
		captchaView.setImageBitmap(captcha);
		// The captcha row is found again on each call rather than kept in a field.
		getView().findViewById(R.id.talvavan_login_captcha_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSmsSent() {
		// Only a toast: no field is cleared and focus does not move.
		ToastHelper.getInstance().showToast(getActivity(), R.string.talvavan_login_code_sent);
	}

	public abstract void submit();
}
