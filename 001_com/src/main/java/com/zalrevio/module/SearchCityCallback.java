/*
 * Receives the outcome of a city keyword search: the matching entries, or a failure message that
 * may be null.
 */
package com.zalrevio.module;

import androidx.annotation.Nullable;

import com.melvinex.repository.db.model.BaseSearchModel;

import java.util.List;

/**
 * 按关键字搜索城市的结果回调。
 */
public interface SearchCityCallback {

    void onSuccess(List<BaseSearchModel> data);

    void onFailure(@Nullable String msg);
}
