// Stand-in for the sign-in SDK's title bar (a sign-in service, not rebuilt): a left button
// (close or back, as the screen sets it) and a title.
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class LoginTitleBar extends LinearLayout {
    private final Button leftButton;
    private final TextView titleView;

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setId(R.id.talvavan_login_title_left);
        leftButton.setText(R.string.talvavan_login_title_close);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setLeftButton(int textId, OnClickListener listener) {
        leftButton.setText(textId);
        leftButton.setOnClickListener(listener);
    }
}
