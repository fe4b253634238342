// Stand-in for the maker's wear info service (not served): a set of capability names parsed
// from the comma-separated form a node announces.
package com.torsazo.wear.info;

import java.util.LinkedHashSet;
import java.util.Set;

public class Capabilities {
    private final Set<String> names = new LinkedHashSet<>();

    public static Capabilities parse(String text) {
        Capabilities capabilities = new Capabilities();
        if (text != null) {
            for (String name : text.split(",")) {
                if (!name.trim().isEmpty()) {
                    capabilities.names.add(name.trim());
                }
            }
        }
        return capabilities;
    }

    public boolean contains(String name) {
        return names.contains(name);
    }
}
