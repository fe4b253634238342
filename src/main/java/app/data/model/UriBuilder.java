package app.data.model;

import android.net.Uri;

public final class UriBuilder {
    public static Uri buildUri(String authority, String... segments) {
        Uri.Builder builder = Uri.parse("content://" + authority).buildUpon();
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }
}
