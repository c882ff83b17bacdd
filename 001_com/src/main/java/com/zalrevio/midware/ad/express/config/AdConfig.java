package com.zalrevio.midware.ad.express.config;

/**
 * Which ad slot a template ad fills. The slot is the key of its switch in the ad configuration and
 * the position its events are reported under.
 */
public abstract class AdConfig {

    public abstract String getAdSlot();
}
