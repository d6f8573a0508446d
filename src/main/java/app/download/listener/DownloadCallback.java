/*
 * Base download callback whose methods only write debug logs, so subclasses override what they
 * need.
 */
package app.download.listener;

import sdk.core.log.SdkDebugSettings;

import java.io.File;

public class DownloadCallback {
    /**
     * 下载开始回调
     * @param url
     * @param type
     * @param even
     */
    public void onStart(String url, String type, int even) {
        SdkDebugSettings.debug("actionTestLog", "onStart");
    }

    /**
     * 进度回调
     * @param progress
     */
    public void onProgress(int progress) {
        // Exact matches only: progress that jumps from 9 to 15 logs nothing for 10.
        if (progress == 10 || progress == 20 || progress == 30 || progress == 40) {
            StringBuilder s = new StringBuilder();
            s.append("onProgress");
            s.append(progress);
            SdkDebugSettings.debug("actionTestLog", s.toString());
        }
    }

    /**
     * 错误回调
     * @param status
     * @param url
     */
    public void onError(int status, String url) {
        SdkDebugSettings.debug("actionTestLog", "onError");
    }

    /**
     * 下载完成回调
     * @param file
     */
    public void onFinished(File file) { throw null; }

    /**
     * 关闭回调
     * @param type
     */
    public void onStop(int type) {
        SdkDebugSettings.debug("actionTestLog", "onStop");
    }
}
