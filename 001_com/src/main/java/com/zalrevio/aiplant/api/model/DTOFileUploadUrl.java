/*
 * Holds an upload URL returned by the server, with a notice text and a server time, and can be set
 * field by field.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOFileUploadUrl extends DTOBaseModel {

    private String notice;
    private String url;
    private int serverTime;

    public String getNotice() {
        return notice;
    }

    public int getServerTime() {
        return serverTime;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        // Only the URL decides availability; notice and serverTime may be unset.
        return StringUtils.isNotEmpty(url);
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
