// Stand-in for the MMC action module's APK download service (not to be had): it downloads the
// file of the app that the action names into its download folder, after trimming that folder.
package com.velviria.core.action.messagehandle;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.download.action.CacheCleanupTask;
import app.download.info.AppInfo;
import sdk.core.log.SdkDebugSettings;

public class DownLoadAppService extends IntentService {
    public File downloadDir;

    public DownLoadAppService() {
        super("DownLoadAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadDir = getExternalFilesDir("download");
        new CacheCleanupTask(this).run();
        AppInfo info = AppInfo.parse(intent.getStringExtra("PUSH_APP_URL_DATA"));
        if (info == null) {
            return;
        }
        downloadDir.mkdirs();
        File file = new File(downloadDir, (info.packageName.isEmpty() ? "app" : info.packageName) + ".apk");
        try (InputStream in = new URL(info.url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            SdkDebugSettings.error(e.getMessage(), e);
        }
    }
}
