// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some pages with; only a
// nightly build is served, and a small stand-in is lighter. It renders nothing: a page load ends
// in the clients' onReceivedError. Only what the tree's SDK files use is here.
package com.lynx.tasm;

/** Hears how a Lynx page loads. */
public abstract class LynxViewClient {
    public void onPageStart(String url) {
    }

    public void onReceivedError(String message) {
    }
}
