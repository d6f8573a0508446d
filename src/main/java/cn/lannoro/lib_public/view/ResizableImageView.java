/*
 * Measures an image view so that its width comes from the parent and its height follows the
 * drawable's aspect ratio, ignoring the offered height; with no drawable it measures as a plain
 * ImageView.
 */
package cn.lannoro.lib_public.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 适应宽度，高度自适应的ImageView
 **/
@SuppressLint("AppCompatCustomView")
public class ResizableImageView extends ImageView {
    /**
     * 构造方法
     */
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * 适应宽度，高度自适应
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);       //获取测量宽度
            // Example: a 300 px width and a 400×200 drawable give 300 × 200 / 400 = 150; ceil
            // rounds any fraction up, so 150.2 becomes 151.
            int heightSize = (int) Math.ceil((float) widthSize * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
