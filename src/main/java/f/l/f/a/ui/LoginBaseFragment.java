/*
 * Base fragment that puts each subclass's content view under a shared title bar. Subclasses supply
 * only createContentView; onCreateView wraps that view in the base layout and keeps titleBar for
 * later use.
 */
package f.l.f.a.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.LoginTitleBar;

import lib.base.ui.fragment.BaseFragment;

public abstract class LoginBaseFragment extends BaseFragment {

	public LoginTitleBar titleBar;

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = createContentView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root's XML layout params are not applied until the
		// fragment container attaches it.
		View view = inflater.inflate(R.layout.talvavan_login_base_frag, null);
		LoginTitleBar titleBar = (LoginTitleBar) view.findViewById(R.id.talvavan_login_title);
		// Assigned here so the title bar is ready when onViewCreated runs.
		this.titleBar = titleBar;
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.talvavan_login_frag_container);
		frameLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
