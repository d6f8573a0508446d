package app.webbrowser;

import sdk.base.app.common.WebFragment;

/**
 * The base of the app's web page fragments.
 */
public class BaseFragment extends WebFragment {
}
