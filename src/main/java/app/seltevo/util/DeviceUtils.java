/*
 * Reads device and app identity: the installed version name, the lower-cased brand, and a device
 * id that is resolved once and then cached in default shared preferences, so later calls return
 * the same string.
 */
package app.seltevo.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    public static String getAppVersion(Context context) {
        // Hard-coded fallback returned when the package lookup throws NameNotFoundException.
        String name = "3.8.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            name = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /** The device's brand, lower case (for example "huawei"): the tag online rules name devices by. */
    public static String getDeviceTag(Context context) {
        // Locale.ROOT keeps the lower-casing independent of the device language; a null brand
        // gives an empty string.
        return android.os.Build.BRAND == null ? "" : android.os.Build.BRAND.toLowerCase(java.util.Locale.ROOT);
    }

    /** 获取设备id*/
    public static String getDeviceId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = null;
        // A stored id short-circuits everything below, so the fallback chain runs only on the
        // first call or after the preference is cleared.
        deviceId = sp.getString("device_id", null);

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // The telephony id is tried only when READ_PHONE_STATE is granted; any exception it
            // throws is swallowed so the chain falls through to ANDROID_ID.
            if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID is the last resort, so the method never returns an empty id.
            deviceId = UUID.randomUUID().toString();
        }

        // Storing is what keeps the id stable: without it each UUID fallback would give a new id
        // per call. commit writes synchronously before returning.
        sp.edit().putString("device_id", deviceId).commit();
        return deviceId;
    }

}
