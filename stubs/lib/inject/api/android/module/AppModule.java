// Stand-in for the maker's dependency-injection library (not served): the module of the
// application context. Nothing asks the injector for a module here, so it holds nothing.
package lib.inject.api.android.module;

public class AppModule {
}
