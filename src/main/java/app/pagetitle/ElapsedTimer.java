/*
 * Pairs a TimeUnit with the SystemClock.elapsedRealtime milliseconds captured when the instance is
 * constructed.
 */
package app.pagetitle;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ElapsedTimer {

	public final TimeUnit unit;

	public long startTime = SystemClock.elapsedRealtime();

	public ElapsedTimer(TimeUnit unit) {
		this.unit = unit;
	}

}
