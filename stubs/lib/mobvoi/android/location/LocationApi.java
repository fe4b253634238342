// Stand-in for the maker's location SDK (not served): location updates handed on to the
// framework's LocationManager (the GPS provider for high accuracy, else network), delivered on
// the main thread.
package lib.mobvoi.android.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationApi {
    public static final TorsazoApiClient.Api API = new TorsazoApiClient.Api();
    public static final LocationApi INSTANCE = new LocationApi();

    private final Map<LocationListener, android.location.LocationListener> registered = new ConcurrentHashMap<>();

    /** Throws SecurityException without the location permission. */
    public void requestLocationUpdates(TorsazoApiClient client, GpsRequest request, LocationListener listener) {
        LocationManager lm = manager(client);
        String provider = request.getPriority() == GpsRequest.PRIORITY_HIGH_ACCURACY
                || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        removeLocationListener(client, listener);
        android.location.LocationListener framework = listener::onLocationChanged;
        registered.put(listener, framework);
        lm.requestLocationUpdates(provider, request.getFastestInterval(), 0f, framework, Looper.getMainLooper());
    }

    public void removeLocationListener(TorsazoApiClient client, LocationListener listener) {
        android.location.LocationListener framework = registered.remove(listener);
        if (framework != null) {
            manager(client).removeUpdates(framework);
        }
    }

    private static LocationManager manager(TorsazoApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
