// Stand-in for the maker's JSON library (not served): a class marked as convertible to and from
// JSON by its fields.
package com.torsazo.android.common.json;

public interface JsonBean {
}
