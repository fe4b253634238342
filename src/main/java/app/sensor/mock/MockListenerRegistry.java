/*
 * Maps session command names to ArgsListener callbacks in one static map. Registration is static,
 * so every registry instance sees the same listeners.
 */
package app.sensor.mock;

import java.util.Map;
import java.util.TreeMap;

public class MockListenerRegistry {
    /**
     * Keyed by exact command name; registering a name again replaces the earlier listener.
     */
    private static final Map<String, ArgsListener> listeners = new TreeMap<>();

    MockListenerRegistry() {}

    public static void register(String command, ArgsListener listener) {
        listeners.put(command, listener);
    }

    public static void clearAll() {
        listeners.clear();
    }

    /**
     * Returns false when no listener is registered for the command, which the command handler
     * reports as unsupported.
     */
    boolean emit(String command, String... args)
    {
        ArgsListener listener = listeners.get(command);
        if (listener != null) {
            listener.handle(args);
            return true;
        } else {
            return false;
        }
    }
}
