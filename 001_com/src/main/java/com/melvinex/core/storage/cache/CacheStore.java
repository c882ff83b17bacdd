/*
 * Persists objects by key as Gson JSON, one file per key under files/cache_store, with an LRU
 * memory layer of the JSON text in front. put serializes and calls write, which updates memory and
 * then replaces the file through a temporary copy. get goes through readJson, which tries memory
 * first and otherwise reads the file and caches it, and fromJson then parses the text into the
 * asked type. Memory and files are touched only under one static lock.
 */
package com.melvinex.core.storage.cache;

import android.content.Context;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Objects kept by key across restarts: each value is stored as JSON (Gson) in a file of its own
 * under the app's files dir ("cache_store"), and the last read or written values are also held in
 * memory. A value that cannot be read back as the asked type reads as null.
 */
public class CacheStore {

    private static final String TAG = "CacheStore";
    static final String DIR_NAME = "cache_store";

    private static final Gson GSON = new Gson();
    /**
     * One lock for all keys, so a write's memory and file steps never interleave with another
     * read, write or remove.
     */
    private static final Object LOCK = new Object();
    /**
     * Counts entries, not bytes, so at most 64 JSON strings are held; an evicted key is read again
     * from its file on the next get.
     */
    private static final LruCache<String, String> memory = new LruCache<>(64);

    protected CacheStore() {
    }

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value deletes the key, so a later get returns null.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, GSON.toJson(value));
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static <T> T get(String key, Class<T> cls) {
        return fromJson(readJson(key), cls);
    }

    public static <T> T read(String key, Class<T> cls) {
        return get(key, cls);
    }

    public static <T> T load(String key, Class<T> cls) {
        return get(key, cls);
    }

    public static void remove(String key) {
        if (key == null) {
            return;
        }
        synchronized (LOCK) {
            memory.remove(key);
            File file = fileOf(key);
            if (file != null && file.exists() && !file.delete()) {
                Trace.w(TAG, "remove failed: " + key);
            }
        }
    }

    /** The map kept under the key, never null. */
    public static <V> Map<String, V> getMap(String key, Class<V> valueClass) {
        // The parameterized type lets Gson build a HashMap whose values are of valueClass instead
        // of its default generic objects.
        Type type = TypeToken.getParameterized(HashMap.class, String.class, valueClass).getType();
        Map<String, V> map = fromJson(readJson(key), type);
        // An empty fallback map is not saved; a caller must putMap it to keep changes.
        return map == null ? new HashMap<String, V>() : map;
    }

    public static <V> void putMap(String key, Map<String, V> map) {
        put(key, map);
    }

    public static <V> void saveMap(String key, Map<String, V> map) {
        put(key, map);
    }

    /** The set kept under the key, never null. */
    public static <T> Set<T> getSet(String key, Class<T> elementClass) {
        Type type = TypeToken.getParameterized(HashSet.class, elementClass).getType();
        Set<T> set = fromJson(readJson(key), type);
        return set == null ? new HashSet<T>() : set;
    }

    public static <T> void saveSet(String key, Set<T> set) {
        put(key, set);
    }

    private static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch is logged and read as null; the text itself stays
            // in memory and on disk.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Trace.w(TAG, "unreadable value: " + e);
            return null;
        }
    }

    private static String readJson(String key) {
        if (key == null) {
            return null;
        }
        synchronized (LOCK) {
            String json = memory.get(key);
            if (json != null) {
                return json;
            }
            File file = fileOf(key);
            if (file == null || !file.exists()) {
                return null;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                StringBuilder text = new StringBuilder();
                char[] buffer = new char[4096];
                int n;
                while ((n = reader.read(buffer)) > 0) {
                    text.append(buffer, 0, n);
                }
                json = text.toString();
                // Only a fully read file is cached, so a failed read is tried again next time.
                memory.put(key, json);
                return json;
            } catch (Exception e) {
                Trace.w(TAG, "read failed: " + key + " " + e);
                return null;
            }
        }
    }

    private static void write(String key, String json) {
        synchronized (LOCK) {
            // Memory is updated first, so even when the file write fails the new value reads back
            // until it is evicted or the process ends.
            memory.put(key, json);
            File file = fileOf(key);
            if (file == null) {
                return;
            }
            // Writing a .tmp sibling and renaming it keeps a failed write from leaving
            // half-written JSON under the key's file name.
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                writer.write(json);
            } catch (Exception e) {
                Trace.w(TAG, "write failed: " + key + " " + e);
                return;
            }
            if (!tmp.renameTo(file)) {
                Trace.w(TAG, "write failed: " + key);
            }
        }
    }

    private static File fileOf(String key) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Hashing the key gives a flat, fixed-length file name for any key text, including keys
        // with slashes.
        return new File(dir, md5(key));
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest whose first byte is 0x00 still yields 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Fallback name: the hex of the key's hashCode, at most eight digits.
            return Integer.toHexString(key.hashCode());
        }
    }
}
