/*
 * Robolectric tests that build each oms.mmc custom view directly, drive it with presses, touches
 * or wheel changes, and check the pixels, state fields or texts that result. Native graphics mode
 * makes bitmaps hold real pixels, which the touch-colour, trapezoid and animation tests read back.
 * The helpers lay a view out at a fixed square size and build bare motion events. The dial helper
 * shows a RotationLayout with numbered icons as the activity's content and runs the main looper,
 * so its layout is complete before any touch is sent.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.R;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.anim.DrawGuide;
import oms.mmc.widget.graphics.anim.RectDraw;
import oms.mmc.widget.loadmore.LoadMoreDefaultFooterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The oms.mmc views that layouts would name, each shown and used once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MMCViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int size) {
        // Both dimensions are EXACTLY, so the view ends up size by size whatever its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // to these views.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void touchButtonsDarkenTheirBitmapOnlyWhilePressed() {
        // The same pay-unlock drawable backs all three touch views below.
        AttributeSet background = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "@drawable/oms_mmc_pay_unlock").build();
        TouchButton button = new TouchButton(activity, background);
        button.setPressed(true);
        // While the button is pressed, its foreground is a bitmap whose pixel (0,0) holds the
        // default touch colour 0x60000000, a translucent black.
        assertEquals(0x60000000, ((BitmapDrawable) button.mForegroundDrawable.getCurrent()).getBitmap().getPixel(0, 0));
        button.setPressed(false);
        // Once released, the foreground falls back to a drawable that is not a bitmap, so nothing
        // darkens the view.
        assertFalse(button.mForegroundDrawable.getCurrent() instanceof BitmapDrawable);

        TouchImageButton imageButton = new TouchImageButton(activity, background);
        // the layout's background is darkened with the default colour too
        imageButton.setPressed(true);
        assertEquals(0x60000000, ((BitmapDrawable) imageButton.mForegroundDrawable.getCurrent()).getBitmap().getPixel(0, 0));
        TouchImageView imageView = new TouchImageView(activity, background);
        imageView.setPressed(true);
        assertEquals(0x60000000, ((BitmapDrawable) imageView.mForegroundDrawable.getCurrent()).getBitmap().getPixel(0, 0));
        // Released before the colour and the picture change, so the next press builds its bitmap
        // from the new ones.
        imageButton.setPressed(false);
        imageButton.setTouchColor(0x80FF0000);
        imageButton.setImageResource(R.drawable.oms_mmc_pay_lock);
        // Pressed again, now with a red touch colour at alpha 0x80 over the lock picture.
        imageButton.setPressed(true);
        // the picture's grey pixels masked with the touch colour
        assertEquals(0x809E0000, ((BitmapDrawable) imageButton.mForegroundDrawable.getCurrent()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aTrapezoidImageTakesOnlyTouchesOnItsOpaquePixels() {
        Bitmap half = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A default Paint fills the left half opaque; the right half stays fully transparent.
        new Canvas(half).drawRect(0, 0, 50, 100, new android.graphics.Paint());
        TrapezioidImageView view = new TrapezioidImageView(activity);
        // FIT_XY on a 100 by 100 layout maps view pixels one to one onto the bitmap.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(half);
        // Made clickable, so a touch on an opaque pixel is consumed and returns true.
        view.setClickable(true);
        layout(view, 100);
        assertTrue(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 50)));
        // x = 90 lands on a transparent pixel, so the touch is refused.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 90, 50)));
    }

    @Test
    public void fontTextViewsTakeTheSharedFontOnceOneIsLoaded() {
        // The static field is shared by every FontTextView; it is reset in finally so that other
        // tests see no font.
        FontTextView.sTypeface = Typeface.MONOSPACE;
        try {
            FontTextView view = new FontTextView(activity, Robolectric.buildAttributeSet().build());
            assertEquals(Typeface.MONOSPACE, view.getTypeface());
        } finally {
            FontTextView.sTypeface = null;
        }
    }

    @Test
    public void theLoadMoreFooterTellsEachStep() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(activity);
        footer.onLoading(null);
        assertEquals("正在加载中...", footer.mTextView.getText().toString());
        // One flag combination hides the footer entirely; the swapped combination shows it with
        // the no-data text.
        footer.onLoadFinish(null, false, true);
        assertEquals(View.GONE, footer.getVisibility());
        footer.onLoadFinish(null, true, false);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有数据", footer.mTextView.getText().toString());
    }

    @Test
    public void theDateWheelDialogTitleFollowsTheWheels() {
        DatePickerWheelDialog dialog = new DatePickerWheelDialog(activity, (view, y, m, d) -> { }, 2024, 2, 10);
        dialog.show();
        // Built for 10 February 2024; getMonth gives 2 for February.
        assertEquals(2, dialog.mDatePicker.getMonth());
        dialog.mDatePicker.getMonthWheelView().setValue(4);
        // The change callback is called directly with old value 1 and new value 4. The wheel
        // counts months from 0, so 4 becomes May, and the day of 10 is kept.
        dialog.onChanged(dialog.mDatePicker.getMonthWheelView(), 1, 4);
        assertEquals(5, dialog.mCalendar.get(java.util.Calendar.MONTH) + 1);
        assertEquals(10, dialog.mCalendar.get(java.util.Calendar.DAY_OF_MONTH));
        // The hour wheel is hidden in this date-only dialog.
        assertEquals(View.GONE, dialog.mDatePicker.getHourView().getVisibility());
    }

    /** A dial with that many numbered icons, shown as the activity's content. */
    private RotationLayout dial(int icons) {
        RotationLayout dial = new RotationLayout(activity);
        dial.setAdapter(new BaseAdapter() {
            // The adapter's count sets how many icons are spread around the dial.
            @Override public int getCount() { return icons; }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView icon = new TextView(activity);
                icon.setText(String.valueOf(position));
                return icon;
            }
        });
        activity.setContentView(dial);
        // Runs the posted layout passes, so sizes and icon positions are set before the test reads
        // them.
        ShadowLooper.idleMainLooper();
        return dial;
    }

    @Test
    public void theRotationLayoutSnapsTheDialToTheNearestIcon() {
        RotationLayout dial = dial(4);
        View compass = dial.findViewById(R.id.luopan_imageview);
        // the dial turns about its centre, also when its view is wider than tall
        compass.getLayoutParams().height = compass.getWidth() / 2;
        compass.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(compass.getWidth() / 2, compass.getHeight());
        float cx = compass.getWidth() / 2f;
        float cy = compass.getHeight() / 2f;
        double angle = Math.toRadians(80.4);
        // The press starts 100 px left of the centre and then moves 80.4 degrees along the circle
        // upward, which is clockwise on screen because y grows downward.
        compass.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - 100, cy));
        compass.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, (float) (cx - 100 * Math.cos(angle)), (float) (cy - 100 * Math.sin(angle))));
        // The live rotation is truncated to a whole degree, giving 80.
        assertEquals(80, dial.newRotation);
        compass.dispatchTouchEvent(event(MotionEvent.ACTION_UP, (float) (cx - 100 * Math.cos(angle)), (float) (cy - 100 * Math.sin(angle))));
        // On release, the four icons sit 90 degrees apart, so 80 snaps to 90, the nearer of 0 and
        // 90.
        assertEquals(90, dial.mLastRotation);
    }

    @Test
    public void aSingleIconStaysOnTheDial() {
        RotationLayout dial = dial(1);
        View icon = dial.mDiagramsLayout.getChildAt(0);
        // With a single icon, its position must still fall inside the dial on both axes.
        assertTrue(icon.getX() >= 0 && icon.getX() < dial.getWidth());
        assertTrue(icon.getY() >= 0 && icon.getY() < dial.getHeight());
    }

    @Test
    public void theAnimationViewDrawsWhatItsGuideAdds() throws InterruptedException {
        SimpleAnimView view = new SimpleAnimView(activity);
        view.getDrawManager().addDrawGuide(new DrawGuide() {
            @Override
            public void onCreate() {
                RectDraw square = new RectDraw();
                square.setColor(Color.RED);
                square.setWidth(getDrawManager().getLocalWidth());
                square.setHeight(getDrawManager().getLocalHeight());
                getDrawManager().addDraw(square);
            }
        });
        activity.setContentView(view);
        // The guide adds its square at some point after the view is shown, so the looper is polled
        // up to 400 times, 5 ms apart, until a draw exists.
        for (int i = 0; i < 400 && view.getDrawManager().getDrawCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        // The square was sized to the local width and height, so the centre pixel is red.
        assertEquals(Color.RED, frame.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        // Stops the draw manager so nothing keeps running after the test.
        view.getDrawManager().onDestroy();
    }
}
