// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): phone and SMS
// code (the project's AccountBaseFragment), signed in through AccountApi and QuickLoginCallback.
package app.sdk.login.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;

import app.login.callback.QuickLoginCallback;
import app.login.request.AccountApi;
import app.util.text.view.TextHelper;
import f.l.f.a.fragment.AccountBaseFragment;

public class PhoneLoginFragment extends AccountBaseFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_title_phone);
        Button login = view.findViewById(R.id.talvavan_login_confirm_btn);
        login.setText(R.string.talvavan_login_title_login);
        login.setOnClickListener(this);
    }

    @Override
    public void submit() {
        codeSender.showProgress(getActivity());
        AccountApi.loginAccount(getActivity(), true, TextHelper.getText(phoneInput), getCode(),
                new QuickLoginCallback(codeSender, getActivity(), true));
    }
}
