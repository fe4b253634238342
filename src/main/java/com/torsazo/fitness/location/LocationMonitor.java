/*
 * Tracks whether a location source is available and publishes it as a readable boolean. start()
 * picks a client, direct when the device is not paired and proxy otherwise, and each client
 * reports changes through a ConnectionListener that writes connectedState. The proxy client
 * listens on the MessageProxyClient singleton and counts as connected when any node reports itself
 * nearby. Notifications reach the listener on the thread whose looper the client's Handler was
 * created on, which is the thread that called start(). stop() dereferences the client, so it must
 * follow a start().
 */
package com.torsazo.fitness.location;

import android.content.Context;
import android.os.Handler;

import lib.common.base.util.log.Log2;
import lib.common.android.base.service.ServiceStateListener;
import com.torsazo.wear.info.DeviceInfo;

import lib.common.fitness.core.value.MutableValue;
import lib.common.fitness.core.value.ReadableValue;

import com.torsazo.wear.msgproxy.MessageInfo;
import com.torsazo.wear.msgproxy.MessageProxyClient;
import com.torsazo.wear.msgproxy.MessageProxyException;
import com.torsazo.wear.msgproxy.MessageProxyListener;
import com.torsazo.wear.msgproxy.NodeInfo;

import java.util.Iterator;
import java.util.List;

public class LocationMonitor {
  private final Context context;
  /**
   * Backs getConnected(); only postConnected writes it.
   */
  private final MutableValue<Boolean> connectedState;
  /**
   * Null before start() and after stop().
   */
  private LocationClient client;

  private interface ConnectionListener {
    void onChanged(boolean isConnected);
  }

  /**
   * Holds the connection flags and routes change notifications to the listener through the
   * handler.
   */
  private abstract static class LocationClient {

    private final ConnectionListener listener;
    private boolean connected;
    private boolean initialized;
    private Handler handler;

    protected LocationClient(ConnectionListener listener) {
      connected = true;
      initialized = false;
      this.listener = listener;
      // The no-argument Handler binds to the looper of the constructing thread, so notifications
      // are delivered there.
      this.handler = new Handler();
    }

    protected void disconnect() {
      connected = true;
      initialized = false;
    }

    protected void connect() {}

    /**
     * Records the new state, marks the client as initialized, then notifies the listener, either
     * inline or posted.
     */
    protected void onConnectionChanged(boolean isConnected) {
      Log2.i("fit.loc.monitor", "Connection changed to connected? %s", isConnected);
      connected = isConnected;
      initialized = true;

      if (listener != null) {
        final boolean connected = isConnected;
        Runnable notifyTask = new Runnable() {
          @Override
          public void run() {
            listener.onChanged(connected);
          }
        };
        // Deliver the change on the handler's thread.
        if (!handler.getLooper().getThread().equals(Thread.currentThread())) {
          // Called from another thread, so the notification is queued and runs later on the
          // handler's thread.
          handler.post(notifyTask);
        } else {
          // Already on the handler's thread, so the value is set before this method returns.
          notifyTask.run();
        }
      }
    }

    /**
     * Clears only the initialized flag; the listener is not called, so the published value keeps
     * its last state.
     */
    protected void markDisconnected() {
      initialized = false;
    }
  }

  /**
   * Reports not connected from its constructor; it keeps the base no-op connect(), so the value
   * never changes after that.
   */
  private static final class DirectLocationClient extends LocationClient {

    private DirectLocationClient(ConnectionListener listener) {
      super(listener);
      onConnectionChanged(false);
    }
  }

  private static final class ProxyLocationClient extends LocationClient
      implements MessageProxyListener, ServiceStateListener {
    private MessageProxyClient proxy;

    private ProxyLocationClient(ConnectionListener listener) {
      super(listener);

      Log2.i("fit.loc.monitor", "Create ProxyMessageClient");
    }

    @Override
    protected void disconnect() {
      super.disconnect();

      // Unregisters from the singleton before dropping the reference, so no further callbacks
      // reach this client.
      proxy.removeMessageListener(this);
      proxy.removeStateListener(this);
      proxy = null;
    }

    @Override
    protected void connect() {
      proxy = MessageProxyClient.getInstance();
      proxy.addMessageListener(this);
      proxy.addStateListener(this);
      proxy.connect();

      // Checks the nodes right away when the proxy is already connected; otherwise a later state 3
      // callback does it.
      if (proxy.isConnected()) {
        try {
          onNodesChanged(proxy.getConnectedNodes());
        } catch (MessageProxyException error) {
          Log2.e("fit.loc.monitor", "wrong service connect state!", error);
          markDisconnected();
        }
      }

    }

    @Override
    public void onServiceStateChanged(int serviceState) {
      // State 1 only clears initialized, state 2 only logs, state 3 queries the connected nodes;
      // any other value is ignored.
      switch(serviceState) {
        case 1:
          Log2.d("fit.loc.monitor", "MessageProxyClient disconnected");
          markDisconnected();
          break;
        case 2:
          Log2.d("fit.loc.monitor", "MessageProxyClient connecting");
          break;
        case 3:
          Log2.d("fit.loc.monitor", "MessageProxyClient connected");

          try {
            onNodesChanged(proxy.getConnectedNodes());
          } catch (MessageProxyException error) {
            Log2.e("fit.loc.monitor", "wrong service connect state!", error);
            markDisconnected();
          }
      }

    }

    /**
     * Stops at the first nearby node; an empty list returns false, and a list of one distant node
     * then one nearby node returns true.
     */
    private boolean hasConnectedNode(List<NodeInfo> nodes) {
      Iterator<NodeInfo> iter = nodes.iterator();

      NodeInfo node;
      do {
        if (!iter.hasNext()) {
          return false;
        }

        node = iter.next();
      } while(!node.isNearby());

      return true;
    }

    @Override
    public void onMessageReceived(MessageInfo info) {

    }

    @Override
    public void onNodesChanged(List<NodeInfo> nodes) {
      onConnectionChanged(hasConnectedNode(nodes));
    }
  }

  public LocationMonitor(Context context) {
    connectedState = new MutableValue<>();
    this.context = context;
  }

  public ReadableValue<Boolean> getConnected() {
    return connectedState;
  }

  public void start() {
    // An unpaired device gets the direct client, a paired one the proxy client.
    boolean needDirectLocation = !DeviceInfo.isPaired();
    ConnectionListener listener = value -> this.postConnected(value);
    client = needDirectLocation ? new DirectLocationClient(listener)
                                : new ProxyLocationClient(listener);
    client.connect();
  }

  public void stop() {
    client.disconnect();
    client = null;
  }

  private void postConnected(boolean connected) {
    connectedState.set(connected);
  }
}
