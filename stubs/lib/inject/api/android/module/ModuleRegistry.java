// Stand-in for the maker's dependency-injection library (not served): the set of modules, each
// made from its class with a (Context) or no-argument constructor.
package lib.inject.api.android.module;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModuleRegistry {
    private final Map<Class<?>, Object> modules;

    private ModuleRegistry(Map<Class<?>, Object> modules) {
        this.modules = Collections.unmodifiableMap(modules);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Class<?>, Object> modules = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addModule(Class<?> moduleClass) {
            modules.put(moduleClass, create(moduleClass));
            return this;
        }

        public ModuleRegistry build() {
            return new ModuleRegistry(new LinkedHashMap<>(modules));
        }

        private Object create(Class<?> moduleClass) {
            try {
                try {
                    return moduleClass.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    return moduleClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create module " + moduleClass.getName(), e);
            }
        }
    }
}
