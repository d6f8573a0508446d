package app.login;

/**
 * Shared by the one-key, HTTP and dialog login paths to report the outcome.
 */
public interface LoginStatusListener {
    /**
     * 登录成功
     */
    void onFinish();

    /**
     * 登录错误或取消
     *
     * @param msg 提示语
     */
    void onMessage(String msg);
}
