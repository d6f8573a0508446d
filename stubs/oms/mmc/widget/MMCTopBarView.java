// Stand-in for the MMC SDK's top bar (not to be had): a back button, a title, a close and a share
// button, and a right button in a row; setLayout puts another layout in its place.
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.R;

public class MMCTopBarView extends LinearLayout {
    private final Button backButton;
    private final TextView titleView;
    private final Button rightButton;
    private final Button closeButton;
    private final Button shareButton;

    public MMCTopBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        backButton = new Button(context);
        backButton.setText("返回");
        backButton.setId(R.id.oms_mmc_top_bar_back);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(17);
        rightButton = new Button(context);
        rightButton.setId(R.id.oms_mmc_top_bar_right);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        shareButton = new Button(context);
        shareButton.setText("分享");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(titleView, new LayoutParams(0, height, 1));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(shareButton, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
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

    public Button getCloseButton() {
        return closeButton;
    }

    public Button getShareButton() {
        return shareButton;
    }

    public void setLayout(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
