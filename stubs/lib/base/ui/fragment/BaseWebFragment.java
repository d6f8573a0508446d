// Stand-in for the sign-in SDK's web page fragment (a sign-in service, not rebuilt): a plain
// fragment; no page is shown.
package lib.base.ui.fragment;

public class BaseWebFragment extends BaseFragment {
}
