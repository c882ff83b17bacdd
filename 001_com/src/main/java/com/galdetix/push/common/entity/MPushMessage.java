package com.galdetix.push.common.entity;

import java.util.Set;

/**
 * Result of a tag or alias operation. sequence is the number the operation was started with, so
 * callers can tell their operations apart; errorCode 0 means success.
 */
public class MPushMessage {
    public int sequence;
    public int errorCode;
    public Set<String> tags;
    public String alias;
}
