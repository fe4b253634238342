// Stand-in for the maker's dependency-injection library (not served): takes the app's module
// registry at start-up. Nothing asks it for a module here, so it keeps nothing.
package lib.inject.api.android.module;

public final class Injector {

    private Injector() {
    }

    public static void init(ModuleRegistry moduleRegistry) {
    }
}
