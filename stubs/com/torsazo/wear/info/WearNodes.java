// Stand-in for the maker's wear info service (not served): the companion phone as the message
// proxy knows it. With no phone linked it is neither paired nor connected and nothing is
// installed on it.
package com.torsazo.wear.info;

import android.content.Context;

import com.torsazo.wear.msgproxy.MessageProxyClient;
import com.torsazo.wear.msgproxy.NodeInfo;

import java.util.List;

public class WearNodes {
    private final List<NodeInfo> nodes;

    private WearNodes(List<NodeInfo> nodes) {
        this.nodes = nodes;
    }

    public static WearNodes get(Context context) {
        return new WearNodes(MessageProxyClient.getInstance().getNodes());
    }

    /** The companion app answers only from a linked phone. */
    public static boolean isCompanionInstalled(Context context) {
        return get(context).isPaired();
    }

    public boolean isPaired() {
        return !nodes.isEmpty();
    }

    public boolean isConnected() {
        for (NodeInfo node : nodes) {
            if (node.isNearby()) {
                return true;
            }
        }
        return false;
    }

    /** Capabilities of the nearby node, "" when none is. */
    public String getCapabilities() {
        for (NodeInfo node : nodes) {
            if (node.isNearby()) {
                return node.getCapabilities();
            }
        }
        return "";
    }

    /** Id of the paired phone, or null. */
    public String getPhoneId() {
        return nodes.isEmpty() ? null : nodes.get(0).getId();
    }
}
