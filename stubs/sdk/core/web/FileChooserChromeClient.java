// Stand-in for the MMC web-browser SDK (not to be had): a page's file input opens the system's file picker (request 132).
package sdk.core.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    public interface Callback {
    }

    protected final Activity activity;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessages;
    public Uri cameraUri;

    public FileChooserChromeClient(Activity activity, Callback callback) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        uploadMessages = filePathCallback;
        try {
            activity.startActivityForResult(params.createIntent(), 132);
        } catch (ActivityNotFoundException e) {
            uploadMessages = null;
            return false;
        }
        return true;
    }
}
