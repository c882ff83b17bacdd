/*
 * Stand-in for the user-center one-key (carrier number) sign-in SDK, which no registry serves: the
 * check for a one-key login always fails, so callers fall back to the ordinary login.
 */
package com.zendevan.fastverify.aliapi;

/**
 * Whether the carrier can sign the phone in with one key, and with which number and terms.
 */
public interface AliCheckLoginListener {

    void onSuccess(String phoneNumber, String protocolName, String vendor, String protocolUrl);

    void onFail(int code, String message);
}
