// Stand-in for the maker's service library (not served): told the connection state of a
// service client: 1 disconnected, 2 connecting, 3 connected.
package lib.common.android.base.service;

public interface ServiceStateListener {
    int STATE_DISCONNECTED = 1;
    int STATE_CONNECTING = 2;
    int STATE_CONNECTED = 3;

    void onServiceStateChanged(int state);
}
