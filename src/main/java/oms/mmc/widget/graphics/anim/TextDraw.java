/*
 * A MatrixDraw that renders text through a StaticLayout, drawn under the object's matrix. Its size
 * is the layout's size, so anything that changes text width must rebuild the layout through
 * setText. Colour changes only touch the shared paint, which the layout reads at draw time.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextDraw extends MatrixDraw {
    public StaticLayout staticLayout;
    public TextPaint textPaint;

    public TextDraw(String text) {
        textPaint = new TextPaint();
        setText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the concatenated matrix from affecting later drawing on the
        // same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public float getHeight() {
        return staticLayout.getHeight();
    }

    @Override
    public float getWidth() {
        return staticLayout.getWidth();
    }

    public float getEPositionX() {
        float[] array = {0, 0};
        getPositionWithPoint(array);
        return array[0];
    }

    public float getEPositionY() {
        float[] array = {0, 0};
        getPositionWithPoint(array);
        return array[1];
    }

    public void setEPositionX(float x) {
        // Offsets by half the size: with width 100, x = 10 sets the C position to 60.
        setCPositionX(x + getWidth() / 2);
    }

    public void setEPositionY(float y) {
        setCPositionY(y + getHeight() / 2);
    }

    public void setText(CharSequence text) {
        // Width comes from getDesiredWidth, so lines break only at explicit newlines; spacing is
        // 1x plus 0 extra, without font padding.
        staticLayout = new StaticLayout(text, textPaint, (int) StaticLayout.getDesiredWidth(text, textPaint),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    public CharSequence getText() {
        return staticLayout.getText();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        // Rebuilt because the desired width depends on the text size.
        setText(getText());
    }

}
