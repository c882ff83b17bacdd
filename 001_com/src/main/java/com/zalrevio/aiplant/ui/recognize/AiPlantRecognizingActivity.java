/*
 * Drives the recognition page from the view model's live states. The screen state picks what is
 * shown, and the RECOGNIZING screen fires a recognize trigger whose handler starts the request.
 * The photo comes from the shared PlantCreateFlow draft; when the draft has none, or the user
 * retakes, the camera opens and a returned photo resets the draft. On result screens the user
 * picks a name from rows built from the draft's recognition info. confirmPlant sends it, and the
 * confirm trigger opens AiPlantSceneActivity and closes this page.
 */
package com.zalrevio.aiplant.ui.recognize;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantCandidate;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecogInfo;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.ui.camera.AiPlantCameraActivity;
import com.zalrevio.aiplant.ui.scene.AiPlantSceneActivity;
import com.zalrevio.aiplant.utils.PlantImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognizes the plant in the create draft's photo (uploading it first when needed), shows what
 * it is with the other candidates, and lets the user confirm one. A confirmed plant goes on to the
 * care scene, where its archive is created.
 */
public class AiPlantRecognizingActivity extends BaseActivity<ViewBinding> {

    private static final int REQUEST_CAMERA = 1;

    private AiPlantRecognizeViewModel viewModel;
    private ImageView photoView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView descView;
    private LinearLayout candidatesView;
    private TextView confirmButton;
    /**
     * The name of the row the user tapped, or of the preselected sure result. Null means nothing
     * is chosen, and the confirm button then only shows a toast.
     */
    @Nullable
    private String selectedName;

    @Override
    protected int provideContentView() {
        return R.layout.activity_ai_plant_recognizing;
    }

    @Override
    protected void onViewInitialized() {
        photoView = findViewById(R.id.iv_recognize_photo);
        progressBar = findViewById(R.id.pb_recognize);
        titleView = findViewById(R.id.tv_recognize_title);
        descView = findViewById(R.id.tv_recognize_desc);
        candidatesView = findViewById(R.id.ll_candidates);
        confirmButton = findViewById(R.id.tv_recognize_confirm);
        findViewById(R.id.tv_recognize_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_recognize_retake).setOnClickListener(v -> retake());

        viewModel = ViewModelProviders.of(this).get(AiPlantRecognizeViewModel.class);
        viewModel.getScreenState().observe(this, this::showScreen);
        viewModel.getLoadingState().observe(this,
                loading -> progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        viewModel.getMessageState().observe(this, this::showMessage);
        viewModel.getRecognizeTrigger().observe(this, this::onRecognizeTrigger);
        viewModel.getConfirmTrigger().observe(this, this::onConfirmed);
    }

    @Override
    protected void performDataRequest() {
        PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getDraft();
        // Either a local path or an uploaded image is enough to recognize; with neither, the
        // camera opens instead.
        if (!StringUtil.isNotEmpty(draft.getLocalPath()) && !StringUtil.isNotEmpty(draft.getImage())) {
            retake();
            return;
        }
        PlantImageLoader.load(photoView, draft.getLocalPath(), draft.getImage());
        viewModel.startRecognizeFromPhoto();
    }

    private void retake() {
        startActivityForResult(AiPlantCameraActivity.createIntent(this, 0), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // data may be null for a cancelled shot, so the path is read only when data is present.
        String path = data == null ? null : data.getStringExtra(AiPlantCameraActivity.EXTRA_LOCAL_IMAGE_PATH);
        if (resultCode != RESULT_OK || !StringUtil.isNotEmpty(path)) {
            // Without any photo there is nothing to recognize.
            if (!StringUtil.isNotEmpty(PlantCreateFlow.getDraft().getLocalPath())
                    && !StringUtil.isNotEmpty(PlantCreateFlow.getDraft().getImage())) {
                finish();
            }
            return;
        }
        // The reset comes before the new path is set, so the new photo is recognized from a fresh
        // draft that holds just this path.
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setLocalPath(path);
        PlantImageLoader.load(photoView, path, null);
        viewModel.startRecognizeFromPhoto();
    }

    private void onRecognizeTrigger(@Nullable Integer trigger) {
        if (trigger == null) {
            return;
        }
        // Cleared first so the same trigger value is not handled again if the observer is called
        // again.
        viewModel.clearRecognizeTrigger();
        // When tryBeginRecognize returns false the trigger is dropped and no request starts.
        // Otherwise consumeBootstrapUpload chooses between recognize and startRecognize.
        if (!viewModel.tryBeginRecognize()) {
            return;
        }
        if (viewModel.consumeBootstrapUpload()) {
            viewModel.recognize();
        } else {
            viewModel.startRecognize();
        }
    }

    private void onConfirmed(@Nullable Integer trigger) {
        if (trigger == null) {
            return;
        }
        // Cleared before leaving. finish afterwards keeps this page out of the back stack, so
        // going back from the scene does not return here.
        viewModel.clearConfirmTrigger();
        startActivity(new Intent(this, AiPlantSceneActivity.class));
        finish();
    }

    private void showMessage(@Nullable String message) {
        // Null or empty messages leave the description as it is.
        if (StringUtil.isNotEmpty(message)) {
            descView.setText(message);
        }
    }

    private void showScreen(@Nullable AiPlantRecognizeViewModel.ScreenState state) {
        if (state == null) {
            return;
        }
        // Every screen starts with no candidate rows and a hidden confirm button, so a state
        // change never leaves the previous screen's rows or button behind.
        candidatesView.removeAllViews();
        confirmButton.setVisibility(View.GONE);
        switch (state.getScreen()) {
            case RECOGNIZING:
                titleView.setText("正在识别…");
                descView.setText("AI正在分析照片中的植物");
                // The recognize request starts from here through the trigger, so it runs each time
                // the RECOGNIZING screen is shown.
                viewModel.fireRecognizeTrigger();
                break;
            case CONFIRMING:
                titleView.setText("正在确认…");
                descView.setText("");
                break;
            case HIGH_CONFIDENCE_RESULT:
                showCandidates(false);
                break;
            case LOW_CONFIDENCE_HINT:
                showCandidates(true);
                break;
            case ILLEGAL:
                titleView.setText("未识别到植物");
                // A CONFIRM source means the photo did not match the chosen plant; any other
                // source means no plant was found.
                descView.setText(viewModel.getIllegalSource() == AiPlantRecognizeViewModel.IllegalSource.CONFIRM
                        ? "照片与所选植物不一致，请重新拍摄" : "照片中没有可识别的植物，请重新拍摄");
                break;
            case TIMEOUT:
            default:
                titleView.setText("识别失败");
                confirmButton.setText("重试");
                confirmButton.setVisibility(View.VISIBLE);
                // Retry goes back through startRecognizeFromPhoto, the same entry as the first
                // recognition.
                confirmButton.setOnClickListener(v -> viewModel.startRecognizeFromPhoto());
                break;
        }
    }

    /**
     * A sure result names the plant and preselects it; otherwise the user picks among the
     * candidates.
     */
    private void showCandidates(boolean mustChoose) {
        DTOAiPlantRecogInfo info = PlantCreateFlow.getDraft().getRecogInfo();
        List<String[]> rows = new ArrayList<>();
        // Only the sure-result mode puts the main recognition first, and only when isValidate
        // accepts it.
        if (!mustChoose && DTOBaseModel.isValidate(info)) {
            rows.add(new String[]{info.getPlantSpeciesName(), describe(info.getScientificName(),
                    info.getFamilyGenus(), info.getConfidence())});
        }
        if (info != null && CollectionUtil.isNotEmpty(info.getCandidates())) {
            for (DTOAiPlantCandidate candidate : info.getCandidates()) {
                // Candidates with the same name as the first row are skipped so the main result is
                // not listed twice. With no first row the name is compared with null, and every
                // valid candidate stays.
                if (DTOBaseModel.isValidate(candidate) && !candidate.getPlantName().equals(rows.isEmpty() ? null : rows.get(0)[0])) {
                    rows.add(new String[]{candidate.getPlantName(), describe(candidate.getScientificName(),
                            candidate.getFamilyGenus(), candidate.getConfidence())});
                }
            }
        }
        if (mustChoose) {
            titleView.setText("请选择最像的一种");
            descView.setText("AI不能完全确定照片中的植物，请从候选中选择");
            // Nothing is preselected when the user must choose, so confirming needs a tap on a row
            // first.
            selectedName = null;
        } else {
            titleView.setText(rows.isEmpty() ? "" : rows.get(0)[0]);
            descView.setText(rows.isEmpty() ? "" : rows.get(0)[1]);
            // Set before the rows are built, because candidateRow marks a row selected by
            // comparing its name with selectedName.
            selectedName = rows.isEmpty() ? null : rows.get(0)[0];
        }
        for (String[] row : rows) {
            candidatesView.addView(candidateRow(row[0], row[1]));
        }
        confirmButton.setText(mustChoose ? "确认选择" : "就是它");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(v -> {
            if (!StringUtil.isNotEmpty(selectedName)) {
                ToastUtil.show("请选择一种植物");
                return;
            }
            viewModel.confirmPlant(selectedName);
        });
    }

    private View candidateRow(String name, String detail) {
        TextView row = new TextView(this);
        row.setText(name + "\n" + detail);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(0xFF222222);
        row.setBackgroundResource(R.drawable.ai_plant_chip_bg);
        int padding = DensityUtil.dp2px(12f);
        row.setPadding(padding, padding, padding, padding);
        row.setSelected(name.equals(selectedName));
        // Tapping a row records its name and selects only that child, clearing the selected state
        // of every other row.
        row.setOnClickListener(v -> {
            selectedName = name;
            for (int i = 0; i < candidatesView.getChildCount(); i++) {
                candidatesView.getChildAt(i).setSelected(candidatesView.getChildAt(i) == v);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dp2px(8f);
        row.setLayoutParams(params);
        return row;
    }

    private static String describe(@Nullable String scientificName, @Nullable List<String> familyGenus,
                                   int confidence) {
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(scientificName)) {
            builder.append(scientificName);
        }
        if (CollectionUtil.isNotEmpty(familyGenus)) {
            // Parts are joined with " · " only between non-empty parts. For example, scientific
            // name "A", family and genus ["B", "C"] and confidence 87 give "A · B C · 相似度87%";
            // with neither name part it is just "相似度87%".
            builder.append(builder.length() > 0 ? " · " : "").append(String.join(" ", familyGenus));
        }
        builder.append(builder.length() > 0 ? " · " : "").append("相似度").append(confidence).append('%');
        return builder.toString();
    }
}
