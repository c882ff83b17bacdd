package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;

/**
 * A permission dialog with a title, a text and one or two buttons: the "go to settings" dialog
 * after a permanent denial and the warning before a necessary permission is asked again. Without
 * a negative text the negative button is hidden.
 */
public class PmsPermissionDialog extends AbstractPmsDialog {

    private String title;
    private String content;
    private String positiveText;
    private String negativeText;

    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Must be called before the view is created.
     */
    public void setTexts(String title, String content, String positiveText, String negativeText) {
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        return TextUtils.isEmpty(negativeText) ? null : negativeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_permission;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.pms_permission_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.pms_permission_content_tv)).setText(content);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        positiveButton.setText(positiveText);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
        }
    }
}
