/*
 * A bottom dialog that lets the user pick one entry from a grid of four columns. showDialog copies
 * the given list, marks the first entry whose name equals selectedName, and builds a full-width
 * dialog anchored to the bottom. selectedIndex is shared: grid taps change it and the confirm
 * button reads it. Cancel reports onCancel and closes the dialog. Confirm closes the dialog and
 * reports the marked entry if there is one. Every closing, including one through dismiss(),
 * reports onDismiss.
 */
package com.zalrevio.module.weather.map.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.DTOProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of a province (or of the pseudo entries the list puts first). The entry whose name
 * matches the current choice starts marked; tapping marks another, and confirm hands the marked one
 * to the callback.
 */
public class WeatherMapProvinceSelectDialog {

    /**
     * Number of cells in each grid row.
     */
    private static final int COLUMNS = 4;

    /**
     * The dialog currently shown; set to null by dismiss().
     */
    private Dialog dialog;
    /**
     * A copy of the caller's list, read by the adapter and the confirm button.
     */
    private final List<DTOProvince> provinces = new ArrayList<>();
    /**
     * -1 means no entry is marked; a confirm then closes the dialog without calling onConfirm.
     */
    private int selectedIndex = -1;

    public interface CallBack {
        void onConfirm(DTOProvince dtoProvince);

        void onCancel();

        void onDismiss();
    }

    public void showDialog(Activity activity, String selectedName, List<DTOProvince> list, CallBack callBack) {
        // With a dead activity or an empty list nothing happens, and an earlier dialog stays open.
        if (!AppContextProvider.isActivityAlive(activity) || list == null || list.isEmpty()) {
            return;
        }
        // Closes the earlier dialog so that only one is tracked; its own dismiss listener still
        // reports to its own callback.
        dismiss();
        provinces.clear();
        provinces.addAll(list);
        selectedIndex = -1;
        for (int i = 0; i < provinces.size(); i++) {
            DTOProvince province = provinces.get(i);
            // The first name match wins. A null selectedName, or one that matches no entry, leaves
            // nothing marked.
            if (province != null && selectedName != null && selectedName.equals(province.getName())) {
                selectedIndex = i;
                break;
            }
        }

        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_weather_map_province_select, null);
        RecyclerView recyclerView = content.findViewById(R.id.rv_province_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        ProvinceAdapter adapter = new ProvinceAdapter();
        recyclerView.setAdapter(adapter);

        // The listeners capture this local rather than the field, so they close this dialog even
        // after a later showDialog has replaced the field.
        Dialog current = new Dialog(activity);
        current.requestWindowFeature(Window.FEATURE_NO_TITLE);
        current.setContentView(content);
        content.findViewById(R.id.tv_province_cancel).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onCancel();
            }
            current.dismiss();
        });
        content.findViewById(R.id.tv_province_confirm).setOnClickListener(v -> {
            // The marked entry is read before closing; an index outside the list gives null and no
            // onConfirm.
            DTOProvince chosen = selectedIndex >= 0 && selectedIndex < provinces.size()
                    ? provinces.get(selectedIndex) : null;
            current.dismiss();
            if (callBack != null && chosen != null) {
                callBack.onConfirm(chosen);
            }
        });
        current.setOnDismissListener(d -> {
            if (callBack != null) {
                callBack.onDismiss();
            }
        });
        Window window = current.getWindow();
        if (window != null) {
            // A transparent window background lets the layout draw its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = current;
        current.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, so isShowing then reports
        // false.
        dialog = null;
    }

    private final class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are plain TextViews built in code, with no item layout.
            TextView textView = new TextView(parent.getContext());
            int padding = DensityUtil.dp2px(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            DTOProvince province = provinces.get(position);
            textView.setText(province == null ? "" : province.getName());
            boolean selected = position == selectedIndex;
            textView.setSelected(selected);
            // A marked cell is white text on blue; the others are dark text on light grey.
            textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            textView.setBackgroundColor(selected ? Color.parseColor("#0D75FF") : Color.parseColor("#F2F4F7"));
            textView.setOnClickListener(v -> {
                int previous = selectedIndex;
                // The position is read at tap time, not taken from the bind argument, because a
                // bound position can be stale. For example, with cell 2 marked, tapping cell 5
                // rebinds only cells 2 and 5.
                selectedIndex = holder.getAdapterPosition();
                // When nothing was marked before, only the newly tapped cell is refreshed.
                if (previous >= 0) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(selectedIndex);
            });
        }

        @Override
        public int getItemCount() {
            return provinces.size();
        }
    }
}
