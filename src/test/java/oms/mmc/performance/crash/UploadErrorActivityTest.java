/*
 * Robolectric tests of UploadErrorActivity, whose behaviour depends on StatHelper.debugMode. In
 * debug mode it shows the passed exception's trace until closed. Otherwise it removes the
 * start_time record from the stored logs and finishes itself after about a second.
 */
package oms.mmc.performance.crash;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import monitor.core.log.LogManager;
import monitor.core.stat.StatHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import oms.mmc.performance.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadErrorActivityTest {

    /**
     * Runs after every test, even a failing one, so debug mode and the stored log list do not leak
     * into the next test.
     */
    @After
    public void reset() {
        StatHelper.debugMode = false;
        MMKV.defaultMMKV().encode("log_sp_key", "[]");
    }

    @Test
    public void inDebugTheCrashShowsItsTraceUntilClosed() {
        StatHelper.debugMode = true;
        // The exception is passed as the serializable "data" extra.
        Intent intent = new Intent().putExtra("data", new IllegalStateException("boom"));
        UploadErrorActivity activity = Robolectric.buildActivity(UploadErrorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_crash).getVisibility());
        String trace = ((TextView) activity.findViewById(R.id.tv_crash)).getText().toString();
        // The shown trace starts with the exception's toString followed by a blank line.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom\n\n"));
        // The text also holds this test method's stack frame, written as class_method(file), which
        // shows it is built from the stack frames and not only from the message.
        assertTrue(trace.contains(getClass().getName() + "_inDebugTheCrashShowsItsTraceUntilClosed(UploadErrorActivityTest.java)"));
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherwiseItDropsTheStartRecordAndClosesAfterASecond() throws Exception {
        // Seeded before the activity is built, because the start_time record is removed during
        // setup.
        MMKV.defaultMMKV().encode("log_sp_key", "[{\"log_type\":\"crash\"},{\"log_type\":\"start_time\"}]");
        UploadErrorActivity activity = Robolectric.buildActivity(UploadErrorActivity.class).setup().get();
        JSONArray logs = new JSONArray(LogManager.getInstance().getLogs());
        assertEquals(1, logs.length());
        assertEquals("crash", logs.getJSONObject(0).getString("log_type"));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_crash).getVisibility());
        // Not finishing at 500 ms but finishing at 1000 ms places the close delay between those
        // two times.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
