/*
 * Back handler for UserInfoFragment: once an avatar upload has succeeded it calls the fragment's
 * goBack, otherwise it finishes the whole host activity.
 */
package f.l.f.a.fragment;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
	public final UserInfoFragment fragment;

	public BackClickListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		UserInfoFragment fragment = this.fragment;
		if (fragment.avatarSet) {
			fragment.goBack();
		} else {
			fragment.getActivity().finish();
		}
	}
}
