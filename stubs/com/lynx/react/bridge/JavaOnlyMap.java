// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. Only what the tree's SDK files use.
package com.lynx.react.bridge;

import java.util.HashMap;

/** A map handed to a Lynx page. */
public class JavaOnlyMap extends HashMap<String, Object> {
    public void putMap(String key, JavaOnlyMap value) {
        put(key, value);
    }
}
