/*
 * Same one-time guide as a plain dialog, shown through a DialogFragment. showGuide builds a
 * GuideDialog and hands it the content view, the key and the shared preferences. It replaces any
 * fragment tagged "guide_dialog" in one back-stacked transaction and shows the new one. A touch
 * release on the content dismisses it and stores the key as true. There is no switch to keep it
 * open on touch. isShowGuide reads that flag or keeps a per-key display counter.
 */
package oms.mmc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.R;

public class GuideShowFragmentDialog {

    public Context mContext;
    public SharedPreferences mSp;
    public FragmentManager mFragmentManager;

    public GuideShowFragmentDialog(Context c, FragmentManager manager) {
        mContext = c;
        mFragmentManager = manager;
        mSp = PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * 显示引导
     *
     * @param key  存储的key
     * @param view 显示一张图片
     */
    public void showGuide(String key, View view) {
        GuideDialog d = new GuideDialog();
        d.setContent(view);
        d.setKey(key);
        // Preferences go in through the field because GuideDialog has no setter for them; all
        // three values must be set before show.
        d.mSp = mSp;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Removing the earlier tagged fragment in the same transaction leaves at most one guide
        // under this tag.
        Fragment prev = mFragmentManager.findFragmentByTag("guide_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Back-stacked, so Back pops the dialog; that path does not record the key.
        ft.addToBackStack(null);

        d.show(ft, "guide_dialog");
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
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        f.addView(view, param);
        showGuide(key, f);
    }

    /**
     * Static, as the fragment library requires; the preferences, content and key arrive by
     * setters, not by arguments.
     */
    @SuppressLint("ValidFragment")
    public static class GuideDialog extends DialogFragment {
        public String mKey;
        public SharedPreferences mSp;
        public View mContent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // STYLE_NO_FRAME with the guide style gives a frameless dialog window.
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.OMSMMCGuideDialog);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // mContent must already be set via setContent; the view passed in is returned as-is,
            // not inflated.
            mContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        // The key is written only on this touch path, after dismissing, so closing
                        // the dialog any other way leaves the guide unseen.
                        dismiss();
                        mSp.edit().putBoolean(mKey, true).apply();
                    }
                    // Consumes every event, so children of the content get no touches.
                    return true;
                }
            });
            return mContent;
        }

        public void setContent(View content) {
            mContent = content;
        }

        public void setKey(String key) {
            mKey = key;
        }
    }

    public boolean isShowGuide(String key) {
        return mSp.getBoolean(key, false);
    }

    /**
     * Same counter as GuideShowDialog under key + "_count": with count 2, calls return true, true,
     * then false. A stored value above count keeps returning true.
     */
    public boolean isShowGuide(String key, int count) {
        String k = key + "_count";
        int c = mSp.getInt(k, 0);
        if (c != count) {
            mSp.edit().putInt(k, ++c).apply();
            return true;
        }

        return false;
    }
}
