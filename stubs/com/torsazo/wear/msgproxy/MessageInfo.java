// Stand-in for the maker's message proxy library (not served): one message from a linked
// device, a path and its bytes.
package com.torsazo.wear.msgproxy;

public class MessageInfo {
    private final String path;
    private final byte[] data;

    public MessageInfo(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
