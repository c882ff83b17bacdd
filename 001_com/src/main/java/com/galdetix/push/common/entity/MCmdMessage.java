package com.galdetix.push.common.entity;

import android.os.Bundle;

/**
 * Result of a command sent to the push channel, e.g. cmd 2012 for a channel subscription request.
 */
public class MCmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
