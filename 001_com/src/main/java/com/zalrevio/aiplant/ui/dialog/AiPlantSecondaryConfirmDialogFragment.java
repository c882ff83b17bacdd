/*
 * Both factories end in the six-argument newInstance. The three-argument one stores null for
 * element, page and module, so its dialog reports nothing. initView shows the message, falls back
 * to default button labels when the given ones are empty, wires the buttons, and reports the show
 * event. Confirm reports, dismisses and then calls the listener. Cancel reports and dismisses
 * without any callback. All reporting goes through report, which sends only when a page name is
 * present.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.utils.DialogUtil;

/**
 * Asks once more before something that cannot be undone (leaving unsaved settings, deleting a
 * plant). With statistics names, its showing and both buttons are reported.
 */
public class AiPlantSecondaryConfirmDialogFragment extends BaseDialogFragment<ViewBinding> {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Keys under which newInstance stores the texts and the statistics names; initView and report
     * read them back.
     */
    private static final String ARG_MESSAGE = "argMessage";
    private static final String ARG_CONFIRM = "argConfirm";
    private static final String ARG_CANCEL = "argCancel";
    private static final String ARG_ELEMENT = "argElement";
    private static final String ARG_PAGE = "argPage";
    private static final String ARG_MODULE = "argModule";

    @Nullable
    private OnConfirmListener onConfirmListener;

    public static AiPlantSecondaryConfirmDialogFragment newInstance(String message, String confirmText,
                                                                    String cancelText) {
        // Leaves page null, so report returns early for the show event and for both clicks.
        return newInstance(message, confirmText, cancelText, null, null, null);
    }

    public static AiPlantSecondaryConfirmDialogFragment newInstance(String message, String confirmText,
                                                                    String cancelText, @Nullable String element,
                                                                    @Nullable String page, @Nullable String module) {
        AiPlantSecondaryConfirmDialogFragment fragment = new AiPlantSecondaryConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM, confirmText);
        args.putString(ARG_CANCEL, cancelText);
        args.putString(ARG_ELEMENT, element);
        args.putString(ARG_PAGE, page);
        args.putString(ARG_MODULE, module);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Identical to the six-argument newInstance. The separate name only makes the call site say
     * that statistics are wanted.
     */
    public static AiPlantSecondaryConfirmDialogFragment newInstanceWithStatistic(String message, String confirmText,
                                                                                 String cancelText, String element,
                                                                                 String page, String module) {
        return newInstance(message, confirmText, cancelText, element, page, module);
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_plant_secondary_confirm;
    }

    @Override
    protected void initView() {
        DialogUtil.setup(this);
        // Missing arguments become an empty bundle, so the message shows as empty text and both
        // labels take their defaults.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View root = requireView();
        ((TextView) root.findViewById(R.id.tv_message)).setText(StringUtil.nullToEmpty(args.getString(ARG_MESSAGE)));
        TextView confirm = root.findViewById(R.id.tv_confirm);
        TextView cancel = root.findViewById(R.id.tv_cancel);
        // defaultIfEmpty uses the built-in label when the stored text is null or empty. For
        // example, newInstance("msg", "", null) shows both default labels.
        confirm.setText(StringUtil.defaultIfEmpty(args.getString(ARG_CONFIRM), "确认"));
        cancel.setText(StringUtil.defaultIfEmpty(args.getString(ARG_CANCEL), "取消"));
        // The click is reported before the dismiss and the callback, so the event is sent even if
        // the listener closes the host.
        confirm.setOnClickListener(v -> {
            report("click", "confirm");
            dismissAllowingStateLoss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
        cancel.setOnClickListener(v -> {
            report("click", "cancel");
            dismissAllowingStateLoss();
        });
        // Sent with no position after both buttons are wired, once for each run of initView.
        report("show", null);
    }

    /**
     * Reads the arguments directly instead of using initView's empty-bundle fallback. Without
     * arguments, or with an empty page name, nothing is sent, whatever element and module hold.
     */
    private void report(String type, @Nullable String position) {
        Bundle args = getArguments();
        if (args == null || !StringUtil.isNotEmpty(args.getString(ARG_PAGE))) {
            return;
        }
        StatisticsEvent event = new StatisticsEvent()
                .setType(type)
                .setElement(args.getString(ARG_ELEMENT))
                .setPage(args.getString(ARG_PAGE));
        // Only the click events pass a position ("confirm" or "cancel"); the show event leaves it
        // unset.
        if (position != null) {
            event.setPosition(position);
        }
        // Module is set even when it is null, exactly as stored in the arguments.
        event.setModule(args.getString(ARG_MODULE));
        StatisticsReporter.report(event);
    }
}
