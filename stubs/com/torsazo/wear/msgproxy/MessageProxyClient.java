// Stand-in for the maker's message proxy (not served), the watch's link to its companion phone.
// The proxy service here is local: connect() brings it up (states 1 disconnected, 2 connecting,
// 3 connected) and it knows the nodes that were linked, none unless a phone was; messages to a
// node that is not linked are refused.
package com.torsazo.wear.msgproxy;

import lib.common.android.base.service.ServiceStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageProxyClient {
    private static final MessageProxyClient INSTANCE = new MessageProxyClient();
    private final List<MessageProxyListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<ServiceStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<NodeInfo> nodes = new CopyOnWriteArrayList<>();
    private volatile int state = ServiceStateListener.STATE_DISCONNECTED;

    public static MessageProxyClient getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageProxyListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageProxyListener listener) {
        messageListeners.remove(listener);
    }

    public void addStateListener(ServiceStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(ServiceStateListener listener) {
        stateListeners.remove(listener);
    }

    public void connect() {
        if (state != ServiceStateListener.STATE_DISCONNECTED) {
            return;
        }
        setState(ServiceStateListener.STATE_CONNECTING);
        setState(ServiceStateListener.STATE_CONNECTED);
    }

    public boolean isConnected() {
        return state == ServiceStateListener.STATE_CONNECTED;
    }

    public List<NodeInfo> getConnectedNodes() throws MessageProxyException {
        if (!isConnected()) {
            throw new MessageProxyException("Message proxy not connected");
        }
        return new ArrayList<>(nodes);
    }

    /** Nodes linked now, whether or not the service is connected. */
    public List<NodeInfo> getNodes() {
        return new ArrayList<>(nodes);
    }

    /** Replaces the linked nodes (the link reports them) and tells the listeners. */
    public void setNodes(List<NodeInfo> linked) {
        nodes.clear();
        nodes.addAll(linked);
        for (MessageProxyListener listener : messageListeners) {
            listener.onNodesChanged(getNodes());
        }
    }

    /** Sends to a linked node; without one the message cannot go anywhere. */
    public void sendMessage(String nodeId, String path, byte[] data) throws MessageProxyException {
        if (!isConnected()) {
            throw new MessageProxyException("Message proxy not connected");
        }
        for (NodeInfo node : nodes) {
            if (node.getId().equals(nodeId)) {
                return;
            }
        }
        throw new MessageProxyException("Node " + nodeId + " not connected");
    }

    private void setState(int newState) {
        state = newState;
        for (ServiceStateListener listener : stateListeners) {
            listener.onServiceStateChanged(newState);
        }
    }
}
