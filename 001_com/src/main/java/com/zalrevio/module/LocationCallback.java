package com.zalrevio.module;

import androidx.annotation.Nullable;

import com.melvinex.repository.db.model.DBMenuArea;

/**
 * 定位或取首选城市的结果回调。
 */
public interface LocationCallback {

    void onSuccess(DBMenuArea area);

    void onFailure(@Nullable String msg);
}
