// Stand-in for the maker's activity base (not served), on the real androidx FragmentActivity:
// shows one fragment at a time in android.R.id.content.
package lib.core.fitness.base.arch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseActivity extends FragmentActivity {

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    /** Puts the fragment in the content view in place of the current one. */
    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, null);
    }

    /** Creates the fragment from its class with the given arguments and shows it under tag. */
    public void navigateTo(Class<? extends Fragment> fragmentClass, String tag, Bundle args) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        replaceFragment(fragment, tag);
    }

    private void replaceFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved()) {
            manager.beginTransaction().replace(android.R.id.content, fragment, tag)
                    .commitAllowingStateLoss();
        } else {
            manager.beginTransaction().replace(android.R.id.content, fragment, tag).commit();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public String getQuantityString(int pluralsRes, int quantity, Object... args) {
        return getResources().getQuantityString(pluralsRes, quantity, args);
    }
}
