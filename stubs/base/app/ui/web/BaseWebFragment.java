// Stand-in for the MMC web SDK's base fragment (not to be had): a plain androidx Fragment.
package base.app.ui.web;

import androidx.fragment.app.Fragment;

public class BaseWebFragment extends Fragment {
}
