// Stand-in for the MMC SDK's top bar (not to be had): a back button, a title and a right button
// in a row; setLayout puts another layout in its place.
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMCTopBarView extends LinearLayout {
    private final Button backButton;
    private final TextView titleView;
    private final Button rightButton;

    public MMCTopBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        backButton = new Button(context);
        backButton.setText("返回");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(17);
        rightButton = new Button(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(titleView, new LayoutParams(0, height, 1));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public Button getBackButton() {
        return backButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setLayout(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
