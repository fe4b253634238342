// Stand-in for the Wear OS tiles preview API's TileProviderService (com.google.android.clockwork.tiles,
// obfuscated as g; not served). The watch's tile host is not rebuilt: a host binds the service and
// drives it through g.Host.
package com.google.android.clockwork.tiles;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.SparseArray;

/**
 * A service that provides tiles. The host reports focus, blur and update for a tile id; the
 * provider answers by publishing TileData for that id. Negative ids ask for dummy data (a preview
 * with sample values).
 */
public abstract class g extends Service {
    private final SparseArray<TileData> published = new SparseArray<>();
    private final Host host = new Host();
    private int focusedTileId;

    /** onTileBlur. */
    protected void b(int tileId) {
    }

    /** onTileFocus. */
    protected void c(int tileId) {
    }

    /** onTileUpdate. */
    protected abstract void d(int tileId);

    /** isIdForDummyData. */
    public static boolean a(int tileId) {
        return tileId < 0;
    }

    /** Whether the focused tile shows dummy data. */
    public boolean a() {
        return a(focusedTileId);
    }

    /** sendData: publishes the tile's content to the host. */
    public final boolean a(int tileId, TileData data) {
        synchronized (published) {
            published.put(tileId, data);
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return host;
    }

    /**
     * The host side: reports focus, blur and update, and reads what was published.
     */
    public final class Host extends Binder {
        public void focus(int tileId) {
            focusedTileId = tileId;
            c(tileId);
        }

        public void blur(int tileId) {
            b(tileId);
        }

        public void update(int tileId) {
            d(tileId);
        }

        public TileData getPublished(int tileId) {
            synchronized (published) {
                return published.get(tileId);
            }
        }
    }
}
