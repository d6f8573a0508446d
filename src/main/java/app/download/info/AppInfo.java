/*
 * Parses a package name and a download URL out of a small JSON object.
 */
package app.download.info;

import org.json.JSONObject;

/**
 * An app that a push or launch-ad action offers for download: {"packagename": ..., "url": ...}.
 */
public class AppInfo {
    public String packageName;
    public String url;

    /** The app the JSON names, or null when it is no JSON or has no download URL. */
    public static AppInfo parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            AppInfo info = new AppInfo();
            info.packageName = jo.optString("packagename");
            info.url = jo.optString("url");
            // optString turns a missing "url" into an empty string, which yields null here; a
            // missing package name is kept as an empty string.
            return info.url.isEmpty() ? null : info;
        } catch (Exception e) {
            // Input that is not a JSON object ends here as null.
            return null;
        }
    }
}
