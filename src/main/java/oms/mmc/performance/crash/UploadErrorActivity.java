/*
 * Screen opened after a crash. It first trims and saves the logs, and then either shows the error
 * or closes itself. On creation it draws the layout under a transparent status bar. It reads the
 * LogManager logs as a JSON array, drops a trailing "start_time" entry into MMKV under
 * "log_sp_key", and then flushes LogManager. In debug mode it renders the Throwable passed as the
 * "data" extra into a visible text panel with a close button. Otherwise it finishes itself one
 * second later.
 */
package oms.mmc.performance.crash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import monitor.core.log.LogManager;
import monitor.core.log.crash.CloseClickListener;
import monitor.core.stat.StatHelper;

import oms.mmc.performance.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadErrorActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that
        // setStatusBarColor takes effect; the layout flags let content extend under the status
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
        setContentView(R.layout.activity_upload_error);
        //当出异常时，先保存
        String log = LogManager.getInstance().getLogs();
        try {
            // If the log string is not a JSON array, the exception is caught below and nothing is
            // rewritten, but flush still runs.
            JSONArray array = new JSONArray(log);
            // The array needs at least two entries, so a lone "start_time" entry is kept; for
            // [{"log_type":"crash"},{"log_type":"start_time"}] the second is dropped and a
            // one-entry array is stored.
            if (array.length() > 1) {
                JSONObject lastObj = array.getJSONObject(array.length() - 1);
                // getString throws when the last object has no "log_type"; that lands in the catch
                // and skips the rewrite.
                String logType = lastObj.getString("log_type");
                if ("start_time".equals(logType)) {
                    array.remove(array.length() - 1);
                    MMKV.defaultMMKV().encode("log_sp_key", array.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the trimmed array was stored.
        LogManager.getInstance().flush();
        boolean debugMode = StatHelper.debugMode;
        if (debugMode) {
            Throwable throwable = (Throwable) getIntent().getSerializableExtra("data");
            // With no throwable extra the method returns early: the crash panel stays hidden and
            // the activity is not finished.
            if (throwable == null) {
                return;
            }
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(throwable.toString()).append("\n\n");
            // Each frame becomes one line in the form Class_method(File), with no line number.
            for (int i = 0; i < throwable.getStackTrace().length; i++) {
                errorMsg.append(throwable.getStackTrace()[i].getClassName()).append("_")
                        .append(throwable.getStackTrace()[i].getMethodName())
                        .append("(").append(throwable.getStackTrace()[i].getFileName()).append(")\n");
            }
            LinearLayout lyCrash = findViewById(R.id.ly_crash);
            lyCrash.setVisibility(View.VISIBLE);
            TextView tvCrash = findViewById(R.id.tv_crash);
            tvCrash.setText(errorMsg.toString());
            findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        } else {
            // The Handler is created on the thread running onCreate, so finish() runs there after
            // 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }
}
