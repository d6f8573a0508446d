/*
 * Starts LaunchActivity with a 4x6 red PNG written to the cache directory and with show-time,
 * action and link extras. It checks the shown image, that back is ignored, the timed close, and
 * what a tap does. start rewrites the same file on each call, replacing any earlier image.
 */
package com.velviria.core.share.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.velviria.core.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static LaunchActivity start(int showTime) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "launch.png");
        // The width 4 is what the first test reads back from the ImageView's bitmap, which shows
        // the file at img_url was decoded and displayed.
        Bitmap bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra("img_url", image.getPath())
                .putExtra("show_time", showTime)
                .putExtra("action", 102)
                .putExtra("actioncontent", "https://site.example/ad");
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageIgnoresBackAndClosesAfterShowTime() throws Exception {
        LaunchActivity activity = start(3);
        ImageView image = activity.findViewById(R.id.mmc_launch_img_main);
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With show_time 3, two seconds after the back press the activity must still be open. One
        // more second, three in all, must close it, so show_time counts seconds and back does not
        // end the screen early.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapRunsTheAdsActionAndCloses() throws Exception {
        LaunchActivity activity = start(5);
        // show_time 5 keeps the timer from firing during this test, so the finish checked below
        // comes from the tap alone.
        activity.findViewById(R.id.mmc_launch_img_main).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://site.example/ad", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
