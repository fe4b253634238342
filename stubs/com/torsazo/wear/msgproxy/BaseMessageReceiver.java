// Stand-in for the maker's message proxy library (not served): the broadcast the proxy sends
// for a message from the phone (path and data extras) or a change of linked nodes,
// handed to onMessageReceived / onConnectedNodesChanged.
package com.torsazo.wear.msgproxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class BaseMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "com.torsazo.wear.msgproxy.action.MESSAGE_RECEIVED";
    public static final String ACTION_NODES_CHANGED = "com.torsazo.wear.msgproxy.action.NODES_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NODES_CHANGED.equals(action)) {
            onConnectedNodesChanged(MessageProxyClient.getInstance().getNodes());
            return;
        }
        String path = intent.getStringExtra("path");
        if (path != null) {
            onMessageReceived(new MessageInfo(path, intent.getByteArrayExtra("data")));
        }
    }

    public abstract void onMessageReceived(MessageInfo message);

    public void onConnectedNodesChanged(List<NodeInfo> nodes) {
    }
}
