// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. It renders nothing: a page load ends
// in the clients' onReceivedError. Only what the tree's SDK files use is here.
package com.lynx.tasm;

import android.content.Context;
import android.widget.FrameLayout;

import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.tasm.behavior.LynxContext;

import java.util.ArrayList;
import java.util.List;

/** A view that would render a Lynx page; with no renderer every load reports an error. */
public class LynxView extends FrameLayout {
    private final List<LynxViewClient> clients = new ArrayList<>();
    private final LynxContext lynxContext = new LynxContext(clients);
    private final LynxViewBuilder builder;

    LynxView(Context context, LynxViewBuilder builder) {
        super(context);
        this.builder = builder;
    }

    public static LynxViewBuilder builder() {
        return new LynxViewBuilder();
    }

    public void addLynxViewClient(LynxViewClient client) {
        if (client != null) {
            clients.add(client);
        }
    }

    public LynxContext getLynxContext() {
        return lynxContext;
    }

    /** The page's JS module of that name; none without a page. */
    public Object getJSModule(String name) {
        return null;
    }

    public void renderTemplateUrl(String url, String initData) {
        for (LynxViewClient client : new ArrayList<>(clients)) {
            client.onPageStart(url);
        }
        lynxContext.handleException(new Exception("no Lynx renderer in this build: " + url));
    }

    /** Sends an event to the page's JS; without a page nothing receives it. */
    public void sendGlobalEvent(String name, JavaOnlyArray params) {
    }

    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }

    public void destroy() {
        clients.clear();
        removeAllViews();
    }
}
