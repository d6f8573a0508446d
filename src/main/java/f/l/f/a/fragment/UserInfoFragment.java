/*
 * Builds the page in onViewCreated: a LoginManager, an ImagePicker tied to this fragment, the
 * title bar, and click handlers on the avatar, nickname and area rows. An avatar tap opens a
 * source list whose choice goes to PermissionClickListener and the picker; permission answers
 * return through onRequestPermissionsResult to the picker's helper, and the image through
 * onActivityResult, which turns it into a File and hands it to upload. Nickname and area edits
 * change only the text on screen.
 */
package f.l.f.a.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import app.login.callback.ImagePicker;
import app.login.callback.LoginManager;
import app.login.callback.PermissionClickListener;
import app.pay.request.PayRequestFactory;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.LoginBaseFragment;
import login.ui.CountryListSheet;
import login.ui.NickNameEditView;

/**
 * The signed-in user's profile, loaded (and kept in the session) as the page opens: the avatar (taken with the camera or picked from the gallery,
 * then uploaded; AvatarCallback shows it), the nickname (NickNameEditView) and the area
 * (CountryListSheet). The title bar's back button leaves (BackClickListener).
 */
public class UserInfoFragment extends LoginBaseFragment {
	public LoginManager presenter;
	public ImageView avatarView;
	public boolean avatarSet;
	public ImagePicker picker;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_user_info_frag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter = new LoginManager();
		// onViewCreated runs while the fragment is attached, so requireActivity has an activity to
		// return here.
		picker = new ImagePicker(requireActivity());
		// Set right after construction, before any click can reach the picker.
		picker.fragment = this;
		titleBar.setTitle(R.string.talvavan_login_title_profile);
		titleBar.setLeftButton(R.string.talvavan_login_title_back, new BackClickListener(this));
		avatarView = view.findViewById(R.id.talvavan_user_avatar_iv);
		// A new dialog on each tap; the index of the chosen source goes to
		// PermissionClickListener, which holds the picker.
		avatarView.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
				.setItems(R.array.talvavan_profile_avatar_sources, new PermissionClickListener(picker)).show());
		TextView nickName = view.findViewById(R.id.talvavan_user_nickname_tv);
		nickName.setOnClickListener(v -> {
			NickNameEditView editor = new NickNameEditView(getActivity());
			// The editor starts from the shown text, so a fetched or earlier saved name is what
			// the user edits.
			editor.setName(nickName.getText().toString());
			new AlertDialog.Builder(getActivity()).setView(editor)
					.setPositiveButton(R.string.talvavan_login_login_save, (dialog, which) -> {
						// The keyboard is hidden before the dialog closes; the new name is only
						// shown, and nothing here sends it.
						editor.hideKeyboard();
						nickName.setText(editor.getName());
					}).show();
		});
		TextView area = view.findViewById(R.id.talvavan_user_area_tv);
		// The answer arrives asynchronously and overwrites both texts, including an area the user
		// picked before it came.
		presenter.fetchUserInfo(getActivity(), info -> {
			nickName.setText(info.getNickName());
			area.setText(info.getArea());
		});
		area.setOnClickListener(v -> {
			CountryListSheet sheet = new CountryListSheet(getActivity());
			sheet.setItems(getResources().getStringArray(R.array.talvavan_profile_areas));
			// The dialog is made before the item click is set, so the lambda can dismiss it.
			AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(sheet).show();
			sheet.setItemClick((parent, item, position, id) -> {
				// position indexes the sheet's items, which were just set from
				// talvavan_profile_areas.
				area.setText(sheet.items[position]);
				dialog.dismiss();
			});
		});
	}

	/** The user answered the camera or storage permission request. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// All of it goes to the picker's permission helper, without calling super.
		picker.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/** A photo was taken (102) or picked (101): it is uploaded as the avatar. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera or gallery result ends here, so nothing is uploaded.
		if (resultCode != android.app.Activity.RESULT_OK) {
			return;
		}
		try {
			// 102 takes the file the picker prepared; 101 with data copies the returned content
			// Uri into a new file, as upload reads a File; any other code, or 101 with no data,
			// gives null and skips the upload.
			File image = requestCode == 102 ? picker.imageFile : requestCode == 101 && data != null ? copy(data.getData()) : null;
			if (image != null) {
				upload(image);
			}
		} catch (Exception e) {
			// Failures opening or copying the Uri, or reading the file in upload, land here and
			// are only logged; the page shows nothing.
			android.util.Log.w("UserInfoFragment", "the picked image cannot be read", e);
		}
	}

	private File copy(Uri uri) throws Exception {
		// createImageFile gives the destination; the copy below fills it.
		File file = app.http.DownloadHelper.createImageFile();
		// try-with-resources closes both streams even when a read or write throws.
		try (InputStream in = requireActivity().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
		return file;
	}

	/** POST /auth/user/info with the image as the user's avatar; AvatarCallback takes the answer. */
	private void upload(File image) throws Exception {
		presenter.showProgress(getActivity());
		// The same path goes into the URL and, with the method name, into buildHeaders, so the
		// headers are built for this exact request.
		PostRequest<String> request = new PostRequest<>(PayRequestFactory.buildUrl("/auth/user/info"));
		request.headers(PayRequestFactory.buildHeaders(PayRequestFactory.getAppId(), request.getMethod().toString(), "/auth/user/info"));
		// The session's access token is sent as its own header beside the built ones.
		request.headers("access_token", LoginSession.getInstance().getAccessToken());
		// The whole file is read into memory and Base64-encoded with NO_WRAP into one form field;
		// n bytes become about 4n/3 characters, so a 3 MB photo is sent as about 4 MB of text.
		request.params("avatar", Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP));
		// AvatarCallback gets this fragment and the local path of the image just sent.
		request.execute(new AvatarCallback(this, image.getPath()));
	}

	/** Leaves the profile. */
	public void goBack() {
		// Finishes the whole activity, not only this fragment.
		requireActivity().finish();
	}
}
