/*
 * Runnable that, when the reporter's store holds pending records, reloads the batch size, works
 * out how many pages those records fill, flushes them through EventReporter and marks the reporter
 * as not idle.
 */
package auth.onekey;

import com.alipay.sdk.app.PayResultActivity;

public class ReportCountTask implements Runnable {
    public final EventReporter.ReportManagerTask task;

    public ReportCountTask(final EventReporter.ReportManagerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // reportCount is read again on each run, with 100L passed alongside the key.
        this.task.reporter.reportCount = (Long) PayResultActivity.a.b(this.task.reporter.context, "reportCount", 100L);
        // Without a store or with zero records nothing is flushed and idle keeps its value.
        if (this.task.reporter.store != null && this.task.reporter.store.count() > 0L) {
            // Float division keeps the remainder: 250 records with reportCount 100 gives ceil(2.5)
            // = 3 pages.
            this.task.reporter.pageCount = (int) Math.ceil(this.task.reporter.store.count() / (float) this.task.reporter.reportCount);
            EventReporter.flush(this.task.reporter);
            this.task.reporter.idle = false;
        }
    }
}
