/*
 * Shows a bottom-anchored dialog with a wheel of menu areas and reports the outcome through a
 * CallBack. show and showSelected both delegate to showCitySelector and differ only in how the
 * starting wheel position is picked: by a menu ID string or by matching a given area. A
 * one-element array holds the chosen area. Initial positioning and the wheel listener write it,
 * and confirm reads it. No areas loaded gives onAdvance, and any exception gives onCancel.
 */
package com.zalrevio.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.view.WidgetTinyNumberPicker;
import com.melvinex.repository.api.user.AqiDetailData;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectDialog {


    private CallBack mCallBack;

    /**
     * Wraps the current-location entry's name in the 我的位置 label with full-width parentheses, so
     * Beijing becomes 我的位置（Beijing）.
     */
    private String formatLocationName(String fullName) {
        return "我的位置（" + fullName + "）";
    }

    private void showCitySelector(Context context, String currMenuId, DBMenuArea selectedItem,
            CallBack callBack) {
        try {
            // The areas are reloaded each time the dialog opens. If the list fails the non-empty
            // check, no dialog is built.
            final List<DBMenuArea> menuAreaList = AqiDetailData.getInstance().loadAllMenuAreas(false);
            if (!CollectionUtil.isNotEmpty(menuAreaList)) {
                callBack.onAdvance();
                return;
            }

            // A single slot lets the lambdas below change the selection while the array reference
            // stays effectively final.
            final DBMenuArea[] currentEntity = new DBMenuArea[1];
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.show();

            View view = LayoutInflater.from(context).inflate(R.layout.common_view_city_select, null);

            View textViewCancle = view.findViewById(R.id.tv_cancel);
            View textViewConfirm = view.findViewById(R.id.tv_confirm);
            WidgetTinyNumberPicker wheelView = (WidgetTinyNumberPicker) view
                    .findViewById(R.id.popup_content_wheel_city);

            textViewCancle.setOnClickListener((v) -> {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            });
            // Dismisses first, then passes whatever currentEntity holds. That is null if the first
            // list entry was null and nothing else set it.
            textViewConfirm.setOnClickListener((v) -> {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onConfirm(currentEntity[0]);
                }
            });

            // Wheel labels follow list order and skip null entries. The default selection is the
            // first entry, set only when that entry is non-null.
            List<String> areaShowList = new ArrayList<>();
            for (int i = 0; i < menuAreaList.size(); i++) {
                DBMenuArea dbMenuArea = menuAreaList.get(i);
                if (dbMenuArea == null) {
                    continue;
                }
                String cityName = dbMenuArea.getWidgetDisplayedName();
                if (i == 0) {
                    currentEntity[0] = dbMenuArea;
                }
                if (dbMenuArea.isLocation()) {
                    areaShowList.add(formatLocationName(cityName));
                } else {
                    areaShowList.add(cityName);
                }
            }

            wheelView.setDisplayedValues(areaShowList);
            // The maximum index is size minus one, so three labels give positions 0 to 2.
            wheelView.setMaxValue(areaShowList.size() - 1);

            if (selectedItem != null) {
                // 定位到已选项
                for (int i = 0; i < menuAreaList.size(); i++) {
                    DBMenuArea current = menuAreaList.get(i);
                    if (current == null) {
                        continue;
                    }
                    // An entry matches only when area ID, area type and AOI ID all agree.
                    // TextUtils.equals treats two nulls as equal. With no match, the wheel keeps
                    // its start and the default selection stands.
                    if (TextUtils.equals(current.getAreaId(), selectedItem.getAreaId())
                            && current.getAreaType() == selectedItem.getAreaType() && TextUtils
                            .equals(current.getAoiId(), selectedItem.getAoiId())) {
                        wheelView.setValue(i);
                        currentEntity[0] = current;
                        break;
                    }
                }
            } else {
                if (TextUtils.isEmpty(currMenuId)) {
                    wheelView.setValue(0);
                } else {
                    // The wheel moves to the shown name, and confirm returns that entry.
                    wheelView.setValue(currMenuId);
                    currentEntity[0] = menuAreaList.get(wheelView.getValue());
                }
            }

            // Each scroll stores the entry at the new wheel index. The size check ignores indexes
            // past the list's end.
            wheelView.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (menuAreaList != null && menuAreaList.size() > newVal) {
                    currentEntity[0] = menuAreaList.get(newVal);
                }
            });

            dialog.setContentView(view);
            // Fires on every dismissal, including the two button paths and outside touches.
            dialog.setOnDismissListener((d) -> {
                if (callBack != null) {
                    callBack.onDismiss();
                }
            });

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth(context);
            window.setAttributes(params);
        } catch (Exception e) {
            // Any failure while building the dialog is reported as a cancel.
            e.printStackTrace();
            callBack.onCancel();
        }
    }

    /**
     * dateStr is used as the menu ID that picks the starting wheel position.
     */
    public void show(Context context, String dateStr, CallBack callBack) {
        showCitySelector(context, dateStr, null, callBack);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void showSelected(Context context, DBMenuArea selectedItem, CallBack callBack) {
        showCitySelector(context, null, selectedItem, callBack);
    }

    /**
     * onAdvance is raised only before any dialog is created, when no areas load.
     */
    public interface CallBack {

        void onAdvance();

        void onCancel();


        void onConfirm(DBMenuArea menuAreaEntity);

        void onDismiss();
    }
}
