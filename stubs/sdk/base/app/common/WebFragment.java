// Stand-in for the MMC web-browser SDK's fragment base (not to be had): views are looked up in
// the fragment's own view.
package sdk.base.app.common;

import android.view.View;

import androidx.fragment.app.Fragment;

public class WebFragment extends Fragment {
    public View findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
