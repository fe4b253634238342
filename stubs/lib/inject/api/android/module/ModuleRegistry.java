// Stand-in for the maker's dependency-injection library (not served): the set of modules the
// app registers. Nothing asks for a module here, so the builder only chains.
package lib.inject.api.android.module;

import android.content.Context;

public final class ModuleRegistry {

    private ModuleRegistry() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addModule(Class<?> moduleClass) {
            return this;
        }

        public ModuleRegistry build() {
            return new ModuleRegistry();
        }
    }
}
