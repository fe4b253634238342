// Stand-in for the maker's fragment base (not served): a content page without a view model, on
// the one BaseFragment.
package lib.wear.ui.app.mvvm;

import lib.common.support.app.base.BaseFragment;

public abstract class ContentFragment extends BaseFragment {
}
