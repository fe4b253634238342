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

    public static final class Builder {
        private RemoteViews remoteViews;

        public Builder setRemoteViews(RemoteViews remoteViews) {
            this.remoteViews = remoteViews;
            return this;
        }

        /** Marks the content as placeholder values that a later publish replaces. */
        public Builder setLoading(boolean loading) {
            return this;
        }

        public TileData build() {
            return new TileData(remoteViews);
        }
    }
}
