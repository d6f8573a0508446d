// Stand-in for the MMC web-browser SDK (not to be had): a screen that hears a web page's payment outcome.
package sdk.core.listener;

public interface WebPayHost {
}
