/*
 * Shows a horoscope card on the fifteen-day page with a constellation the user can change.
 * getInflatedLayout records which platform style applies and picks the layout.
 * onInitializeCompleted then wires the views and two grids whose item layouts, column counts and
 * spacing follow those flags, so it depends on getInflatedLayout having run first. bindData maps
 * zodiac codes to constellations and chooses the one to show: the first entry by default,
 * overridden by an entry flagged as today, then by the code saved in CommonPrefs. Tapping the
 * icon, name or change button opens ConstellationChooseDialog, and the choice is bound and saved;
 * tapping the card opens the zodiac click target with the shown code added.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsManager;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.CommonPrefs;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac.DTOConstellation;
import com.zalrevio.module.weather.fifteendays.view.fortune.FifteenFortuneAdapter;
import com.zalrevio.module.weather.fifteendays.view.fortune.FifteenFortuneIndexAdapter;
import com.zalrevio.view.CircleProgressView;
import com.zalrevio.view.SemiCircleProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 15日详情页的星座运势view.
 */
public class FifteenConstellationView extends BaseFrameLayout {

    /**
     * Preferences key for the last code picked in the dialog. onZodiacChosen writes it and
     * buildConstellationMap reads it, so the choice outlasts this view instance.
     */
    private static final String selectZodiacCodeKey = "select_zodiac_code_sp_key";

    /**
     * These flags are set only in getInflatedLayout; setFortune and setupFortuneIndex read them
     * afterwards.
     */
    private boolean isMainStyle;

    private boolean isTablet;

    private boolean isQxbStyle;

    private boolean isBfStyle;

    private boolean isYbwStyle;

    private boolean isYbxStyle;

    private boolean isWptqStyle;

    //region view
    private TextView titleText;
    private View seeMoreView;
    private View arrowView;

    private TextView valueText;
    private SemiCircleProgressView semiCircleProgress;
    private CircleProgressView circleProgress;
    private ImageView constellationIcon;
    private TextView constellationNameText;
    private TextView constellationTimeText;
    private ImageView changeButton;

    private RecyclerView fortuneRecycler;
    private FifteenFortuneAdapter fortuneAdapter;
    private RecyclerView fortuneIndexRecycler;
    private FifteenFortuneIndexAdapter fortuneIndexAdapter;

    //endregion view

    private DTOZodiac zodiac;

    /**
     * Set on each bindData call that passes the validity check. It is null before the first such
     * call and after one whose list is empty; while it is null, onZodiacChosen does nothing.
     */
    private Map<String, DTOConstellation> constellationMap;

    /**
     * The constellation currently shown. It also supplies the code passed to the dialog and
     * appended to the details link.
     */
    private DTOConstellation selectedConstellation;

    public FifteenConstellationView(Context context) {
        super(context);
    }

    public FifteenConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        isMainStyle = TQPlatform.isMain();
        isTablet = TQPlatform.isPad() || TQPlatform.isTablet();
        isQxbStyle = TQPlatform.isQxb();
        isBfStyle = TQPlatform.isBf();
        isYbwStyle = TQPlatform.isYbw();
        isYbxStyle = TQPlatform.isYbx();
        isWptqStyle = TQPlatform.isWptq();
        // The first true flag wins, in this order. For example, a platform that is both Main and
        // Bf gets the main layout, and one with every flag false gets view_daily_constellation_15.
        if (isMainStyle) {
            return R.layout.view_daily_constellation_main;
        } else if (isQxbStyle) {
            return R.layout.view_daily_constellation_qxb;
        } else if (isBfStyle) {
            return R.layout.view_daily_constellation_bf;
        } else if (isYbwStyle) {
            return R.layout.view_daily_constellation_ybw;
        }else if (isYbxStyle) {
            return R.layout.view_daily_constellation_ybx;
        }else if (isWptqStyle){
            return R.layout.view_daily_constellation_wptq;
        }
        return R.layout.view_daily_constellation_15;
    }

    /**
     * 获取当前的星座类别
     */
    public String getTodayZodiacCode() {
        // Returns ARIES when nothing valid is selected, for example before bindData has run.
        if (DTOBaseModel.isValidate(selectedConstellation)) {
            return selectedConstellation.getZodiacCode();
        }

        return ConstellationTypeEnum.ARIES.getCode();
    }

    @Override
    protected void onInitializeCompleted(final View root) {
        titleText = findViewById(R.id.tv_title);
        seeMoreView = findViewById(R.id.tv_see_more);
        arrowView = findViewById(R.id.iv_arrow_black);
        valueText = findViewById(R.id.tv_value);
        constellationIcon = findViewById(R.id.iv_constellation_icon);
        constellationNameText = findViewById(R.id.tv_constellation_name);
        constellationTimeText = findViewById(R.id.tv_constellation_time);
        changeButton = findViewById(R.id.iv_constellation_change);
        fortuneRecycler = findViewById(R.id.rcv_fortune);
        fortuneIndexRecycler = findViewById(R.id.rcv_fortune_index);

        // These views are used without null checks, so every style's layout must contain them.
        constellationIcon.setOnClickListener(this::onIconClick);
        constellationNameText.setOnClickListener(this::onNameClick);
        changeButton.setOnClickListener(this::onChangeClick);
        setFortune(root);
        setupFortuneIndex();

        setOnClickListener(this::onMoreClick);
    }

    /**
     * 配置运势
     */
    private void setFortune(View root) {
        int itemLayout;
        int spanCount = 2;
        //region 设置不同的样式
        if (isMainStyle || isYbxStyle || isWptqStyle) {
            itemLayout = R.layout.view_fortune_item_main;
        } else if (isBfStyle) {
            itemLayout = R.layout.view_fortune_item_bf;
        } else if (isQxbStyle) {
            itemLayout = R.layout.view_fortune_item_qxb;
            spanCount = 1;
            semiCircleProgress = root.findViewById(R.id.cv_progress);
            semiCircleProgress.setMax(100);
        } else if (isYbwStyle) {
            itemLayout = R.layout.view_fortune_item_ybw;
            spanCount = 4;
            circleProgress = root.findViewById(R.id.cv_circle_progress);
        }  else {
            itemLayout = R.layout.view_fortune_item_15;
        }
        //endregion 设置不同的样式

        fortuneAdapter = new FifteenFortuneAdapter(itemLayout);
        fortuneRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // 多列且非ybw样式时设置条目间距
        if (spanCount > 1 && !isYbwStyle) {
            fortuneRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

                private int horizontalSpacing() {
                    // Tablet takes precedence over Bf: tablets get 11dp horizontal and 10dp
                    // vertical, Bf gets 28dp for both, and all others get 18dp and 13dp.
                    float spacing = isTablet ? 11F : isBfStyle ? 28F : 18F;
                    return DensityUtil.dp2px(spacing);
                }

                private int verticalSpacing() {
                    float spacing = isTablet ? 10F : isBfStyle ? 28F : 13F;
                    return DensityUtil.dp2px(spacing);
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);

                    // Only two-column grids reach this decoration, since Qxb uses one column and
                    // Ybw is excluded. Even positions are in the left column and get a right gap,
                    // odd ones a left gap, so two 18dp gaps make 36dp between the columns.
                    if (itemPosition % 2 == 0) {
                        outRect.right = horizontalSpacing();
                    } else {
                        outRect.left = horizontalSpacing();
                    }

                    // Positions 0 and 1 form the first row, so only later rows get a top gap.
                    if (itemPosition >= 2) {
                        outRect.top = verticalSpacing();
                    }
                }
            });
        }
        fortuneRecycler.setAdapter(fortuneAdapter);
    }

    private void setupFortuneIndex() {
        int itemLayout;
        int spanCount = 2;
        // Bf uses four columns and every other style uses two; Wptq has its own item layout.
        if (isBfStyle) {
            spanCount = 4;
            itemLayout = R.layout.view_fortune_index_item_bf;
        } else {
            itemLayout = isWptqStyle ? R.layout.view_fortune_index_item_wptq : R.layout.view_fortune_index_item;
        }
        fortuneIndexAdapter = new FifteenFortuneIndexAdapter(itemLayout);
        fortuneIndexRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        fortuneIndexRecycler.setAdapter(fortuneIndexAdapter);
    }


    /**
     * 绑定星座数据
     */
    public void bindData(DTOZodiac zodiac) {
        if (!DTOBaseModel.isValidate(zodiac)) {
            setVisibility(GONE);
            return;
        }

        this.zodiac = zodiac;
        // Cleared so that an empty list leaves nothing selected; otherwise buildConstellationMap
        // picks a fresh selection.
        selectedConstellation = null;

        // 构建星座的map关系
        constellationMap = buildConstellationMap(zodiac.getConstellationList());
        if (constellationMap == null || constellationMap.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // By this point buildConstellationMap has replaced the null set above with its chosen
        // constellation.
        bindConstellation(selectedConstellation);

        titleText.setText(StringUtil.getNonNull(this.zodiac.getTitle()));

        // The see-more hint appears only when a click target exists, which is the same condition
        // onMoreClick checks.
        if (DTOBaseModel.isValidate(this.zodiac.getClickEvent())) {
            seeMoreView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
        } else {
            seeMoreView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }
    }

    private Map<String, DTOConstellation> buildConstellationMap(
            List<DTOConstellation> constellationList) {
        // A null or empty list returns null, and bindData then hides the view.
        if (!CollectionUtil.isNotEmpty(constellationList)) {
            return null;
        }

        // The first entry is the default selection, even if the checks below later skip it.
        selectedConstellation = constellationList.get(0);
        Map<String, DTOConstellation> constellationMap = new HashMap<>();
        for (DTOConstellation constellation : constellationList) {
            if (!DTOBaseModel.isValidate(constellation) ||
                    !StringUtil.isAllNotEmpty(constellation.getZodiacCode())) {
                continue;
            }

            // 配置星座常量
            String zodiacCode = constellation.getZodiacCode();
            // Icon, name and time are copied from the matching enum constant. A code that matches
            // none is still added to the map, without them.
            for (ConstellationTypeEnum type : ConstellationTypeEnum.getAllConstellations()) {
                if (TextUtils.equals(type.getCode(), zodiacCode)) {
                    constellation.setIcon(type.getIcon());
                    constellation.setName(type.getName());
                    constellation.setTime(type.getTime());
                    break;
                }
            }

            // A later entry with the same code replaces an earlier one.
            constellationMap.put(zodiacCode, constellation);
            // A later entry flagged as today overrides an earlier one, and the saved code, checked
            // on every pass, overrides both. For example, with list [A, B(today)] and saved code
            // A, pass two picks B and then A again.
            if (constellation.isTodayZodiac()) {
                selectedConstellation = constellation;
            }

            // The saved code is read on every pass and takes effect as soon as its entry is in the
            // map; a saved code that is not in this list is ignored.
            String selectedZodiacCode = CommonPrefs.getInstance().getString(selectZodiacCodeKey);
            if (StringUtil.isAllNotEmpty(selectedZodiacCode) &&
                    constellationMap.containsKey(selectedZodiacCode)) {
                selectedConstellation = constellationMap.get(selectedZodiacCode);
            }
        }

        return constellationMap;
    }

    /**
     * 处理icon的点击
     */
    private void onIconClick(View v) {
        refreshZodiac();
    }

    /**
     * 处理名称的点击
     */
    private void onNameClick(View v) {
        refreshZodiac();
    }

    /**
     * 点击按钮的时候
     */
    private void onChangeClick(View v) {
        refreshZodiac();
    }

    /**
     * 刷新 zodiac.
     * 弹窗选择星座
     */
    private void refreshZodiac() {
        // Returns early when ClickUtil.isFastClick reports a fast click, so neither a statistics
        // event nor a dialog follows.
        if (ClickUtil.isFastClick()) {
            return;
        }

        trackStarSignClick();
        Context context = getContext();
        showZodiacDialog(context);
    }

    /**
     * 点击更多的逻辑
     */
    private void onMoreClick(View v) {
        ClickUtil.trackClick(v);
        // Without a valid click event, the tap is only tracked.
        if (!DTOBaseModel.isValidate(zodiac.getClickEvent())) {
            return;
        }

        DTOClickConfig clickEvent = zodiac.getClickEvent();

        // 进入当前的星座详情, 用当前的星座类别配置跳转地址
        String zodiacCode = getTodayZodiacCode();
        String targetUrl = clickEvent.getActionTarget();
        // The extended URL is written back into the zodiac's click event before handleClick reads
        // it.
        targetUrl = UrlUtil.addParam(targetUrl, "zodiacCode", zodiacCode);
        clickEvent.setActionTarget(targetUrl);

        clickEvent.handleClick();
    }

    /**
     * 选择星座后的回调
     */
    private void onZodiacChosen(String selectZodiacCode) {
        // A choice is ignored when no map exists or the code is empty.
        if (constellationMap == null || !StringUtil.isAllNotEmpty(selectZodiacCode)) {
            return;
        }

        // A code missing from the map yields null, which bindConstellation ignores, so the old
        // card stays on screen while the code is still saved.
        selectedConstellation = constellationMap.get(selectZodiacCode);
        bindConstellation(selectedConstellation);
        // Saved so the next bindData call selects this constellation first.
        CommonPrefs.getInstance().saveString(selectZodiacCodeKey, selectZodiacCode);
    }

    /**
     * 弹出星座选择弹窗
     */
    private void showZodiacDialog(Context context) {
        // The dialog is shown only for a context that AppContextHolder.isContextValid accepts.
        if (!AppContextHolder.isContextValid(context)) {
            return;
        }

        String zodiacCode = ConstellationTypeEnum.ARIES.getCode();
        if (DTOBaseModel.isValidate(selectedConstellation)) {
            zodiacCode = selectedConstellation.getZodiacCode();
        }

        // this::onZodiacChosen becomes the listener stored in the dialog's arguments, so the
        // chosen code comes back here.
        ConstellationChooseDialog cd = ConstellationChooseDialog
                .newInstance(zodiacCode, this::onZodiacChosen);
        DialogUtil.showDialog(context, cd);
    }

    private void trackStarSignClick() {
        StatisticsManager.onEvent(new StatisticsEvent()
                .setEventType("click")
                .setModule("horoscope")
                .setPage("dailyWeatherPage")
                .setPosition("StarSign"));
    }

    //region 绑定数据的逻辑
    private void bindConstellation(DTOConstellation constellation) {
        // Null or invalid data changes nothing, so the previous values stay on screen.
        if (!DTOBaseModel.isValidate(constellation)) {
            return;
        }

        // The score string is shown as it is, and NumberUtil.parseInt converts it for whichever
        // progress view this style has; Qxb's semicircle was given a maximum of 100.
        valueText.setText(constellation.getZongHeFenShu());
        if (semiCircleProgress != null) {
            semiCircleProgress.setProgress(NumberUtil.parseInt(constellation.getZongHeFenShu()));
        } else if (circleProgress != null) {
            circleProgress.setProgress(NumberUtil.parseInt(constellation.getZongHeFenShu()));
        }
        constellationIcon.setImageResource(constellation.getIcon());
        constellationNameText.setText(constellation.getName());
        constellationTimeText.setText(constellation.getTime());

        if (fortuneAdapter != null) {
            // Both grids receive the new constellation's lists in place of the previous ones.
            fortuneAdapter.setNewData(constellation.getFortuneList());
        }

        if (fortuneIndexAdapter != null) {
            fortuneIndexAdapter.setNewData(constellation.getFortuneIndexList());
        }
    }
    //endregion
}
