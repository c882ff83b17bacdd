/*
 * Presents a dialog, reported under the commute settings page, that lets the user cancel or go on
 * to an app-store update screen. The click listeners are wired in bindClickListeners. Each button
 * reports a click analytics event first, then either dismisses or launches the store, and the
 * store path also ends by dismissing. onStart styles the window and reports a show event, so that
 * event fires each time the fragment starts, not once per creation.
 */
package com.zalrevio.module.weather.commute.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogXiaomiServiceUpdateBinding;

public class XiaomiServiceUpdateDialog extends BaseDialogFragment<DialogXiaomiServiceUpdateBinding> {

    private void onCancelClick(View view) {
        Analytics.report(new AnalyticsEvent()
                .setType("click")
                .setElement("cancel")
                .setPage("commuteSettingPage")
                .setPosition("unsupported"));
        dismiss();
    }

    private void onGoOnClick(View view) {
        Analytics.report(new AnalyticsEvent()
                .setType("click")
                .setElement("goOn")
                .setPage("commuteSettingPage")
                .setPosition("unsupported"));
        openXiaomiMarket();
    }

    private void openXiaomiMarket() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached. With no context to start from,
        // the dialog just closes.
        if (activity == null) {
            dismiss();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://update"));
        // Pinning the intent to one package and activity means no chooser appears. If that app is
        // absent, the start fails and the toast below is shown instead.
        intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.JoinActivity");
        // startSafely signals failure through its false return. The toast then asks the user to
        // find and update the service by hand.
        if (!ActivityStarter.startSafely(activity, intent)) {
            ToastUtil.show("无法打开小米应用商店，请手动搜索「小米服务框架」并更新");
        }
        // Closes the dialog whether or not the store opened.
        dismiss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_xiaomi_service_update;
    }

    @Override
    protected DialogXiaomiServiceUpdateBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogXiaomiServiceUpdateBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindClickListeners() {
        // Skips wiring when the binding is not valid, so mBinding is not dereferenced in that
        // state.
        if (!isBindingValid()) {
            return;
        }
        mBinding.tvCancel.setOnClickListener(this::onCancelClick);
        mBinding.tvUpdate.setOnClickListener(this::onGoOnClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for example when the fragment is not shown as a dialog, so the
        // window is looked up defensively.
        final Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Replaces the default window background so only the layout's own background shows.
            // The page behind is dimmed at 0.35, and zero decor padding keeps the window from
            // adding space around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.35F);
            window.getDecorView().setPadding(0, 0, 0, 0);
            final int horizontalMargin = DensityUtil.dp2px(24.0F);
            // The width is capped at 384dp and otherwise leaves 24dp of screen free. On a 1080px
            // screen where 24dp is 72px and 384dp is 1152px, it becomes min(1152, 1008) = 1008px.
            final int dialogWidth = Math.min(DensityUtil.dp2px(384.0F),
                    getResources().getDisplayMetrics().widthPixels - horizontalMargin);
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            // Reported only when a window exists, and again on every later onStart.
            Analytics.report(new AnalyticsEvent()
                    .setType("show")
                    .setElement("unsupported")
                    .setPage("commuteSettingPage"));
        }
    }

}
