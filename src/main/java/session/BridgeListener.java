/*
 * Forwards each data or error event from a bound source to the session context's current listener,
 * passing a null source, and drops events while that listener is null.
 */
package session;

class BridgeListener implements DataListener {

    final Session.SessionContext bridge;

    BridgeListener(Session.SessionContext bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onData(DataSource source, Object data) {
        if (bridge.listener != null) {
            bridge.listener.onData(null, data);
        }
    }

    @Override
    public void onError(DataSource source, Throwable e) {
        if (bridge.listener != null) {
            bridge.listener.onError(null, e);
        }
    }
}
