// Stand-in for the maker's dependency-injection library (not served): holds the app's module
// registry.
package lib.inject.api.android.module;

public final class Injector {
    private static volatile ModuleRegistry registry;

    private Injector() {
    }

    public static void init(ModuleRegistry moduleRegistry) {
        registry = moduleRegistry;
    }

}
