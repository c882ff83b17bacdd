package com.melvinex.core;

import com.melvinex.core.http.ApiServiceFactory;

/**
 * What the app module provides to the other modules (widgets ...), through
 * {@code AppContextHolder.getModuleBridge()}.
 */
public interface ModuleBridge {

    /** Whether the user has agreed to the privacy policy. */
    boolean isAgreePolicy();

    /** The request config of the app's common API (headers, common parameters). */
    ApiServiceFactory.RequestConfig getCommonApiConfig();
}
