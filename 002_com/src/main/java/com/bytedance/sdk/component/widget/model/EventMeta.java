/*
 * Mutable holder for event metadata: a hash code, an extra-info string, an ad id and an integer UA
 * policy. These are exposed both as public fields and through getters and setters.
 */
package com.bytedance.sdk.component.widget.model;

public class EventMeta {

    public int metaHashCode;
    public String extInfo;
    public String mAdId; //广告id
    /**
     * Defaults to 0 until setUaPolicy or a direct assignment sets it.
     */
    public int uaPolicy;

    public int getUaPolicy() {
        return uaPolicy;
    }

    public void setUaPolicy(int uaPolicy) {
        this.uaPolicy = uaPolicy;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getmAdId() {
        return mAdId;
    }

    public void setmAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    public int getMetaHashCode() {
        return metaHashCode;
    }

    public void setMetaHashCode(int metaHashCode) {
        this.metaHashCode = metaHashCode;
    }
}
