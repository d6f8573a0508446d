/*
 * Writes a cache file off the calling thread. The payload is wrapped in a map under the key
 * "list", serialised to JSON, encrypted and written to the ".mcli" data file. Any failure is
 * logged instead of thrown, so the thread always ends quietly.
 */
package mob.sdk;

import app.kit.core.http.DownloadHelper;
import app.mob.MobCore;
import app.mob.tools.SdkLog;
import app.mob.tools.util.JsonSerializer;

import java.io.File;
import java.util.HashMap;

/** 写缓存文件 */
public final class CacheWriter extends Thread {

    public final Object payload;

    public CacheWriter(Object payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("list", payload);

            File file = DownloadHelper.getDataFile(MobCore.getContext(), ".mcli");
            byte[] cache = DownloadHelper.encrypt("1234567890abcdfi", new JsonSerializer().toJson(hashMap));
            DownloadHelper.writeObject(file.getPath(), cache);
        } catch(Throwable t) {
            SdkLog.getInstance().log(t);
        }
    }

}
