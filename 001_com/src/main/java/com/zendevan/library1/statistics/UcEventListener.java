package com.zendevan.library1.statistics;

/**
 * Receiver of the user center's statistics events, set by the host app on UserCenter2345Manager.
 */
public interface UcEventListener {
}
