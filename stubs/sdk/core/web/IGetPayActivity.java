// Stand-in for the MMC web-browser SDK (not to be had): the activity that hosts a web page names its pay screen.
package sdk.core.web;

public interface IGetPayActivity {
    Class<?> getPayActClass();
}
