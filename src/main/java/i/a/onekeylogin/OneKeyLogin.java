package i.a.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayResultActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import sdk.core.util.ActivityChecker;
import sdk.core.log.SdkDebugSettings;

import f.e.a.f.h_2;
import auth.onekey.q;
import auth.onekey.w;
import f.e.a.h.g_2;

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
    public h_2 customViews;
    /**
     * 其他方式登录文字颜色
     */
    public int otherWayColor = Color.TRANSPARENT;

    public String appId;
    public f.e.a.g.b_2 authPageConfig;

    /**
     * Only the holder creates an instance. The JVM initialises InstanceHolder on first use, so
     * getInstance always returns the same object.
     */
    private OneKeyLogin() {
    }

    public static OneKeyLogin getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final OneKeyLogin instance = new OneKeyLogin();
    }


    /**
     * 设置appid
     *
     * @param appId
     */
    public OneKeyLogin setAppId(String appId) {
        // Returns this so calls can be chained.
        this.appId = appId;
        return this;

    }

    /**
     * 检测是否有权限
     */
    public void checkPermissions() {
        f.e.a.a.b();
        f.e.a.f.c_2 initListener = new f.e.a.f.c_2() {};
        f.e.a.c.h_2 task = f.e.a.c.h_2.b();
        task.f_4 = initListener;
        // The context and AuthnHelper are copied into the w holder before the check, so they are
        // set even when it fails.
        w helperHolder = w.a();
        Context context = task.b;
        AuthnHelper authnHelper = task.c;
        helperHolder.a_4 = context;
        helperHolder.b = authnHelper;
        // Permissions are only logged here; none is requested.
        if (f.e.a.h.b_2.a(context)) {
            task.a(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            String[] permissions = {
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.CHANGE_NETWORK_STATE",
                    "android.permission.CHANGE_WIFI_STATE",
                    "android.permission.READ_PHONE_STATE"
            };
            Context permissionContext = task.b;
            // 逐个打印权限的授予情况
            for (int index = 0; index < 5; index++) {
                // The loop bound 5 must match the permissions array length. Any exception ends the
                // method, so the remaining permissions are not logged.
                try {
                    String permission = permissions[index];
                    String message;
                    if (f.e.a.h.b_2.a(permissionContext, permission)) {
                        message = "getPermission=" + permission + "_success";
                    } else {
                        message = "lacksPermissions=" + permission;
                    }
                    g_2.b("CheckPermissionShanYanTask", message);
                } catch (Exception e) {
                    f.b.a.a.a.a(e, f.b.a.a.a.a("checkPermission--Exception_e="), "ExceptionShanYanTask");
                    return;
                }
            }
        }
    }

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
        f.e.a.g.b_2 authConfig;
        // Defaults are written back into the fields, so they persist into later calls.
        // Color.TRANSPARENT marks a colour as unset, so a caller cannot choose fully transparent.
        // None of this runs when authPageConfig is set.
        if (null == authPageConfig) {
            f.e.a.a.b();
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


            String operatorName = ActivityChecker.getOperatorName(activity);

            // isEmpty also covers null, so the privacy text never contains "null". With no
            // operator it reads with a double space.
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = "";
            }

            TextView changeByPhoneNumber = new TextView(activity);
            changeByPhoneNumber.setText("其他方式登录");
            changeByPhoneNumber.setTextColor(otherWayColor);
            changeByPhoneNumber.setPadding(0, 30, 0, 30);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so 14sp.
            changeByPhoneNumber.setTextSize(2, 14.0F);


            RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            float density = activity.getResources().getDisplayMetrics().density;
            // Converts 400dp to pixels, rounding to nearest: at density 2.0, 400 * 2.0 + 0.5 =
            // 800.5, cast to 800 px.
            int bottom = (int) (400 * density + 0.5f);
            widgetParams.setMargins(0, bottom, 0, 0);
            widgetParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            changeByPhoneNumber.setLayoutParams(widgetParams);

            f.e.a.g.b_2.b_3 build = new f.e.a.g.b_2.b_3();
            //导航栏颜色
            build.h = Color.parseColor("#ffffff");
            //标题
            build.i = "";
            //标题颜色
            build.j = Color.parseColor("#000000");
            //关闭按钮的图片
            build.p = closeIcon;
            //是否隐藏导航栏
            build.n = false;
            build.a = null;
            build.q = 10;
            //logo图片
            build.B = appIcon;
            //logo的宽度
            build.y = 90;
            //logo的高度
            build.z = 90;
            build.v = 70;
            //是否隐藏LOGO
            build.A = false;
            //字体颜色
            build.E = titleColor;
            //本机号码顶部位置
            build.G = 200;
            //本机号码字体大小
            build.J = 20;
            //登录按钮文案
            build.Z = "    本机号码一键登录    ";
            //登录文案颜色
            build.e0 = btnTextColor;
            //登录按钮背景
            build.f0 = loginBtnBg;
            build.b0 = 330;
            build.Y = 18;
            build.h0 = 45;
            build.a(changeByPhoneNumber,false, false,customViews);

            int privatTextColor = Color.parseColor("#000000");
            int privaTextLinkColor = Color.parseColor("#4876FF");
            build.F0 = privatTextColor;//协议文字颜色
            build.G0 = privaTextLinkColor;//协议链接颜色
            build.p0 = 30;

            build.n0 = false;
            String privacy = "并授权 " + operatorName + " 获取本机号码";
            build.t0 = "同意";
            build.u0 = "和";
            build.v0 = "、";
            build.w0 = "、";
            build.x0 = privacy;
            build.N = Color.parseColor("#000000");
            build.K = 245;
            build.Q = true;

            authConfig = build.a();
        } else {
            f.e.a.a.b();
            authConfig = authPageConfig;
        }

        // 设置授权页配置
        f.e.a.c.h_2 configTask = f.e.a.c.h_2.b();
        // The config goes on the shared task before launch; j and i_4 are reset to null on every
        // call.
        configTask.h = authConfig;
        configTask.j = null;
        configTask.i_4 = null;

        // 拉起授权页
        f.e.a.a.b();
        // The callbacks are stored on the shared task and replace any from an earlier call.
        ResultCallback resultCallback = new ResultCallback(this, authListener, activity);
        FailureCallback failureCallback = new FailureCallback(this, activity, authListener);
        f.e.a.c.h_2 loginTask = f.e.a.c.h_2.b();
        loginTask.k = true;
        loginTask.e = resultCallback;
        loginTask.d = failureCallback;
        // If this check fails, nothing in this method launches or reports to authListener; only
        // the analytics event is still sent.
        if (f.e.a.h.b_2.a(loginTask.b)) {
            q authTask = q.a();
            Context context = authTask.a_4;
            if (context != null) {
                long startUptime = SystemClock.uptimeMillis();
                long startTime = System.currentTimeMillis();
                try {
                    // Minimum gap in seconds between launches, 2 when nothing is stored. Example:
                    // gap 2, last launch at 10000 ms, now 11500 ms: 1500 < 2000, so the call is
                    // rejected. A rejected call does not move the timestamp. A negative
                    // difference, as after a clock change, is allowed and resets it.
                    Long interval = (Long) PayResultActivity.a.b(authTask.a_4, "authPageFlag", Long.valueOf(2L));
                    long now = System.currentTimeMillis();
                    boolean allowed;
                    // 两次拉起授权页之间需间隔 interval 秒
                    if (now - PayResultActivity.a.j < interval * 1000L
                            && now - PayResultActivity.a.j >= 0L) {
                        allowed = false;
                    } else {
                        PayResultActivity.a.j = now;
                        allowed = true;
                    }
                    // Both a throttled call and a false f.e.a.d_2.r end in the same 1031 report.
                    if (allowed && f.e.a.d_2.r.get()) {
                        f.e.a.d_2.f = SystemClock.uptimeMillis();
                        f.e.a.d_2.e = System.currentTimeMillis();
                        f.e.a.d_2.t.set(true);
                        f.e.a.c.h_2.b().a(3, null, startUptime, startTime);
                        f.e.a.d_2.q = false;
                    } else {
                        authTask.a(1031, f.e.a.h.b_2.g(authTask.a_4),
                                PayResultActivity.a.b(1022, "拉起授权页请求频繁", "拉起授权页请求频繁"), 3, "1031",
                                "拉起授权页请求频繁", SystemClock.uptimeMillis(), startUptime, startTime);
                    }
                } catch (Exception e) {
                    // Any exception while launching is reported as 1014 with the exception's class
                    // name.
                    f.b.a.a.a.a(e, f.b.a.a.a.a(e, "openLoginAuthMethod--Exception_e="), "ExceptionShanYanTask");
                    String contextInfo = f.e.a.h.b_2.g(authTask.a_4);
                    String errorName = e.getClass().getSimpleName();
                    String errorMessage = f.b.a.a.a.a(e, f.b.a.a.a.a("openLoginAuthMethod--Exception_e="), 1014, errorName);
                    authTask.a(1014, contextInfo, errorMessage, 3, "1014", e.getClass().getSimpleName(),
                            SystemClock.uptimeMillis(), startUptime, startTime);
                }
            } else {
                // A null context is reported as 1014, with start and end times both taken now.
                authTask.a(1014, f.e.a.h.b_2.g(context), PayResultActivity.a.b(1014, "未初始化", "未初始化"), 3, "1014",
                        "未初始化", SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), System.currentTimeMillis());
            }
        }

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
        // Without an appId only a debug message is printed; authListener is never called.
        if (TextUtils.isEmpty(oneKeyLogin.appId)) {
            SdkDebugSettings.print("---请配置appid");
            return;
        }
        String method = "/auth/user/one/sy";
        String authUrl = PayRequestFactory.buildUrl(method);
        PostRequest<String> callRequest = new PostRequest<String>(authUrl);
        // The header is signed over the HTTP method and the same path string used to build the
        // URL.
        callRequest.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), callRequest.getMethod().toString(), method));
        callRequest.params("appId", oneKeyLogin.appId);
        callRequest.params("accessToken", token);
        callRequest.params("flag", "v2");
        callRequest.execute(new LoginRequestCallback(oneKeyLogin,authListener,activity));
    }

}
