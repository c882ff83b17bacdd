// Stand-in for VasDolly's channel reader (com.leon.channel:helper), which no registry serves.
// It reads the channel that the packer wrote into the installed APK: first the ID-value pair of the
// APK Signing Block (V2 scheme), then the ZIP comment (V1 scheme). No channel found gives null.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    /** Key of the channel's ID-value pair in the APK Signing Block. */
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    private ChannelReaderUtil() {
    }

    /** The channel the APK was packed with, or null. */
    public static String getChannel(Context context) {
        File apk = apkFile(context);
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return null;
            }
            String channel = readV2(file, eocd);
            return channel != null ? channel : readV1(file, eocd);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The channel of the Toutiao split packages. Under which key that packer stores it is not known
     * here, so this stand-in finds none and returns null.
     */
    public static String getToutiaoSplitChannel(Context context) {
        return null;
    }

    private static File apkFile(Context context) {
        if (context == null || context.getApplicationInfo() == null
                || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        File apk = new File(context.getApplicationInfo().sourceDir);
        return apk.isFile() ? apk : null;
    }

    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return -1;
        }
        long stop = Math.max(0, length - 22 - 0xffff);
        for (long pos = length - 22; pos >= stop; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                return pos;
            }
        }
        return -1;
    }

    private static String readV2(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 16);
        long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
        if (centralDir < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDir - 24, 24);
        long blockSize = footer.getLong(0);
        if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))
                || blockSize < 24 || blockSize > centralDir - 8) {
            return null;
        }
        ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(pairs.array(), pairs.position(), valueLength, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /** V1: the ZIP comment ends with the channel, its 2-byte length and the magic. */
    private static String readV1(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 20);
        int commentLength = Short.toUnsignedInt(Short.reverseBytes(file.readShort()));
        if (commentLength < V1_MAGIC.length + 2) {
            return null;
        }
        ByteBuffer comment = read(file, eocd + 22, commentLength);
        int magicAt = commentLength - V1_MAGIC.length;
        for (int i = 0; i < V1_MAGIC.length; i++) {
            if (comment.get(magicAt + i) != V1_MAGIC[i]) {
                return null;
            }
        }
        int channelLength = Short.toUnsignedInt(comment.getShort(magicAt - 2));
        if (channelLength > magicAt - 2) {
            return null;
        }
        return new String(comment.array(), magicAt - 2 - channelLength, channelLength, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
