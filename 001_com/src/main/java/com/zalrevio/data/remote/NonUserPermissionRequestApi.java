package com.zalrevio.data.remote;

/**
 * Retrofit interface of the calls allowed before the user has agreed to the privacy terms (they
 * send no user ids). No such call is made yet.
 */
public interface NonUserPermissionRequestApi {
}
