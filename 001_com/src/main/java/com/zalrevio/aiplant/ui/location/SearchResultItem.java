package com.zalrevio.aiplant.ui.location;

import androidx.annotation.Nullable;

import com.melvinex.repository.db.model.BaseSearchModel;

/**
 * One city search result: what was searched, the text shown for the result, and the result.
 */
class SearchResultItem {

    private final String keyword;
    private final String displayedResult;
    @Nullable
    private final BaseSearchModel searchModel;

    SearchResultItem(String keyword, String displayedResult, @Nullable BaseSearchModel searchModel) {
        this.keyword = keyword;
        this.displayedResult = displayedResult;
        this.searchModel = searchModel;
    }

    String getKeyword() {
        return keyword;
    }

    String getDisplayedResult() {
        return displayedResult;
    }

    @Nullable
    BaseSearchModel getSearchModel() {
        return searchModel;
    }
}
