/*
 * Click handler that finishes the given context when it is an Activity.
 */
package f.l.f.a.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velviria.talvavan.login.base.LoginTitleBar;

public class CloseClickListener implements View.OnClickListener {

	public final Context context;

	public CloseClickListener(LoginTitleBar titleBarWithNavigation, Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		Context context = this.context;
		// A null context or a context that is not an Activity makes the click do nothing.
		if (context != null && (context instanceof Activity)) {
			((Activity) context).finish();
		}
	}
}
