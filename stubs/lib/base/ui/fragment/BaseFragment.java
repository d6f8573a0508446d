// Stand-in for the sign-in SDK's fragment base (a sign-in service, not rebuilt): a plain fragment.
package lib.base.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
