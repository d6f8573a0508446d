// Stand-in for the MMC web-browser SDK (not to be had): a screen that shows a web page.
package sdk.core.app.callback;

public interface WebBrowserView {
}
