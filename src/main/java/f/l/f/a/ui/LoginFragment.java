/*
 * Subclasses BaseWebFragment without adding or overriding any member.
 */
package f.l.f.a.ui;

import lib.base.ui.fragment.BaseWebFragment;

public class LoginFragment extends BaseWebFragment {
}
