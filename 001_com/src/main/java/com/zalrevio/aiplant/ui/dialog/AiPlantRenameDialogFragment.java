/*
 * newInstance stores the nickname and species name as arguments. initView reads them back, fills
 * the field with the nickname, places the cursor at its end, and uses the species name as the
 * hint. On confirm, the trimmed input is checked: when it is blank, the listener receives the
 * species name instead. Cancel only closes the dialog.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.utils.DialogUtil;

/**
 * Edits the plant's nickname. The species name is the hint; a name left empty goes back to it.
 */
public class AiPlantRenameDialogFragment extends BaseDialogFragment<ViewBinding> {

    public interface OnRenameListener {
        void onRename(@NonNull String newNickname);
    }

    private static final String ARG_NICKNAME = "argNickname";
    private static final String ARG_PLANT_NAME = "argPlantName";

    @Nullable
    private OnRenameListener onRenameListener;

    public static AiPlantRenameDialogFragment newInstance(@NonNull String nickname, @Nullable String plantName) {
        AiPlantRenameDialogFragment fragment = new AiPlantRenameDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NICKNAME, nickname);
        args.putString(ARG_PLANT_NAME, plantName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRenameListener(@Nullable OnRenameListener listener) {
        this.onRenameListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_plant_rename;
    }

    @Override
    protected void initView() {
        DialogUtil.setup(this);
        // If there are no arguments, an empty bundle is used, so both names read as null and are
        // then emptied by nullToEmpty.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View root = requireView();
        EditText input = root.findViewById(R.id.et_nickname);
        String plantName = StringUtil.nullToEmpty(args.getString(ARG_PLANT_NAME));
        input.setHint(plantName);
        input.setText(StringUtil.nullToEmpty(args.getString(ARG_NICKNAME)));
        // Moves the cursor after the prefilled nickname so typing continues at the end.
        input.setSelection(input.getText().length());
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming means input of only spaces counts as empty: "  " becomes "", and the
            // listener is handed plantName.
            String name = input.getText().toString().trim();
            // dismissAllowingStateLoss closes the dialog even when the host has already saved its
            // state, where a plain dismiss would throw. The listener runs only after this call.
            dismissAllowingStateLoss();
            if (onRenameListener != null) {
                // A null listener means the choice is dropped; the dialog still closes.
                onRenameListener.onRename(StringUtil.isNotEmpty(name) ? name : plantName);
            }
        });
    }
}
