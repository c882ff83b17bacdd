/*
 * Shows a title and a step line while a diagnosis runs, then cycles the step line through a fixed
 * list of three texts on a main-thread Handler until the view is destroyed. newInstance puts the
 * mode in the arguments, and onInitializeView reads it and starts the cycle. onDestroyView stops
 * the cycle by clearing the Handler and nulling the view reference that the repeating Runnable
 * checks.
 */
package com.zalrevio.aiplant.ui.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.aiplant.R;

/**
 * The overlay shown while a diagnosis runs. Mode 1 is a plant's first diagnosis, mode 3 the update
 * of a plant that already has one; the steps the AI goes through are shown in turn.
 */
public class AiPlantDiagnosingFragment extends BaseFragment<ViewBinding> {

    public static final int MODE_FIRST = 1;
    public static final int MODE_UPDATE = 3;

    private static final String ARG_MODE = "argMode";
    private static final long STEP_MILLIS = 1500L;
    private static final String[] FIRST_STEPS = {"正在识别植物品种…", "正在判断生长阶段…", "正在结合天气制定养护计划…"};
    private static final String[] UPDATE_STEPS = {"正在对比新旧照片…", "正在更新生长预测…", "正在调整养护计划…"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView stepView;
    private int step;

    public static AiPlantDiagnosingFragment newInstance(int mode) {
        AiPlantDiagnosingFragment fragment = new AiPlantDiagnosingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_diagnosing;
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        // Missing arguments, a missing mode and any mode other than MODE_UPDATE all give the
        // first-diagnosis texts.
        boolean update = getArguments() != null && getArguments().getInt(ARG_MODE, MODE_FIRST) == MODE_UPDATE;
        ((TextView) view.findViewById(R.id.tv_diagnosing_title)).setText(update ? "AI正在更新诊断" : "AI正在诊断");
        stepView = view.findViewById(R.id.tv_diagnosing_step);
        String[] steps = update ? UPDATE_STEPS : FIRST_STEPS;
        step = 0;
        stepView.setText(steps[0]);
        // The first step shows at once and the first change comes after STEP_MILLIS. Each run
        // reposts itself, so with three steps the text goes 0, 1, 2, 0 and so on every 1.5
        // seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A run left over after onDestroyView finds stepView null and returns without
                // reposting, which ends the cycle.
                if (stepView == null) {
                    return;
                }
                step = (step + 1) % steps.length;
                stepView.setText(steps[step]);
                handler.postDelayed(this, STEP_MILLIS);
            }
        }, STEP_MILLIS);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending Runnable before the view goes, so no later run touches a destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        stepView = null;
        super.onDestroyView();
    }
}
