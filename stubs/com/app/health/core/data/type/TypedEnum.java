// Stand-in for the maker's health data library (not served): an enum whose constants carry a
// stored integer code.
package com.app.health.core.data.type;

public interface TypedEnum {
    int getCode();
}
