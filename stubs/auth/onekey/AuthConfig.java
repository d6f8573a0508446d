// Stand-in for the one-key-login SDK's auth page settings (a sign-in service, not rebuilt): the
// settings the app gives, kept as given. The AuthManager stand-in draws no page.
package auth.onekey;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AuthConfig {
    public final Builder settings;

    AuthConfig(Builder settings) {
        this.settings = settings;
    }

    public static class Builder {
        public boolean fullScreen, cancelable, isCustomDialog, isDialogModal, showLogo, logoHidden, navHidden;
        public boolean isLoginButtonEnabled, privacyChecked, sloganHidden;
        public int dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY;
        public int navColor, navTextColor, navReturnSize, logoTopMargin, logoWidth, logoHeight;
        public int numberColor, numberTopMargin, numberSize, sloganColor, sloganTopMargin;
        public int loginButtonWidth, loginButtonHeight, loginButtonTopMargin, loginTextSize, loginTextColor;
        public int privacyTopMargin, privacyBottomMargin, privacyLeftMargin, privacyRightMargin;
        public int checkBoxTopMargin, checkBoxLeftMargin, checkBoxRightMargin, checkBoxTextMargin, checkBoxTextSize;
        public int textColor, highlightColor;
        public Drawable backgroundDrawable, navReturnImg, logoImg, loginButtonBackground, checkBoxChecked, checkBoxUnchecked;
        public String navText, loginText, privacyText, privacyUrl, serviceText, serviceUrl;
        public String privacyPrefix, privacyJoin, privacySeparator, privacyLastSeparator, privacySuffix;
        public final List<View> views = new ArrayList<>();

        public void addView(View view, boolean inTitleBar, boolean closesPage, View.OnClickListener listener) {
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            views.add(view);
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }
    }
}
