/*
 * Runnable that turns one ReportRequest into a report that is either stored or sent. It makes sure
 * the reporter has a ReportStore and gathers device identifiers into a ReportData. It derives a
 * signature from those identifiers and a checksum over the request fields. It then acts on the
 * reportFlag value: -1 stops, 0 sends at once through EventReporter.send, and any other value
 * saves the record and flushes the store in pages. The flush happens when the request ends a flow
 * or when the interval since reportTimestart has passed.
 */
package auth.onekey;

import android.os.Build;

import com.alipay.sdk.app.PayResultActivity;
import sdk.auth.core.storage.ReportStore;
import sdk.auth.core.util.DeviceInfo;

public class ReportUploadTask implements Runnable {

    public final EventReporter reporter;

    public final ReportRequest request;

    public final boolean sync;


    public ReportUploadTask(final EventReporter reporter, final ReportRequest request, final boolean sync) {
        this.reporter = reporter;
        this.request = request;
        this.sync = sync;
    }

    @Override
    public void run() {
        try {
            // The store is created lazily and kept on the reporter, where ReportCountTask also
            // reads it.
            if (this.reporter.store == null) {
                this.reporter.store = new ReportStore(this.reporter.context);
            }
            // Three cases: scene 4 with subScene 4, scene 4 with status 0, or scene 3 with status
            // 0 and an error code other than 1031. In each, the uuid key is passed with a fresh
            // empty string before the record is built.
            if (("4".equals(this.request.scene) && "4".equals(this.request.subScene)) || ("4".equals(this.request.scene) && "0".equals(this.request.status)) || ("3".equals(this.request.scene) && "0".equals(this.request.status) && !"1031".equals(this.request.errorCode))) {
                PayResultActivity.a.a(this.reporter.context, "uuid", new String());
            }
            final ReportData data = new ReportData();
            data.imei = DeviceInfo.getImei(this.reporter.context);
            data.imsi = DeviceInfo.getImsi(this.reporter.context);
            data.mac = DeviceInfo.getMac(this.reporter.context);
            data.oaid = PayResultActivity.a.d(this.reporter.context);
            data.platform = "2";
            data.model = Build.MODEL;
            data.brand = Build.BRAND;

            // Identifiers are concatenated without separators; a null field appends the text
            // "null", so missing values still yield an input.
            final String sb = new StringBuilder().append(data.imei).append(data.imsi).append(data.mac).append(data.oaid).toString();
            data.signature = PayResultActivity.a.f(sb);
            // Copied onto the request because the checksum below includes it, so this must run
            // first.
            this.request.signature = data.signature;

            PayResultActivity.a.a(this.reporter.context, "DID", data.signature);

            // Fields are joined in a fixed order with no separator, so reordering them changes the
            // checksum.
            this.request.checksum = PayResultActivity.a.f(this.request.signature + this.request.imei + this.request.imsi + this.request.mac + this.request.platform + this.request.scene + this.request.subScene + this.request.errorCode + this.request.operator + this.request.network + this.request.appVersion);
            final long timeStart = (long) PayResultActivity.a.b(this.reporter.context, "reportTimestart", 1L);
            // When 1L comes back for reportTimestart, the current time is written under that key
            // and starts the interval measured below.
            if (timeStart == 1L) {
                PayResultActivity.a.a(this.reporter.context, "reportTimestart", System.currentTimeMillis());
            }
            // reportFlag: -1 disables reporting, 0 sends at once, otherwise seconds between batched uploads
            final Long flag = (Long) PayResultActivity.a.b(this.reporter.context, "reportFlag", 600L);

            // -1 returns before anything is stored or sent.
            if (flag == -1L) {
                return;
            }
            if (flag == 0L) {
                // Immediate mode bypasses the store entirely.
                EventReporter.send(this.reporter, data, this.request);
            } else {
                this.reporter.store.add(data);
                this.reporter.store.save(this.request, sync);
                // Flushes at once for scene 4 with subScene 4, scene 4 with status 0, or subScene
                // 11 in any scene.
                if (("4".equals(this.request.scene) && "4".equals(this.request.subScene)) || (("4".equals(this.request.scene) && "0".equals(this.request.status)) || "11".equals(this.request.subScene))) {
                    this.reporter.reportCount = (Long) PayResultActivity.a.b(this.reporter.context, "reportCount", 100L);
                    if (this.reporter.store.count() > 0L) {
                        // For example, 150 stored records with reportCount 100 gives ceil(1.5) = 2
                        // pages.
                        this.reporter.pageCount = (int) Math.ceil(this.reporter.store.count() / (float) this.reporter.reportCount);
                        EventReporter.flush(this.reporter);
                        this.reporter.idle = false;
                    }
                } else {
                    final long currentTime = System.currentTimeMillis();
                    final long initTimeLogin = (long) PayResultActivity.a.b(this.reporter.context, "reportTimestart", (-1L));
                    // flag is in seconds, so the default 600 means a flush only once more than
                    // 600000 ms have passed since reportTimestart.
                    if (currentTime > initTimeLogin + (flag * 1000)) {
                        this.reporter.reportCount = (Long) PayResultActivity.a.b(this.reporter.context, "reportCount", 100L);
                        if (this.reporter.store.count() > 0L) {
                            this.reporter.pageCount = (int) Math.ceil(this.reporter.store.count() / (float) this.reporter.reportCount);
                            EventReporter.flush(this.reporter);
                            this.reporter.idle = false;
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure is printed and swallowed, and the steps after the failing one are
            // skipped.
            e.printStackTrace();
        }
    }
}
