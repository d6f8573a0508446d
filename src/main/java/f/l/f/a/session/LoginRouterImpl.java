/*
 * Default router that opens each login screen in LoginDisplayActivity, with the fragment class and
 * a Bundle of arguments. Screens reached from an Activity with a request code are started for a
 * result; the rest start plainly from any Context. refreshToken posts to the token endpoint and
 * saves a fresh token in LoginSession, then reports the outcome through the callback. The other
 * hooks return fixed values or show fixed toasts.
 */
package f.l.f.a.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.http.DownloadHelper;
import app.pay.request.PayRequestFactory;
import app.sdk.login.core.fragment.AccountSettingsFragment;
import app.sdk.login.core.fragment.AgreementFragment;
import app.sdk.login.core.fragment.ForgotPasswordFragment;
import app.sdk.login.core.fragment.LoginMethodFragment;
import app.sdk.login.core.fragment.PasswordLoginFragment;
import app.sdk.login.core.fragment.PhoneLoginFragment;
import app.sdk.login.core.fragment.RegisterFragment;
import app.sdk.login.core.fragment.SetPasswordFragment;
import app.sdk.login.core.fragment.UserInfoFragment;
import app.sdk.login.core.fragment.WebFragment;
import sdk.core.util.ActivityChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRouterImpl implements LoginRouter {
	public ArrayMap<String, String> cache = new ArrayMap<>();

	@Override
	public void openWebPage(Activity activity, String uri, int loginRequestCode) {
		Bundle args = new Bundle();
		args.putString("ext_uri", uri);
		Intent intent = LoginDisplayActivity.createIntent(activity, WebFragment.class, args);
		// Any exception from launching is swallowed, so a failed launch fails silently and no
		// result ever arrives for loginRequestCode.
		try {
			activity.startActivityForResult(intent, loginRequestCode);
		} catch (Exception ignore) {
		}
	}

	@Override
	public void openPhoneLogin(final Context context, boolean focusButton, int loginRequestCode) {
		Bundle args = new Bundle();
		args.putBoolean("ext_data", focusButton);
		// startActivityForResult exists only on Activity, so a plain Context falls back to a
		// launch with no result.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Intent intent = LoginDisplayActivity.createIntent(activity, PhoneLoginFragment.class, args);
			try {
				activity.startActivityForResult(intent, loginRequestCode);
			} catch (Exception ignore) {
			}
		} else {
			LoginDisplayActivity.startWithArgs(context, PhoneLoginFragment.class, args);
		}
	}

	@Override
	public void refreshToken(final Context context, String accessToken, String refreshToken, final LoginSession.Callback callback) {
		HttpCallback responseCallback = new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse<String> response) {
				// Once the context is destroyed, nothing is parsed and the callback is never
				// called. A JSON error counts as a failed refresh.
				if (!ActivityChecker.isDestroyed(context)) {
					try {
						JSONObject json = new JSONObject(response.body);
						// The "data" field is decoded first; that decoded string is both parsed
						// into a TokenModel and stored by saveToken, which is what
						// LoginSession.init parses back on the next start.
						String data = DownloadHelper.decodeData(json.getString("data"));
						TokenModel tokenModel = DownloadHelper.parseToken(data);
						// A null parse counts as failure: nothing is saved and the callback gets
						// false.
						if (tokenModel != null) {
							LoginSession.getInstance().saveToken(context, data, tokenModel);
							if (callback != null) {
								callback.onResult(true);
								return;
							}
							return;
						}
						if (callback != null) {
							callback.onResult(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (callback != null) callback.onResult(false);
					}
				}
			}

			@Override
			public void onError(HttpResponse<String> response) {
				if (callback != null) {
					callback.onResult(false);
				}
			}
		};

		String uri = "/auth/token";
		String buildUrl = PayRequestFactory.buildUrl("/auth/token");
		PostRequest builder = new PostRequest(buildUrl);
		// The headers are built from the app id, the method name (POST) and the bare path, not the
		// full URL from buildUrl.
		builder.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), builder.getMethod().toString(), uri));
		// The current access token goes in a header, while the refresh token goes as a form
		// parameter.
		builder.headers("access_token", accessToken);
		builder.params("refresh_token", refreshToken);
		builder.execute(responseCallback);
	}

	@Override
	public void onSessionExpired(Context context) {
		// Do nothing
	}

	@Override
	public String getLoginType() {
		// Fixed login type of this router; getUserPhone below likewise always returns an empty
		// string.
		return "1";
	}

	@Override
	public boolean isRegisterEnabled(Context context) {
		return true;
	}

	@Override
	public boolean isLoginSupported(Context context) {
		return true;
	}

	@Override
	public void openForgotPassword(Activity activity, int loginRequestCode) {
		// Unlike openPhoneLogin, there is no Activity check or try here, so a failure to launch
		// throws to the caller.
		activity.startActivityForResult(LoginDisplayActivity.createIntent(activity, ForgotPasswordFragment.class, new android.os.Bundle()), loginRequestCode);
	}

	@Override
	public String getUserPhone(Context context) {
		return "";
	}

	@Override
	public void openForgotPassword(Context context) {
		LoginDisplayActivity.start(context, ForgotPasswordFragment.class);
	}

	@Override
	public void openAccountSettings(Context context) {
		LoginDisplayActivity.start(context, AccountSettingsFragment.class);
	}

	@Override
	public void openUserInfo(Context context, boolean focusButton) {
		Bundle args = new Bundle();
		// focusButton is passed to the screen under "ext_data", the same key openPhoneLogin uses.
		args.putBoolean("ext_data", focusButton);
		LoginDisplayActivity.startWithArgs(context, UserInfoFragment.class, args);
	}

	@Override
	public void openSetPassword(Context context) {
		LoginDisplayActivity.start(context, SetPasswordFragment.class);
	}

	@Override
	public void showWebPageToast(Context context, String uri) {
		Toast.makeText(context, "打开网页", Toast.LENGTH_LONG).show();
	}

	@Override
	public void showCustomerServiceToast(Context context) {
		Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
	}

	@Override
	public void openLoginMethod(Context context) {
		Bundle args = new Bundle();
		// The login method screen is flagged with "display_fragment_is_login"; no other screen
		// opened here sets it.
		args.putBoolean("display_fragment_is_login", true);
		LoginDisplayActivity.startWithArgs(context, LoginMethodFragment.class, args);
	}

	@Override
	public void openPasswordLogin(Context context) {
		LoginDisplayActivity.start(context, PasswordLoginFragment.class);
	}

	@Override
	public void openAgreement(Context context) {
		LoginDisplayActivity.start(context, AgreementFragment.class);
	}

	@Override
	public void openRegister(Context context) {
		LoginDisplayActivity.start(context, RegisterFragment.class);
	}
}
