/*
 * Acts as an RxJava mapping step: each emitted Universal4x2WidgetSettings goes to the presenter's
 * restorePreviewSession with the hasWidget flag fixed at construction, then the same settings
 * object passes downstream unchanged.
 */
package com.zalrevio.widget.universal.widget4x2.view;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

import io.reactivex.functions.Function;

public final class SettingsApplyFunction implements Function {
    public final Universal4x2WidgetPreviewPresenter presenter;
    public final Boolean hasWidget;

    public SettingsApplyFunction(Universal4x2WidgetPreviewPresenter presenter, Boolean hasWidget) {
        this.presenter = presenter;
        this.hasWidget = hasWidget;
    }

    @Override
    public final Object apply(Object obj) {
        Universal4x2WidgetSettings settings = (Universal4x2WidgetSettings) obj;
        presenter.restorePreviewSession(hasWidget, settings);
        return settings;
    }
}
