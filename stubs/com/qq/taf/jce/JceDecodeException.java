// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

/** Bytes that do not hold the struct being read. */
public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
