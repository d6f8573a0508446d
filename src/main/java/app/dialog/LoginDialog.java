package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.lib_public.R;

import app.http.DownloadHelper;
import app.login.LoginStatusListener;
import app.seltevo.listener.ResultCallback;
import app.ui.dialog.base.BaseDialog;

/**
 * Asks the user to sign in before going on.
 */
public final class LoginDialog extends BaseDialog {
    public LoginStatusListener loginStatusListener;
    public ResultCallback resultCallback;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_dialog, container, false);
        view.findViewById(R.id.loginDialogOk).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public int getDialogWidth() {
        return DownloadHelper.dpToPx(requireContext(), 280);
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void releaseResources() {
    }
}
