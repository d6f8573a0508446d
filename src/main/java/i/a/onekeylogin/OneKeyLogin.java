/*
 * Holds the one-key phone-number login setup as a single shared instance and drives the whole
 * flow. openAuthPage either uses a caller-supplied AuthConfig or builds one from the appearance
 * fields. It then asks AuthManager to show the auth page, with ResultCallback watching the page
 * opening and FailureCallback receiving the login outcome. FailureCallback passes the carrier
 * token to verifyAccessToken, which posts it to the app server, and LoginRequestCallback turns the
 * reply into an AuthListener success or error. The appearance fields and appId are mutable state
 * on the singleton, so setAppId must run before any token is verified.
 */
package i.a.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import sdk.core.util.ActivityChecker;
import sdk.core.log.SdkDebugSettings;

import auth.AuthManager;
import auth.onekey.AuthConfig;

import oms.mmc.shanyan.R;

import app.pay.request.PayRequestFactory;

/**
 * 配置类-必须要配置-保存appid
 */

public class OneKeyLogin {

    /**
     * 关闭按钮图标
     */
    public Drawable closeIcon;
    /**
     * app图标
     */
    public Drawable appIcon;
    /**
     * 号码颜色
     */
    public int titleColor = Color.TRANSPARENT;
    /**
     * 登录按钮文字颜色
     */
    public int btnTextColor = Color.TRANSPARENT;
    /**
     * 登录按钮背景
     */
    public Drawable loginBtnBg;
    /**
     * Click handler given to AuthManager together with the "其他方式登录" text view added to the built
     * page; only used when authConfig is null.
     */
    public View.OnClickListener customViews;
    /**
     * 其他方式登录文字颜色
     */
    public int otherWayColor = Color.TRANSPARENT;

    /**
     * Sent as the appId parameter of the token exchange; verifyAccessToken needs it non-empty.
     */
    public String appId;
    /**
     * When non-null, openAuthPage passes this config through unchanged and every appearance field
     * above is ignored.
     */
    public AuthConfig authConfig;

    /**
     * Private so that InstanceHolder.instance is the only object; callers reach it through
     * getInstance.
     */
    private OneKeyLogin() {
    }

    public static OneKeyLogin getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM creates the instance when this nested class is first initialised, which getInstance
     * triggers, giving lazy, thread-safe creation without locking.
     */
    public static class InstanceHolder {
        public static final OneKeyLogin instance = new OneKeyLogin();
    }


    /**
     * 设置appid
     *
     * @param appId
     */
    public OneKeyLogin setAppId(String appId) {
        this.appId = appId;
        // Returns this so configuration calls can be chained off getInstance().
        return this;

    }

    /**
     * 检测是否有权限
     */
    public void checkPermissions() {
        // Only logs, and only once the one-key-login SDK has its context.
        Context context = AuthManager.getInstance().context;
        if (context != null) {
            // Five permissions; the loop bound below is fixed at 5 to match this array.
            String[] permissions = {
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.CHANGE_NETWORK_STATE",
                    "android.permission.CHANGE_WIFI_STATE",
                    "android.permission.READ_PHONE_STATE"
            };
            Context permissionContext = context;
            // 逐个打印权限的授予情况
            for (int index = 0; index < 5; index++) {
                try {
                    String permission = permissions[index];
                    String message;
                    // checkCallingOrSelfPermission only reports the grant state; nothing is
                    // requested from the user.
                    if (permissionContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        message = "getPermission=" + permission + "_success";
                    } else {
                        message = "lacksPermissions=" + permission;
                    }
                    SdkDebugSettings.log("CheckPermissionShanYanTask", message);
                } catch (Exception e) {
                    SdkDebugSettings.log("ExceptionShanYanTask", "checkPermission--Exception_e=" + e);
                    // An exception ends the whole check, so permissions after the failing one are
                    // not logged.
                    return;
                }
            }
        }
    }

    /**
     * Final outcome of openAuthPage; onError receives a user-facing message and onSuccess the
     * access token plus the raw server body.
     */
    public interface AuthListener {
        /**
         * 确定登录成功
         *
         * @param token 登录token
         * @param data  接口返回的数据
         */
        void onSuccess(String token, String data);

        void onError(String error);
    }


    /**
     * 拉起登录页
     *
     * @param activity       当前页面
     * @param authListener 登录回调
     */
    public void openAuthPage(Activity activity, final AuthListener authListener) {
        /**
         * 如果authPageConfig没有单独设置，就使用oneKeyLogin统一的配置
         */
        AuthConfig authConfig;
        // Defaults are written back into the fields, so they persist into later calls.
        // Color.TRANSPARENT marks a colour as unset, so a caller cannot choose fully transparent.
        // None of this runs when authConfig is set.
        if (null == this.authConfig) {
            if (this.closeIcon == null) {
                this.closeIcon = activity.getResources().getDrawable(R.drawable.shanyan_close);
            }
            if (this.loginBtnBg == null) {
                this.loginBtnBg = activity.getResources().getDrawable(R.drawable.shanyan_login_btn_bg);
            }
            if (this.appIcon == null) {
                this.appIcon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            }
            if (this.titleColor == Color.TRANSPARENT) {
                this.titleColor = Color.parseColor("#000000");
            }
            if (this.btnTextColor == Color.TRANSPARENT) {
                this.btnTextColor = Color.parseColor("#FFFFFF");
            }
            if (this.otherWayColor == Color.TRANSPARENT) {
                this.otherWayColor = Color.parseColor("#000000");
            }


            // Carrier name for the privacy text; null is turned into "" so the concatenation below
            // never yields the word "null".
            String operatorName = ActivityChecker.getOperatorName(activity);

            if (TextUtils.isEmpty(operatorName)) {
                operatorName = "";
            }

            // Extra link placed below the login button; its clicks go to customViews.
            TextView changeByPhoneNumber = new TextView(activity);
            changeByPhoneNumber.setText("其他方式登录");
            changeByPhoneNumber.setTextColor(otherWayColor);
            changeByPhoneNumber.setPadding(0, 30, 0, 30);
            changeByPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);


            RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            float density = activity.getResources().getDisplayMetrics().density;
            // Converts 400 dp to pixels, rounded to nearest: density 2.0 gives 800.5, cast to 800;
            // density 2.75 gives 1100.5, cast to 1100.
            int bottom = (int) (400 * density + 0.5f);
            widgetParams.setMargins(0, bottom, 0, 0);
            widgetParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            changeByPhoneNumber.setLayoutParams(widgetParams);

            AuthConfig.Builder build = new AuthConfig.Builder();
            //导航栏颜色
            build.navColor = Color.parseColor("#ffffff");
            //标题
            build.navText = "";
            //标题颜色
            build.navTextColor = Color.parseColor("#000000");
            //关闭按钮的图片
            build.navReturnImg = closeIcon;
            //是否隐藏导航栏
            build.navHidden = false;
            build.backgroundDrawable = null;
            build.navReturnSize = 10;
            //logo图片
            build.logoImg = appIcon;
            //logo的宽度
            build.logoWidth = 90;
            //logo的高度
            build.logoHeight = 90;
            build.logoTopMargin = 70;
            //是否隐藏LOGO
            build.logoHidden = false;
            //字体颜色
            build.numberColor = titleColor;
            //本机号码顶部位置
            build.numberTopMargin = 200;
            //本机号码字体大小
            build.numberSize = 20;
            //登录按钮文案
            build.loginText = "    本机号码一键登录    ";
            //登录文案颜色
            build.loginTextColor = btnTextColor;
            //登录按钮背景
            build.loginButtonBackground = loginBtnBg;
            build.loginButtonTopMargin = 330;
            build.loginTextSize = 18;
            build.loginButtonHeight = 45;
            build.addView(changeByPhoneNumber,false, false,customViews);

            int privatTextColor = Color.parseColor("#000000");
            int privaTextLinkColor = Color.parseColor("#4876FF");
            build.textColor = privatTextColor;//协议文字颜色
            build.highlightColor = privaTextLinkColor;//协议链接颜色
            build.privacyBottomMargin = 30;

            build.privacyChecked = false;
            // With operatorName "" this reads "并授权  获取本机号码", two spaces around the empty name.
            String privacy = "并授权 " + operatorName + " 获取本机号码";
            build.privacyPrefix = "同意";
            build.privacyJoin = "和";
            build.privacySeparator = "、";
            build.privacyLastSeparator = "、";
            build.privacySuffix = privacy;
            build.sloganColor = Color.parseColor("#000000");
            build.sloganTopMargin = 245;
            build.sloganHidden = true;

            // A fresh config is built on every call and kept only in this local variable, so later
            // changes to the fields take effect on the next call.
            authConfig = build.build();
        } else {
            authConfig = this.authConfig;
        }

        // 拉起授权页
        ResultCallback resultCallback = new ResultCallback(this, authListener, activity);
        FailureCallback failureCallback = new FailureCallback(this, activity, authListener);
        // ResultCallback hears whether the page opened; FailureCallback hears the login result and
        // continues to verifyAccessToken.
        AuthManager.getInstance().openAuthPage(activity, authConfig, resultCallback, failureCallback);

        /**
         * 友盟统计数据
         */
        MobclickAgent.onEvent(activity, "shanyan_request");
    }


    /**
     * 校验token
     *
     * @param oneKeyLogin
     * @param activity
     * @param token
     * @param authListener
     */
    public static void verifyAccessToken(OneKeyLogin oneKeyLogin, Activity activity, String token, AuthListener authListener) {
        // Precondition: setAppId must have run; otherwise only a debug message is printed and no
        // request is sent.
        if (TextUtils.isEmpty(oneKeyLogin.appId)) {
            SdkDebugSettings.print("---请配置appid");
            return;
        }
        String method = "/auth/user/one/sy";
        String authUrl = PayRequestFactory.buildUrl(method);
        PostRequest<String> callRequest = new PostRequest<String>(authUrl);
        // Headers are built from PayRequestFactory's own app id, the HTTP method name and the
        // path, which is separate from oneKeyLogin.appId sent as a parameter.
        callRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), callRequest.getMethod().toString(), method));
        callRequest.params("appId", oneKeyLogin.appId);
        callRequest.params("accessToken", token);
        callRequest.params("flag", "v2");
        // Runs the POST with LoginRequestCallback, which delivers the outcome to authListener.
        callRequest.execute(new LoginRequestCallback(oneKeyLogin,authListener,activity));
    }

}
