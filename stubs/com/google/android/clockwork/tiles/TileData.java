// Stand-in for the Wear OS tiles preview API's TileData (com.google.android.clockwork.tiles; not served).
package com.google.android.clockwork.tiles;

import android.widget.RemoteViews;

/**
 * What a tile provider publishes for one tile: its RemoteViews. The builder also takes a flag,
 * which nothing here reads.
 */
public final class TileData {
    private final RemoteViews remoteViews;

    private TileData(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    /**
     * TileData.Builder.
     */
    public static final class a_2 {
        private RemoteViews remoteViews;

        /** setRemoteViews. */
        public a_2 a(RemoteViews remoteViews) {
            this.remoteViews = remoteViews;
            return this;
        }

        /** Sets the flag. */
        public a_2 a(boolean flag) {
            return this;
        }

        /** build. */
        public TileData a() {
            return new TileData(remoteViews);
        }
    }
}
