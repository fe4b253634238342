/*
 * Base for a pausable source that streams one health data type from the bound service and converts
 * each point with toData. Lifecycle calls drive startCapture and stopCapture. startCapture starts
 * and connects the client; stopCapture stops it, cancels the request and disconnects. Once the
 * connection comes up, onServiceStateChanged sends the update request with this object as the
 * callback, and a disconnect cancels it.
 */
package com.torsazo.health.common.hds;

import android.content.Context;
import android.os.Handler;

import lib.common.android.base.service.ServiceStateListener;
import lib.common.base.util.log.Log2;
import com.common.health.core.config.Constants;
import app.data.model.DataPoint;
import session.PausableSource;
import com.common.health.core.data.type.DataType;

public abstract class HealthDataSource<TData> extends PausableSource<TData>
        implements ServiceStateListener, DataPointCallback {
    private final DataType dataType;
    private final Handler handler;
    private final Runnable stopRunnable = this::stopCapture;
    private final HealthDataClient client;
    /**
     * Set after the connected state has sent a request, and cleared on disconnect.
     */
    private boolean requested = false;
    private boolean capturing = false;
    /**
     * Set by onDataPoint; refreshTimeout uses it to decide whether an auto-pause keeps capturing.
     */
    private boolean dataReceived = false;

    public HealthDataSource(Context context, DataType dataType) {
        this.dataType = dataType;
        // The no-argument Handler binds to the constructing thread's Looper, so the delayed stop
        // runs on that thread.
        this.handler = new Handler();
        this.client = new HealthDataClient(context);
    }

    @Override
    public void onServiceStateChanged(int state) {
        if (state == STATE_CONNECTED) {
            int sampling = this.getSampling();
            int latency = this.getLatency();
            boolean wakeup = this.wantsWakeup();
            Log2.i(serviceLogTag(), "[%s]: service connected, request with sampling: %d, latency: %d, wakeup: %s", this.dataType, sampling, latency, wakeup);
            this.client.requestUpdate(this.dataType, sampling, latency, wakeup, this);
            this.requested = true;
        } else if (state == STATE_DISCONNECTED) {
            Log2.i(serviceLogTag(), "[%s]: service disconnected, clear request", this.dataType);
            this.client.cancelUpdate(this.dataType, this);
            this.requested = false;
        }
    }

    @Override
    protected void onPrepare() {
        // Capture starts here only while a request is active.
        if (this.requested) {
            this.startCapture();
        }
    }

    @Override
    protected void onResume() {
        this.startCapture();
    }

    @Override
    protected void onStart() {
        this.startCapture();
    }

    @Override
    protected void onStop() {
        this.stopCapture();
    }

    @Override
    protected void onPause() {
        this.stopCapture();
    }

    @Override
    protected void onAutoPause() {
        this.refreshTimeout();
    }

    protected abstract TData toData(DataPoint dp);

    protected abstract int getSampling();

    protected int getLatency() {
        return -1;
    }

    protected boolean wantsWakeup() {
        return false;
    }

    private void startCapture() {
        // Cancelling a pending delayed stop first keeps a queued timeout from ending a capture
        // that was just restarted.
        this.handler.removeCallbacks(this.stopRunnable);
        if (!this.capturing) {
            this.dataReceived = false;
            Log2.i(serviceLogTag(), "[%s]: start capture data", this.dataType);
            this.client.start(this);
            // Connects only from the disconnected state; the request itself is sent later from
            // onServiceStateChanged.
            if (this.client.getState() == STATE_DISCONNECTED) {
                this.client.connect();
            }
            this.capturing = true;
        }
    }

    private void stopCapture() {
        this.handler.removeCallbacks(this.stopRunnable);
        if (this.capturing) {
            Log2.i(serviceLogTag(), "[%s]: stop capture data", this.dataType);
            this.client.stop(this);
            // The cancel goes out before disconnect, while the service is still bound.
            this.client.cancelUpdate(this.dataType, this);
            this.client.disconnect();
            this.capturing = false;
            this.dataReceived = false;
        }
    }

    // keeps capturing for another 10 minutes once data has arrived, otherwise stops right away
    private void refreshTimeout() {
        if (this.requested && this.dataReceived) {
            this.handler.removeCallbacks(this.stopRunnable);
            this.handler.postDelayed(this.stopRunnable, 600000L);
        } else {
            this.stopCapture();
        }
    }

    @Override
    public void onDataPoint(HealthDataPoint dataPoint) {
        // Points whose type differs from this source's type are dropped.
        if (dataPoint.dataType == this.dataType) {
            DataPoint point = dataPoint.toDataPoint();
            Log2.i(serviceLogTag(), "[%s]: onDataPoint %s", this.dataType, point);
            this.dispatchData(this.toData(point));
            // Set after dispatch, so the next auto-pause schedules a delayed stop instead of
            // stopping at once.
            this.dataReceived = true;
        }
    }

    protected static String serviceLogTag() {
        return Constants.prefix + "hds.provider";
    }
}
