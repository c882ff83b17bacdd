// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. Only what the tree's SDK files use.
package com.lynx.react.bridge;

import java.util.ArrayList;

/** An array handed to a Lynx page. */
public class JavaOnlyArray extends ArrayList<Object> {
    public void pushMap(JavaOnlyMap value) {
        add(value);
    }
}
