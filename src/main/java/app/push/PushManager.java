/*
 * Lazily created shared holder of the push channels and of the action handler used for stats
 * reporting. initChannels calls init on every registered channel, which by default is just one
 * UmengPushChannel.
 */
package app.push;

import android.content.Context;

import app.download.action.ActionHandler;
import app.download.action.DefaultActionHandler;
import app.push.channel.PushChannel;
import app.push.channel.UmengPushChannel;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    public final static int[] lock = new int[0];
    public static volatile PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field and the second null check under the lock
            // keep two threads from both constructing an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so defaultChannel is already set when it is added,
     * even though it is declared further down.
     */
    public PushManager() {
        channels = new ArrayList<>();
        channels.add(defaultChannel);
    }

    public void initChannels(Context context, String resPkgName) {
        for (PushChannel channel : channels) {
            channel.init(context, resPkgName);
        }
    }

    public PushChannel defaultChannel = new UmengPushChannel();

    public List<PushChannel> channels;

    public ActionHandler statsReporter = new DefaultActionHandler();
}
