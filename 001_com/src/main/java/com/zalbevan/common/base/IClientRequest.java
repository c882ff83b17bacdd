package com.zalbevan.common.base;

import com.zalbevan.protocol.core.ICloudLoadParam;

/**
 * One request to an ad network for an ad of type T, answered once through the listener L.
 */
public interface IClientRequest<T, L> {

    void request(ICloudLoadParam param, L listener);
}
