/*
 * Callback pair: onMessage carries text and onFinish signals completion, as SmsCodeCallback uses
 * them.
 */
package app.login;

public interface ActionListener {

    void onFinish();

    void onMessage(String tipMsg);
}
