// Stand-in for the maker's health data library (not served): shared names; prefix starts the
// log tags of the health data service parts.
package com.common.health.core.config;

public class Constants {
    public static final String prefix = "health.";
}
