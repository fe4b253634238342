// Stand-in for the Wear OS tiles preview API's TileData (com.google.android.clockwork.tiles; not served).
package com.google.android.clockwork.tiles;

import android.widget.RemoteViews;

/**
 * What a tile provider publishes for one tile: its RemoteViews and a flag the provider sets.
 */
public final class TileData {
    private final RemoteViews remoteViews;
    private final boolean flag;

    private TileData(RemoteViews remoteViews, boolean flag) {
        this.remoteViews = remoteViews;
        this.flag = flag;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * TileData.Builder.
     */
    public static final class a_2 {
        private RemoteViews remoteViews;
        private boolean flag;

        /** setRemoteViews. */
        public a_2 a(RemoteViews remoteViews) {
            this.remoteViews = remoteViews;
            return this;
        }

        /** Sets the flag. */
        public a_2 a(boolean flag) {
            this.flag = flag;
            return this;
        }

        /** build. */
        public TileData a() {
            return new TileData(remoteViews, flag);
        }
    }
}
