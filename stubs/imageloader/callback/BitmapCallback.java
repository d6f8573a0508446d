// Stand-in for the image-loader library's bitmap callback type (not served): the interface only
// names it as a parameter type, and no member of it is called.
package imageloader.callback;

public interface BitmapCallback {
}
