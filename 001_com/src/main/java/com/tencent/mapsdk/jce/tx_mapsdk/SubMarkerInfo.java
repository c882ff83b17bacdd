package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The sub-marker of a MarkerInfo (its tag 21). Nothing in this tree sets or reads its fields, so
 * it carries none: it is written as an empty struct and any fields a sender put in are skipped
 * when read.
 */
public final class SubMarkerInfo extends JceStruct {

    public SubMarkerInfo() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubMarkerInfo;
    }

    @Override
    public int hashCode() {
        return SubMarkerInfo.class.hashCode();
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
    }
}
