/*
 * Paints a darkened copy of the image button's picture over it while pressed and enabled, and a
 * transparent layer otherwise. The picture, or the background when there is no image, is copied
 * into a tinted bitmap and placed in a StateListDrawable. Each image or background setter rebuilds
 * that overlay; drawableStateChanged switches its state, onSizeChanged stores the view size and
 * onDraw draws it after the button.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TouchImageButton extends ImageButton {
    /**
     * Copied into mTouchColor when an instance is created, so a later change touches only new
     * instances.
     */
    public static int DEFAULT_TOUCH_COLOR = 0x60000000;
    public Drawable mForegroundDrawable;
    public int mTouchColor = DEFAULT_TOUCH_COLOR;
    public Rect mCachedBounds = new Rect();

    public TouchImageButton(Context context) {
        super(context);
        init(context);
    }

    public TouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // An image or background from the layout was set in the superclass constructor, before
        // the field initializers ran, while mTouchColor was still 0. Rebuilding here uses the
        // initialized color.
        setupForegroundDrawable();
    }

    private void setupForegroundDrawable() {
        // The image wins over the background; the background is used only when getDrawable returns
        // null.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable != null) {
            this.mForegroundDrawable = createStateDrawable(getContext(), drawable);
            // Registering the view as callback lets the drawable trigger invalidation of this
            // view.
            this.mForegroundDrawable.setCallback(this);
            return;
        }
        this.mForegroundDrawable = null;
    }

    public void setTouchColor(int color) {
        // Takes effect the next time a setter rebuilds the overlay, not on the existing one.
        this.mTouchColor = color;
    }

    public Drawable createPressDrawable(Drawable fromDrawable) {
        int i;
        // The source must be a BitmapDrawable, otherwise the cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) fromDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] originalIntArray = new int[(width * height)];
        bitmap.getPixels(originalIntArray, 0, width, 0, 0, width, height);
        // Tint every non-transparent pixel with the touch color mask
        for (i = 0; i < originalIntArray.length; i++) {
            if (originalIntArray[i] != 0) {
                // Only the alpha bits under the mask survive: 0xFF336699 & 0x60000000 gives
                // 0x60000000, a translucent black.
                originalIntArray[i] = originalIntArray[i] & this.mTouchColor;
            }
        }
        bitmap.setPixels(originalIntArray, 0, width, 0, 0, width, height);
        return new BitmapDrawable(getResources(), bitmap);
    }

    public StateListDrawable createStateDrawable(Context context, Drawable fromDrawable) {
        StateListDrawable sld = new StateListDrawable();
        ColorDrawable cd = new ColorDrawable(0);
        // Order matters because the first matching state set is chosen; ENABLED_STATE_SET also
        // matches pressed, so it must come second.
        sld.addState(PRESSED_ENABLED_STATE_SET, createPressDrawable(fromDrawable));
        sld.addState(ENABLED_STATE_SET, cd);
        sld.addState(EMPTY_STATE_SET, cd);
        return sld;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.mForegroundDrawable != null) {
            if (this.mForegroundDrawable.isStateful()) {
                this.mForegroundDrawable.setState(getDrawableState());
            }
            // A state change alone does not redraw this overlay, since the view does not own it as
            // background.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mForegroundDrawable != null) {
            Drawable foreground = this.mForegroundDrawable;
            // Bounds cover the whole view, so the overlay ignores scale type and padding.
            foreground.setBounds(this.mCachedBounds);
            foreground.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mCachedBounds.set(0, 0, w, h);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        setupForegroundDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setupForegroundDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setupForegroundDrawable();
    }
}
