// Stand-in for OkGo 3's HttpLoggingInterceptor (see com.lzy.okgo.OkGo): logs each request line and,
// at BODY level, the response code, to java.util.logging under the given tag.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        // Every level but NONE logs just these two lines; OkGo 3 adds headers at HEADERS and
        // bodies at BODY.
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        okhttp3.Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
