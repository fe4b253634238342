// Stand-in for the maker's view library (not served): marks a preference screen that handles
// its own preference clicks (the code calls no member of it).
package common.core.ui.base.mvp;

public interface PreferenceCallbacks {
}
