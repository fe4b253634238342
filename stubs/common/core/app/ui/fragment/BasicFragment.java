// Stand-in for the maker's fragment base (not served): a fragment without a view model, on the
// one BaseFragment.
package common.core.app.ui.fragment;

import lib.common.support.app.base.BaseFragment;

public abstract class BasicFragment extends BaseFragment {
}
