package com.zalrevio.widget.universal.widget4x2.view;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

import io.reactivex.functions.Function;

/**
 * Rx mapping step. It restores the presenter's session settings using the given flag and then
 * passes the same settings object downstream. The input must be a Universal4x2WidgetSettings, or
 * the cast throws.
 */
public final class SettingsApplyFunction implements Function {
    public final Universal4x2WidgetPreviewPresenter presenter;
    public final Boolean flag;

    public SettingsApplyFunction(Universal4x2WidgetPreviewPresenter universal4x2WidgetPreviewPresenter, Boolean bool) {
        this.presenter = universal4x2WidgetPreviewPresenter;
        this.flag = bool;
    }

    @Override
    public final Object apply(Object obj) {
        Universal4x2WidgetPreviewPresenter universal4x2WidgetPreviewPresenter = this.presenter;
        Boolean bool = this.flag;
        Universal4x2WidgetSettings universal4x2WidgetSettings = (Universal4x2WidgetSettings) obj;
        universal4x2WidgetPreviewPresenter.restorePreviewSession(bool, universal4x2WidgetSettings);
        return universal4x2WidgetSettings;
    }
}
