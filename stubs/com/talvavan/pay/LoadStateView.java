// Stand-in for the pay SDK's load-state view (not to be had; billing is not rebuilt): a frame that
// stands in for a part of the pay page while it loads (state 1) or after it failed (state 2: tap
// to retry), and gives way to that part once it has come (state 4). Its text is the view
// pay_loadstatus_text: its own, or that of a layout put into it in its place.
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadStateView extends FrameLayout {

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setId(R.id.pay_loadstatus_text);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Keeps the layout put into it; its pay_loadstatus_text shows the state. */
    public void setKeepLayout(boolean keepLayout) {
    }

    public static void showState(View content, LoadStateView view, int state, View.OnClickListener reload) {
        content.setVisibility(state == 4 ? VISIBLE : GONE);
        view.setVisibility(state == 4 ? GONE : VISIBLE);
        view.setOnClickListener(state == 2 ? reload : null);
        TextView text = view.findViewById(R.id.pay_loadstatus_text);
        if (text != null) {
            text.setText(state == 2 ? "加载失败，点击重试" : "加载中…");
        }
    }
}
