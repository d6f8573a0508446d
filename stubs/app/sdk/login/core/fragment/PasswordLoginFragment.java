// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): account and
// password, signed in through AccountApi and QuickLoginCallback.
package app.sdk.login.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velviria.talvavan.login.R;

import app.login.callback.LoginManager;
import app.login.callback.QuickLoginCallback;
import app.login.request.AccountApi;
import app.util.text.view.TextHelper;
import f.l.f.a.ui.CloseClickListener;
import f.l.f.a.ui.LoginBaseFragment;

public class PasswordLoginFragment extends LoginBaseFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_password_login_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_title_password);
        titleBar.setLeftButton(R.string.talvavan_login_title_close, new CloseClickListener(titleBar, getActivity()));
        EditText account = view.findViewById(R.id.talvavan_login_phone_et);
        EditText password = view.findViewById(R.id.talvavan_login_password_et);
        LoginManager manager = new LoginManager();
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(v -> {
            manager.showProgress(getActivity());
            AccountApi.loginAccount(getActivity(), false, TextHelper.getText(account), TextHelper.getText(password),
                    new QuickLoginCallback(manager, getActivity(), false));
        });
    }
}
