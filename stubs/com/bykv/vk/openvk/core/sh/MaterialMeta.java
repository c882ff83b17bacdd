// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.sh;

/** The material of a CSJ ad. */
public interface MaterialMeta {
    QuickAppInfo getQuickAppInfo();

    String getOpenUrl();

    String getWebTitle();

    /** JSON with "ad_id", "ad_site_id", "download_mode", "auto_open". */
    String getExtra();

    String getCreativeId();

    WebInfo getWebInfo();
}
