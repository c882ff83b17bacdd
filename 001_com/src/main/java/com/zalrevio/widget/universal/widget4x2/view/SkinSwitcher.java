/*
 * Tracks which skin of a deduplicated candidate list is current and whether it may still rotate
 * automatically. setSkins normalizes the candidates and keeps the current skin while it is still
 * listed. autoAdvance and selectNext step through the list in a cycle, but selectNext, selectSkin
 * and markUserSelected set userSelected, which blocks automatic rotation until clearUserSelected
 * or restoreState resets it.
 */
package com.zalrevio.widget.universal.widget4x2.view;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SkinSwitcher {
    private List<Universal4x2WidgetSkinRegistry.Skin> skins = Collections.emptyList();
    private Universal4x2WidgetSkinRegistry.Skin currentSkin;
    private boolean autoEnabled;
    private boolean userSelected;

    // 自动轮播和手动切换下一个都复用这个循环前进逻辑。
    private void advanceSkin() {
        // Wraps after the last skin: with three skins, index 2 goes to (2+1)%3 = 0. A current skin
        // missing from the list gives indexOf -1 and lands on index 0.
        currentSkin = skins.get((skins.indexOf(currentSkin) + 1) % skins.size());
    }

    boolean canAutoAdvance() {
        // Treats the host as visible; canAdvance lets callers pass the real visibility.
        return canAdvance(true);
    }

    boolean autoAdvance() {
        if (!canAutoAdvance()) {
            return false;
        }
        advanceSkin();
        return true;
    }

    void selectNext() {
        if (!hasMultipleSkins()) {
            return;
        }
        userSelected = true;
        advanceSkin();
    }

    void setSkins(List<Universal4x2WidgetSkinRegistry.Skin> candidates,
            Universal4x2WidgetSkinRegistry.Skin resolvedSkin, boolean autoEnabled) {
        List<Universal4x2WidgetSkinRegistry.Skin> normalized = new ArrayList<>();
        if (candidates != null) {
            for (Universal4x2WidgetSkinRegistry.Skin skin : candidates) {
                if (skin != null && !normalized.contains(skin)) {
                    normalized.add(skin);
                }
            }
        }
        // 尚未选定皮肤时采用传入的皮肤；当前皮肤不在列表中时回退到第一个。
        if (currentSkin == null && normalized.contains(resolvedSkin)) {
            currentSkin = resolvedSkin;
        }
        // Example: current B with the new list [A, C] makes A current; an empty list leaves
        // currentSkin null.
        if (!normalized.contains(currentSkin)) {
            currentSkin = normalized.isEmpty() ? null : normalized.get(0);
        }
        skins = normalized;
        this.autoEnabled = autoEnabled;
    }

    /**
     * 自动轮播需要允许播放、已开启自动轮播、用户未手动选择且皮肤多于一个。
     */
    boolean canAdvance(boolean hostVisible) {
        return hostVisible && autoEnabled && !userSelected && hasMultipleSkins();
    }

    boolean hasMultipleSkins() {
        return skins.size() > 1;
    }

    Universal4x2WidgetSkinRegistry.Skin getCurrentSkin() {
        return currentSkin;
    }

    boolean isUserSelected() {
        return userSelected;
    }

    boolean containsSkin(Universal4x2WidgetSkinRegistry.Skin skin) {
        return skins.contains(skin);
    }

    boolean selectSkin(Universal4x2WidgetSkinRegistry.Skin skin) {
        if (!containsSkin(skin)) {
            return false;
        }
        currentSkin = skin;
        userSelected = true;
        return true;
    }

    /**
     * Unlike selectSkin, this does not check that the skin is in the list.
     */
    void restoreState(Universal4x2WidgetSkinRegistry.Skin skin, boolean userSelected) {
        currentSkin = skin;
        this.userSelected = userSelected;
    }

    void markUserSelected() {
        userSelected = true;
    }

    void clearUserSelected() {
        userSelected = false;
    }
}
