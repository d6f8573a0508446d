/*
 * One shared instance exposes a plain HashMap that callers read and write directly, without
 * locking.
 */
package app.title;

import java.util.HashMap;
import java.util.Map;

/**
 * Page titles set for screens, by DownloadHelper.getObjectKey of the screen.
 */
public final class TitleRegistry {
    private static final TitleRegistry INSTANCE = new TitleRegistry();

    public final Map<String, String> titleMap = new HashMap<>();

    public static TitleRegistry getInstance() {
        return INSTANCE;
    }
}
