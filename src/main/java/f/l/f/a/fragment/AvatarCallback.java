/*
 * Handles the reply to an avatar upload made from a UserInfoFragment, working on that fragment's
 * presenter, avatar view and avatarSet flag. Either outcome first dismisses the progress; an error
 * is shown as a toast, and a success shows the local image and fetches the user info again.
 */
package f.l.f.a.fragment;

import app.http.ErrorInfo;

import f.l.f.a.ui.ToastHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.http.core.callback.HttpCallback;
import app.model.HttpResponse;
import app.login.callback.LoginManager;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

public class AvatarCallback extends HttpCallback {
	public final String avatarPath;
	public final UserInfoFragment fragment;

	public AvatarCallback(UserInfoFragment fragment, String avatarPath) {
		this.fragment = fragment;
		this.avatarPath = avatarPath;
	}

	@Override
	public void onError(HttpResponse<String> response) {
		fragment.presenter.dismissProgress();
		ToastHelper.getInstance().showToast(fragment.getActivity(), ErrorInfo.from(response).message);
	}

	@Override
	public void onSuccess(HttpResponse<String> response) {
		fragment.presenter.dismissProgress();
		// Decodes the same local file that was uploaded. decodeFile returns null for a missing or
		// unreadable file, and then the view keeps its old image.
		Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
		if (bitmap != null) {
			fragment.avatarView.setImageBitmap(bitmap);
		}
		// Set even when decoding failed; BackClickListener reads it to choose goBack over
		// finishing the activity.
		fragment.avatarSet = true;
		fragment.presenter.fetchUserInfo(fragment.getActivity(), new LoginManager.UserInfoCallback() {
			@Override
			public void onUserInfo(TalvavanUserInFo talvavanUserInFo) {
			}
		});
	}
}
