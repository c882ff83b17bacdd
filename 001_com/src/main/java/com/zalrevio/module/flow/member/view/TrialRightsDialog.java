/*
 * Shows a popup dialog described by a DTOActivityPop. It inflates a layout, loads the background
 * image on an IO thread, and applies it on the main thread. When the image cannot be used, it
 * falls back to a bundled drawable. The close icon and the content area each record an analytics
 * event and then dismiss the dialog. Each tracking override calls its superclass method first and
 * then sends its own Analytics event, labelled with the pop type.
 */
package com.zalrevio.module.flow.member.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.R;
import com.zalrevio.module.user.bean.DTOActivityPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * VIP赠送提醒弹窗
 */
public class TrialRightsDialog extends BaseActivityPop<DTOActivityPop> {

    public TrialRightsDialog(Context context, @NonNull DTOActivityPop pop, String pageName) {
        // The auto-close delay arrives in seconds and is converted to milliseconds, so 5 becomes
        // 5000; the long literal makes the product a long before it is passed on.
        super(context, pop, pageName, pop.getAutoCloseDelaySeconds() * 1000L, true);
    }

    public static TrialRightsDialog create(Activity activity, DTOActivityPop pop, String pageName) {
        // The dialog stays null if the constructor throws, and that null is what gets returned.
        TrialRightsDialog dialog = null;
        try {
            dialog = new TrialRightsDialog(activity, pop, pageName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    public static void show(Activity activity, DTOActivityPop pop, String pageName) {
        try {
            // Any exception from creating or showing the dialog is printed and swallowed, so the
            // caller never sees a failure.
            DialogUtil.showDialog(create(activity, pop, pageName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    @NonNull
    protected View createView(Context context, @NonNull DTOActivityPop pop) {
        // The layout is inflated without a parent, so the root view's own layout attributes from
        // the XML are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trial_rights, null);
        View vgContent = view.findViewById(R.id.vg_content);
        ImageView imgBg = view.findViewById(R.id.iv_bg);
        ImageView imgClose = view.findViewById(R.id.iv_close);
        // Each view lookup is null-checked, so a layout that lacks one of these ids still produces
        // a dialog.
        if (imgBg != null) {
            ImageService.loadBitmapAsync(AppContextProvider.getContext(), pop.getImg())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // A null bitmap, or one with zero width or height, takes the fallback
                        // drawable instead of being displayed.
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            ViewGroup.LayoutParams layoutParams = imgBg.getLayoutParams();
                            // The bitmap's size becomes the view's aspect ratio; a 750×1000 image
                            // gives "750:1000". This only takes effect when the view sits in a
                            // ConstraintLayout.
                            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                            }
                            // The params are set again so the changed ratio is applied to the
                            // view.
                            imgBg.setLayoutParams(layoutParams);
                            imgBg.setImageBitmap(bitmap);
                        } else {
                            // A load error also ends in the same fallback drawable.
                            imgBg.setImageResource(R.drawable.ic_trial_rights_dialog_bg);
                        }
                    }, throwable -> imgBg.setImageResource(R.drawable.ic_trial_rights_dialog_bg));
        }
        if (imgClose != null) {
            imgClose.setOnClickListener(v -> onCloseClicked(pop, v));
        }
        if (vgContent != null) {
            vgContent.setOnClickListener(v -> onContentClicked(pop, v));
        }
        return view;
    }

    @Override
    protected void trackShow(DTOActivityPop pop) {
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setCategory("successGetVip")
                .setPageName(pageName)
                .setLabel(pop.getPopType()));
    }

    private void onCloseClicked(DTOActivityPop pop, View view) {
        // The close event is recorded before the dismissal.
        trackCloseClick(pop);
        DialogUtil.dismissDialog(this);
    }

    @Override
    protected void trackCloseClick(DTOActivityPop info) {
        super.trackCloseClick(info);
        Analytics.track(new AnalyticsEvent()
                .setAction("close")
                .setCategory("successGetVip")
                .setPageName(pageName)
                .setLabel(info.getPopType()));
    }

    private void onContentClicked(DTOActivityPop pop, View view) {
        trackClick(pop);
        DialogUtil.dismissDialog(this);
    }

    @Override
    protected void trackDismiss(DTOActivityPop info) {
        super.trackDismiss(info);
        // The dismiss event uses the same "close" action and "successGetVip" category as the
        // close-icon click.
        Analytics.track(new AnalyticsEvent()
                .setAction("close").setCategory("successGetVip")
                .setPageName(pageName)
                .setLabel(info.getPopType()));
    }

    @Override
    protected void trackClick(DTOActivityPop info) {
        super.trackClick(info);
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setCategory("successGetVip")
                .setPageName(pageName)
                .setLabel(info.getPopType()));
    }

    @Override
    protected void trackGiftClick(DTOActivityPop info) {
        super.trackGiftClick(info);
        // This event uses category "button" and target "giftVip". The label is the button's text,
        // and the pop type goes in its own field rather than in the label.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setCategory("button")
                .setPageName(pageName)
                .setTarget("giftVip")
                .setLabel(info.getBtn2Txt())
                .setPopType(info.getPopType()));
    }
}
