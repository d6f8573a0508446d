// Stand-in for the crash monitor's log store (the maker's monitoring SDK, not to be had): the
// logs are one JSON array of entries, kept in MMKV under "log_sp_key", where the crash screen
// writes them back.
package monitor.core.log;

import com.tencent.mmkv.MMKV;

public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public String getLogs() {
        return MMKV.defaultMMKV().decodeString("log_sp_key", "[]");
    }

    /** Every entry is written as it is logged, so nothing is left to write. */
    public void flush() {
    }
}
