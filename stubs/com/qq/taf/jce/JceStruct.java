// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

/** A struct of the JCE format: its fields are written and read by tag. */
public abstract class JceStruct {
    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    public void display(StringBuilder builder, int level) {
    }

    public void displaySimple(StringBuilder builder, int level) {
    }

    public byte[] toByteArray() {
        JceOutputStream out = new JceOutputStream();
        writeTo(out);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        display(builder, 0);
        return builder.toString();
    }
}
