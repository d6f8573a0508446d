/*
 * Configures and opens the one-key login authorization page. show returns at once when the
 * LoginSession singleton is already logged in or the activity is null or finishing. Otherwise it
 * fills an AuthConfig.Builder with a dialog-style layout, drawables and colours from the App
 * resources, two inflated custom views, and the privacy and service links. The built config is
 * stored on the OneKeyLogin singleton before openAuthPage is called. The page's result goes to a
 * OneKeyLoginCallback that shares the same listener, LoginManager and loading dialog.
 */
package app.login;

import android.text.TextUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dialog.LoadingDialog;
import app.login.callback.LoginManager;
import f.l.f.a.session.LoginSession;
import app.main.App;
import auth.onekey.AuthConfig;
import com.velviria.lib_public.R;
import i.a.onekeylogin.OneKeyLogin;

public final class OneKeyLoginDialog {
    public static final OneKeyLoginDialog INSTANCE = new OneKeyLoginDialog();

    /**
     * 显示弹窗
     */
    public void show(Activity activity, LoginStatusListener loginListener, LoginManager loginUIHelper, LoadingDialog loadingDialog) {
        LoginSession helper = LoginSession.getInstance();
        // isLoggedIn is checked first; none of these early returns calls the listener.
        if (helper.isLoggedIn() || activity == null || activity.isFinishing()) {
            return;
        }
        OneKeyLoginCallback listener = new OneKeyLoginCallback(activity, loadingDialog, loginListener, loginUIHelper);
        AuthConfig.Builder config = new AuthConfig.Builder();

        config.fullScreen = true;
        //设置弹窗的大小
        config.dialogWidth = 305;
        config.dialogHeight = 380;
        //设置弹窗的偏移量
        config.dialogOffsetX = 0;
        config.dialogOffsetY = 0;
        //设置弹出授权页面后按返回键是否可以关闭授权页面
        config.cancelable = false;
        //设置授权页面的背景
        int loginDialogMain = R.drawable.xl_shape_white_15dp;
        Drawable loginDialogMainDrawable;
        // getDrawable with a Theme argument exists from API 21; older versions use the
        // single-argument overload, which loads without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loginDialogMainDrawable = App.getInstance().getResources().getDrawable(loginDialogMain, App.getInstance().getTheme());
        } else {
            loginDialogMainDrawable = App.getInstance().getResources().getDrawable(loginDialogMain);
        }
        config.backgroundDrawable = loginDialogMainDrawable;
        //设置自定义布局
        FrameLayout main = new FrameLayout(activity);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View layout = LayoutInflater.from(activity).inflate(R.layout.login_one_key_dialog, main, false);
        // The close icon dismisses the loading dialog and closes the auth page through
        // DismissClickListener.
        layout.findViewById(R.id.ivClose).setOnClickListener(new DismissClickListener(loadingDialog));
        FrameLayout other = new FrameLayout(activity);
        other.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        View otherView = LayoutInflater.from(activity).inflate(R.layout.login_one_key_dialog_other, main, false);
        // Because otherView is inflated against a FrameLayout parent, its params are
        // FrameLayout.LayoutParams, so the check below holds and the margin is applied.
        ViewGroup.LayoutParams ivLlp = otherView.getLayoutParams();
        // The top margin is 280 dp in pixels, rounded to nearest by adding 0.5 before the cast: at
        // density 2.0 this gives 560.5, stored as 560; at 2.75 it gives 770.5, stored as 770.
        if (ivLlp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) ivLlp).topMargin = (int) (+280 * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
        View webService = otherView.findViewById(R.id.tvContent);
        // Tapping tvContent closes the auth page and opens the full LoginDialog through
        // OpenLoginClickListener.
        webService.setOnClickListener(new OpenLoginClickListener(activity, loginListener, loadingDialog));
        // Both inflated views are added to the config directly; their parent main is not itself
        // added.
        config.addView(layout, false, false, null);
        config.addView(otherView, false, false, null);
        config.isCustomDialog = true;
        config.isDialogModal = true;
        //设置导航栏的样式
        int color;
        // getColor with a Theme argument exists from API 23; earlier versions use the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = App.getInstance().getResources().getColor(R.color.color373E52, App.getInstance().getTheme());
        } else {
            color = App.getInstance().getResources().getColor(R.color.color373E52);
        }
        config.navColor = color;
        //设置logo
        config.logoTopMargin = 20;
        config.logoWidth = 160;
        config.showLogo = true;
        int bg = R.drawable.xl_shape_login_btn;
        Drawable bgDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgDrawable = App.getInstance().getResources().getDrawable(bg, App.getInstance().getTheme());
        } else {
            bgDrawable = App.getInstance().getResources().getDrawable(bg);
        }
        config.loginButtonBackground = bgDrawable;
        //设置登录按钮尺寸
        config.loginButtonWidth = 260;
        config.loginButtonHeight = 45;
        //设置登录按钮文字大小
        config.loginTextSize = 17;
        //设置登录按钮是否可用
        config.isLoginButtonEnabled = true;
        //设置协议相关
        config.privacyTopMargin = 10;
        config.privacyLeftMargin = 15;
        config.privacyRightMargin = 15;
        int unChecked = R.drawable.xl_icon_check;
        Drawable unCheckedDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unCheckedDrawable = App.getInstance().getResources().getDrawable(unChecked, App.getInstance().getTheme());
        } else {
            unCheckedDrawable = App.getInstance().getResources().getDrawable(unChecked);
        }
        config.checkBoxUnchecked = unCheckedDrawable;
        int checked = R.drawable.xl_icon_check_sel;
        Drawable checkedDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkedDrawable = App.getInstance().getResources().getDrawable(checked, App.getInstance().getTheme());
        } else {
            checkedDrawable = App.getInstance().getResources().getDrawable(checked);
        }
        config.checkBoxChecked = checkedDrawable;
        config.checkBoxTopMargin = 20;
        config.checkBoxLeftMargin = 0;
        config.checkBoxRightMargin = 0;
        config.checkBoxTextMargin = 5;
        //设置协议字体大小
        config.checkBoxTextSize = 17;
        int textColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textColor = App.getInstance().getResources().getColor(R.color.color999EB1, App.getInstance().getTheme());
        } else {
            textColor = App.getInstance().getResources().getColor(R.color.color999EB1);
        }
        int highlightColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            highlightColor = App.getInstance().getResources().getColor(R.color.colorFF5D7D, App.getInstance().getTheme());
        } else {
            highlightColor = App.getInstance().getResources().getColor(R.color.colorFF5D7D);
        }
        config.textColor = textColor;
        config.highlightColor = highlightColor;
        //设置协议隐私条款
        String privacy = App.getInstance().getResources().getString(R.string.loginDialogPrivacy);
        // The privacy address is a fixed non-empty string, so only an empty privacy text resource
        // can clear the pair.
        String privacyUrl = "https://site.example/privacy";
        // When either the text or the URL is empty, both are cleared together, so the privacy
        // link is never half-set.
        if (!TextUtils.isEmpty(privacy) && !TextUtils.isEmpty(privacyUrl)) {
            config.privacyText = privacy;
            config.privacyUrl = privacyUrl;
        } else {
            config.privacyText = "";
            config.privacyUrl = "";
        }
        String content = App.getInstance().getResources().getString(R.string.loginDialogServiceContent);
        String url = "https://site.example/serve";
        // The service link follows the same both-or-neither rule; with its fixed address, only an
        // empty service text resource clears it.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
            config.serviceText = content;
            config.serviceUrl = url;
        } else {
            config.serviceText = "";
            config.serviceUrl = "";
        }
        config.privacyChecked = true;
        AuthConfig build = config.build();
        // authConfig is a field on the shared OneKeyLogin instance, so it must be assigned before
        // openAuthPage, and it replaces whatever an earlier call left there.
        OneKeyLogin sdk = OneKeyLogin.getInstance();
        sdk.authConfig = build;
        sdk.openAuthPage(activity, listener);
    }
}
