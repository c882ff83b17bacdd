/*
 * Shows a titled, scrollable statement with cancel and confirm buttons and records which button
 * was pressed. newInstance stores the two strings in the arguments. initViews first notifies
 * AiComplianceHelper, then binds the text and wires the buttons. Each button only dismisses the
 * dialog and reports a click event on page "AICompliancePop", and the two differ only by label. No
 * result is passed back to the caller.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsHelper;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.DialogAiPlantStatementBinding;
import com.zalrevio.aiplant.utils.AiComplianceHelper;

import io.reactivex.annotations.NonNull;

public class AiPlantStatementDialog extends BaseDialogFragment<DialogAiPlantStatementBinding> {
    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_CONTENT = "argContent";

    public static AiPlantStatementDialog newInstance(String title, String content) {
        AiPlantStatementDialog dialog = new AiPlantStatementDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Each string goes through StringUtil.orEmpty before display. ScrollingMovementMethod lets
     * long content scroll inside its own TextView instead of growing the dialog.
     */
    private void bindText(@NonNull String title, @NonNull String content) {
        if (binding == null) {
            return;
        }
        binding.titleView.setText(StringUtil.orEmpty(title));
        binding.contentView.setText(StringUtil.orEmpty(content));
        binding.contentView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_plant_statement;
    }

    @Override
    protected void initViews() {
        // AiComplianceHelper is told about this dialog before any text is bound or any button is
        // wired.
        AiComplianceHelper.onDialogShown(this);
        Bundle args = getArguments();
        // Without arguments both texts are empty strings. With arguments, a missing key makes
        // getString return null.
        bindText(args == null ? "" : args.getString(ARG_TITLE), args == null ? "" : args.getString(ARG_CONTENT));

        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected DialogAiPlantStatementBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantStatementBinding.inflate(inflater, container, false);
    }

    private void onCancelClick(View view) {
        // The dialog is dismissed before the statistics event is built and reported.
        dismiss();
        StatisticsHelper.report(new StatisticsEvent()
                .setAction("click")
                .setLabel("cancel")
                .setPage("AICompliancePop"));
    }

    private void onConfirmClick(View view) {
        // Same sequence as cancel, but reported with the "confirm" label.
        dismiss();
        StatisticsHelper.report(new StatisticsEvent()
                .setAction("click")
                .setLabel("confirm")
                .setPage("AICompliancePop"));
    }
}
