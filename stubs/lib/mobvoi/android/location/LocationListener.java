// Stand-in for the maker's location SDK (not served): receives location fixes.
package lib.mobvoi.android.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
