/*
 * Robolectric tests for the oms.mmc alert dialog, the guide dialogs, the touch-colour image view
 * and the log window. Each test builds its widget and drives it through clicks, touches or
 * updates. It then checks what the widget shows and what it reports or stores. The touchUp helper
 * sends a down and an up at one point and then runs the main looper, so any work posted by the
 * touch handlers has finished before the assertions run.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The oms.mmc widgets that no screen opens, each shown and used once. */
@RunWith(RobolectricTestRunner.class)
public class MMCWidgetsTest {

    @Test
    public void theAlertDialogShowsItsTextsAndTellsWhichButtonWasPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        MMCAlertDialog dialog = new MMCAlertDialog(activity);
        // The setters chain; the title and the message go to the dialog's own text views.
        dialog.setMMCTitle("提示").setMMCMessage("确定要退出吗？");
        // Only two labels are given, so the neutral button stays hidden.
        dialog.setButton("确定", "取消", new MMCAlertDialog.OnAlertListener() {
            @Override public void onCancel(View v) { pressed.add("cancel"); }
            @Override public void onNeutral(View v) { pressed.add("neutral"); }
            @Override public void onConfirm(View v) { pressed.add("confirm"); }
        });
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.g_alertdialog_title_text)).getText().toString());
        assertEquals(View.GONE, dialog.getNeutralButton().getVisibility());
        dialog.getConfirmButton().performClick();
        dialog.getCancleButton().performClick();
        // Listener calls arrive in click order: confirm, then cancel.
        assertEquals(List.of("confirm", "cancel"), pressed);
    }

    private static void touchUp(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGuideShowsUntilTouchedAndIsThenMarkedSeen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideShowDialog guide = new GuideShowDialog(activity);
        // A key that was never shown reads as not yet seen.
        assertEquals(false, guide.isShowGuide("home"));
        View picture = new View(activity);
        guide.showGuide("home", picture);
        assertTrue(guide.getDialog().isShowing());
        // Touching the picture both closes the dialog and records the key as seen.
        touchUp(picture);
        assertEquals(false, guide.getDialog().isShowing());
        assertTrue(guide.isShowGuide("home"));
        // a counted guide shows until it has been shown that many times
        assertTrue(guide.isShowGuide("tip", 2));
        assertTrue(guide.isShowGuide("tip", 2));
        assertEquals(false, guide.isShowGuide("tip", 2));

        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        View card = new View(host);
        // The fragment variant needs a FragmentActivity and its support fragment manager; its
        // fragment appears only once the looper is idled.
        new GuideShowFragmentDialog(host, host.getSupportFragmentManager()).showGuide("card", card);
        ShadowLooper.idleMainLooper();
        assertTrue(card.isAttachedToWindow());
        touchUp(card);
        // The seen mark is stored in the default shared preferences under the guide's key.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(host).getBoolean("card", false));

    }

    @Test
    public void touchViewsCoverTheirPictureWithTheTouchColourOnlyWhilePressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        // An opaque white picture, so the pressed mask covers every pixel.
        picture.eraseColor(0xFFFFFFFF);
        TouchImageView view = new TouchImageView(activity);
        view.setImageDrawable(new android.graphics.drawable.BitmapDrawable(activity.getResources(), picture));
        view.setPressed(true);
        android.graphics.drawable.Drawable pressed = view.mForegroundDrawable.getCurrent();
        assertEquals(0x60000000, ((android.graphics.drawable.BitmapDrawable) pressed).getBitmap().getPixel(0, 0));
        view.setPressed(false);
        // When not pressed, the foreground is a plain colour drawable.
        assertTrue(view.mForegroundDrawable.getCurrent() instanceof android.graphics.drawable.ColorDrawable);

        TouchImageView image = new TouchImageView(activity);
        image.setTouchColor(0x80FF0000);
        // createPressDrawable is called directly to check the mask on its own: over opaque white,
        // the result is exactly the touch colour.
        android.graphics.drawable.Drawable tinted = image.createPressDrawable(new android.graphics.drawable.BitmapDrawable(activity.getResources(), picture));
        assertEquals(0x80FF0000, ((android.graphics.drawable.BitmapDrawable) tinted).getBitmap().getPixel(1, 1));
    }

    @Test
    public void theLogWindowShowsTheNewestLineFirst() {
        // getInstance gives a shared instance, so removeView at the end clears its view for any
        // later user.
        LogWindowView window = LogWindowView.getInstance();
        window.update(RuntimeEnvironment.getApplication(), "first");
        window.update(RuntimeEnvironment.getApplication(), "second");
        // Runs the posted work, so the window view is attached before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(window.mView.isAttachedToWindow());
        // Each update goes on top, with a newline after every line.
        assertEquals("second\nfirst\n", window.mTextView.getText().toString());
        window.removeView();
        assertEquals(null, window.mView);
    }
}
