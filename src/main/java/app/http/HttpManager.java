/*
 * Builds and holds one shared OkHttpClient with body logging, 60-second timeouts and an SSL setup
 * taken from SslUtils. It also holds global request settings: retry count, cache mode, cache time
 * and common parameters. Setters return the same instance, so calls can be chained. setApplication
 * must run before addCommonParams, which reads the application for the device id, the app version
 * and the package name. cancelTag walks the client's dispatcher to cancel calls whose tag matches.
 */
package app.http;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import app.net.http.ssl.SslUtils;
import app.http.DownloadHelper;
import app.seltevo.util.DeviceUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 基于 okhttp 的请求网络操作类
 */
public class HttpManager {
    public Application application;
    public HttpParams params;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount = 3;
    /**
     * -1 is both the default and the floor that setCacheTime clamps to.
     */
    public long cacheTime = -1L;
    public CacheMode cacheMode = CacheMode.NO_CACHE;
    public OkHttpClient client;

    /**
     * The JVM creates INSTANCE when Holder is first loaded, which getInstance triggers. This gives
     * thread-safe lazy creation without locking.
     */
    public static class Holder {
        public static HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化操作
     */
    private HttpManager() {
        // Private, so only Holder creates the instance. The client built here can later be
        // replaced through setOkHttpClient.
        OkHttpClient.Builder okHttpbuilder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);//log打印级别
        loggingInterceptor.setColorLevel(Level.INFO);

        okHttpbuilder.addInterceptor(loggingInterceptor);

        //全局统一的读取超时时间
        okHttpbuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //全局统一的写入超时时间
        okHttpbuilder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //全局统一的连接超时时间
        okHttpbuilder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        SslUtils.SslSocketConfig sslSocketConfig = SslUtils.getSslSocketConfig();
        okHttpbuilder.sslSocketFactory(sslSocketConfig.sslSocketFactory, sslSocketConfig.trustManager);
        okHttpbuilder.hostnameVerifier(SslUtils.hostnameVerifier);

        client = okHttpbuilder.build();
    }

    /**
     * 添加一些全局公共请求参数
     *
     * @param channel 渠道
     * @param appId   应用标识
     */
    public HttpManager addCommonParams(String channel, String appId) {
        if (params == null) {
            params = new HttpParams();
        }
        HttpParams params = new HttpParams();
        params.put("mmc_channel", channel);
        params.put("mmc_appid", appId);
        String lang;
        // Android N and later read the first entry of the locale list; older versions use the
        // default Locale. Example: language zh and country CN give zh_CN, which is sent as zh_cn.
        // Language en and country US are sent as en_US unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = LocaleList.getDefault().get(0).getLanguage() + "_" + LocaleList.getDefault().get(0).getCountry();
        } else {
            lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        }
        if ("zh_CN".equals(lang)) {
            params.put("mmc_lang", "zh_cn");
        } else {
            params.put("mmc_lang", lang);
        }
        params.put("mmc_platform", "Android");
        // This and the next three lines read application, which stays null until setApplication
        // has been called.
        params.put("mmc_devicesn", DeviceUtils.getDeviceId(application));
        params.put("mmc_code_tag", DeviceUtils.getAppVersion(application));
        params.put("mmc_operate_tag", DeviceUtils.getAppVersion(application));
        params.put("mmc_package", application.getApplicationContext().getPackageName());

        this.params.put(params);
        return this;
    }

    /**
     * 重试次数
     */
    public HttpManager setRetryCount(int retryCount) {
        // Negative counts throw; zero is accepted.
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 全局的缓存过期时间
     */
    public HttpManager setCacheTime(long cacheTime) {
        // Any value at or below -1 is normalised; for example, -5 becomes -1.
        if (cacheTime <= -1) cacheTime = -1L;
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * 设置全局 Application
     */
    public HttpManager setApplication(Application app) {
        application = app;
        return this;
    }

    /**
     * 全局缓存模式
     */
    public HttpManager setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * 设置全局OkHttpClient 对象
     */
    public HttpManager setOkHttpClient(OkHttpClient okHttpClient) {
        DownloadHelper.checkNotNull(okHttpClient, "okHttpClient == null");
        this.client = okHttpClient;
        return this;
    }

    /**
     * 获取全局OkHttpClient 对象
     */
    public OkHttpClient getOkHttpClient() {
        DownloadHelper.checkNotNull(client, "please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        return client;
    }

    /**
     * 根据 Tag 取消请求
     */
    public void cancelTag(Object tag) {
        // A null tag cancels nothing. Both queued and running calls are checked, because a call
        // with the tag may sit in either list. Tags are compared with equals.
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
