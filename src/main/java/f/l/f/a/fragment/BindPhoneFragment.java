/*
 * Screen that binds a phone number to a third-party account. Its content layout, title and save
 * button sit inside the shell that AccountBaseFragment provides. submit reads the third-party data
 * from the arguments, combines it with the typed phone and code, shows progress and sends a
 * third-party login request.
 */
package f.l.f.a.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.login.callback.AuthCallback;
import app.login.callback.LoginManager;
import app.login.request.AccountApi;
import app.util.text.view.TextHelper;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

public class BindPhoneFragment extends AccountBaseFragment {
	public Button confirmButton;
	public LoginManager presenter;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar.setTitle(R.string.talvavan_login_hint_phone_9);
		confirmButton = (Button)view.findViewById(R.id.talvavan_login_confirm_btn);
		// Passing this works because the fragment itself implements View.OnClickListener; what a
		// click then does is decided by the inherited handler.
		confirmButton.setOnClickListener(this);
		confirmButton.setText(R.string.talvavan_login_login_save);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment lifecycle runs onCreate before onViewCreated and before any click, so
		// submit can rely on presenter being set.
		presenter = new LoginManager();
	}

	@Override
	public void submit() {
		// Expects a ThirdUserInFo under "data" in the arguments; when it is absent, submit does
		// nothing, not even show progress.
		ThirdUserInFo thirdUserInFo = (ThirdUserInFo) this.getArguments().getSerializable("data");
		if (thirdUserInFo != null) {
			String account = TextHelper.getText(phoneInput);
			LoginManager loginManager = this.presenter;
			FragmentActivity activity = this.getActivity();
			String code = getCode();
			loginManager.showProgress(activity);
			// AuthCallback gets the same LoginManager and activity, so it can act on the progress
			// shown just above.
			AccountApi.thirdPartyLogin(activity, thirdUserInFo, account, code, new AuthCallback(loginManager, activity));
		}
	}
}
