package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.FifteenDaysGuideManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.List;

/**
 * The compact all-day index card of the platforms without the expandable index list: one row of
 * cells, each an index's value over its name. A tap hands the cell's offset in the list to the
 * page, which scrolls there.
 */
public class AllDayLifeIndexView extends LinearLayout {

    private static final int COLUMNS = 4;

    private DailyWeatherFragment.IDayIndexListener listener;

    public AllDayLifeIndexView(Context context) {
        this(context, null);
    }

    public AllDayLifeIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The all-day index shows only where the daily page lists it and the module is not closed.
     */
    public static boolean isAllDayIndexEnabled() {
        return AppConfigManager.getInstance().getDailyModuleSort().contains("dailyDayWeatherIndex")
                && AppConfigManager.getInstance().isModuleOpen("dailyDayWeatherIndex");
    }

    /**
     * The expandable index list (DailyIndexView) is used everywhere but on the lite, simple and
     * mini platforms, which keep this compact card.
     */
    public static boolean isNewStyle() {
        return !(TQPlatform.isLitePlatform() || TQPlatform.isSimplePlatform() || TQPlatform.isMiniPlatform());
    }

    /**
     * Only the expandable list can open an index on arrival.
     */
    public static boolean isExpandMode() {
        return isNewStyle();
    }

    public void setListener(DailyWeatherFragment.IDayIndexListener listener) {
        this.listener = listener;
    }

    public void setData(DBMenuArea area, String date, DTODailyDetail dailyDetail) {
        removeAllViews();
        if (!DTOBaseModel.isValidate(dailyDetail) || !CollectionUtil.isNotEmpty(dailyDetail.getModuleList())) {
            return;
        }
        List<DTODailyDetailModule> modules = dailyDetail.getModuleList();
        LinearLayout row = null;
        for (int i = 0; i < modules.size(); i++) {
            DTODailyDetailModule module = modules.get(i);
            if (!DTOBaseModel.isValidate(module)) {
                continue;
            }
            if (row == null || row.getChildCount() == COLUMNS) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createCell(module, getChildCount() - 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private TextView createCell(DTODailyDetailModule module, int rowIndex) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(10f);
        cell.setPadding(0, padding, 0, padding);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        cell.setTextColor(module.isAbnormal() ? Color.parseColor("#FF5D0F") : Color.parseColor("#222222"));
        cell.setText(module.getValueStr() + "\n" + module.getTypeName());
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(rowIndex * v.getHeight());
                FifteenDaysGuideManager.markGuideCompleted();
            }
        });
        return cell;
    }
}
