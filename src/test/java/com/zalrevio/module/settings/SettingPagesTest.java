/*
 * setUp builds the shared MemberTestSupport and agrees to the privacy policy before any page is
 * built. Clicks are checked through Robolectric's queue of started intents, which next pops and
 * reduces to a class name. Since Robolectric does not launch the started activity, tests build the
 * target page themselves, usually from the recorded intent, so it gets the same extras.
 */
package com.zalrevio.module.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.light2345.appinfo.AppInfoActivity;
import com.talrelin.locate.model.LocateConfig;
import com.zalrevio.R;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.assist.AbConfigActivity;
import com.zalrevio.module.assist.AssistActivity;
import com.zalrevio.module.assist.AssistInfoActivity;
import com.zalrevio.module.assist.MapAssistActivity;
import com.zalrevio.module.member.MemberTestSupport;
import com.zalrevio.notification.push.PushSwitchSettings;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page's rows open their pages (account only once signed in, reminders,
 * whose master switch the row then shows,
 * the debug menu for a user who agreed to the policy); a reminder switch is kept, and
 * cannot be turned on while notifications are off; the debug menu's rows open their pages;
 * the map provider override changes the provider the app uses.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /**
     * Gives the tests the application and clears cities and the user database after each test.
     */
    private MemberTestSupport support;

    @Before
    public void setUp() {
        support = new MemberTestSupport();
        // Applies to every test, including the settings rows that depend on the user having
        // agreed.
        PrivacyStateManager.agree();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * Returns null when nothing was started, so a caller can assert that a click opened no page.
     * Each call removes the intent it returns, so the next call only sees later starts.
     */
    private String next(android.app.Activity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingRowsOpenTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String rows = MemberTestSupport.texts(settings);
        // With nothing stored, the reminder row reads on (开启) and the font size row reads
        // standard.
        assertTrue(rows, rows.contains("提醒设置|开启|通知栏天气|") && rows.contains("字体大小|标准|"));
        settings.findViewById(R.id.rl_remind_setting).performClick();
        Intent remind = shadowOf(settings).getNextStartedActivity();
        assertEquals(RemindSettingActivity.class.getName(), remind.getComponent().getClassName());
        // All reminders off on the reminder page: back on the settings page its row says so.
        RemindSettingActivity remindPage = Robolectric.buildActivity(RemindSettingActivity.class, remind).setup().get();
        ((SwitchButton) remindPage.findViewById(R.id.sb_total_remind)).setChecked(false);
        // Delivers a cancelled result with no data, so the row can only learn "off" by rereading
        // the stored master switch.
        shadowOf(settings).receiveResult(remind, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("关闭", ((TextView) settings.findViewById(R.id.tv_remind_status)).getText().toString());
        settings.findViewById(R.id.rl_account_security).performClick();
        // No user is signed in, so the account row starts nothing.
        assertNull("signed out: no account page", next(settings));
        settings.findViewById(R.id.ll_assist).performClick();
        assertEquals(AssistActivity.class.getName(), next(settings));

        // Built directly rather than from the recorded intent, since the debug page needs no
        // extras.
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class).setup().get();
        assertTrue(MemberTestSupport.texts(assist).startsWith("调试工具|基础信息|手机信息|标识信息|会员信息"));
        assist.findViewById(R.id.ll_base_info).performClick();
        Intent info = shadowOf(assist).getNextStartedActivity();
        assertEquals(AssistInfoActivity.class.getName(), info.getComponent().getClassName());
        // An installed app always carries its signing certificate; the basic info page digests it.
        shadowOf(support.app.getPackageManager()).getInternalMutablePackageInfo(support.app.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        // Built after the signature is set, so the page can read it when it is created.
        AssistInfoActivity basic = Robolectric.buildActivity(AssistInfoActivity.class, info).setup().get();
        String basicRows = MemberTestSupport.texts(basic);
        assertTrue(basicRows, basicRows.contains("基础信息") && basicRows.contains(support.app.getPackageName()));
        assist.findViewById(R.id.rl_ab_config).performClick();
        assertEquals(AbConfigActivity.class.getName(), next(assist));
        AbConfigActivity ab = Robolectric.buildActivity(AbConfigActivity.class).setup().get();
        String abRows = MemberTestSupport.texts(ab);
        // With no group assigned, the row shows the default A and the choices A/B.
        assertTrue(abRows, abRows.contains("王牌天气通勤天气AB|未入组（默认：A，可选：A/B）"));
    }

    /** The about row opens the about page, whose title reads on its bar and whose rows read their words. */
    @Test
    public void aboutPageTitleReadsOnItsBarAndItsRowsReadTheirWords() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_about).performClick();
        // Built from the intent the about row started, so the page gets that intent's extras.
        AppInfoActivity about = Robolectric.buildActivity(AppInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Walks from the content root to the page's first child and then to that child's first
        // child, the title bar; the title is the bar's second child. A change to the layout order
        // breaks this path.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TextView title = (TextView) bar.getChildAt(1);
        // The bar's background must be a ColorDrawable. A contrast of 3 is the threshold checked
        // here.
        double contrast = ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(title.getText() + ": " + contrast, title.getText().toString().startsWith("关于") && contrast >= 3);
        String rows = MemberTestSupport.texts(about);
        // Each link row ends with its ">" arrow, so arrows sit between the policy names in the
        // joined text.
        assertTrue(rows, rows.contains("|版本号|") && rows.contains("|用户协议|>|隐私政策|>|青少年个人信息保护规则|>|"));
    }

    @Test
    public void reminderSwitchIsKeptAndNeedsNotifications() {
        RemindSettingActivity page = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SwitchButton shortRain = page.findViewById(R.id.sb_short_rain_remind);
        // The short-rain reminder is on by default.
        assertTrue(shortRain.isChecked());
        shortRain.setChecked(false);
        assertFalse(PushSwitchSettings.isShortRainEnabled());
        // Reopened so the switch is read back from storage, not from the first page.
        page = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        shortRain = page.findViewById(R.id.sb_short_rain_remind);
        assertFalse(shortRain.isChecked());

        NotificationManager notifications = (NotificationManager) support.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled for the app, turning a reminder on must be refused.
        shadowOf(notifications).setNotificationsEnabled(false);
        shortRain.setChecked(true);
        // The switch springs back to off, and the stored value stays off as well.
        assertFalse(shortRain.isChecked());
        assertFalse(PushSwitchSettings.isShortRainEnabled());
    }

    @Test
    public void clickOnAReminderRowTogglesItsSwitch() {
        RemindSettingActivity page = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SwitchButton shortRain = page.findViewById(R.id.sb_short_rain_remind);
        assertTrue(shortRain.isChecked());
        // The click goes to the row, not the switch, and must still flip the switch and what is
        // stored.
        page.findViewById(R.id.rl_short_rain_remind).performClick();
        assertFalse(shortRain.isChecked());
        assertFalse(PushSwitchSettings.isShortRainEnabled());
    }

    @Test
    public void mapProviderOverrideSwitchesWhatTheAppUses() {
        MapAssistActivity page = Robolectric.buildActivity(MapAssistActivity.class).setup().get();
        TextView map = page.findViewById(R.id.tv_map);
        assertEquals("高德地图", map.getText().toString());
        page.findViewById(R.id.layout_map).performClick();
        assertEquals("腾讯地图", map.getText().toString());
        // Reads the app config directly, so the choice reaches what the app uses, not just the
        // label.
        assertFalse(LocateConfig.isGdMapProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig()));
        // A second click toggles back, so the override flips between the two providers.
        page.findViewById(R.id.layout_map).performClick();
        assertEquals("高德地图", map.getText().toString());
    }
}
