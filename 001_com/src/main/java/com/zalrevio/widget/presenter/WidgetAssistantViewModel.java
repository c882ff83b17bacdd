/*
 * Singleton that holds weather-assistant reminders for the city selected for the
 * Widget4x2Assistant style. Its skip rules match the advice model: there must be a usable city,
 * and a non-forced call is skipped when both the live value and the per-city cache exist. The
 * request adds the displayed city name and the behavior code list to the id, type and origin.
 * Results arrive on the main thread, and a failure posts null.
 */
package com.zalrevio.widget.presenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;
import com.zalrevio.widget.helper.WidgetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 天气助手小组件的数据：带上用户当天的首页浏览记录请求所选城市的提醒。
 */
public class WidgetAssistantViewModel extends ViewModel {

    private static final String TAG = "WidgetAssistantViewModel";
    private static final String STYLE = "Widget4x2Assistant";
    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static WidgetAssistantViewModel instance;

    private final MutableLiveData<DTOWidgetWeatherAssistant> assistantLiveData = new MutableLiveData<>();

    public static synchronized WidgetAssistantViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetAssistantViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetWeatherAssistant> getAssistantLiveData() {
        return assistantLiveData;
    }

    public void requestData(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        DBMenuArea area = WidgetAreaManager.getSelectedArea(STYLE);
        // A missing city or a real network id of -1 ends the call silently, with no refresh-start
        // event.
        if (area == null || area.getRealNetAreaId() == -1) {
            return;
        }
        // The request is skipped only when it is neither forced nor user-triggered and both the
        // in-memory value and the cached assistant for this city exist.
        if (!isNeedRefreshNow && !isUserOperate && assistantLiveData.getValue() != null
                && WidgetAreaManager.getCachedAssistant(area.getRealNetAreaId()) != null) {
            Trace.d(TAG, "requestData：已有数据，跳过，来源=" + from);
            return;
        }
        // The refresh-start event goes through the shared WidgetDataViewModel so the widget view
        // can show its refreshing state.
        WidgetDataViewModel.getInstance(WidgetHelper.isAllowOtherProcess()).notifyRefreshStart(STYLE);
        // The behavior codes from WidgetAssistantBehaviorHelper are read at call time, so the
        // request carries whatever list that helper holds at that moment.
        WidgetDataViewModel.createApi()
                .getWidgetWeatherAssistant(area.getRealNetAreaId(), area.getRealNetAreaType(),
                        area.getAreaOrigin(), area.getWidgetDisplayedName(),
                        WidgetAssistantBehaviorHelper.getBehaviorCodeList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(assistantLiveData::setValue, error -> {
                    Trace.e(TAG, "requestData：请求失败，异常类型=" + error.getClass().getSimpleName());
                    // On failure null is posted, which replaces any earlier reminder value held in
                    // the live data.
                    assistantLiveData.setValue(null);
                });
    }
}
