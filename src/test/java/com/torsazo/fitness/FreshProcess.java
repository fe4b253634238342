/*
 * Clears the leftover static state of a fixed list of classes before each test's Application
 * exists. For every class it sets each static field that is neither final, primitive nor synthetic
 * to null, which is the state those fields have in a new process.
 */
package com.torsazo.fitness;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static fields from one test to the next, while each test gets a new
 * Application: before it is created, the app's static state is set back to what a new process
 * has (these fields have no initializer).
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    /**
     * Classes are named as strings, so a class that is not on the test classpath fails the setup
     * rather than the build.
     */
    private static final String[] CLASSES = {
        "app.sensor.mock.MockCommandHandler", "app.sensor.mock.MockSession",
        "c.c.b.a.support.SensorSupport",
        "com.torsazo.speech.audio.BufferedMicInputStream", "com.torsazo.speech.SpeechService",
        "com.torsazo.fitness.ui.FontHelper", "com.torsazo.fitness.notification.FitnessSettings",
        "com.torsazo.fitness.data.storage.RecordStore", "com.torsazo.fitness.service.RawDataUploadJobService",
        "com.torsazo.fitness.tracking.SportLogTracker", "com.torsazo.fitness.db.migration.FitnessSessionProvider",
        "com.torsazo.fitness.core.settings.SettingsManager", "com.torsazo.fitness.App",
        "common.base.wear.settings.SettingsStore", "com.raizlabs.android.dbflow.config.FlowManager", "lib.common.base.app.util.AppHolder",
        "lib.inject.api.android.module.Injector", "com.app.health.core.data.net.ApiSession",
        "com.torsazo.wear.info.WearInfo",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : CLASSES) {
            try {
                // Passing false to forName loads a class without running its static initializer,
                // so a class no test has touched yet stays as it was and only its fields are
                // cleared.
                for (Field field : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Primitive fields are skipped because setting a primitive to null by
                    // reflection throws, and finals are skipped because reflection cannot write a
                    // static final field.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                            && !field.isSynthetic()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A name that no longer resolves stops the test run here instead of leaving stale
                // state behind.
                throw new IllegalStateException(e);
            }
        }
    }
}
