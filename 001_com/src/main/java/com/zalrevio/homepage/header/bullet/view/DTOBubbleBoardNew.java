/*
 * Wraps the board's line list with two rules: the board counts as available only if some line is
 * non-empty, and equality and hash follow the list's contents.
 */
package com.zalrevio.homepage.header.bullet.view;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;
import java.util.Objects;

/**
 * The header's bulletin board: short lines shown one after another (rain coming, warnings,
 * temperature changes).
 */
public class DTOBubbleBoardNew extends DTOBaseModel {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        if (list == null) {
            return false;
        }
        // Stops at the first non-empty line; a list such as ["", null] has none and is
        // unavailable.
        for (String line : list) {
            if (!TextUtils.isEmpty(line)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOBubbleBoardNew)) return false;
        return Objects.equals(list, ((DTOBubbleBoardNew) o).list);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(list);
    }
}
