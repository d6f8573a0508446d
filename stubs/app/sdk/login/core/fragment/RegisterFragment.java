// Stand-in for one of the sign-in SDK's screens (a sign-in service, not rebuilt): an empty page.
package app.sdk.login.core.fragment;

import androidx.fragment.app.Fragment;

public class RegisterFragment extends Fragment {
}
