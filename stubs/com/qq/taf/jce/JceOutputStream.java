// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/** Writes values under tags, each integer in the fewest bytes that hold it. */
public class JceOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write((15 << 4) | type);
            out.write(tag);
        }
    }

    private void writeBytes(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            out.write((int) (value >>> (i * 8)) & 0xff);
        }
    }

    public void write(boolean value, int tag) {
        write((long) (value ? 1 : 0), tag);
    }

    public void write(int value, int tag) {
        write((long) value, tag);
    }

    public void write(long value, int tag) {
        if (value == 0) {
            writeHead(JceType.ZERO_TAG, tag);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeHead(JceType.BYTE, tag);
            writeBytes(value, 1);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(JceType.SHORT, tag);
            writeBytes(value, 2);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeHead(JceType.INT, tag);
            writeBytes(value, 4);
        } else {
            writeHead(JceType.LONG, tag);
            writeBytes(value, 8);
        }
    }

    public void write(float value, int tag) {
        writeHead(JceType.FLOAT, tag);
        writeBytes(Float.floatToIntBits(value), 4);
    }

    public void write(double value, int tag) {
        writeHead(JceType.DOUBLE, tag);
        writeBytes(Double.doubleToLongBits(value), 8);
    }

    public void write(String value, int tag) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 255) {
            writeHead(JceType.STRING4, tag);
            writeBytes(bytes.length, 4);
        } else {
            writeHead(JceType.STRING1, tag);
            writeBytes(bytes.length, 1);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(JceStruct value, int tag) {
        writeHead(JceType.STRUCT_BEGIN, tag);
        value.writeTo(this);
        writeHead(JceType.STRUCT_END, 0);
    }

    public void write(Collection<?> values, int tag) {
        writeHead(JceType.LIST, tag);
        write(values.size(), 0);
        for (Object value : values) {
            write(value, 0);
        }
    }

    public void write(Object value, int tag) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte || value instanceof Long) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Boolean) {
            write((boolean) (Boolean) value, tag);
        } else if (value instanceof Float) {
            write((float) (Float) value, tag);
        } else if (value instanceof Double) {
            write((double) (Double) value, tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else {
            // The library's write(Object) also takes Map, byte[] and arrays, and for a type it
            // does not support throws JceEncodeException rather than IllegalArgumentException.
            throw new IllegalArgumentException("cannot write " + value);
        }
    }
}
