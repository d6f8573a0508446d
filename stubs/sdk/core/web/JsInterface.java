// Stand-in for the MMC web-browser SDK (not to be had): what a page's script may ask of the app.
package sdk.core.web;

public interface JsInterface {
    void MMCLogin(String data);

    void MMCPay(String data);
}
