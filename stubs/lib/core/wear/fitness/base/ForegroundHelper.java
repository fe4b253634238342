// Stand-in for the maker's service helpers (not served): builds a service's foreground
// notification (on the "service_foreground" channel) and puts the service in the foreground
// with it.
package lib.core.wear.fitness.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class ForegroundHelper {
    private static final String CHANNEL_ID = "service_foreground";
    private static final Map<Service, Object[]> pending = new WeakHashMap<>();

    private ForegroundHelper() {
    }

    /** Builds the notification the service will show once startForeground is called. */
    public static Notification createNotification(Service service, int id, int icon, String text) {
        NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getApplicationInfo().loadLabel(service.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentText(text)
                .setOngoing(true)
                .build();
        synchronized (pending) {
            pending.put(service, new Object[] {id, notification});
        }
        return notification;
    }

    /** Puts the service in the foreground with the notification made by createNotification. */
    public static void startForeground(Service service) {
        Object[] entry;
        synchronized (pending) {
            entry = pending.remove(service);
        }
        if (entry == null) {
            throw new IllegalStateException("createNotification was not called for " + service);
        }
        service.startForeground((Integer) entry[0], (Notification) entry[1]);
    }
}
