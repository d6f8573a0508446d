// Stand-in for the share SDK's content (not to be had): what a page would be shared with.
package ext.share.core.model.bean;

public class ShareContent {
    public int iconResId;
    public String url;
}
