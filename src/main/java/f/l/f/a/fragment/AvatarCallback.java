package f.l.f.a.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.http.core.callback.ResponseCallback;
import app.http.core.model.Response;
import app.login.callback.LoginManager;
import com.alipay.sdk.app.PayResultActivity;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

/**
 * Finishes an avatar upload for UserInfoFragment. avatarPath is the local file shown on success.
 */
public class AvatarCallback extends ResponseCallback {
	public final String avatarPath;
	public final UserInfoFragment fragment;

	public AvatarCallback(UserInfoFragment fragment, String avatarPath) {
		this.fragment = fragment;
		this.avatarPath = avatarPath;
	}

	@Override
	public void onError(Response<String> response) {
		// Progress is dismissed on both outcomes.
		fragment.presenter.dismissProgress();
		PayResultActivity.a.c(fragment.getActivity(), PayResultActivity.a.a(response).b);
	}

	@Override
	public void onSuccess(Response<String> response) {
		fragment.presenter.dismissProgress();
		Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
		// If the file fails to decode, the old image stays, but the upload still counts as set.
		if (bitmap != null) {
			fragment.avatarView.setImageBitmap(bitmap);
		}
		fragment.avatarSet = true;
		// Refreshes user info, and the returned info is ignored.
		fragment.presenter.fetchUserInfo(fragment.getActivity(), new LoginManager.UserInfoCallback() {
			@Override
			public void onUserInfo(TalvavanUserInFo talvavanUserInFo) {
			}
		});
	}
}
