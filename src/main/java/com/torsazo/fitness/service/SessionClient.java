/*
 * Wraps a bound SessionService so screens can control and observe a sport session. connect binds
 * the service, and SessionConnection then stores the LocalBinder in the service field and notifies
 * the Listener. Most calls pass through ensureConnected first. When not connected, debug builds
 * throw IllegalStateException, while other builds return null, false or a fresh empty LiveValue,
 * or do nothing, depending on the method.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import lib.common.fit.core.data.LiveValue;
import session.SessionState;

import com.torsazo.fitness.BuildFlags;
import com.torsazo.fitness.session.PathRecorder;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

public class SessionClient {
    private final Context context;
    private final ServiceConnection connection;

    /**
     * Package-private so SessionConnection can write both fields; a null service means not
     * connected.
     */
    Listener listener;
    SessionService.LocalBinder service;

    public SessionClient(Context context) {
        // Created once so the same ServiceConnection object goes to both bindService and
        // unbindService.
        this.connection = createConnection();
        this.context = context;
    }

    /**
     * Shared guard for the calls below: in debug builds it throws to expose calls made before
     * connect; otherwise it returns false and the caller falls back to its default result.
     */
    private boolean ensureConnected() {
        if (!isConnected()) {
            if (BuildFlags.debug) {
                throw new IllegalStateException(
                        "Sport session not connected, call connect() first.");
            }
            return false;
        }
        return true;
    }

    private ServiceConnection createConnection() {
        return new SessionConnection(this);
    }

    public void connect() {
        // Binding is asynchronous, so service stays null until onServiceConnected runs, and calls
        // made in between hit the guard.
        if (!isConnected()) {
            Intent intent = new Intent(context, SessionService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void disableAutoPause() {
        if (!ensureConnected()) {
            return;
        }
        service.disableAutoPause();
    }

    public void disconnect() {
        // Android does not call onServiceDisconnected after an explicit unbind, so the field is
        // cleared and the listener told here.
        context.unbindService(connection);
        if (isConnected()) {
            service = null;
            if (listener != null) {
                listener.onConnectionChanged(this, false);
            }
        }
    }

    public SportRecord getSummary() {
        if (!ensureConnected()) {
            return null;
        }
        return service.getSportRecord();
    }

    public SportDataPoint getTarget() {
        if (!ensureConnected()) {
            return null;
        }
        return service.getTarget();
    }

    public SportType getSportType() {
        if (!ensureConnected()) {
            return null;
        }
        return service.getSportType();
    }

    public SessionState getState() {
        if (!ensureConnected()) {
            return null;
        }
        return service.getSessionState();
    }

    public LiveValue<GpsStatusDataPoint> getGpsStatusData() {
        if (!ensureConnected()) {
            // A fresh, unconnected LiveValue lets callers subscribe without a null check, but it
            // receives no updates from the service.
            return new LiveValue<GpsStatusDataPoint>();
        }
        return service.getStatusSubject();
    }

    public SessionMode getSessionMode() {
        if (!ensureConnected()) {
            return null;
        }
        return service.getSessionMode();
    }

    public LiveValue<SessionMode> getSessionModeData() {
        return ensureConnected() ? service.getModeSubject() : new LiveValue<SessionMode>();
    }

    public LiveValue<SportRecord> getSummaryData() {
        return ensureConnected() ? service.getSummarySubject() : new LiveValue<SportRecord>();
    }

    public LiveValue<PathRecorder.PathState> getPathData() {
        if (!ensureConnected()) {
            return new LiveValue<>();
        }
        return service.getPointSubject();
    }

    public LiveValue<SessionState> getSessionStateData() {
        if (!ensureConnected()) {
            // Unlike the other LiveValue getters, this returns null rather than an empty LiveValue
            // when not connected.
            return null;
        }
        return service.getStateSubject();
    }

    public boolean isActive() {
        // False when not connected; otherwise whether the service currently holds a session.
        return ensureConnected() && service.hasSession();
    }

    public boolean isConnected() {
        return service != null;
    }

    public final void pauseSession() {
        if (!ensureConnected()) {
            return;
        }
        service.pauseSession();
    }

    public final void startGroup() {
        if (!ensureConnected()) {
            return;
        }
        service.startGroup();
    }

    public final void resumeSession() {
        if (!ensureConnected()) {
            return;
        }
        service.resumeSession();
    }

    public final void resetAutoMotion() {
        if (!ensureConnected()) {
            return;
        }
        service.resetAutoMotion();
    }

    /**
     * Leaves the target page: the countdown runs, then the session starts.
     */
    public final void startCounting() {
        if (!ensureConnected()) {
            return;
        }
        service.startCounting();
    }

    public final void stopSession() {
        if (!ensureConnected()) {
            return;
        }
        service.stopUserSession();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTarget(SportDataPoint target) {
        if (!ensureConnected()) {
            return;
        }
        service.setTarget(target);
    }

    public void setPoolLength(int poolLength) {
        if (!ensureConnected()) {
            return;
        }
        // The pool length is forwarded to the service's setIntensity.
        service.setIntensity(poolLength);
    }

    public boolean startSession(SportType type) {
        // False when not connected; otherwise the result reported by the service's startSession.
        return ensureConnected() && service.startSession(type);
    }

    public void setFeedbackMode(ScreenMode mode) {
        if (!ensureConnected()) {
            return;
        }
        service.setFeedbackMode(mode);
    }

    public final void endGroup() {
        if (!ensureConnected()) {
            return;
        }
        service.endGroup();
    }

    /**
     * Called with true once the service binds and with false on disconnect() or when the service
     * connection is lost.
     */
    public interface Listener {
        void onConnectionChanged(SessionClient session, boolean connected);
    }

    public final void setGroundTruth(SportGroundTruth groundTruth) {
        if (!ensureConnected()) {
            return;
        }
        service.setGroundTruth(groundTruth);
    }
}
