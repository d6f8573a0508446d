/*
 * Keeps the login state for the process: init loads the saved token and user info from
 * preferences, and saveToken, saveUserInfo and logout keep memory and storage in step. isLoggedIn
 * needs both objects present and the token not near expiry; getUserId and getPhone depend on it.
 * The router field is set from outside by setRouter.
 */
package f.l.f.a.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import app.http.DownloadHelper;
import app.sdk.base.core.SdkManager;
import app.sdk.base.core.request.ApiRequest;
import app.login.request.AccountApi;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Process-wide holder of the current token and user info, mirrored in the talvavan_login_db_we_new
 * preferences.
 */
public class LoginSession {
	/**
	 * volatile lets the double-checked locking in getInstance publish one instance across threads.
	 */
	public static volatile LoginSession instance;
	public File cacheDir;
	public LoginRouter router;
	public TokenModel tokenModel;
	public TalvavanUserInFo userInfo;

	public static LoginSession getInstance() {
		if (instance == null) {
			synchronized (LoginSession.class) {
				if (instance == null) {
					instance = new LoginSession();
				}
			}
		}
		return instance;
	}

	public boolean hasLoginData() {
		return tokenModel != null && userInfo != null;
	}

	public boolean isTokenValid() {
		TokenModel current = tokenModel;
		if (current == null) {
			return false;
		}
		// the token counts as expired one hour before its expiry time
		long remainingTime = (current.getExpireTime() * 1000L) - (System.currentTimeMillis() - tokenModel.getLoginTime());
		return remainingTime >= 3600000L;
	}

	public String readUserKey(Context context) {
		return context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
				.getString("talvavan_login_login_user_key", "");
	}

	/**
	 * Must run before isLoggedIn can see state saved by an earlier run; empty preference strings
	 * leave the fields null.
	 */
	public void init(Context context, boolean runtimeTestPermissionEnable) {
		AccountApi.enabled = runtimeTestPermissionEnable;
		SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
		String loginToken = sp.getString("talvavan_login_login_key", "");
		if (!TextUtils.isEmpty(loginToken)) {
			tokenModel = DownloadHelper.parseToken(loginToken);
		}
		String userKey = readUserKey(context);
		if (!TextUtils.isEmpty(userKey)) {
			userInfo = DownloadHelper.parseUserInfo(userKey);
		}
		// Each init empties the talvavan_login cache folder under the app's external files dir, or
		// creates it if it does not exist.
		File externalStorage = context.getExternalFilesDir(null);
		cacheDir = new File(externalStorage, "talvavan_login");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			for (File file : cacheDir.listFiles()) {
				file.delete();
			}
		}
	}

	public void setRouter(LoginRouter newRouter) {
		router = newRouter;
	}

	public boolean isLoggedIn() {
		return hasLoginData() && isTokenValid();
	}

	public synchronized void saveToken(Context context, String token, TokenModel model) {
		if (model != null) {
			SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
			// commit writes to storage synchronously, so the token is stored before tokenModel
			// changes.
			sp.edit().putString("talvavan_login_login_key", token).commit();
			tokenModel = model;
		}
	}

	public synchronized void saveUserInfo(Context context, String data, TalvavanUserInFo info) {
		if (info != null) {
			DownloadHelper.saveUserKey(context, data);
			userInfo = info;
		}
	}

	public String getAccessToken() {
		TokenModel current = tokenModel;
		if (current != null) {
			return current.getAccessToken();
		}
		return null;
	}

	public String getUserId() {
		// Null unless isLoggedIn holds, so an expired token hides the user id even though userInfo
		// is still set.
		return isLoggedIn() ? userInfo.getUserId() : null;
	}

	public String getPhone() {
		String phone;
		if (isLoggedIn() && !DownloadHelper.isBlank(phone = userInfo.getPhone())) {
			return phone;
		}
		return null;
	}

	public void logout(Context context) {
		tokenModel = null;
		userInfo = null;
		SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
		// clear removes every key in this preferences file, the stored token and user key
		// included.
		sp.edit().clear().commit();
	}

	public void notifyLogout(Context context) {
		// The broadcast and server request go out only while an access token exists; type 2 is
		// sent along with the package name.
		if (!TextUtils.isEmpty(LoginSession.getInstance().getAccessToken())) {
			Intent intent = new Intent();
			intent.setAction("mmc.talvavan.login.action");
			intent.putExtra("talvavan_login_pkg", context.getPackageName());
			intent.putExtra("talvavan_login_type", 2);
			context.sendBroadcast(intent);
			if (DownloadHelper.isNetworkAvailable()) {
				SdkManager.getInstance();
				LinkedHashMap map = new LinkedHashMap<>();
				new ApiRequest(map, null).send();
			}
		}
		// Local state is cleared in every case, even when no token existed.
		LoginSession.getInstance().logout(context);
	}

	public interface Callback {
		void onResult(boolean ok);
	}
}
