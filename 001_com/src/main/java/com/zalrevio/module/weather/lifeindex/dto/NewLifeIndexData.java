/*
 * Holds a named tab of the new life-index card and its items. A tab counts as available only with
 * at least one item. Two tabs are equal when both names and item lists are equal, and list
 * equality rests on NewLifeIndexItem.equals.
 */
package com.zalrevio.module.weather.lifeindex.dto;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;
import java.util.Objects;

/**
 * One category tab of the new life-index card ("出行", "健康" ...) with its indices.
 */
public class NewLifeIndexData extends DTOBaseModel {

    private String name;
    private List<NewLifeIndexItem> items;

    public String getName() {
        return name;
    }

    public List<NewLifeIndexItem> getItems() {
        return items;
    }

    @Override
    public boolean isAvailable() {
        // A named tab with a null or empty list is unavailable.
        return items != null && !items.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewLifeIndexData)) {
            return false;
        }
        NewLifeIndexData that = (NewLifeIndexData) o;
        return Objects.equals(name, that.name) && Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, items);
    }
}
