/*
 * Lists every experiment that AbTestManager reports as active, one row per experiment, with its
 * description and this device's group. The rows are built once in performDataRequest and bound by
 * a plain adapter into the shared info layout.
 */
package com.zalrevio.module.assist;

import android.text.TextUtils;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistInfoBinding;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug page: the A/B tests the app knows, with the group this device is in.
 */
public class AbConfigActivity extends BaseActivity<ActivityAssistInfoBinding> {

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
        binding.tvTitle.setText("AB配置");
    }

    @Override
    protected void performDataRequest() {
        // A null experiment list or a null entry just leaves out rows instead of failing; an empty
        // list shows an empty page.
        List<Pair<String, String>> rows = new ArrayList<>();
        List<AbConfigEntity> configs = AbTestManager.getActiveExperiments();
        if (configs != null) {
            for (AbConfigEntity config : configs) {
                if (config != null) {
                    // No group until the server's config puts the device into one.
                    String group = AbTestManager.getExperimentGroup(config);
                    // Example: group "B", default "A" and values [A, B] give "B（默认：A，可选：A/B）".
                    // With no group, the not-grouped label takes B's place.
                    rows.add(new Pair<>(config.abDesc, (TextUtils.isEmpty(group) ? "未入组" : group)
                            + "（默认：" + config.abDefault + "，可选：" + TextUtils.join("/", config.abValueList) + "）"));
                }
            }
        }
        binding.rvInfo.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows its first value in the name view and its second in the info view.
        binding.rvInfo.setAdapter(new BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.common_view_item_device_info, rows) {
            @Override
            protected void convert(BaseViewHolder helper, Pair<String, String> item) {
                helper.setText(R.id.tv_name, item.first);
                helper.setText(R.id.tv_info, item.second);
            }
        });
    }
}
