/*
 * Runnable that resets shared auth state and then reports a timing sample. It passes the logger's
 * context to PayResultActivity.a.a and zeroes the shared AuthState counter. It then lowers the
 * running thread's priority, which persists after the task ends, and reports the stored int with
 * the current uptime and wall-clock times.
 */
package sdk.phone.callback;

import android.os.SystemClock;

import com.alipay.sdk.app.PayResultActivity;

import sdk.phone.auth.AuthState;

import auth.onekey.TimingReporter;

public class ProcessPriorityTask implements Runnable {
    public final AuthLogger owner;
    public final int priority;
    public ProcessPriorityTask(AuthLogger owner, int  priority) {
        this.owner = owner;
        this.priority = priority;
    }

    @Override
    public void run() {
        PayResultActivity.a.a(this.owner.context, "uuid", "");
        AuthState.counter.set(0);
        // Run the rest of the work at the lowest thread priority
        android.os.Process.setThreadPriority(19);
        TimingReporter.getInstance().report(
                this.priority, SystemClock.uptimeMillis(), System.currentTimeMillis());
    }

}
