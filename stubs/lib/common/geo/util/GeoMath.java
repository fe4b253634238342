// Stand-in for the maker's geo library (not served): the distance between two fixes, on the
// framework's WGS84 ellipsoid computation.
package lib.common.geo.util;

import android.location.Location;

public final class GeoMath {

    private GeoMath() {
    }

    /** Metres between two points in degrees. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
