/*
 * Holds a LogInterface that callers set and read, in one lazily created instance for the whole
 * process.
 */
package com.bytedance.sdk.component.widget.callback;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class BaseAdapterInstance {
    /**
     * This is volatile so that double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BaseAdapterInstance mAdapterInstance;
    private BaseAdapterInstance() {

    }
    private volatile LogInterface mLogInterface;
    public static BaseAdapterInstance getInstance() {
        if (mAdapterInstance == null) {
            synchronized (BaseAdapterInstance.class) {
                if (mAdapterInstance == null) mAdapterInstance = new BaseAdapterInstance();
            }
        }
        return mAdapterInstance;
    }
    
    public void setLogInterface(LogInterface logInterface) {
        // The interface passes through wrapperContextForParams before it is stored.
        Object hostLogInterface = ZeusTransformUtils.wrapperContextForParams(logInterface, LogInterface.class, "com.bykv.vk");
        this.mLogInterface = (LogInterface) hostLogInterface;
    }

    public LogInterface getLogInterface() {
        return mLogInterface;
    }
    
}
