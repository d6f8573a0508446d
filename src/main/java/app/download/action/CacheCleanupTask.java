/*
 * Runnable that sums the sizes of the service's downloadDir entries and clears the whole directory
 * once the total passes 60 MB.
 */
package app.download.action;

import app.http.DownloadHelper;
import com.velviria.core.action.messagehandle.DownLoadAppService;

import java.io.File;

/**
 * 缓存清理线程
 */
public class CacheCleanupTask implements Runnable {
    private final DownLoadAppService service;
    
    public CacheCleanupTask(DownLoadAppService intentService) {
        service = intentService;
    }

    @Override
    public void run() {
        // 设置缓存文件夹占用大小不得超过60M
        long totalSize = 0;
        
        if (service.downloadDir != null && service.downloadDir.exists() && service.downloadDir.isDirectory()) {
        	String[] children = service.downloadDir.list();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    // Only direct children are counted; a subdirectory's length is not the size of
                    // its contents.
                    totalSize += new File(service.downloadDir, children[i]).length();
                }
                // Integer division floors to whole megabytes, so 60.9 MB becomes 60 and does not
                // trigger cleanup.
                totalSize = totalSize / 1024 / 1024; // M
            }
        }
        
        if (totalSize > 60) {
        	DownloadHelper.clearDirectory(service.downloadDir);
        }
    }
}
