package com.melvinex.repository.api.areaupgrade;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Remote config of the area database: the newest version, where to download it and its MD5.
 */
public class DTOCityDatabaseConfig extends DTOBaseModel {

    private int version;
    private String url;
    private String md5;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public boolean isAvailable() {
        return version > 0 && !TextUtils.isEmpty(url);
    }
}
