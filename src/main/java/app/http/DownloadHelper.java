/*
 * Static helpers shared by screens, request setup and sign-in code. One static application
 * context, set by init and otherwise taken from the App instance, backs the network check and the
 * camera file; the other methods keep nothing between calls. The input checks all go through
 * check, which shows the hint as a toast and returns the same boolean, so a caller can stop on
 * false. Token and profile JSON are read with a new Gson each time, and session calls go to
 * LoginSession.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.File;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import app.download.action.ActionHandler;
import app.download.info.AppInfo;
import app.main.App;

/**
 * Small helpers the app's screens, its request setup and its sign-in code share.
 */
public final class DownloadHelper {
    /**
     * Null until init runs; its readers fall back to App.getInstance().
     */
    private static Context context;
    /** The handler of the push tip that is showing. */
    public static ActionHandler pushHandler;

    private DownloadHelper() {
    }

    /** Keeps the application context the network checks use; the app's own until then. */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held by this static field.
        DownloadHelper.context = context.getApplicationContext();
    }

    /** As init(Context); the push handlers pass a flag this app does not use. */
    public static void init(Context context, boolean unused) {
        init(context);
    }

    public static boolean isAppInstalled(Context context, AppInfo info) {
        try {
            // Any failure, such as the package not being installed, reads as false; flags 0 asks
            // for no extra details.
            context.getPackageManager().getPackageInfo(info.packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes the files directly in the folder. */
    public static void clearDirectory(File dir) {
        // Only the direct entries are deleted: a subfolder goes only if it is already empty, and
        // the delete results are ignored.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** dp in pixels of this screen, rounded. */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, plus 0.5 and truncated gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isBlank(String text) {
        // Text of only whitespace counts as blank.
        return text == null || text.trim().isEmpty();
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            // Throws with the caller's message so the failure names the missing value.
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean isNetworkAvailable() {
        Context current = context != null ? context : App.getInstance();
        ConnectivityManager manager = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, no active network, or a network that is present but not
        // connected all count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The stored sign-in token; a token without a login time counts from now. */
    public static TokenModel parseToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TokenModel model = new Gson().fromJson(json, TokenModel.class);
        // Gson may also return null, for instance for a JSON null, and that null is passed back as
        // it is.
        if (model != null && model.loginTime == 0) {
            model.loginTime = System.currentTimeMillis();
        }
        return model;
    }

    /** The token JSON the sign-in server sends Base64-encoded under "data"; null when it is not. */
    public static String decodeData(String data) {
        try {
            // NO_WRAP decodes text without line breaks; bad Base64 throws IllegalArgumentException
            // and ends here as null, as does a null input.
            return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A profile without a birthday or a gender is still to be filled in. */
    public static boolean needsProfile(TalvavanUserInFo info) {
        // The info must be non-null; a gender value of 2 also counts as unfilled.
        return TextUtils.isEmpty(info.getBirthday()) || info.getGender() == 2;
    }

    /** The birthday as the server keeps it, with its time zone when known; fallback when empty. */
    public static String formatBirthday(String birthday, String timezone, String fallback) {
        if (TextUtils.isEmpty(birthday)) {
            return fallback;
        }
        // A birthday B with the time zone Z gives "B Z", with a single space between them.
        return TextUtils.isEmpty(timezone) ? birthday : birthday + " " + timezone;
    }

    /** The app has no switch that turns analytics off. */
    public static boolean isAnalyticsDisabled() {
        return false;
    }

    public static TalvavanUserInFo parseUserInfo(String json) {
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TalvavanUserInFo.class);
    }

    public static void saveUserKey(Context context, String data) {
        // commit writes synchronously and its result is ignored; mode 0 is MODE_PRIVATE.
        context.getSharedPreferences("talvavan_login_db_we_new", 0).edit()
                .putString("talvavan_login_login_user_key", data).commit();
    }

    /** Signs out of the account kept on this device, before another one signs in. */
    public static void clearLocalAccount(Context context) {
        f.l.f.a.session.LoginSession.getInstance().logout(context);
    }

    /** Whether the session already knew the user (its info is kept) when a token arrived. */
    public static boolean isExistingUser() {
        // Reads the session's public userInfo field directly.
        return f.l.f.a.session.LoginSession.getInstance().userInfo != null;
    }

    /** Whether an account (phone or email) was typed; else says so. */
    public static boolean checkAccount(Context context, String account) {
        return check(context, !isBlank(account), com.velviria.talvavan.login.R.string.talvavan_login_hint_account);
    }

    /** Whether the password has at least six characters; else says so. */
    public static boolean checkPassword(Context context, String password) {
        // Length counts every character, spaces included, with no trimming: "12345 " passes.
        return check(context, password != null && password.length() >= 6, com.velviria.talvavan.login.R.string.talvavan_login_hint_password);
    }

    /** Whether a code was typed, when one is needed; else says so. */
    public static boolean checkCode(Context context, boolean needed, String code) {
        // When needed is false the check always passes, whatever the code is.
        return check(context, !needed || !isBlank(code), com.velviria.talvavan.login.R.string.talvavan_login_hint_code);
    }

    private static boolean check(Context context, boolean ok, int messageId) {
        if (!ok) {
            // The toast only shows on failure; the boolean is returned either way.
            f.l.f.a.ui.ToastHelper.getInstance().showToast(context, messageId);
        }
        return ok;
    }

    /** A new file in the app's picture folder for a photo the camera takes. */
    public static File createImageFile() {
        Context current = context != null ? context : App.getInstance();
        // The folder is created if it is missing; the file name is avatar_ plus the current time
        // in milliseconds with a .jpg ending.
        File dir = current.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    /** The key an object's entries are kept under: its class name. */
    public static String getObjectKey(Object object) {
        // Uses the runtime class, so two objects of one class share a key while a subclass gets
        // its own.
        return object.getClass().getName();
    }
}
