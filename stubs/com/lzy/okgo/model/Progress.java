// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: the state of one download, as its
// listeners see it.
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** Done part, 0 to 1. */
    public float fraction;
    /** Size in bytes; -1 while the server has not told it. At the end, the bytes written. */
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public Throwable exception;
}
