/*
 * Singleton overlay window that shows an ever-growing log text over other apps. update puts new
 * text in front of the stored log and either creates the overlay through add or refreshes its
 * text. removeView detaches the window and clears its state but keeps the text, so the next update
 * or add rebuilds the window with the full log. The window takes neither focus nor touches, so
 * input passes through to what is beneath.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import oms.mmc.R;

public class LogWindowView {

    public WindowManager mWindowManager;
    public View mView;
    public WindowManager.LayoutParams mLayoutParams;
    public TextView mTextView;
    /**
     * Grows with each update and is never cleared, even by removeView.
     */
    public String log = "";

    /**
     * The holder class is initialised on the first getInstance call, creating the one instance.
     */
    public static class SingletonInstance {
        public static final LogWindowView INSTANCE = new LogWindowView();
    }

    public static LogWindowView getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private LogWindowView() {

    }

    public void add(Context context) {
        // Returns early while a window is already attached, so repeated calls do not add a second
        // view.
        if (mWindowManager != null && mLayoutParams != null && mView != null) {
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.log_window_view, null);
        mTextView = mView.findViewById(R.id.tv_log);
        mTextView.setText(log);
        // Taken from the application context, so the overlay is not tied to the calling activity's
        // window.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for such windows; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.addView(mView, mLayoutParams);
    }

    public void removeView() {
        // Clears the fields so that a later add builds a fresh view instead of returning early.
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
            mWindowManager = null;
            mLayoutParams = null;
            mView = null;
        }
    }

    public void update(Context context, String text) {
        // The newest text goes first, and every earlier line is kept; the first one too, which
        // adds the window.
        log = text + "\n" + log;
        if (mView == null || mLayoutParams == null || mWindowManager == null) {
            add(context);
        } else {
            mTextView.setText(log);
            // Re-applies the unchanged params so the window lays out again around the new text.
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }
}
