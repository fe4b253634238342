/*
 * Adapts the context listener to the session, re-dispatching every bridged data or error event
 * through the session's own listeners.
 */
package session;

class SessionDataAdapter implements DataListener {

    final Session session;

    SessionDataAdapter(Session session) {
        this.session = session;
    }

    @Override
    public void onData(DataSource source, Object o) {
        session.dispatchData(o);
    }

    @Override
    public void onError(DataSource source, Throwable e) {
        session.dispatchError(e);
    }
}
