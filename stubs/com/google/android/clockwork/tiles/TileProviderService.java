// Stand-in for the Wear OS tiles preview API's TileProviderService (com.google.android.clockwork.tiles;
// not served). The watch's tile host is not rebuilt: a host binds the service and drives it through
// TileProviderService.Host.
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
public abstract class TileProviderService extends Service {
    private final SparseArray<TileData> published = new SparseArray<>();
    private final Host host = new Host();
    private int focusedTileId;

    protected void onTileBlur(int tileId) {
    }

    protected void onTileFocus(int tileId) {
    }

    protected abstract void onTileUpdate(int tileId);

    public static boolean isIdForDummyData(int tileId) {
        return tileId < 0;
    }

    /** Whether the focused tile shows dummy data. */
    public boolean isFocusedIdForDummyData() {
        return isIdForDummyData(focusedTileId);
    }

    /** Publishes the tile's content to the host. */
    public final boolean sendData(int tileId, TileData data) {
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
            onTileFocus(tileId);
        }

        public void blur(int tileId) {
            onTileBlur(tileId);
        }

        public void update(int tileId) {
            onTileUpdate(tileId);
        }

        public TileData getPublished(int tileId) {
            synchronized (published) {
                return published.get(tileId);
            }
        }
    }
}
