/*
 * Derives a display title for an activity, optionally joined with a title tag stored on a view.
 * getActivityTitle tries several sources in order, and getTitleWithTag builds on it. Both methods
 * catch exceptions and return null instead.
 */
package app.pagetitle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.http.DownloadHelper;
import app.title.TitleRegistry;

import com.example.liba_datapick.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 获取页面标题的方法
 */
public class PageTitle {

    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * 获取Activity Title
     *
     * @param activity Activity
     * @return Activity Title
     */
    public static String getActivityTitle(Activity activity) {
        try {
            if (activity == null) {
                return null;
            }
            // The registry map, keyed by DownloadHelper.getObjectKey of the activity, takes
            // priority over any title the activity sets itself.
            Map<String, String> titleMap = TitleRegistry.getInstance().titleMap;
            String key = DownloadHelper.getObjectKey(activity);
            String activityTitle = null;
            if (titleMap.containsKey(key)) {
                activityTitle = titleMap.get(key);
            }

            // Falls through to the action bar when the registry has no entry or maps the key to an
            // empty or null string.
            if (TextUtils.isEmpty(activityTitle)) {
                if (activity instanceof AppCompatActivity) {
                    ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (supportActionBar != null && !TextUtils.isEmpty(supportActionBar.getTitle())) {
                        // 获取ActionBar的Title
                        activityTitle = supportActionBar.getTitle().toString();
                    }
                }
            }

            if (TextUtils.isEmpty(activityTitle)) {
                // A null activity title makes toString throw, which the catch turns into a null
                // result.
                activityTitle = activity.getTitle().toString();
            }

            return activityTitle;
        } catch (Exception e) {
            // 获取失败时返回 null
        }

        return null;
    }

    /**
     * 默认获取标题方案
     * - 获取 Activity 标题
     * - 获取页面标题
     * 最后，格式化，并输出字符串
     */
    public static String getTitleWithTag(Activity activity, View view) {
        try {
            String activityTitle = null;
            if (activity != null) {
                activityTitle = PageTitle.getActivityTitle(activity);
            }

            String tag = null;
            if (view != null) {
                // The tag is cast to String, so a non-String tag throws ClassCastException, and
                // the method returns null even when an activity title was found.
                tag = (String) view.getTag(R.id.auto_track_tag_view_fragment_custom_title);
            }

            // When both are present the result is "activityTitle|tag", so "Home" and "Profile"
            // become "Home|Profile". Otherwise whichever one is non-empty is returned, and null
            // when neither is.
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(activityTitle)) {
                return String.format(Locale.CHINA, "%s|%s", activityTitle, tag);
            } else if (!TextUtils.isEmpty(tag)) {
                return tag;
            } else if (!TextUtils.isEmpty(activityTitle)) {
                return activityTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
