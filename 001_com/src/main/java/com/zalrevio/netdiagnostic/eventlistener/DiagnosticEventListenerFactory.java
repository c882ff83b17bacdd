/*
 * Measures how long each phase of an OkHttp call takes. create puts a fresh CallTimings for each
 * new Call into one static map and returns a listener that fills that object in as OkHttp reports
 * DNS, connect, TLS and header events. Readers then fetch the same object by Call through
 * timingsOf. Every factory instance shares the map, and all access to it is synchronized on the
 * map.
 */
package com.zalrevio.netdiagnostic.eventlistener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Gives every call a listener that notes when its phases (DNS, connect, TLS, first response byte)
 * start and end. DiagnosticInterceptor reads them for the call it records through timingsOf.
 */
public class DiagnosticEventListenerFactory implements EventListener.Factory {
    /**
     * Keys are held weakly, so an entry goes away once its Call is no longer strongly reachable
     * and the map does not grow with every request. WeakHashMap itself is not thread-safe, so
     * every put and get is wrapped in a synchronized block.
     */
    private static final Map<Call, CallTimings> timings = new WeakHashMap<>();

    @Override
    public EventListener create(Call call) {
        // The entry is registered before OkHttp fires any event for the call, so timingsOf returns
        // the same object the listener writes into.
        CallTimings callTimings = new CallTimings();
        synchronized (timings) {
            timings.put(call, callTimings);
        }
        return new TimingListener(callTimings);
    }

    /**
     * The timings of a call made by a client with this factory, or null.
     */
    public static CallTimings timingsOf(Call call) {
        synchronized (timings) {
            return timings.get(call);
        }
    }

    /**
     * Phase durations of one call in milliseconds; -1 while a phase has not completed (for
     * example DNS and connect of a call that reused a connection).
     */
    public static class CallTimings {
        /**
         * These fields are written on the thread that runs the call and may be read from another
         * thread, so each is volatile. The Start fields hold millisecond stamps used only to
         * compute the Ms fields.
         */
        volatile long callStart;
        volatile long dnsStart;
        volatile long dnsMs = -1;
        volatile long connectStart;
        volatile long connectMs = -1;
        volatile long tlsStart;
        volatile long tlsMs = -1;
        volatile long requestStart;
        volatile long ttfbMs = -1;

        public long getDnsMs() {
            return dnsMs;
        }

        public long getConnectMs() {
            return connectMs;
        }

        public long getTlsMs() {
            return tlsMs;
        }

        public long getTtfbMs() {
            return ttfbMs;
        }
    }

    private static class TimingListener extends EventListener {
        private final CallTimings t;

        TimingListener(CallTimings timings) {
            this.t = timings;
        }

        private static long now() {
            // This is a monotonic clock cut to milliseconds and is only good for durations. For
            // example, a DNS start at 5000123 and an end at 5000171 give a dnsMs of 48.
            return System.nanoTime() / 1_000_000L;
        }

        @Override
        public void callStart(Call call) {
            t.callStart = now();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            t.dnsStart = now();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            t.dnsMs = now() - t.dnsStart;
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            t.connectStart = now();
        }

        @Override
        public void secureConnectStart(Call call) {
            t.tlsStart = now();
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            // TLS runs inside the connect phase, so tlsMs is part of connectMs, not added to it.
            t.tlsMs = now() - t.tlsStart;
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            // When a route is retried, each connectStart resets the stamp and each end overwrites
            // connectMs, so it holds the last attempt.
            t.connectMs = now() - t.connectStart;
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                                  IOException ioe) {
            // A failed attempt still records its length, so a timed-out connect shows about the
            // timeout instead of -1.
            t.connectMs = now() - t.connectStart;
        }

        @Override
        public void requestHeadersStart(Call call) {
            t.requestStart = now();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            // The time runs from when request headers start being written, so it covers sending
            // the request and waiting on the server.
            t.ttfbMs = now() - t.requestStart;
        }
    }
}
