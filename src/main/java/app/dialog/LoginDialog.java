/*
 * Dialog fragment for signing in with a phone number and an SMS code. createContentView wires two
 * buttons: one asks LoginManager to send a code, the other submits the number and the code through
 * AccountApi, and both requests run against the hosting activity. The same LoginManager instance
 * is handed to the SMS callback and to the login callback, so both steps work with one manager.
 * The caller sets loginStatusListener and resultCallback before the dialog's view is created.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.lib_public.R;

import app.http.DownloadHelper;
import app.login.ActionListener;
import app.login.LoginHttpCallback;
import app.login.LoginStatusListener;
import app.login.SmsCodeCallback;
import app.login.callback.LoginManager;
import app.login.request.AccountApi;
import app.seltevo.listener.ResultCallback;
import app.seltevo.util.ToastUtils;
import app.ui.dialog.base.BaseDialog;

/**
 * Phone and SMS-code login: the code is sent through LoginManager.sendSmsCode (SmsCodeCallback
 * tells the dialog it went out), and the quick login's answer goes to LoginHttpCallback, which
 * keeps the token and the user's info. Then the dialog closes and its loginStatusListener hears
 * onFinish. Its own messages (an empty phone or code, a wrong code, a failed request) show as
 * toasts, and the dialog stays for another try.
 */
public final class LoginDialog extends BaseDialog {
    /**
     * Optional: it is checked for null before it is told that the login finished.
     */
    public LoginStatusListener loginStatusListener;
    /**
     * Copied into the base dialog's listener when the content view is created, so a value set
     * after that point does not reach it.
     */
    public ResultCallback resultCallback;
    /**
     * One manager per dialog, created with it and passed to both the code request and the login
     * request.
     */
    private final LoginManager loginManager = new LoginManager();

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listener = resultCallback;
        View view = inflater.inflate(R.layout.login_dialog, container, false);
        EditText phone = view.findViewById(R.id.loginDialogPhone);
        EditText code = view.findViewById(R.id.loginDialogCode);
        view.findViewById(R.id.loginDialogGetCode).setOnClickListener(v -> {
            // Input is trimmed, so a field holding only spaces counts as empty and only shows the
            // hint.
            String number = phone.getText().toString().trim();
            if (number.isEmpty()) {
                ToastUtils.showToast(getString(R.string.login_dialog_phone_hint));
                return;
            }
            // The number goes both to the request and to its SmsCodeCallback; the two nulls and
            // the true flag are passed as they stand.
            loginManager.sendSmsCode(requireActivity(), null, null, number, true,
                    new SmsCodeCallback(loginManager, number, new ActionListener() {
                        @Override
                        public void onFinish() {
                            // Once the code has gone out, focus moves to the code field so the
                            // user can type it.
                            code.requestFocus();
                        }

                        @Override
                        public void onMessage(String tipMsg) {
                            ToastUtils.showToast(tipMsg);
                        }
                    }));
        });
        view.findViewById(R.id.loginDialogOk).setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            String smsCode = code.getText().toString().trim();
            if (number.isEmpty() || smsCode.isEmpty()) {
                // The phone hint wins when both fields are empty; the code hint shows only when
                // the phone field is filled.
                ToastUtils.showToast(getString(number.isEmpty() ? R.string.login_dialog_phone_hint : R.string.login_dialog_code_hint));
                return;
            }
            AccountApi.loginAccount(requireActivity(), true, number, smsCode,
                    new LoginHttpCallback(requireActivity(), new LoginStatusListener() {
                        @Override
                        public void onFinish() {
                            // The dialog is dismissed before the outside listener hears of the
                            // login, so that listener acts with the dialog already gone.
                            dismiss();
                            if (loginStatusListener != null) {
                                loginStatusListener.onFinish();
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            ToastUtils.showToast(message);
                        }
                    }, loginManager));
        });
        return view;
    }

    @Override
    public int getDialogWidth() {
        // 280 dp in pixels for this screen, so 840 px at density 3.
        return DownloadHelper.dpToPx(requireContext(), 280);
    }

    @Override
    public int getDialogHeight() {
        // The height follows the content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void releaseResources() {
    }
}
