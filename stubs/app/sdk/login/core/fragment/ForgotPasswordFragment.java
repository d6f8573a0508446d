// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): the password
// reset page is the project's own (f.l.f.a.fragment.RegisterFragment with SubmitClickListener).
package app.sdk.login.core.fragment;

public class ForgotPasswordFragment extends f.l.f.a.fragment.RegisterFragment {
}
