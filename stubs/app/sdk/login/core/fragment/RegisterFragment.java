// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): registering is
// the project's account page (f.l.f.a.fragment.RegisterFragment) whose submit signs the phone in
// with its SMS code, the answer going to RegisterCallback.
package app.sdk.login.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.velviria.talvavan.login.R;

import app.login.callback.RegisterCallback;
import app.login.request.AccountApi;
import app.util.text.view.TextHelper;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.ToastHelper;

public class RegisterFragment extends f.l.f.a.fragment.RegisterFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_title_register);
        passwordInput.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> {
            presenter.showProgress(getActivity());
            AccountApi.loginAccount(getActivity(), true, TextHelper.getText(accountInput), TextHelper.getText(codeInput),
                    new RegisterCallback(presenter, getActivity(), ToastHelper.getInstance(), LoginSession.getInstance().router));
        });
    }
}
