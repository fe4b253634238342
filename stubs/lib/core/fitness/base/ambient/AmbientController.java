// Stand-in for the maker's wear ambient-mode library (not served). The wear support library is
// not served, so ambient mode is read from the display: a dozing display (Display.STATE_DOZE*)
// is ambient, an "on" display interactive. While ambient, registered screens get an update once
// a minute, as on a watch.
package lib.core.fitness.base.ambient;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

public final class AmbientController {
    static final long UPDATE_INTERVAL_MS = 60_000L;
    private static final Map<AmbientAware, AmbientCallback> callbacks = new WeakHashMap<>();

    private AmbientController() {
    }

    /**
     * Starts ambient callbacks for the screen. A fragment or other LifecycleOwner is followed
     * until it is destroyed.
     */
    public static void register(AmbientAware aware) {
        AmbientCallback callback = callbackOf(aware);
        Context context = aware instanceof Fragment ? ((Fragment) aware).getContext()
                : aware instanceof Context ? (Context) aware : null;
        if (context != null) {
            callback.attach(context);
        }
        if (aware instanceof LifecycleOwner) {
            ((LifecycleOwner) aware).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    callback.detach();
                    synchronized (callbacks) {
                        callbacks.remove(aware);
                    }
                }
            });
        }
    }

    static AmbientCallback callbackOf(AmbientAware aware) {
        synchronized (callbacks) {
            AmbientCallback callback = callbacks.get(aware);
            if (callback == null) {
                callback = new AmbientCallback(aware);
                callbacks.put(aware, callback);
            }
            return callback;
        }
    }

    /** Keeps the ambient state of one screen and hands the changes on to it. */
    public static class AmbientCallback implements DisplayManager.DisplayListener {
        private final AmbientAware aware;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable update = this::onUpdateAmbient;
        private DisplayManager displayManager;
        private boolean ambient;

        AmbientCallback(AmbientAware aware) {
            this.aware = aware;
        }

        void attach(Context context) {
            if (displayManager != null) {
                return;
            }
            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                displayManager.registerDisplayListener(this, handler);
                onDisplayChanged(Display.DEFAULT_DISPLAY);
            }
        }

        void detach() {
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(this);
                displayManager = null;
            }
            handler.removeCallbacks(update);
        }

        public boolean isAmbient() {
            return ambient;
        }

        public void onEnterAmbient(Bundle ambientDetails) {
            if (ambient) {
                return;
            }
            ambient = true;
            aware.onEnterAmbient(ambientDetails != null ? ambientDetails : new Bundle());
            handler.postDelayed(update, UPDATE_INTERVAL_MS);
        }

        public void onExitAmbient() {
            if (!ambient) {
                return;
            }
            ambient = false;
            handler.removeCallbacks(update);
            aware.onExitAmbient();
        }

        public void onUpdateAmbient() {
            if (!ambient) {
                return;
            }
            aware.onUpdateAmbient();
            handler.removeCallbacks(update);
            handler.postDelayed(update, UPDATE_INTERVAL_MS);
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            if (displayId != Display.DEFAULT_DISPLAY || displayManager == null) {
                return;
            }
            Display display = displayManager.getDisplay(displayId);
            if (display == null) {
                return;
            }
            int state = display.getState();
            if (state == Display.STATE_DOZE || state == Display.STATE_DOZE_SUSPEND) {
                onEnterAmbient(null);
            } else if (state == Display.STATE_ON) {
                onExitAmbient();
            }
        }
    }
}
