/*
 * Shows help for widgets that don't refresh, with a back button and a button that opens system
 * settings.
 */
package com.zalrevio.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.zalrevio.widget.R;

/**
 * 小组件不刷新、无法添加时的解决办法说明，可直接打开本应用的系统设置页开启自启动与后台运行。
 */
public class WidgetSolutionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_solution);
        findViewById(R.id.iv_widget_solution_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_widget_solution_settings).setOnClickListener(this::onSettingsClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSettingsClick(View view) {
        // The package URI selects this app's own details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
