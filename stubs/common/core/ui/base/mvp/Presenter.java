// Stand-in for the maker's view-model library (not served): what a fragment base creates and
// drives (BaseViewModel is the one implementation).
package common.core.ui.base.mvp;

public interface Presenter {
    void init();

    void teardown();
}
