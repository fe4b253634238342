// Stand-in for the maker's message proxy library (not served): one message from a linked
// device, a path and its bytes.
package com.torsazo.wear.msgproxy;

public class MessageInfo {
    private final String nodeId;
    private final String path;
    private final byte[] data;

    public MessageInfo(String nodeId, String path, byte[] data) {
        this.nodeId = nodeId;
        this.path = path;
        this.data = data;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
