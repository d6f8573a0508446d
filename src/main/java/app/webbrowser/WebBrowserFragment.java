/*
 * Hosts one web page inside an Android WebView and connects it to payment and file-picking flows.
 * onCreate reads WebIntentParams from the arguments and creates a WebPayCallback only when a
 * product id is present. onViewCreated then builds the WebView, configures it, appends a custom
 * user-agent suffix, installs the clients and JS bridges, and loads the URL. BrowserWebViewClient
 * and BrowserChromeClient switch among the progress bar, the WebView and the reload layout.
 * onActivityResult hands payment results to payHandler and file or camera results to the chrome
 * client's pending upload callback.
 */
package app.webbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import sdk.core.app.callback.WebBrowserView;
import sdk.core.app.webbrowser.js.config.JsHostConfig;
import sdk.core.listener.WebPayHost;
import sdk.core.util.AppUtils;
import app.seltevo.util.DeviceUtils;
import sdk.core.log.SdkDebugSettings;
import sdk.core.web.BaseWebViewClient;
import sdk.core.web.FileChooserChromeClient;
import sdk.core.web.IGetPayActivity;
import sdk.core.web.JsCallJavaCallBack;
import sdk.core.web.WebLongClickListener;
import sdk.core.web.WebLongPressHelper;
import sdk.core.web.WebPayCallback;
import sdk.core.web.WebTouchListener;
import sdk.core.web.WebViewSettingsHolder;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

/**
 * Implements WebPayHost so a WebPayCallback can refer back to this fragment, and WebBrowserView
 * for the browser host contract.
 */
public class WebBrowserFragment extends BaseFragment implements WebPayHost, WebBrowserView {
    public static final String TAG = WebBrowserFragment.class.getSimpleName();

    /**
     * Set in onViewCreated; onActivityResult reads its chromeClient to answer pending uploads, so
     * it stays null if the view was never built.
     */
    public WebViewSettingsHolder webHolder;
    /**
     * Non-null only when the params carry a product id; onActivityResult skips all payment
     * dispatch when it is null.
     */
    public WebPayCallback payHandler;

    public ProgressBar progressBar;

    /**
     * Shown in place of the WebView after a load error; a click goes to ReloadClickListener.
     */
    public View reloadLayout;
    public WebView webView;

    public WebIntentParams webParams;
    /**
     * Created lazily and kept across view recreation; it also owns the permission helper that
     * onRequestPermissionsResult forwards to.
     */
    public WebLongPressHelper touchHelper;

    /**
     * Built once and reused, so repeated SSL errors never stack several dialogs.
     */
    public AlertDialog sslDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout params are not taken from the
        // container.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理参数
        Bundle extra = getArguments();
        // Stays null only when arguments, params and URL are all present; any other outcome logs
        // the message and finishes the host activity.
        String errorMsg = null;
        if (extra == null) {
            errorMsg = "getArguments 参数不能为空";
        } else {
            webParams = extra.getParcelable("com_velviria_web_intent_params");
            if (webParams == null) {
                errorMsg = "WebIntentParams 必须不能为空";
            } else if (TextUtils.isEmpty(webParams.mUrl)) {
                errorMsg = "Url不能为空";
            } else {
                // A payment callback exists only for pages tied to a product; without a product
                // id, payment results are ignored.
                if (webParams != null && !TextUtils.isEmpty(webParams.mProductId)) {
                    payHandler = new WebPayCallback();
                    payHandler.host = this;
                }
            }
        }
        if (errorMsg != null) {
            SdkDebugSettings.log(TAG, errorMsg);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate has finished the host when the params are missing
        if (webParams == null) return;
        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);
        FrameLayout webContainer = (FrameLayout) findView(R.id.web_container);
        //---- init webview
        webView = new WebView(getActivity());
        webContainer.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new ReloadClickListener(this));
        // 创建SetttingHolder
        webHolder = new WebViewSettingsHolder(webView);
        // WebView设置
        webHolder.settings.setSaveFormData(false);
        webHolder.settings.setAllowFileAccess(true);
        webHolder.settings.setDatabaseEnabled(true);
        webHolder.settings.setJavaScriptEnabled(true);
        webHolder.settings.setUseWideViewPort(true);
        webHolder.settings.setAppCacheEnabled(true);
        webHolder.settings.setDomStorageEnabled(true);
        webHolder.settings.setDisplayZoomControls(false);
        webHolder.settings.setLoadWithOverviewMode(true);
        webHolder.settings.setPluginState(WebSettings.PluginState.ON);
        webHolder.settings.setDefaultTextEncodingName("UTF-8");
        webHolder.settings.setLoadsImagesAutomatically(true);
        webHolder.settings.setSupportZoom(true);
        webHolder.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webHolder.settings.setBuiltInZoomControls(true);
        // 有网络时正常加载，否则优先使用缓存
        if (AppUtils.isNetworkConnected(webHolder.context, false)) {
            webHolder.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webHolder.settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webHolder.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 追加自定义UA标识
        String payVersion = webParams.mOnlinePayVersion;
        if (TextUtils.isEmpty(webParams.mProductId)) {
            payVersion = null;
        }
        String versionName = DeviceUtils.getAppVersion(getActivity());
        String appSpell = webParams.mAppSpell;
        boolean isgm = webParams.isgm;
        String nwVersion = webParams.nwVersion;
        // The area tag is gm or cn. For gm the lang value is always "1"; otherwise it is "0" when
        // getLanguageType returns 0 and "1" for any other value.
        String area = isgm ? "gm" : "cn";
        int languageType = AppUtils.getLanguageType(getActivity());
        String lang = "1";
        String localLang = languageType == 0 ? "0" : "1";
        if (!isgm) {
            lang = localLang;
        }
        // For example, appSpell "abc", not gm, version "1.2", product with pay version "2" and
        // language type 0 give the suffix "... abc cn/1.2 {p/2}{lang/0}{zxcs_method/100}".
        StringBuilder uaBuilder = new StringBuilder();
        uaBuilder.append("exampleapp ").append(appSpell).append(" ").append(area).append("/");
        uaBuilder.append(versionName);
        // With a pay version, the lang block follows the pay block directly; without one, a space
        // separates it from the version.
        if (!TextUtils.isEmpty(payVersion)) {
            uaBuilder.append(" {p/").append(payVersion).append("}");
            uaBuilder.append("{lang/");
        } else {
            uaBuilder.append(" {lang/");
        }
        uaBuilder.append(lang);
        uaBuilder.append("}");
        // Only the presence of nwVersion matters; its value is never written, and the tag is
        // always {nw/100}.
        if (!TextUtils.isEmpty(nwVersion)) {
            uaBuilder.append("{nw/100}");
        }
        String uaSuffix = uaBuilder.append("{zxcs_method/100}").toString();
        String userAgent = webHolder.settings.getUserAgentString();
        // The suffix is appended to the WebView's default user agent, so the platform part is
        // kept.
        webHolder.settings.setUserAgentString(userAgent + " " + uaSuffix);
        if (SdkDebugSettings.isDebug) {
            SdkDebugSettings.log("n", "UA------------------>" + webHolder.settings.getUserAgentString());
        }
        // 设置client
        BrowserWebViewClient webClient = new BrowserWebViewClient(getActivity());
        webHolder.webView.setWebViewClient(webClient);
        // 设置ChromeClient
        ChromeCallback webCallback = new ChromeCallback();
        BrowserChromeClient chromeInterface = new BrowserChromeClient(getActivity(), webCallback);
        webHolder.chromeClient = chromeInterface;
        webHolder.webView.setWebChromeClient(chromeInterface);

        // 设置JsInterface，给Web端调用
        addJsInterfaces();
        // 加载的URL
        String url = webParams.mUrl;
        String channel = webParams.mChannel;
        // The check is a plain substring test, so any URL containing "channel" anywhere is left
        // alone. Example: a URL ending in "?b=1" with channel "c" becomes "...?b=1&channel=c".
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            StringBuilder sb = new StringBuilder(url);
            sb.append(url.contains("?") ? '&' : '?');
            sb.append("channel").append('=').append(channel);
            url = sb.toString();
        }
        if (SdkDebugSettings.isDebug) SdkDebugSettings.log(TAG, "WebView 加载的链接：" + url);
        webView.loadUrl(url);

        // An existing helper keeps the WebView it was built with; listeners are attached to
        // touchHelper.webView, not to the new webView field.
        if (touchHelper == null) {
            touchHelper = new WebLongPressHelper(getActivity(), webView);
        }
        touchHelper.webView.setOnTouchListener(new WebTouchListener(touchHelper));
        touchHelper.webView.setOnLongClickListener(new WebLongClickListener(touchHelper));
    }

    /**
     * Requires the host activity to implement IGetPayActivity and throws otherwise. A shared
     * jsHost from JsHostConfig is rebound to this activity, WebView and params instead of
     * replaced, so the last fragment to call this owns it. Both bridge names wrap the same host.
     */
    public void addJsInterfaces() {
        if (getActivity() instanceof IGetPayActivity) {
            Class<?> openClass = ((IGetPayActivity) getActivity()).getPayActClass();
            JsCallJavaCallBack jsHost = JsHostConfig.INSTANCE.jsHost;
            if (jsHost == null) {
                jsHost = new JsCallJavaCallBack(getActivity(), openClass, webView, webParams);
            } else {
                jsHost.context = getActivity();
                jsHost.callClass = openClass;
                jsHost.webView = webView;
                jsHost.webParams = webParams;
            }
            webHolder.webView.addJavascriptInterface(new MMCJsCallJava(jsHost), "lingjiWebApp");
            webHolder.webView.addJavascriptInterface(new MMCJsCallJavaV2(jsHost), "MMCWKEventClient");
        } else {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and emptied before super.onDestroy and destroyed afterwards; any
        // Throwable from destroy is swallowed so teardown still completes.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 132 and 1323 are the file chooser's and the camera's, not the payment's
        if (payHandler != null && requestCode != 132 && requestCode != 1323) {
            // A missing intent counts as a failure; order callbacks receive four nulls, plain
            // callbacks three.
            if (data == null) {
                if (!(payHandler instanceof MMCPayController.OrderPayCallback)) {
                    payHandler.onPayFailed(null, null, null);
                } else {
                    ((MMCPayController.OrderPayCallback) payHandler).onOrderPayFailed(null, null, null, null);
                }
            } else {
                PayIntentParams payParams = data.getParcelableExtra("com_velviria_pay_intent_params");
                if (payParams != null) {
                    // Result codes 1001, 1002 and 1003 lead to the success, failure and cancel
                    // callbacks. Any other code with valid params calls nothing.
                    if (resultCode == 1001) {
                        if (payHandler instanceof MMCPayController.OrderPayCallback) {
                            ((MMCPayController.OrderPayCallback) payHandler).onOrderPaySuccess(payParams.orderId,
                                    payParams.productid, payParams.serverid, payParams.serviceContent);
                        } else {
                            payHandler.onPaySuccess(payParams.productid, payParams.serverid, payParams.serviceContent);
                        }
                    } else if (resultCode == 1002) {
                        if (payHandler instanceof MMCPayController.OrderPayCallback) {
                            ((MMCPayController.OrderPayCallback) payHandler).onOrderPayFailed(payParams.orderId,
                                    payParams.productid, payParams.serverid, payParams.serviceContent);
                        } else {
                            payHandler.onPayFailed(payParams.productid, payParams.serverid, payParams.serviceContent);
                        }
                    } else if (resultCode == 1003) {
                        if (payHandler instanceof MMCPayController.OrderPayCallback) {
                            ((MMCPayController.OrderPayCallback) payHandler).onOrderPayCancel(payParams.orderId,
                                    payParams.productid, payParams.serverid, payParams.serviceContent);
                        } else {
                            payHandler.onPayCancel(payParams.productid, payParams.serverid, payParams.serviceContent);
                        }
                    }
                } else {
                    SdkDebugSettings.log("a", "支付界面返回的数据为空,resultCode=" + resultCode);
                    if (!(payHandler instanceof MMCPayController.OrderPayCallback)) {
                        payHandler.onPayFailed(null, null, null);
                    } else {
                        ((MMCPayController.OrderPayCallback) payHandler).onOrderPayFailed(null, null, null, null);
                    }
                }
            }
        }
        // This part runs independently of the payment branch and acts only while the chrome client
        // still holds a pending upload callback.
        if (webHolder != null) {
            // 文件选择(132)与拍照(1323)的回传
            FileChooserChromeClient chromeClient = webHolder.chromeClient;
            if (chromeClient != null && (requestCode == 132 || requestCode == 1323)
                    && (chromeClient.uploadMessage != null || chromeClient.uploadMessages != null)) {
                // Used only by the single-file callback: the picked data URI on success, null
                // otherwise.
                Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                // The multi-file callback takes precedence when both kinds are pending.
                if (chromeClient.uploadMessages != null) {
                    Uri[] results;
                    if (resultCode == Activity.RESULT_OK && requestCode == 132) {
                        if (data != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            // Each ClipData item becomes one entry. Example: three picked images
                            // give a three-element array.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    results[i] = clipData.getItemAt(i).getUri();
                                }
                            } else {
                                results = null;
                            }
                            // A non-null data string replaces any ClipData array with a single
                            // URI.
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        } else {
                            results = null;
                        }
                    } else if (resultCode == Activity.RESULT_OK && requestCode == 1323) {
                        // A camera capture returns the URI the chrome client prepared before
                        // starting the camera.
                        results = new Uri[]{chromeClient.cameraUri};
                    } else {
                        // For a cancel, null is delivered here; results stays null and resultCode
                        // is not OK, so the call below is skipped and nothing is delivered twice.
                        chromeClient.uploadMessages.onReceiveValue(null);
                        results = null;
                    }
                    // a pick with no data answers null, as a cancel does
                    if (results != null || resultCode == Activity.RESULT_OK) {
                        chromeClient.uploadMessages.onReceiveValue(results);
                    }
                    // Cleared so the next chooser request starts fresh and this callback is never
                    // invoked again.
                    chromeClient.uploadMessages = null;
                } else {
                    ValueCallback<Uri> uploadMessage = chromeClient.uploadMessage;
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        chromeClient.uploadMessage = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the long-press helper; nothing happens before it has been
        // created.
        if (touchHelper != null)
            touchHelper.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tracks whether the current load failed, so that onPageFinished, which also runs after an
     * error, shows the reload layout instead of the page.
     */
    public class BrowserWebViewClient extends BaseWebViewClient {

        public boolean pageErrored = false;

        public BrowserWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset on every page start, so one failed load does not mark later loads as failed.
            pageErrored = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // When isgm is set, the user chooses through the dialog whether the handler proceeds
            // or cancels; otherwise the load is cancelled at once with no prompt.
            if (webParams.isgm) {
                if (sslDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
                    builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
                    builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue),
                            new SslContinueListener(WebBrowserFragment.this, handler));

                    builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel),
                            new SslCancelListener(WebBrowserFragment.this, handler));

                    builder.setCancelable(false);
                    sslDialog = builder.create();
                }
                // Skips show() while the dialog is already on screen, since several errors can
                // arrive during one page load.
                if (sslDialog != null && !sslDialog.isShowing()) {
                    sslDialog.show();
                }
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is hidden whether or not the load failed.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (pageErrored) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // Runs the page's global MMCReady function only after a load without errors.
                webView.loadUrl("javascript:MMCReady()");
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Setting the flag here makes the later onPageFinished keep the WebView hidden.
            pageErrored = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds no members of its own; an instance is passed to BrowserChromeClient as its callback.
     */
    public class ChromeCallback implements FileChooserChromeClient.Callback {
    }

    public class BrowserChromeClient extends FileChooserChromeClient {

        public BrowserChromeClient(Activity context, FileChooserChromeClient.Callback callback) {
            super(context, callback);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The debug dialog is only informational; the JsResult is still handled by the
            // superclass, in debug and release builds alike.
            if (SdkDebugSettings.isDebug) {
                String allInfo = "地址 : " + url + "\n" + "消息 : " + message;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("WebView Alert消息");
                //对话框显示内容
                builder.setMessage(allInfo);
                builder.setPositiveButton(R.string.com_velviria_pay_confirm, new AlertConfirmListener(WebBrowserFragment.this));
                builder.create().show();
            }
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it and sets its progress, so it
            // reappears if a new load reports progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

    }
}
