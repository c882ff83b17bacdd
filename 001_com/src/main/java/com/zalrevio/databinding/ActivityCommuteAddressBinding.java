/*
 * Binds the views of R.layout.activity_commute_address to typed final fields, including a nested
 * binding for an included search page. inflate builds the layout without attaching it, optionally
 * adds it to a parent, and hands the root to bind. bind looks up each required view by id in a
 * fixed order, delegating the search page's own views to LayoutCommuteAddressSearchBinding.bind,
 * and constructs the binding only if every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a FrameLayout, which bind
 * casts to.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * 通勤设置地址
 */
public final class ActivityCommuteAddressBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind casts its argument to FrameLayout before it is
     * stored here.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each view field is assigned once in the constructor from a lookup that was checked for null,
     * so the references stay non-null and fixed for the binding's lifetime.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final FrameLayout flMap;

    @NonNull
    public final FrameLayout flMapArea;

    @NonNull
    public final FrameLayout flPanelHandle;

    @NonNull
    public final FrameLayout flTitle;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearchClose;

    @NonNull
    public final ImageView ivSearchIcon;

    @NonNull
    public final LinearLayout llListStatus;

    @NonNull
    public final LinearLayout llPanel;

    /**
     * 搜索伪输入框
     */
    @NonNull
    public final LinearLayout llSearchPlaceholder;

    @NonNull
    public final ProgressBar pbListStatus;

    /**
     * The typed lookup assigns the found view to RecyclerView, so the layout's element must be
     * that class or a subclass or the assignment throws ClassCastException.
     */
    @NonNull
    public final RecyclerView rvPlaces;

    /**
     * 搜索页
     */
    @NonNull
    public final LayoutCommuteAddressSearchBinding searchPage;

    @NonNull
    public final TextView tvClearSearch;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvListStatus;

    /**
     * Typed ImageView, like viewPin, so only ImageView and View methods apply.
     */
    @NonNull
    public final ImageView tvLocate;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView viewPin;

    /**
     * Private, so an instance is obtained only through bind or inflate, which check every argument
     * first; searchPage arrives already bound rather than as a raw view.
     */
    private ActivityCommuteAddressBinding(@NonNull FrameLayout rootView, @NonNull EditText etSearch,
            @NonNull FrameLayout flMap, @NonNull FrameLayout flMapArea,
            @NonNull FrameLayout flPanelHandle, @NonNull FrameLayout flTitle,
            @NonNull ImageView ivBack, @NonNull ImageView ivSearchClose,
            @NonNull ImageView ivSearchIcon, @NonNull LinearLayout llListStatus,
            @NonNull LinearLayout llPanel, @NonNull LinearLayout llSearchPlaceholder,
            @NonNull ProgressBar pbListStatus, @NonNull RecyclerView rvPlaces,
            @NonNull LayoutCommuteAddressSearchBinding searchPage,
            @NonNull TextView tvClearSearch, @NonNull TextView tvConfirm,
            @NonNull TextView tvListStatus, @NonNull ImageView tvLocate, @NonNull TextView tvTitle,
            @NonNull ImageView viewPin) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.flMap = flMap;
        this.flMapArea = flMapArea;
        this.flPanelHandle = flPanelHandle;
        this.flTitle = flTitle;
        this.ivBack = ivBack;
        this.ivSearchClose = ivSearchClose;
        this.ivSearchIcon = ivSearchIcon;
        this.llListStatus = llListStatus;
        this.llPanel = llPanel;
        this.llSearchPlaceholder = llSearchPlaceholder;
        this.pbListStatus = pbListStatus;
        this.rvPlaces = rvPlaces;
        this.searchPage = searchPage;
        this.tvClearSearch = tvClearSearch;
        this.tvConfirm = tvConfirm;
        this.tvListStatus = tvListStatus;
        this.tvLocate = tvLocate;
        this.tvTitle = tvTitle;
        this.viewPin = viewPin;
    }

    /**
     * Returns the root FrameLayout given to bind, never the parent it may have been added to.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params from the XML are not applied until the
     * caller adds it to a hierarchy.
     */
    @NonNull
    public static ActivityCommuteAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because it is dereferenced to add
     * the root; otherwise it is only passed to the inflater.
     */
    @NonNull
    public static ActivityCommuteAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflating with attach false makes the inflater return the layout root rather than
        // parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.activity_commute_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The local id always holds the id of the lookup in progress, so on a null result it names the
     * missing view; when several are missing, the first in this order is the one reported.
     */
    @NonNull
    public static ActivityCommuteAddressBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Breaking out of this labeled block skips the constructor and lands on the error path
        // below; only a run with every lookup non-null returns.
        missingId: {
            id = R.id.et_search;
            EditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.fl_map;
            FrameLayout flMap = rootView.findViewById(id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.fl_map_area;
            FrameLayout flMapArea = rootView.findViewById(id);
            if (flMapArea == null) {
                break missingId;
            }

            id = R.id.fl_panel_handle;
            FrameLayout flPanelHandle = rootView.findViewById(id);
            if (flPanelHandle == null) {
                break missingId;
            }

            id = R.id.fl_title;
            FrameLayout flTitle = rootView.findViewById(id);
            if (flTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_search_close;
            ImageView ivSearchClose = rootView.findViewById(id);
            if (ivSearchClose == null) {
                break missingId;
            }

            id = R.id.iv_search_icon;
            ImageView ivSearchIcon = rootView.findViewById(id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            id = R.id.ll_list_status;
            LinearLayout llListStatus = rootView.findViewById(id);
            if (llListStatus == null) {
                break missingId;
            }

            id = R.id.ll_panel;
            LinearLayout llPanel = rootView.findViewById(id);
            if (llPanel == null) {
                break missingId;
            }

            id = R.id.ll_search_placeholder;
            LinearLayout llSearchPlaceholder = rootView.findViewById(id);
            if (llSearchPlaceholder == null) {
                break missingId;
            }

            id = R.id.pb_list_status;
            ProgressBar pbListStatus = rootView.findViewById(id);
            if (pbListStatus == null) {
                break missingId;
            }

            id = R.id.rv_places;
            RecyclerView rvPlaces = rootView.findViewById(id);
            if (rvPlaces == null) {
                break missingId;
            }

            // The included search page is found as a plain View first, so its presence is checked
            // by id before its own children are bound.
            id = R.id.search_page;
            View searchPage = rootView.findViewById(id);
            if (searchPage == null) {
                break missingId;
            }
            // Delegates binding of the search page's children to its own binding class, which
            // receives the included view as its root; id still holds the search_page id during
            // this call.
            LayoutCommuteAddressSearchBinding binding_searchPage = LayoutCommuteAddressSearchBinding.bind(searchPage);

            id = R.id.tv_clear_search;
            TextView tvClearSearch = rootView.findViewById(id);
            if (tvClearSearch == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_list_status;
            TextView tvListStatus = rootView.findViewById(id);
            if (tvListStatus == null) {
                break missingId;
            }

            id = R.id.tv_locate;
            ImageView tvLocate = rootView.findViewById(id);
            if (tvLocate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_pin;
            ImageView viewPin = rootView.findViewById(id);
            if (viewPin == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root passed to bind is not a
            // FrameLayout; binding_searchPage is stored rather than the raw included view.
            return new ActivityCommuteAddressBinding((FrameLayout) rootView, etSearch, flMap,
                    flMapArea, flPanelHandle, flTitle, ivBack, ivSearchClose, ivSearchIcon,
                    llListStatus, llPanel, llSearchPlaceholder, pbListStatus, rvPlaces,
                    binding_searchPage, tvClearSearch, tvConfirm, tvListStatus, tvLocate, tvTitle,
                    viewPin);
        }
        // getResourceName maps the numeric id to its resource name, so the exception message
        // identifies the missing view by name instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
