package com.zalrevio.aiplant.utils;

import android.app.Dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.ui.dialog.AiPlantStatementDialog;
import com.zalrevio.module.MainServiceProxy;

/**
 * What the feature owes its users about AI-made content: the statement on what the predictions
 * are (with the algorithm's model name and filing number when the app config has them), and the
 * label on every dialog that shows AI-made text.
 */
public final class AiComplianceHelper {

    static final String STATEMENT_TITLE = "AI功能说明";
    static final String AI_CONTENT_LABEL = "内容由AI生成";
    private static final String STATEMENT_TEXT = "植物识别、生长预测与养护建议由AI根据照片、养护记录和所在城市的天气生成，"
            + "仅供参考，不做为专业依据。";

    private AiComplianceHelper() {
    }

    /**
     * Shows the statement dialog over the activity; nothing once the activity is gone.
     */
    public static void showAiHint(@Nullable FragmentActivity activity) {
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        String algorithmInfo = MainServiceProxy.getAiAlgorithmInfo(activity);
        String content = StringUtil.isNotEmpty(algorithmInfo)
                ? STATEMENT_TEXT + "\n\n" + algorithmInfo : STATEMENT_TEXT;
        AiPlantStatementDialog.newInstance(STATEMENT_TITLE, content)
                .show(activity.getSupportFragmentManager(), "AiPlantStatementDialog");
    }

    /**
     * The statement dialog is itself AI-feature content and is labelled the same way.
     */
    public static void onDialogShown(@Nullable DialogFragment dialog) {
        applyCompliance(dialog);
    }

    /**
     * Labels the dialog's window as AI-made content (its title, which accessibility services read
     * out).
     */
    public static void applyCompliance(@Nullable DialogFragment dialog) {
        Dialog window = dialog == null ? null : dialog.getDialog();
        if (window != null) {
            window.setTitle(AI_CONTENT_LABEL);
        }
    }
}
