/*
 * Forwards trace-logger calls to LogUtil under one fixed tag, joining the level, incoming tag and
 * message into a single string. The constructor argument is not kept.
 */
package sdk.phone.callback;

import cn.com.chinatelecom.account.api.TraceLogger;

import sdk.phone.auth.util.LogUtil;

public class ShanYanTraceLogger implements TraceLogger {

    public ShanYanTraceLogger(SessionStartListener sessionListener) {
    }

    @Override
    public void debug(String tag, String message) {
        LogUtil.log("TraceShanYanLogger","debug--S=="+tag+"_S1=="+message);
    }

    @Override
    public void info(String tag, String message) {
        LogUtil.log("TraceShanYanLogger","info--S=="+tag+"_S1=="+message);
    }

    @Override
    public void warn(String tag, String message, Throwable throwable) {
        // Concatenation renders a null throwable as the text null, so no null check is needed.
        LogUtil.log("TraceShanYanLogger","warn--S=="+tag+"_S1=="+message+"_Throwable=="+throwable);
    }
}
