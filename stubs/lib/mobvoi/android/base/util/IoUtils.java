// Stand-in for the maker's I/O utilities (not served).
package lib.mobvoi.android.base.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the stream if any, ignoring errors on close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Nothing to do: the stream is unusable either way.
        }
    }
}
