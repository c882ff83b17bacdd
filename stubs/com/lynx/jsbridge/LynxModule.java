// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. Only what the tree's SDK files use.
package com.lynx.jsbridge;

import android.content.Context;

/** A native module a Lynx page calls; built with the param given when it was registered. */
public abstract class LynxModule {
    protected final Context mContext;
    protected final Object mParam;

    public LynxModule(Context context, Object param) {
        mContext = context;
        mParam = param;
    }
}
