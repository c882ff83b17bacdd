// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

/** Field comparison of JCE structs. */
public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
