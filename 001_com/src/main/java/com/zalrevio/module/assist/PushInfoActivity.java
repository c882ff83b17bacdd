/*
 * Collects four push values once and shows them as name/value rows: the system notification
 * permission, the app's master switch, the Getui client id and the local push tags. The tap
 * handler reads the same rows list that the adapter binds, so positions line up.
 */
package com.zalrevio.module.assist;

import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.light2345.commonlib.utils.ClipboardUtils;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.sdk.getui.GetuiHelper;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistInfoBinding;
import com.zalrevio.notification.push.PushTagManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug page: whether this device can receive pushes, its push client id and the tags it is
 * pushed by. A tap copies the value.
 */
public class PushInfoActivity extends BaseActivity<ActivityAssistInfoBinding> {

    @Override
    protected ActivityAssistInfoBinding inflateBinding() {
        return ActivityAssistInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_assist_info;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.layoutTitleBar).setDarkFont(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvTitle.setText("推送信息");
    }

    private static String onOff(boolean value) {
        return value ? "开启" : "关闭";
    }

    @Override
    protected void performDataRequest() {
        List<Pair<String, String>> rows = new ArrayList<>();
        // The permission as the system reports it for this app, separate from the in-app switch
        // below.
        rows.add(new Pair<>("系统通知权限", onOff(NotificationManagerCompat.from(this).areNotificationsEnabled())));
        // Reads true when the switch was never saved.
        rows.add(new Pair<>("通知总开关", onOff(PrefsHelper.getInstance().getBoolean("notification_master", true))));
        // When Getui is unavailable, the row shows the unsupported label instead of an id; a
        // missing id shows as empty text.
        rows.add(new Pair<>("个推gtcid", GetuiHelper.isAvailable()
                ? StringUtils.defaultIfEmpty(GetuiHelper.getClientId(), "") : "不支持"));
        // PushTagManager joins the tags into one string; when nothing is joined, the row shows
        // empty text.
        rows.add(new Pair<>("推送标签", StringUtils.defaultIfEmpty(PushTagManager.getInstance().joinLocalTags(), "")));
        binding.rvInfo.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<Pair<String, String>, BaseViewHolder> adapter =
                new BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.common_view_item_device_info, rows) {
                    @Override
                    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
                        helper.setText(R.id.tv_name, item.first);
                        helper.setText(R.id.tv_info, item.second);
                    }
                };
        // The position indexes the same list the adapter binds, so the copied text is exactly that
        // row's value, even an empty one.
        adapter.setOnItemClickListener((a, view, position) -> {
            ClipboardUtils.clipboard(this, rows.get(position).second);
            showToast("已拷贝到剪贴板");
        });
        binding.rvInfo.setAdapter(adapter);
    }
}
