// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. It renders nothing: a page load ends
// in the clients' onReceivedError. Only what the tree's SDK files use is here.
package com.lynx.tasm;

import android.content.Context;

import com.lynx.jsbridge.LynxModule;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a LynxView with its native modules. */
public class LynxViewBuilder {
    final Map<String, Class<? extends LynxModule>> modules = new LinkedHashMap<>();
    final Map<String, Object> moduleParams = new LinkedHashMap<>();

    public LynxViewBuilder registerModule(String name, Class<? extends LynxModule> module, Object param) {
        modules.put(name, module);
        moduleParams.put(name, param);
        return this;
    }

    public LynxView build(Context context) {
        return new LynxView(context, this);
    }
}
