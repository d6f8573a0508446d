/*
 * Shows a guide image in a screen-sized Dialog and records in default SharedPreferences that a
 * guide key was seen. The showGuide overloads wrap a resource in an ImageView, place it at a
 * gravity inside a FrameLayout, and build and show a new Dialog. A touch release on the content
 * dismisses it when mCancelOnTouch allows and stores the key as true. isShowGuide reads that flag
 * or keeps a per-key display counter.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oms.mmc.R;

public class GuideShowDialog {
    public Context mContext;
    public Dialog mDialog = null;
    public SharedPreferences mSp;
    /**
     * Read at touch time, so setCancelAble also affects a dialog already showing.
     */
    public boolean mCancelOnTouch = true;
    /**
     * Holds the key of the most recent showGuide call; dismiss marks this key, not any earlier
     * one.
     */
    public String mKey = null;

    public GuideShowDialog(Context c) {
        mContext = c;
        mSp = PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * 显示引导
     *
     * @param key  存储的key
     * @param view 显示一张图片
     */
    public void showGuide(String key, View view) {
        mKey = key;
        mDialog = getDialog(view, key);
        mDialog.show();
    }

    /**
     * 显示引导
     *
     * @param key    存储的key
     * @param resId  图片ID
     * @param gravity 位置
     */
    public void showGuide(String key, int resId, int gravity) {
        ImageView view = new ImageView(mContext);
        view.setImageResource(resId);
        showGuide(key, view, gravity);
    }

    /**
     * 显示引导
     *
     * @param key     存储的key
     * @param view    显示一张图片
     * @param gravity 位置
     */
    public void showGuide(String key, View view, int gravity) {
        FrameLayout f = new FrameLayout(mContext);
        // WRAP_CONTENT keeps the view at its own size, positioned by gravity inside the full-size
        // frame.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        f.addView(view, param);
        showGuide(key, f);
    }

    /**
     * Must follow showGuide, which sets mDialog and mKey. Afterwards isShowGuide(mKey) returns
     * true; apply writes asynchronously.
     */
    public void dismiss() {
        mDialog.dismiss();
        mSp.edit().putBoolean(mKey, true).apply();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public Dialog getDialog(View view, final String key) {

        Dialog dialog = new Dialog(mContext, R.style.OMSMMCGuideDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = dm.widthPixels;
        // Height excludes the visible frame's top inset; for example, 1920 px with frame.top 72
        // gives 1848.
        attributes.height = dm.heightPixels - frame.top;
        window.setAttributes(attributes);
        // A cancel by touching outside closes the dialog without going through dismiss(), so the
        // key is not recorded.
        dialog.setCanceledOnTouchOutside(true);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking drops pointer-index bits, so only a release counts, from any pointer.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (mCancelOnTouch) {
                        dismiss();
                    }
                }
                // Every event is consumed, so views inside the content never receive touches.
                return true;
            }
        });
        return dialog;
    }

    public boolean isShowGuide(String key) {
        return mSp.getBoolean(key, false);
    }

    /**
     * Counts displays under key + "_count": it returns true and increments until the stored value
     * equals count. With count 2, calls return true, true, then false from then on. A stored value
     * already above count never matches, so it keeps returning true.
     */
    public boolean isShowGuide(String key, int count) {
        String k = key + "_count";
        int c = mSp.getInt(k, 0);
        if (c != count) {
            mSp.edit().putInt(k, c + 1).apply();
            return true;
        }

        return false;
    }

    public void setCancelAble(boolean b) {
        mCancelOnTouch = b;
    }
}
