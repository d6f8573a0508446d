package app.seltevo.listener;

import c.k.a.h_2;

public interface ResultCallback {
    void onFinished(h_2 type, String url, boolean show, Exception msg);
    void onSucceeded(boolean show, Exception msg);
    void onFailed(boolean show, Exception msg);
}
