/*
 * Shows short toasts through one shared Toast, created lazily from the first context passed in.
 * Both overloads reuse it by replacing the text and showing it again.
 */
package f.l.f.a.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static ToastHelper instance;
	public Toast toast;

	public static ToastHelper getInstance() {
		if (instance == null) {
			instance = new ToastHelper();
		}
		return instance;
	}

	public void showToast(Context context, int textId) {
		Toast current = toast;
		if (current == null) {
			current = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
			toast = current;
		}
		// Later calls reuse the first Toast, so their context is ignored and only the text
		// changes.
		current.setText(textId);
		toast.show();
	}

	public void showToast(Context context, String text) {
		Toast current = toast;
		if (current == null) {
			current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast = current;
		}
		current.setText(text);
		toast.show();
	}
}
