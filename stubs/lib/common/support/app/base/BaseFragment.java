// Stand-in for the maker's fragment base (not served), on the real androidx Fragment. It creates
// the fragment's view model (createPresenter) in onCreate, binds it to the view contract
// (getPresenter) once the view exists (after onViewCreated) and unbinds it (null) when the view
// goes, and runs the view model from onStart to onStop.
package lib.common.support.app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.core.ui.base.mvp.Presenter;
import common.core.ui.base.mvp.ViewModelContract;

public abstract class BaseFragment extends Fragment {
    private Presenter presenter;
    private boolean bound;

    /** The fragment's view model, or null for none. Called once, from onCreate. */
    protected Presenter createPresenter() {
        return null;
    }

    /** The view side the view model is bound to, or null for none. */
    protected ViewModelContract getPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    /** Bound once the subclass's onViewCreated has found its views. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        bindContract(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.init();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.teardown();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (bound) {
            bindContract(null);
        }
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    private void bindContract(Presenter model) {
        ViewModelContract contract = getPresenter();
        if (contract != null && (model != null || bound)) {
            bound = model != null;
            contract.bindViewModel(model);
        }
    }

    /** Hook for pagers: show their first page again. */
    public void resetToFirstPage() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(getView(), id);
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    public Drawable loadDrawable(int drawableRes) {
        return ContextCompat.getDrawable(requireContext(), drawableRes);
    }

    /** The hosting activity's intent. */
    public Intent getIntent() {
        return requireActivity().getIntent();
    }

    public Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    public void setTitle(CharSequence title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
