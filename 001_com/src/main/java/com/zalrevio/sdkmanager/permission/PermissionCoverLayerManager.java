/*
 * Shows an explanatory overlay on top of an activity's content while a permission is being
 * requested, and removes it again. scheduleShowCover posts showCover on the main looper after 400
 * ms and replaces any earlier pending post. dismissCover cancels a pending post and removes the
 * added overlay. The activity is held weakly, and each added overlay's id is stored under the
 * activity's toString, which also keeps a second overlay off the same activity. Tapping the
 * overlay dismisses it.
 */
package com.zalrevio.sdkmanager.permission;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ViewUtil;
import com.zalrevio.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * ============================================================
 *
 * 描述 : 权限请求覆盖层管理类
 *
 * ============================================================
 */

public class PermissionCoverLayerManager {
    /**
     * Delay before the overlay appears; a dismissCover call inside this window cancels the post,
     * so nothing is shown.
     */
    private static final long SHOW_DELAY_MS = 400;
    private WeakReference<Activity> activityRef;
    /**
     * Maps activity.toString() to the generated id of the overlay added to that activity; an entry
     * means showCover has added an overlay there.
     */
    private Map<String, Integer> coverViewIds = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last runnable posted by scheduleShowCover, kept so it can be removed from the handler;
     * reset to null when it runs or is cancelled.
     */
    private Runnable pendingShow;

    public PermissionCoverLayerManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private FrameLayout.LayoutParams createMatchParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View createCoverView(Activity activity, PermissionType permissionType) {
        View view;
        // The listed types use the new layout, and only the other layout reads getIconRes, which
        // is why those enum entries can pass 0 as their icon.
        if (usesNewLayout(permissionType)) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_permission_desc_guide_cover_layer_new, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.view_permission_desc_guide_cover_layer, null);
            ImageView ivIcon = view.findViewById(R.id.iv_permission_cover_layer_icon);
            ivIcon.setBackgroundResource(permissionType.getIconRes());
        }

        TextView tvTitle = view.findViewById(R.id.tv_permission_cover_layer_title);
        tvTitle.setText(permissionType.getTitle());
        TextView tvDesc = view.findViewById(R.id.tv_permission_cover_layer_desc);
        tvDesc.setText(permissionType.getDesc());
        return view;
    }

    private ViewGroup getContentGroup(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    private void onCoverClick(View coverView) {
        dismissCover();
    }

    private boolean usesNewLayout(PermissionType permissionType) {
        return Arrays.asList(
                PermissionType.LOCATE_NEW,
                PermissionType.COMMUTE_NOTIFICATION,
                PermissionType.RECORD_AUDIO,
                PermissionType.CAMERA_FOR_AI_PHOTO_FEEDBACK,
                PermissionType.CAMERA_FOR_AI_PLANT,
                PermissionType.CALENDAR_FOR_AI_PLANT
        ).contains(permissionType);
    }

    /**
     * 显示覆盖层
     */
    private void showCover(PermissionType permissionType) {
        // Cleared first because this runnable is already running and can no longer be cancelled.
        pendingShow = null;
        if (permissionType == null || activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (!AppContextProvider.isAlive(activity)) {
            return;
        }
        String activityKey = activity.toString();
        // One overlay per activity: a further request while one is present is ignored, even for a
        // different permission type.
        if (coverViewIds.containsKey(activityKey)) {
            return;
        }
        ViewGroup contentGroup = getContentGroup(activity);
        if (contentGroup == null) {
            return;
        }
        View coverView = createCoverView(activity, permissionType);
        // A fresh id lets dismissCover find this view later through activity.findViewById.
        int id = View.generateViewId();
        coverView.setId(id);
        coverView.setOnClickListener(v -> onCoverClick(v));
        ViewUtil.removeSelf(coverView);
        // Match-parent params make the overlay cover the whole content area, so taps land on it.
        contentGroup.addView(coverView, createMatchParams());
        coverViewIds.put(activityKey, id);
    }

    /**
     * 取消覆盖层
     */
    public void dismissCover() {
        if (pendingShow != null) {
            mainHandler.removeCallbacks(pendingShow);
            pendingShow = null;
        }
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (!AppContextProvider.isAlive(activity)) {
            return;
        }
        if (coverViewIds.isEmpty()) {
            return;
        }
        String activityKey = activity.toString();
        if (!coverViewIds.containsKey(activityKey)) {
            return;
        }
        View coverView = activity.findViewById(coverViewIds.get(activityKey));
        if (coverView == null) {
            return;
        }
        coverViewIds.remove(activityKey);
        ViewUtil.removeSelf(coverView);
    }

    /**
     * 延迟显示覆盖层
     */
    public void scheduleShowCover(PermissionType permissionType) {
        // Only the latest scheduled type is shown. Two calls 100 ms apart show the second type
        // once, 400 ms after the second call.
        if (pendingShow != null) {
            mainHandler.removeCallbacks(pendingShow);
        }
        pendingShow = () -> showCover(permissionType);
        mainHandler.postDelayed(pendingShow, SHOW_DELAY_MS);
    }
}
