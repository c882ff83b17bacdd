/*
 * Bottom-sheet dialog for choosing one of three commute-day options and, for the custom option, a
 * set of weekdays kept as a bit mask. The option index and the mask live in two fields. onCreate
 * fills them from saved state or from the arguments, clicks change them, and refreshSelection and
 * the weekday adapter draw them. Confirm passes both to the host activity if it implements
 * Listener and then dismisses, while cancel only dismisses. The horizontal weekday row is spread
 * across its width by an item decoration that is recomputed whenever the list width changes.
 */
package com.zalrevio.module.weather.commute.setting.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogCommuteDayOptionBinding;
import com.zalrevio.module.weather.commute.model.CommuteDayOption;

/**
 * 日常出门日选择 Dialog（三个选项：每天 / 自定义 / 工作日）
 *
 * - 点「每天」/「自定义」/「工作日」：只切换选中状态；选中「自定义」时下方展开周选择 UI
 * - 点「确定」才回调并 dismiss；「自定义」未选任何一天时提示并不回调
 *
 * 回调 signature:
 *   onCommuteDayOptionConfirmed(int option, int customMask)
 *     - option：来自 {@link CommuteDayOption#toIndex}
 *     - customMask：星期位掩码，仅当 option 为自定义时有意义
 */
public class CommuteDayOptionDialog extends BaseDialogFragment<DialogCommuteDayOptionBinding> {

    public static final String DAY_OPTION_TAG = "commute_day_option";

    private static final String ARG_SELECTED = "selected";
    private static final String ARG_CUSTOM_MASK = "custom_mask";
    private static final String STATE_SELECTED = "state_selected";
    private static final String STATE_CUSTOM_MASK = "state_custom_mask";
    /**
     * Used for both the cell width and height and the spacing math, so cells and gaps always agree
     * on the cell size.
     */
    private static final float ITEM_SIZE_DP = 32.5F;

    /**
     * Indices are resolved once and compared with selectedOption using ==, so selectedOption must
     * hold values from CommuteDayOption.toIndex or -1.
     */
    private static final int DAILY_INDEX = CommuteDayOption.toIndex(CommuteDayOption.DAILY);
    private static final int CUSTOM_INDEX = CommuteDayOption.toIndex(CommuteDayOption.CUSTOM);
    private static final int WORKDAY_INDEX = CommuteDayOption.toIndex(CommuteDayOption.WORKDAY);
    // 界面顺序（周日在前）→ 掩码位（bit0=周一...bit6=周日）
    private static final int[] dayBitIndexes = {6, 0, 1, 2, 3, 4, 5};
    /**
     * Both label arrays are indexed by UI position, like dayBitIndexes. For example, position 0 is
     * Sunday and maps to bit 6 (value 64), so all three arrays must keep seven entries in the same
     * order.
     */
    private static final String[] shortWeekLabels = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] longWeekLabels = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public interface Listener {
        /**
         * 用户在日常出门日 Dialog 中点击确定时回调。
         *
         * @param option     所选日常出门日，取值来自 {@link CommuteDayOption#toIndex}
         * @param customMask 自定义星期掩码，仅当 option 为自定义时有意义
         */
        void onCommuteDayOptionConfirmed(int option, int customMask);
    }

    /**
     * -1 means no option is chosen, and confirm ignores clicks in that state. The mask is not
     * cleared when the option changes, so switching away from custom and back restores the days
     * picked earlier.
     */
    private int selectedOption = -1;
    private int selectedMask;
    /**
     * Null before setupRecycler and after onDestroyView, so callers check it first.
     */
    private DayOptionAdapter adapter;

    // ─────────────────────── 工厂方法 ───────────────────────

    /**
     * 创建 CommuteDayOptionDialog 实例。
     *
     * @param option            当前选项（来自 {@link CommuteDayOption#toIndex}），未选时传 -1
     * @param initialCustomMask 当前自定义掩码（仅 option 为自定义时有意义），未选传 0
     */
    public static CommuteDayOptionDialog newInstance(int option, int initialCustomMask) {
        CommuteDayOptionDialog dialog = new CommuteDayOptionDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED, option);
        args.putInt(ARG_CUSTOM_MASK, initialCustomMask);
        dialog.setArguments(args);
        return dialog;
    }

    // ─────────────────────── 生命周期 ───────────────────────

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commute_day_option;
    }

    @Override
    protected DialogCommuteDayOptionBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogCommuteDayOptionBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so edits made before recreation are not replaced by
        // the initial values.
        if (savedInstanceState != null) {
            selectedOption = savedInstanceState.getInt(STATE_SELECTED, -1);
            selectedMask = savedInstanceState.getInt(STATE_CUSTOM_MASK, 0);
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        selectedOption = args.getInt(ARG_SELECTED, -1);
        // The mask is taken only when the incoming option is custom. For example, option daily
        // with mask 31 starts with a mask of 0.
        selectedMask = selectedOption == CUSTOM_INDEX ? args.getInt(ARG_CUSTOM_MASK, 0) : 0;
    }

    @Override
    protected void setupViews() {
        if (!isBindingReady()) {
            return;
        }
        // 「每天」选项：点击切换选中
        binding.llOptionDaily.setOnClickListener(this::onDailyClicked);
        // 「自定义」选项：点击切换选中并展开周选择 UI
        binding.llOptionCustom.setOnClickListener(this::onCustomClicked);
        // 「工作日」选项：点击切换选中
        binding.llOptionWorkday.setOnClickListener(this::onWorkdayClicked);
        // 周选择 RecyclerView 初始化
        setupRecycler();
        // 底部取消/确定按钮
        binding.tvCancel.setOnClickListener(this::onCancelClicked);
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        // Runs after setupRecycler so the adapter exists and the initial option and mask are drawn
        // at once.
        refreshSelection();
    }

    private void setupRecycler() {
        adapter = new DayOptionAdapter();
        RecyclerView recyclerView = binding.rvCustomDays;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtil.dpToPx(ITEM_SIZE_DP)));
        // Gap offsets depend on the parent width, so a width change forces them to be recomputed,
        // while height-only changes are ignored.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft) {
                recyclerView.invalidateItemDecorations();
            }
        });
    }

    /**
     * 统一刷新三个选项的选中 UI + 周选择 UI 显隐。
     * 由 selectOption 在切换 selectedOption 后调用。
     */
    private void refreshSelection() {
        binding.llOptionDaily.setSelected(selectedOption == DAILY_INDEX);
        binding.llOptionCustom.setSelected(selectedOption == CUSTOM_INDEX);
        binding.llOptionWorkday.setSelected(selectedOption == WORKDAY_INDEX);
        // GONE collapses the weekday row entirely whenever custom is not the chosen option.
        binding.rvCustomDays.setVisibility(selectedOption == CUSTOM_INDEX ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            // Rebinds all seven cells so their selected state matches the current mask.
            adapter.notifyDataSetChanged();
        }
    }

    // ─────────────────────── 点击事件 ───────────────────────

    private void onDailyClicked(View v) {
        selectOption(DAILY_INDEX);
    }

    private void onCustomClicked(View v) {
        selectOption(CUSTOM_INDEX);
    }

    private void onWorkdayClicked(View v) {
        selectOption(WORKDAY_INDEX);
    }

    private void selectOption(int targetOption) {
        // Clicking the option that is already chosen does nothing and triggers no redraw.
        if (selectedOption == targetOption) {
            return;
        }
        selectedOption = targetOption;
        refreshSelection();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onConfirmClicked(View v) {
        confirmSelection();
    }

    /**
     * 「确定」按钮逻辑。
     * 自定义选项要求至少选一天；其它选项直接回调。
     */
    private void confirmSelection() {
        // With no option chosen, confirm leaves the dialog open and sends nothing.
        if (selectedOption < 0) {
            return;
        }
        // The mask can still be 0 here when custom was first chosen with no days, because
        // toggleWeek only prevents clearing the last set bit.
        if (selectedOption == CUSTOM_INDEX && selectedMask == 0) {
            Toast.makeText(requireContext(), "至少选择一天", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the host activity is notified. If it does not implement Listener, the dialog still
        // dismisses and the choice is dropped.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onCommuteDayOptionConfirmed(selectedOption, selectedMask);
        }
        dismiss();
    }

    private void toggleWeek(int uiWeekdayIndex) {
        // Maps the UI position to a mask bit. For example, position 1 (Monday) gives bit 0, so the
        // value is 1. If the mask equals exactly this bit, it is the only selected day, so the
        // removal is refused.
        int targetBit = 1 << dayBitIndexes[uiWeekdayIndex];
        if (selectedMask == targetBit) {
            Toast.makeText(requireContext(), "至少选择一天", Toast.LENGTH_SHORT).show();
            return;
        }
        // XOR flips just this day, and only that cell is rebound.
        selectedMask ^= targetBit;
        if (adapter != null) {
            adapter.notifyItemChanged(uiWeekdayIndex);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Separate keys from the argument keys let onCreate tell restored state apart from initial
        // arguments.
        outState.putInt(STATE_SELECTED, selectedOption);
        outState.putInt(STATE_CUSTOM_MASK, selectedMask);
    }

    // ─────────────────────── Dialog 窗口样式 ───────────────────────

    @Override
    public void onStart() {
        super.onStart();
        // The window is styled in onStart because the dialog and its window exist by then.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // 底部弹窗样式：透明背景 + 底部对齐 + 宽占满 + 内容自动高度 + 弹窗动画
        if (isBindingReady() && window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogAnimation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references stops the fragment from holding views after they are destroyed.
        adapter = null;
        binding = null;
    }

    // ─────────────────────── 自定义规则 周选择 Adapter ───────────────────────

    private final class DayOptionAdapter extends RecyclerView.Adapter<DayOptionAdapter.WeekdayViewHolder> {

        @NonNull
        @Override
        public WeekdayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast requires the item layout's root to be a TextView.
            TextView view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_commute_sheet_weekday, parent, false);
            int itemSize = DensityUtil.dpToPx(ITEM_SIZE_DP);
            // A fixed square size is what SpacingDecoration assumes when it subtracts itemCount *
            // itemSizePx.
            view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new WeekdayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WeekdayViewHolder holder, int position) {
            // A cell is selected when its mapped bit is set in selectedMask.
            boolean selected = (selectedMask & (1 << dayBitIndexes[position])) != 0;
            holder.label.setText(shortWeekLabels[position]);
            holder.label.setSelected(selected);
            holder.label.setContentDescription(longWeekLabels[position] + (selected ? "，已选择" : "，未选择"));
            holder.label.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after updates. Clicks that arrive while the position is unknown
                // are ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    toggleWeek(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always seven cells, one for each label.
            return shortWeekLabels.length;
        }

        final class WeekdayViewHolder extends RecyclerView.ViewHolder {
            final TextView label;

            WeekdayViewHolder(@NonNull TextView itemView) {
                super(itemView);
                label = itemView;
            }
        }
    }

    /**
     * 根据 RecyclerView 实际宽度，将周选择项在可用空间内均分。
     * 均分间距 = (容器宽 - 项数*itemSizePx) / (项数 - 1)。
     */
    private static final class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int itemSizePx;

        SpacingDecoration(int itemSizePx) {
            this.itemSizePx = itemSizePx;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemCount = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // The last item gets no right offset, so the row ends flush with the padding. A single
            // item or a detached view gets no offset either.
            if (itemCount <= 1 || position == RecyclerView.NO_POSITION || position == itemCount - 1) {
                return;
            }
            int availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (availableWidth <= 0) {
                return;
            }
            // Example: 7 items of 65px in a 700px width give (700 - 455) / 6 = 40px after each of
            // the first six items. Integer division leaves the 5px remainder at the end. When the
            // cells do not fit, the gap is zero or negative and no offset is applied.
            int gap = (availableWidth - itemCount * itemSizePx) / (itemCount - 1);
            if (gap > 0) {
                outRect.right = gap;
            }
        }
    }
}
