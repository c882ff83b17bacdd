/*
 * Singleton that holds travel advice for the city selected for the Widget4x2Advice style.
 * requestData stops when no usable city is selected. It also stops when a call that is neither
 * forced nor user-triggered finds both the live value and the per-city advice cache filled.
 * Otherwise it announces a refresh start through WidgetDataViewModel, fetches on the io scheduler
 * and posts the result on the main thread.
 */
package com.zalrevio.widget.presenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 出行建议小组件的数据：请求所选城市的出行建议，结果交给 {@link #getAdviceData()} 的观察方缓存并绘制。
 */
public class WidgetAdviceViewModel extends ViewModel {

    private static final String TAG = "WidgetAdviceViewModel";
    private static final String STYLE = "Widget4x2Advice";
    /**
     * Created lazily by the synchronized getInstance and never cleared, so one instance serves the
     * whole process.
     */
    private static WidgetAdviceViewModel instance;

    private final MutableLiveData<DTOWidgetTravelAdvice> adviceData = new MutableLiveData<>();

    public static synchronized WidgetAdviceViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetAdviceViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetTravelAdvice> getAdviceData() {
        return adviceData;
    }

    public void requestData(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        DBMenuArea area = WidgetAreaManager.getSelectedArea(STYLE);
        // A real network id of -1 is treated as unusable: no request is made and no refresh-start
        // event is sent.
        if (area == null || area.getRealNetAreaId() == -1) {
            return;
        }
        // The skip needs both flags false and both the live value and the cache present; if either
        // flag is true, a request always follows.
        if (!isNeedRefreshNow && !isUserOperate && adviceData.getValue() != null
                && WidgetAreaManager.getTravelAdviceCache(area.getRealNetAreaId()) != null) {
            Trace.d(TAG, "requestData：已有数据，跳过，来源=" + from);
            return;
        }
        WidgetDataViewModel.getInstance(WidgetHelper.isAllowOtherProcess()).notifyRefreshStart(STYLE);
        WidgetDataViewModel.createApi()
                .getWidgetTravelAdvice(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getAreaOrigin())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adviceData::setValue, error -> {
                    Trace.e(TAG, "requestData：请求失败，异常类型=" + error.getClass().getSimpleName());
                    // Null replaces any earlier value, so observers see the failure instead of
                    // stale advice.
                    adviceData.setValue(null);
                });
    }
}
