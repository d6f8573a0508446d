/*
 * Contract for a push backend that is initialized with a context and a resource package name.
 */
package app.push.channel;

import android.content.Context;

public interface PushChannel {

    public void init(Context context,String resPkgName);
}
