// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): the ways to
// sign in: the router's phone, password, register and forgot-password pages, and WeChat, QQ and
// Weibo through ThirdPartyAuthListener and ThirdPartyLoginCallback.
package app.sdk.login.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.talvavan.login.R;

import app.login.callback.LoginManager;
import app.login.callback.ThirdPartyAuthListener;
import app.login.callback.ThirdPartyLoginCallback;
import app.login.request.AccountApi;
import app.plugin.login.core.fragment.LoginResultHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import f.l.f.a.session.LoginRouter;
import f.l.f.a.session.LoginSession;
import f.l.f.a.ui.CloseClickListener;
import f.l.f.a.ui.LoginBaseFragment;

public class LoginMethodFragment extends LoginBaseFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_method_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_title_login);
        titleBar.setLeftButton(R.string.talvavan_login_title_close, new CloseClickListener(titleBar, getActivity()));
        LoginRouter router = LoginSession.getInstance().router;
        view.findViewById(R.id.talvavan_login_method_phone).setOnClickListener(v -> router.openPhoneLogin(getActivity(), false, 0));
        view.findViewById(R.id.talvavan_login_method_password).setOnClickListener(v -> router.openPasswordLogin(getActivity()));
        view.findViewById(R.id.talvavan_login_method_register).setOnClickListener(v -> router.openRegister(getActivity()));
        view.findViewById(R.id.talvavan_login_method_forgot).setOnClickListener(v -> router.openForgotPassword(getActivity()));
        view.findViewById(R.id.talvavan_login_method_wechat).setOnClickListener(v -> thirdParty(Wechat.NAME));
        view.findViewById(R.id.talvavan_login_method_qq).setOnClickListener(v -> thirdParty(QQ.NAME));
        view.findViewById(R.id.talvavan_login_method_weibo).setOnClickListener(v -> thirdParty(SinaWeibo.NAME));
    }

    private void thirdParty(String platform) {
        LoginManager manager = new LoginManager();
        new ThirdPartyAuthListener().authorize(getActivity(), platform, (LoginResultHandler) user -> {
            if (user != null) {
                manager.showProgress(getActivity());
                AccountApi.thirdPartyLogin(getActivity(), user, "", "", new ThirdPartyLoginCallback(manager, getActivity(), user));
            }
        });
    }
}
