/*
 * Builds a card in code for one day's care plans. planStatusOf classifies the day against today's
 * start. bindData rebuilds every row from the plans and from two key sets the caller keeps: keys
 * being submitted and keys completed locally. Plans that are neither done nor submitting are
 * collected as open, and they decide the footer button. Taps go to a CarePlanListener, and a delay
 * note opens a reasons dialog when the context is a FragmentActivity.
 */
package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.ui.dialog.AiPlantCarePlanReasonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The care plans of one day: each plan with its action and its state (done, being submitted, or a
 * button to complete it), why a moved plan was moved, and for the day "complete all" while plans
 * are due, or "add to calendar" while they lie ahead.
 */
public class AiPlantCarePlanCardView extends LinearLayout {

    /** Every plan of the day is done. */
    public static final int PLAN_DONE = 0;
    /** The day is today, or has passed with plans still open. */
    public static final int PLAN_DUE = 1;
    /** The day lies ahead. */
    public static final int PLAN_UPCOMING = 2;

    /**
     * List arguments are new copies made at tap time, so the receiver may keep or change them.
     */
    public interface CarePlanListener {
        void addToCalendar(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> addedPlans);

        void completeAllPlans(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> handledPlans);

        void completePlan(@NonNull DTOAiPlantDetailInfo.DTOCarePlan plan);
    }

    public AiPlantCarePlanCardView(Context context) {
        this(context, null);
    }

    public AiPlantCarePlanCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ai_plant_card_bg);
        int padding = DensityUtil.dp2px(12f);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * The key a care plan is tracked by while it is submitted and once it is completed.
     */
    @NonNull
    public static String carePlanKey(@NonNull DTOAiPlantDetailInfo.DTOCarePlan plan) {
        // Uses the server id when it is positive; otherwise the key combines action and timestamp,
        // e.g. action "water" at 1700000000 gives "action:water@1700000000". Two id-less plans
        // with the same action and timestamp share one key.
        return plan.getCarePlanId() > 0 ? "plan:" + plan.getCarePlanId()
                : "action:" + plan.getCareAction() + "@" + plan.getTimestamp();
    }

    /**
     * The state of a day's plans against today (a day start, in millis).
     */
    public static int planStatusOf(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> plans, long todayStart) {
        // Starts as true, so an empty list counts as PLAN_DONE.
        boolean allDone = true;
        long day = 0;
        for (DTOAiPlantDetailInfo.DTOCarePlan plan : plans) {
            allDone &= plan.isComplete();
            // The day comes from the first plan with a positive timestamp; the timestamps of later
            // plans are not read.
            if (day == 0 && plan.getTimestamp() > 0) {
                day = DateUtil.getDayStartMillis(DateUtil.toMillis(plan.getTimestamp()));
            }
        }
        if (allDone) {
            return PLAN_DONE;
        }
        // A day on or before todayStart is due, so a past day with open plans stays due. With a
        // positive todayStart, a day of 0 (no timestamp) is due as well.
        return day > todayStart ? PLAN_UPCOMING : PLAN_DUE;
    }

    public void bindData(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> plans, int planStatus,
                         @NonNull Set<String> submittingKeys, @NonNull Set<String> completedKeys,
                         @Nullable CarePlanListener listener) {
        // Every bind rebuilds all rows from scratch.
        removeAllViews();
        List<DTOAiPlantDetailInfo.DTOCarePlan> open = new ArrayList<>();
        for (DTOAiPlantDetailInfo.DTOCarePlan plan : plans) {
            if (!DTOBaseModel.isValidate(plan)) {
                continue;
            }
            String key = carePlanKey(plan);
            // A plan counts as done through the server flag or a local completion, and done takes
            // precedence over submitting.
            boolean done = plan.isComplete() || completedKeys.contains(key);
            boolean submitting = !done && submittingKeys.contains(key);
            if (!done && !submitting) {
                open.add(plan);
            }
            addPlanRow(plan, done, submitting, planStatus, listener);
        }
        // Complete all needs at least two open plans on a due day, since a single open plan has
        // its own button. An upcoming day offers the calendar for one or more open plans; a done
        // day gets no footer.
        if (planStatus == PLAN_DUE && open.size() > 1) {
            addFooterButton("全部完成", v -> {
                if (listener != null) {
                    listener.completeAllPlans(new ArrayList<>(open));
                }
            });
        } else if (planStatus == PLAN_UPCOMING && CollectionUtil.isNotEmpty(open)) {
            addFooterButton("添加到日历", v -> {
                if (listener != null) {
                    listener.addToCalendar(new ArrayList<>(open));
                }
            });
        }
    }

    private void addPlanRow(DTOAiPlantDetailInfo.DTOCarePlan plan, boolean done, boolean submitting,
                            int planStatus, @Nullable CarePlanListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(DensityUtil.dp2px(36f));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.addView(text(StringUtil.nullToEmpty(plan.getCareAction()), 15, 0xFF222222));
        // The delay note appears only for a delayed plan that has a description, and it can be
        // tapped only when reasons are present.
        if (plan.isDelay() && StringUtil.isNotEmpty(plan.getDelayDesc())) {
            TextView delay = text(plan.getDelayDesc() + " ›", 12, 0xFFFF8A00);
            if (CollectionUtil.isNotEmpty(plan.getReasonList())) {
                delay.setOnClickListener(v -> showReasons(plan.getReasonList()));
            }
            texts.addView(delay);
        }
        // Zero width with weight 1 lets the text column fill the row, keeping the state view at
        // the right edge.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView state;
        if (done) {
            state = text("已完成", 13, 0xFF19C37D);
        } else if (submitting) {
            state = text("提交中", 13, 0xFF888888);
        } else if (planStatus == PLAN_DUE) {
            // Only rows on a due day get a tappable complete button.
            state = text("完成", 13, Color.WHITE);
            state.setBackgroundResource(R.drawable.ai_plant_button_bg);
            int h = DensityUtil.dp2px(12f);
            state.setPadding(h, DensityUtil.dp2px(4f), h, DensityUtil.dp2px(4f));
            state.setOnClickListener(v -> {
                if (listener != null) {
                    listener.completePlan(plan);
                }
            });
        } else {
            // On a day that is not due, an open row shows the plan's date text and cannot be
            // tapped.
            state = text(StringUtil.nullToEmpty(plan.getDateDesc()), 13, 0xFF888888);
        }
        row.addView(state);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addFooterButton(String label, OnClickListener listener) {
        TextView button = text(label, 14, 0xFF19C37D);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.ai_plant_button_secondary_bg);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(36f));
        params.topMargin = DensityUtil.dp2px(8f);
        button.setOnClickListener(listener);
        addView(button, params);
    }

    private void showReasons(List<String> reasons) {
        Context context = getContext();
        // The dialog needs a fragment manager; in any other context the tap does nothing.
        if (context instanceof FragmentActivity) {
            AiPlantCarePlanReasonDialog.newInstance(reasons)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "AiPlantCarePlanReason");
        }
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }
}
