/*
 * Runs UpgradeManager's update check against a local UpgradeServer and checks how the
 * ignore-version rule and UpdateNoticeUtil's counters decide whether the caller is told. setUp
 * initialises the manager and stores whatever server.start() returns under the key the check
 * reads, so each check reaches this server. The server records each request as a map in checks,
 * and its reply fields, versionCode and updateLevel, can be changed between checks. The main
 * looper is paused, so check() drives it by hand until one of the three callbacks fires.
 */
package com.jaltetor.upgradecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.manager.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.utils.UpdateNoticeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.UpgradeServer;

/** The upgrade check asks the server and applies the ignore-version and notice rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradeCheckTest {

    private final UpgradeServer server = new UpgradeServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        UpgradeManager.init(app, new UpgradeConfig("key", "ch", false, false));
        // The upgrade code reads this preference key, which sends every check in this class to the
        // local server.
        SPUtil.setValue("upgrade_server_url", server.start());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anIgnoredVersionIsOnlyToldOnManualChecksOrWhenForced() throws Exception {
        UnityUpdateResponse found = check(false);
        assertTrue(found.isNeed_update());
        assertEquals("1.8", found.getVersion_name());
        // One request is recorded per check, and its parameters are compared as text: the first
        // request sent versionCode "18".
        assertEquals("18", server.checks.get(0).get("versionCode"));

        UpgradeManager.ignoreVersion(found);
        // After the version is ignored, an automatic check stays silent. A manual check (true)
        // still reports it, and raising updateLevel to 2 makes even an automatic check report
        // again.
        assertFalse(told(false));
        assertTrue(told(true));
        server.updateLevel = 2;
        assertTrue(told(false));
    }

    @Test
    public void noUpdateWhenTheAppIsCurrent() throws Exception {
        // The server now answers with version code 18, so no update is needed. Even a manual check
        // then ends without onNewVersion.
        server.versionCode = 18;
        assertFalse(told(true));
    }

    @Test
    public void byChecksRuleSkipsTheGivenNumberOfChecksAfterEachNotice() {
        String v = "2.0";
        // With the arguments (v, 1, 2), nothing is recorded yet, so the notice is not ignored.
        // After one record, the next two checks are ignored and the third is not: two checks are
        // skipped after each notice.
        assertFalse(UpdateNoticeUtil.isNoticeIgnored(v, 1, 2));
        UpdateNoticeUtil.recordNoticeCache(v, 1);
        assertTrue(UpdateNoticeUtil.isNoticeIgnored(v, 1, 2));
        assertTrue(UpdateNoticeUtil.isNoticeIgnored(v, 1, 2));
        assertFalse(UpdateNoticeUtil.isNoticeIgnored(v, 1, 2));
    }

    @Test
    public void dailyPopupCountStartsAgainOnANewDay() {
        // The stored day is in the past and its count of 3 is above the limit of 2. That count
        // belongs to another day, so the limit is not reached. After one open is recorded today,
        // the count starts again and stays below 2.
        SPUtil.setValue("UPDATE_POPUP_DATE", "01/01/2000");
        SPUtil.setValue("UPDATE_TADAY_OPEN_TIMES", 3);
        assertFalse(UpdateNoticeUtil.isDailyPopupLimitReached(2));
        UpdateNoticeUtil.recordTodayOpen();
        assertFalse(UpdateNoticeUtil.isDailyPopupLimitReached(2));
    }

    private UnityUpdateResponse check(boolean manual) throws Exception {
        AtomicReference<UnityUpdateResponse> told = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        // A one-element array lets the anonymous callback set a flag that this method reads,
        // because captured locals must be effectively final.
        boolean[] done = {false};
        UpgradeManager.checkUpdate(app, manual, new UpgradeManager.UpgradeCallback() {
            @Override
            public void onNewVersion(UnityUpdateResponse response) {
                told.set(response);
                done[0] = true;
            }

            @Override
            public void onNoNotice(UnityUpdateResponse response) {
                done[0] = true;
            }

            @Override
            public void onFailed(String message) {
                failed.set(message);
                done[0] = true;
            }
        });
        // Polls for up to 30 seconds. Sleeping gives the server thread time to answer, and idling
        // the paused main looper runs the callbacks posted to it.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked before done, so a failed check fails with its message instead of only a missing
        // callback.
        assertEquals(null, failed.get());
        assertTrue(done[0]);
        return told.get();
    }

    private boolean told(boolean manual) throws Exception {
        // A check counts as told only when onNewVersion delivered a response; onNoNotice leaves
        // the reference null.
        return check(manual) != null;
    }
}
