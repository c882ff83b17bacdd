// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

import java.util.Collection;

/** Writes a struct's fields as readable text, one per line or "|"-separated. */
public class JceDisplayer {
    private final StringBuilder builder;
    private final int level;

    public JceDisplayer(StringBuilder builder, int level) {
        this.builder = builder;
        this.level = level;
    }

    private void name(String fieldName) {
        for (int i = 0; i < level; i++) {
            builder.append('\t');
        }
        if (fieldName != null) {
            builder.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(Object value, String fieldName) {
        name(fieldName);
        if (value instanceof JceStruct) {
            builder.append("{\n");
            ((JceStruct) value).display(builder, level + 1);
            name(null);
            builder.append("}\n");
        } else if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            builder.append(values.size()).append(", [\n");
            JceDisplayer inner = new JceDisplayer(builder, level + 1);
            for (Object item : values) {
                inner.display(item, null);
            }
            name(null);
            builder.append("]\n");
        } else {
            // A Map or an array falls through to here and is printed by its own toString on one
            // line, unlike the JCE library, whose displayer has its own overloads that print maps
            // and arrays entry by entry.
            builder.append(value).append('\n');
        }
        return this;
    }

    public JceDisplayer display(int value, String fieldName) {
        return display((Object) value, fieldName);
    }

    public JceDisplayer display(boolean value, String fieldName) {
        return display((Object) (value ? 'T' : 'F'), fieldName);
    }

    public JceDisplayer display(float value, String fieldName) {
        return display((Object) value, fieldName);
    }

    public JceDisplayer display(double value, String fieldName) {
        return display((Object) value, fieldName);
    }

    public JceDisplayer displaySimple(Object value, boolean hasNext) {
        if (value instanceof JceStruct) {
            builder.append('{');
            ((JceStruct) value).displaySimple(builder, level + 1);
            builder.append('}');
        } else if (value instanceof Collection) {
            builder.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    builder.append(',');
                }
                first = false;
                builder.append(item);
            }
            builder.append(']');
        } else if (value instanceof Boolean) {
            builder.append((Boolean) value ? 'T' : 'F');
        } else {
            builder.append(value);
        }
        if (hasNext) {
            builder.append('|');
        }
        return this;
    }
}
