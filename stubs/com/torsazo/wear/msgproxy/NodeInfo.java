// Stand-in for the maker's message proxy library (not served): a device linked to this watch
// (the companion phone), with the capability names it announced.
package com.torsazo.wear.msgproxy;

public class NodeInfo {
    private final String id;
    private final String name;
    private final boolean nearby;
    private final String capabilities;

    public NodeInfo(String id, String name, boolean nearby, String capabilities) {
        this.id = id;
        this.name = name;
        this.nearby = nearby;
        this.capabilities = capabilities;
    }

    public String getId() {
        return id;
    }

    public boolean isNearby() {
        return nearby;
    }

    /** Comma-separated capability names, "" when none. */
    public String getCapabilities() {
        return capabilities == null ? "" : capabilities;
    }

    @Override
    public String toString() {
        return "NodeInfo{" + id + ", " + name + (nearby ? ", nearby" : "") + "}";
    }
}
