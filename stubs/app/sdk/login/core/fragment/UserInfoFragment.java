// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): the profile
// page is the project's own (f.l.f.a.fragment.UserInfoFragment).
package app.sdk.login.core.fragment;

public class UserInfoFragment extends f.l.f.a.fragment.UserInfoFragment {
}
