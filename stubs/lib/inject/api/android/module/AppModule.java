// Stand-in for the maker's dependency-injection library (not served): the module that provides
// the application context.
package lib.inject.api.android.module;

import android.content.Context;

public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
