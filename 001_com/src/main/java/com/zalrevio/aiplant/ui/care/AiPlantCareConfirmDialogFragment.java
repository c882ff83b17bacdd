/*
 * Shows a dialog comparing an original and a new plant image under a title, and lets the user
 * retake the photo, confirm the current plant, or create a new archive. The static factories pack
 * every value into the fragment arguments, and initView reads them back to bind the text, images
 * and click handlers. The canCreateArchive flag picks the right button's default label, and it
 * also picks which listener callback that button fires. The retake and right buttons each report a
 * click event, notify the optional listener set through setListener, and then dismiss the dialog.
 */
package com.zalrevio.aiplant.ui.care;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.DialogAiPlantCareCompareBinding;
import com.zalrevio.aiplant.utils.DialogUtil;
import com.zalrevio.aiplant.utils.PlantImageLoader;

public class AiPlantCareConfirmDialogFragment extends BaseDialogFragment<DialogAiPlantCareCompareBinding> {

    /**
     * Callbacks for the two action buttons; only one of the last two methods fires per click,
     * chosen by the canCreateArchive argument.
     */
    public interface CareResultConfirmListener {
        void onRetakePhoto();

        void onConfirmCurrentPlant();

        void onCreateNewArchive();
    }

    /**
     * Held only on this instance and not stored in the arguments; when it is null, clicks still
     * report events and dismiss the dialog.
     */
    private CareResultConfirmListener listener;
    /**
     * Argument keys written by createInstance and read by initView; both sides must use the same
     * key for a value to arrive.
     */
    private static final String titleArgKey = "argTitle";
    private static final String canCreateArchiveArgKey = "argCanCreateArchive";
    private static final String originalUrlArgKey = "argOriginalUrl";
    private static final String newUrlArgKey = "argNewUrl";
    private static final String originalLocalArgKey = "argOriginalLocal";
    private static final String newLocalArgKey = "argNewLocal";
    private static final String leftBtnArgKey = "argLeftBtn";
    private static final String rightBtnArgKey = "argRightBtn";

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ai_plant_care_compare;
    }

    @Override
    protected DialogAiPlantCareCompareBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantCareCompareBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        // Runs before the argument check, so the shared dialog setup applies even when no
        // arguments exist.
        DialogUtil.setup(this);
        Bundle args = getArguments();
        // Without arguments the method returns before any text, image, click handler or show event
        // is bound.
        if (args == null) {
            return;
        }
        final boolean canCreateArchive = args.getBoolean(canCreateArchiveArgKey);
        final String title = args.getString(titleArgKey);
        final String originalUrl = args.getString(originalUrlArgKey);
        final String newUrl = args.getString(newUrlArgKey);
        final String originalLocal = args.getString(originalLocalArgKey);
        final String newLocal = args.getString(newLocalArgKey);
        final String leftBtnTxt = args.getString(leftBtnArgKey);
        final String rightBtnTxt = args.getString(rightBtnArgKey);
        binding.tvTitle.setText(StringUtil.emptyIfNull(title));
        // The factories always pass non-empty labels, so the resource strings only appear when a
        // label is empty or missing from the arguments.
        binding.tvLeftBtn.setText(StringUtil.defaultIfEmpty(leftBtnTxt, getString(R.string.ai_plant_care_compare_btn_retake)));
        String defaultRightTxt;
        if (canCreateArchive) {
            defaultRightTxt = getString(R.string.ai_plant_care_compare_btn_create_archive);
        } else {
            defaultRightTxt = getString(R.string.ai_plant_care_compare_btn_confirm);
        }
        binding.tvRightBtn.setText(StringUtil.defaultIfEmpty(rightBtnTxt, defaultRightTxt));
        bindImages(binding, originalLocal, originalUrl, newLocal, newUrl);

        binding.ivClose.setOnClickListener(this::onDismissClick);
        binding.tvLeftBtn.setOnClickListener(this::onRetakeClick);
        // The flag is captured here so the click routes to the same branch that chose the default
        // label above.
        binding.tvRightBtn.setOnClickListener(v -> onConfirmClick(canCreateArchive, v));
        StatisticsReporter.report(new StatisticsEvent()
                .setType("show")
                .setElement("plantUpdateRemind")
                .setPageName("plantUpdateRemindPage")
        );
    }

    private static void bindImages(@NonNull DialogAiPlantCareCompareBinding binding,
                                   @Nullable String originalLocal, @Nullable String originalUrl,
                                   @Nullable String newLocal, @Nullable String newUrl) {
        // A side loads when either its URL or its local path is non-empty, and both are passed to
        // the loader; with neither, the drawable is cleared so the view shows no image.
        if (StringUtil.isNotEmpty(originalUrl) || StringUtil.isNotEmpty(originalLocal)) {
            PlantImageLoader.load(binding.ivOriginal, originalLocal, originalUrl);
        } else {
            binding.ivOriginal.setImageDrawable(null);
        }
        if (StringUtil.isNotEmpty(newUrl) || StringUtil.isNotEmpty(newLocal)) {
            PlantImageLoader.load(binding.ivNew, newLocal, newUrl);
        } else {
            binding.ivNew.setImageDrawable(null);
        }
    }

    private void onDismissClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onRetakeClick(View view) {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("retry")
                .setPageName("plantUpdateRemindPage")
        );
        if (listener != null) {
            listener.onRetakePhoto();
        }
        dismissAllowingStateLoss();
    }

    /**
     * True calls onCreateNewArchive and reports "addPlant"; false calls onConfirmCurrentPlant and
     * reports "confirm"; the dialog dismisses in both cases.
     */
    private void onConfirmClick(boolean canCreateArchive, View view) {
        if (canCreateArchive) {
            if (listener != null) {
                listener.onCreateNewArchive();
            }
            StatisticsReporter.report(new StatisticsEvent()
                    .setType("click")
                    .setElement("addPlant")
                    .setPageName("plantUpdateRemindPage")
            );
        } else {
            if (listener != null) {
                listener.onConfirmCurrentPlant();
            }
            StatisticsReporter.report(new StatisticsEvent()
                    .setType("click")
                    .setElement("confirm")
                    .setPageName("plantUpdateRemindPage")
            );
        }
        dismissAllowingStateLoss();
    }

    /**
     * Builds the variant whose right button confirms the current plant (canCreateArchive false),
     * with fixed labels for both buttons.
     */
    public static AiPlantCareConfirmDialogFragment newConfirmInstance(String title, String originalUrl, String newUrl,
                                                                     String originalLocalPath, String newLocalPath) {
        return createInstance(title, false, originalUrl, newUrl, originalLocalPath, newLocalPath,
                "重新拍摄", "确认正确");
    }

    /**
     * Builds the variant whose right button creates a new archive (canCreateArchive true), with
     * the same left label as the confirm variant.
     */
    public static AiPlantCareConfirmDialogFragment newCreateArchiveInstance(String title, String originalUrl, String newUrl,
                                                                            String originalLocalPath, String newLocalPath) {
        return createInstance(title, true, originalUrl, newUrl, originalLocalPath, newLocalPath,
                "重新拍摄", "添加新植物");
    }

    /**
     * Stores every value as an argument so the fragment can rebuild its content from getArguments
     * in initView.
     */
    private static AiPlantCareConfirmDialogFragment createInstance(String title, boolean canCreateArchive,
                                                                  String originalUrl, String newUrl,
                                                                  String originalLocalPath, String newLocalPath,
                                                                  String leftBtnTxt, String rightBtnTxt) {
        AiPlantCareConfirmDialogFragment fragment = new AiPlantCareConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(titleArgKey, title);
        args.putBoolean(canCreateArchiveArgKey, canCreateArchive);
        args.putString(originalUrlArgKey, originalUrl);
        args.putString(newUrlArgKey, newUrl);
        args.putString(originalLocalArgKey, originalLocalPath);
        args.putString(newLocalArgKey, newLocalPath);
        args.putString(leftBtnArgKey, leftBtnTxt);
        args.putString(rightBtnArgKey, rightBtnTxt);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CareResultConfirmListener listener) {
        this.listener = listener;
    }
}
