// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. It renders nothing: a page load ends
// in the clients' onReceivedError. Only what the tree's SDK files use is here.
package com.lynx.tasm.behavior;

import com.lynx.tasm.LynxViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a Lynx page shares with its host: data by key, and errors reported to the clients. */
public class LynxContext {
    private final Map<String, Object> sharedData = new HashMap<>();
    private final List<LynxViewClient> clients;

    public LynxContext(List<LynxViewClient> clients) {
        this.clients = clients;
    }

    public void putSharedData(String key, Object value) {
        sharedData.put(key, value);
    }

    public Object getSharedData(String key) {
        return sharedData.get(key);
    }

    public void handleException(Exception e) {
        for (LynxViewClient client : clients) {
            client.onReceivedError(e.getMessage());
        }
    }
}
