// Stand-in for the maker's view-model library (not served): the view side, bound to its view
// model once the view exists and unbound (null) when the view goes.
package common.core.ui.base.mvp;

public interface ViewModelContract<T> {
    void bindViewModel(T viewModel);
}
