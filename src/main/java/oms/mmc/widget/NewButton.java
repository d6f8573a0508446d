/*
 * A Button that draws an extra overlay through a NewController after its normal drawing. Each
 * setter passes the change to the controller and then invalidates, so the overlay is redrawn.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class NewButton extends Button implements NewControllerInterface {

    public NewController mNewController;

    public NewButton(Context context) {
        super(context);
        mNewController = new NewController(context);
    }

    public NewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNewController = new NewController(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The button paints first, so the controller's drawing lands on top of its content.
        super.draw(canvas);
        mNewController.draw(canvas, this);
    }

    @Override
    public void setNewDrawable(Drawable drawable) {
        mNewController.setNewDrawable(drawable);
        // The controller holds only the state, so invalidate is needed to repaint with the new
        // drawable.
        invalidate();
    }

    @Override
    public void setNewDrawableResource(int resId) {
        mNewController.setNewDrawable(resId);
        invalidate();
    }

    @Override
    public void setNewKey(String key) {
        mNewController.setNewKey(key);
        invalidate();
    }

    @Override
    public void setNewGravity(int gravity) {
        mNewController.setGravity(gravity);
        invalidate();
    }

    @Override
    public NewController getNewController() {
        return mNewController;
    }
}
