/*
 * Runs a bottom-anchored dialog that shows every constellation from ConstellationTypeEnum in a
 * four-column grid and reports the one tapped. newInstance stores the starting code and a
 * Serializable listener in the fragment arguments. initViews reads them back, falls back to ARIES
 * when the code is not a constellation code, configures the window and fills the adapter. Tapping
 * an item highlights it, passes its code to the listener and dismisses the dialog; the cancel
 * button only dismisses it.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogConstellationChooseBinding;

import java.io.Serializable;
import java.util.List;

public class ConstellationChooseDialog extends BaseDialogFragment<DialogConstellationChooseBinding> {

    /**
     * constellation code to choose.
     */
    private static final String zodiacCodeKey = "zodiac_code_key";

    /**
     * callback when chose event.
     */
    private static final String listenerKey = "listener_key";

    /**
     * Fetched once per dialog. The same list is passed to setNewData, so adapter positions index
     * it directly.
     */
    private final List<ConstellationTypeEnum> constellations = ConstellationTypeEnum
            .getAllConstellations();

    /**
     * Inside onConstellationItemClick a parameter and a lambda argument are both named adapter, so
     * this field is reached as this.adapter.
     */
    private ConstellationDialogAdapter adapter;

    private void onConstellationItemClick(OnConstellationChooseListener listener,
            BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list the adapter shows. For example, position 5 is the second item
        // of the second row in four columns.
        ConstellationTypeEnum type = constellations.get(position);
        String zodiacCode = type.getCode();
        this.adapter.setSelectedCode(zodiacCode);
        // The listener is null when the arguments carried none; the item is still highlighted and
        // the dialog still closes.
        if (listener != null) {
            listener.onConstellationChoose(zodiacCode);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static ConstellationChooseDialog newInstance(String zodiacCode,
            OnConstellationChooseListener listener) {
        ConstellationChooseDialog dialog = new ConstellationChooseDialog();
        // The listener can be stored in the arguments because OnConstellationChooseListener
        // extends Serializable.
        dialog.setArguments(BundleBuilder.create().putString(zodiacCodeKey, zodiacCode)
                .putSerializable(listenerKey, listener)
                .build());
        return dialog;
    }

    /**
     * The title is turned off here, before the view is put into the dialog; a window feature can
     * no longer be requested once the content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void setupWindow() {
        // 获得window对象
        Dialog dialog = getDialog();
        // With no dialog, none of the window settings are applied.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        // The later call decides the setting, so a tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();

        if (win != null) {
            // A transparent background and zero decor padding let the layout's own background
            // reach the window edges, and the 0.5 dim darkens the content behind it.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setDimAmount(0.5f);

            View decor = win.getDecorView();
            if (decor != null) {
                decor.setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams wl = win.getAttributes();
            wl.gravity = Gravity.CENTER;

            int dialogWidth = DisplayUtil.getScreenWidth(AppContextHolder.getContext());
            // The gravity written last takes effect, so the dialog sits at the bottom, spans the
            // full screen width and wraps its content in height.
            wl.gravity = Gravity.BOTTOM;
            // 宽度为屏幕宽度，高度自适应
            wl.width = dialogWidth;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            win.setAttributes(wl);

            // Runs only once the attributes have been applied to an existing window.
            windowHelper.onWindowReady();
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // With no arguments there is no code or listener, so the dialog closes.
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after state
        // has been saved.
        if (null == bundle) {
            dismissAllowingStateLoss();
            return;
        }
        String zodiacCode = bundle.getString(zodiacCodeKey);

        OnConstellationChooseListener listener = (OnConstellationChooseListener) bundle
                .getSerializable(listenerKey);

        // Any code that isConstellationCode rejects becomes ARIES, so an item is highlighted when
        // the grid opens.
        if (!ConstellationTypeEnum.isConstellationCode(zodiacCode)) {
            zodiacCode = ConstellationTypeEnum.ARIES.getCode();
        }
        setCancelable(true);
        setupWindow();

        adapter = new ConstellationDialogAdapter(R.layout.layout_constellation_dialog_item);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onConstellationItemClick(listener, adapter, view, position);
        });
        // Vertical scrolling is turned off, so the grid acts as a fixed panel rather than a
        // scrolling list.
        binding.rcvConstellation.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.rcvConstellation.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // With four columns, positions 4 and above fall in the second row or later, so
                // every row after the first gets a 16dp gap above it; position 4, for example,
                // starts row two.
                if (itemPosition >= 4) {
                    outRect.top = DensityUtil.dp2px(16F);
                }
            }
        });
        binding.rcvConstellation.setAdapter(adapter);
        adapter.setNewData(constellations);
        // Highlights the starting code, which is ARIES after the fallback above.
        adapter.setSelectedCode(zodiacCode);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
    }

    @Override
    protected DialogConstellationChooseBinding createBinding(LayoutInflater inflater,
            ViewGroup container) {
        return DialogConstellationChooseBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_constellation_choose;
    }

    /**
     * Extends Serializable so that newInstance can place an implementation in the fragment
     * arguments.
     */
    public interface OnConstellationChooseListener extends Serializable {

        void onConstellationChoose(String zodiacCode);
    }
}
