// Stand-in for Tencent's TAF JCE serialization (com.qq.taf.jce), which no registry serves: the
// tag-type-value binary format the Tencent map SDK's structs (tree: tx_mapsdk.Point, MarkerInfo)
// are read from and written to.
package com.qq.taf.jce;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads values by tag. A tag missing from the struct gives the default passed in, or fails when
 * required; fields of tags the reader does not ask for are skipped.
 */
public class JceInputStream {
    private final byte[] data;
    private int pos;

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    private int peekType;
    private int peekTag;
    private int peekLength;

    private void peekHead(int at) {
        int b = data[at] & 0xff;
        peekType = b & 0x0f;
        peekTag = b >> 4;
        peekLength = 1;
        if (peekTag == 15) {
            peekTag = data[at + 1] & 0xff;
            peekLength = 2;
        }
    }

    private long readBytes(int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (data[pos++] & 0xff);
        }
        return value;
    }

    /** Moves to the head of the tag; false when the struct has no such tag. */
    private boolean skipToTag(int tag) {
        while (pos < data.length) {
            peekHead(pos);
            if (peekType == JceType.STRUCT_END || peekTag > tag) {
                return false;
            }
            if (peekTag == tag) {
                return true;
            }
            pos += peekLength;
            skipField(peekType);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceType.BYTE:
                pos += 1;
                break;
            case JceType.SHORT:
                pos += 2;
                break;
            case JceType.INT:
            case JceType.FLOAT:
                pos += 4;
                break;
            case JceType.LONG:
            case JceType.DOUBLE:
                pos += 8;
                break;
            case JceType.STRING1:
                pos += 1 + (data[pos] & 0xff);
                break;
            case JceType.STRING4:
                pos += (int) readBytes(4);
                break;
            case JceType.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipOne();
                }
                break;
            }
            case JceType.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipOne();
                }
                break;
            }
            case JceType.SIMPLE_LIST:
                // This stub steps over the inner head byte of a SIMPLE_LIST without checking it,
                // whereas the Tars/JCE library reads that head and throws JceDecodeException
                // unless it is a BYTE head.
                pos += 1;
                pos += read(0, 0, true);
                break;
            case JceType.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceType.STRUCT_END:
            case JceType.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("unknown type " + type);
        }
    }

    private void skipOne() {
        peekHead(pos);
        pos += peekLength;
        skipField(peekType);
    }

    private void skipToStructEnd() {
        while (true) {
            peekHead(pos);
            pos += peekLength;
            if (peekType == JceType.STRUCT_END) {
                return;
            }
            skipField(peekType);
        }
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            pos += peekLength;
            return true;
        }
        if (required) {
            throw new JceDecodeException("tag " + tag + " not found");
        }
        return false;
    }

    private long readNumber(long defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        // Every integer and boolean read here accepts ZERO_TAG, BYTE, SHORT, INT and LONG alike,
        // and read(int) just casts the result, so a LONG field keeps only its low 32 bits; the
        // library's int read throws JceDecodeException on a LONG field instead.
        switch (peekType) {
            case JceType.ZERO_TAG:
                return 0;
            case JceType.BYTE:
                return (byte) readBytes(1);
            case JceType.SHORT:
                return (short) readBytes(2);
            case JceType.INT:
                return (int) readBytes(4);
            case JceType.LONG:
                return readBytes(8);
            default:
                throw new JceDecodeException("tag " + tag + " is no integer");
        }
    }

    public boolean read(boolean defaultValue, int tag, boolean required) {
        return readNumber(defaultValue ? 1 : 0, tag, required) != 0;
    }

    public int read(int defaultValue, int tag, boolean required) {
        return (int) readNumber(defaultValue, tag, required);
    }

    public long read(long defaultValue, int tag, boolean required) {
        return readNumber(defaultValue, tag, required);
    }

    public float read(float defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        if (peekType == JceType.ZERO_TAG) {
            return 0;
        }
        if (peekType != JceType.FLOAT) {
            throw new JceDecodeException("tag " + tag + " is no float");
        }
        return Float.intBitsToFloat((int) readBytes(4));
    }

    public double read(double defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        switch (peekType) {
            case JceType.ZERO_TAG:
                return 0;
            case JceType.FLOAT:
                return Float.intBitsToFloat((int) readBytes(4));
            case JceType.DOUBLE:
                return Double.longBitsToDouble(readBytes(8));
            default:
                throw new JceDecodeException("tag " + tag + " is no double");
        }
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int length;
        if (peekType == JceType.STRING1) {
            length = (int) readBytes(1);
        } else if (peekType == JceType.STRING4) {
            length = (int) readBytes(4);
        } else {
            throw new JceDecodeException("tag " + tag + " is no string");
        }
        String value = new String(data, pos, length, StandardCharsets.UTF_8);
        pos += length;
        return value;
    }

    /**
     * Reads a struct, a list (elements of the type of the template's first one), a string or a
     * number, the kind taken from the template; a missing optional tag gives null.
     */
    public Object read(Object template, int tag, boolean required) {
        if (template instanceof JceStruct) {
            if (!find(tag, required)) {
                return null;
            }
            if (peekType != JceType.STRUCT_BEGIN) {
                throw new JceDecodeException("tag " + tag + " is no struct");
            }
            JceStruct struct;
            try {
                struct = (JceStruct) template.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JceDecodeException("cannot make " + template.getClass().getName());
            }
            struct.readFrom(this);
            skipToStructEnd();
            return struct;
        }
        if (template instanceof List) {
            if (!find(tag, required)) {
                return null;
            }
            if (peekType != JceType.LIST) {
                throw new JceDecodeException("tag " + tag + " is no list");
            }
            List<?> templateList = (List<?>) template;
            // An empty template list gives a null element here, so any non-empty list in the data
            // then fails with "cannot read a null"; the library returns a new empty list for an
            // empty template at once, without looking for the tag.
            Object element = templateList.isEmpty() ? null : templateList.get(0);
            int size = read(0, 0, true);
            ArrayList<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(read(element, 0, true));
            }
            return list;
        }
        if (template instanceof String) {
            return readString(tag, required);
        }
        if (template instanceof Integer) {
            return read((int) (Integer) template, tag, required);
        }
        if (template instanceof Long) {
            return read((long) (Long) template, tag, required);
        }
        if (template instanceof Boolean) {
            return read((boolean) (Boolean) template, tag, required);
        }
        if (template instanceof Float) {
            return read((float) (Float) template, tag, required);
        }
        if (template instanceof Double) {
            return read((double) (Double) template, tag, required);
        }
        // The library's read(Object) also takes Byte, Short, Map, byte[] and arrays, which all end
        // in this exception in the stub.
        throw new JceDecodeException("cannot read a " + template);
    }
}
