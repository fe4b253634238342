/*
 * Declares content URIs for the data_point, data_session and data_source paths under one provider
 * authority, each built with UriBuilder.
 */
package app.data.model;

import android.net.Uri;

public interface DataUris extends DataContract {
    Uri POINT_URI = UriBuilder.buildUri("com.torsazo.health.db.provider", "data_point");
    Uri SESSION_URI = UriBuilder.buildUri("com.torsazo.health.db.provider", "data_session");
    Uri SOURCE_URI = UriBuilder.buildUri("com.torsazo.health.db.provider", "data_source");
}
