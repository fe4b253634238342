// Stand-in for the maker's message proxy library (not served): messages and node changes.
package com.torsazo.wear.msgproxy;

import java.util.List;

public interface MessageProxyListener {
    void onMessageReceived(MessageInfo info);

    void onNodesChanged(List<NodeInfo> nodes);
}
