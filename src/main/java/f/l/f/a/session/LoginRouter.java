/*
 * Declares the hooks the login screens call to open each screen, refresh a token and answer host
 * questions such as login type, phone and feature switches. LoginSession holds the installed
 * router.
 */
package f.l.f.a.session;

import android.app.Activity;
import android.content.Context;

/**
 * Navigation, token-refresh and host-specific hooks. LoginRouterImpl is one implementation; the
 * app installs its subclass WebOpener through LoginSession.setRouter.
 */
public interface LoginRouter {
   String getLoginType();

   String getUserPhone(Context context);

   void openAccountSettings(Context context);

   void openAgreement(Context context);

   /**
    * In LoginRouterImpl this overload starts the screen for a result under loginRequestCode, while
    * the Context overload starts it without one.
    */
   void openForgotPassword(Activity activity, int loginRequestCode);

   void openForgotPassword(Context context);

   void openLoginMethod(Context context);

   void openPasswordLogin(Context context);

   void openPhoneLogin(Context context, boolean focusButton, int loginRequestCode);

   void openRegister(Context context);

   void openSetPassword(Context context);

   void openUserInfo(Context context, boolean focusButton);

   void openWebPage(Activity activity, String uri, int loginRequestCode);

   /**
    * LoginRouterImpl calls back with true only after a new token has been parsed and saved, and
    * with false on a network error, a missing token or malformed JSON.
    */
   void refreshToken(Context context, String oldToken, String key, LoginSession.Callback callback);

   boolean isLoginSupported(Context context);
   boolean isRegisterEnabled(Context context);

   void onSessionExpired(Context context);

   void showCustomerServiceToast(Context context);

   void showWebPageToast(Context context, String uri);

}
