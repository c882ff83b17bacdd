package com.melvinex.core.http.dns;

import android.text.TextUtils;

import com.melvinex.core.utils.Trace;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;

/**
 * DNS for the app's requests, shaped after the Aliyun HttpDns client: results are cached for
 * {@link #CACHE_MILLIS}, hosts can be resolved ahead of use, and the remote config picks the
 * address family ("v4", "v6" or both). No HttpDns service is reachable from this build, so names
 * are resolved through the system DNS.
 */
public final class AliHttpDns implements Dns {

    private static final String TAG = "AliHttpDns";
    static final long CACHE_MILLIS = 5 * 60 * 1000L;

    private static final AliHttpDns INSTANCE = new AliHttpDns();

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private ExecutorService executor;
    private volatile boolean initialized;
    private volatile boolean preResolveEnable = true;
    private volatile String resolveType;

    private AliHttpDns() {
    }

    public static AliHttpDns getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        initialized = true;
    }

    /**
     * @param resolveType "v4", "v6", anything else for both
     * @param httpsRequestEnable  whether the HttpDns service is asked over https (no service here)
     * @param ipRankEnable  whether addresses are ranked by the HttpDns service (no service here)
     */
    public void updateConfig(boolean preResolveEnable, String resolveType, boolean httpsRequestEnable,
            boolean ipRankEnable) {
        this.preResolveEnable = preResolveEnable;
        if (!TextUtils.equals(this.resolveType, resolveType)) {
            this.resolveType = resolveType;
            cache.clear();
        }
    }

    /** Resolves the hosts in the background, once initialized and if the config allows it. */
    public void preResolve(List<String> hostnames) {
        if (!initialized || !preResolveEnable || hostnames == null) {
            return;
        }
        final List<String> hosts = new ArrayList<>(hostnames);
        executor.execute(() -> {
            for (String host : hosts) {
                try {
                    lookup(host);
                } catch (UnknownHostException e) {
                    Trace.w(TAG, "preResolve " + host + ": " + e.getMessage());
                }
            }
        });
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        Entry entry = cache.get(hostname);
        long now = System.currentTimeMillis();
        if (entry != null && now - entry.time < CACHE_MILLIS) {
            return entry.addresses;
        }
        List<InetAddress> all = Arrays.asList(InetAddress.getAllByName(hostname));
        List<InetAddress> picked = new ArrayList<>();
        for (InetAddress address : all) {
            if ("v4".equalsIgnoreCase(resolveType) && !(address instanceof Inet4Address)) {
                continue;
            }
            if ("v6".equalsIgnoreCase(resolveType) && !(address instanceof Inet6Address)) {
                continue;
            }
            picked.add(address);
        }
        // A host without an address of the wanted family still resolves to what it has.
        List<InetAddress> result = Collections.unmodifiableList(picked.isEmpty() ? all : picked);
        cache.put(hostname, new Entry(result, now));
        return result;
    }

    private static final class Entry {
        final List<InetAddress> addresses;
        final long time;

        Entry(List<InetAddress> addresses, long time) {
            this.addresses = addresses;
            this.time = time;
        }
    }
}
