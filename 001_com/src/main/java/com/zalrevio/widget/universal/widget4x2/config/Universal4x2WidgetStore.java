/*
 * Keeps 4×2 widget settings and switch state as JSON strings in their own MMKV instance, reached
 * through one singleton. Writes go through runLocked, which checks the process, takes the MMKV
 * lock in the outermost call only, and runs a Callable; nested calls reuse that lock through the
 * locked flag. Settings are loaded through migrateAndLoadSettings, which builds a missing record
 * from legacy data or adds city-selection modes when they are absent. Each settings save
 * validates, syncs and reads back, and compareAndSaveSettings refuses to write unless the stored
 * value still equals the caller's expected one.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.MmkvUtils;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.core.utils.Trace;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Callable;

/** 独立MMKV存储，写操作在MMKV锁内执行。 */
public final class Universal4x2WidgetStore {
    private static final String STORE_NAME = "universal_widget_4x2";
    private static final String SETTINGS_KEY = "settings";
    private static final String SWITCH_STATE_KEY = "switch_state";
    private static final String TAG = "Universal4x2WidgetStore";
    private static final Universal4x2WidgetStore INSTANCE = new Universal4x2WidgetStore();
    /**
     * True while an outer runLocked call holds the MMKV lock; only read and written under this
     * object's monitor.
     */
    private boolean locked;

    private Universal4x2WidgetStore() {}

    public static Universal4x2WidgetStore getInstance() {
        return INSTANCE;
    }

    public synchronized @Nullable Universal4x2WidgetSettings getSettings() {
        MMKV storage = openStorage();
        // A missing key means the settings are not initialized and yields null, which sends
        // migrateAndLoadSettings to the legacy path.
        if (!storage.containsKey(SETTINGS_KEY)) return null;
        try {
            Universal4x2WidgetSettings settings =
                    JsonUtils.fromJson(storage.getString(SETTINGS_KEY, null), Universal4x2WidgetSettings.class);
            // A null parse result or an invalid record is logged and also returned as null, so
            // migration later replaces the damaged record.
            if (settings != null && settings.isValid()) return settings;
            Trace.e(TAG, "read：设置记录损坏");
            return null;
        } catch (RuntimeException error) {
            Trace.e(TAG, "read：4×2设置读取失败，停止迁移和覆盖，异常=" + error);
            throw new IllegalStateException("4×2设置读取失败", error);
        }
    }

    public Universal4x2WidgetSettings initializeSettingsLocked(boolean hasPinned4x2Instances) {
        // The check for a missing record and the migrated write happen under one lock hold.
        return runLocked(() -> initializeSettings(hasPinned4x2Instances));
    }

    private Universal4x2WidgetSettings initializeSettings(boolean hasPinned4x2Instances) throws Exception {
        return migrateAndLoadSettings(hasPinned4x2Instances);
    }

    public synchronized Universal4x2WidgetSwitchState getSwitchState() {
        MMKV storage = openStorage();
        String json = storage.getString(SWITCH_STATE_KEY, null);
        Universal4x2WidgetSwitchState state = json == null ? null : JsonUtils.fromJson(json, Universal4x2WidgetSwitchState.class);
        // An absent key or a null parse result falls back to a new default state; this read never
        // writes.
        return state == null ? new Universal4x2WidgetSwitchState() : state;
    }

    public void saveSwitchStateLocked(Universal4x2WidgetSwitchState state) {
        runLocked(new SwitchStateSaveTask(this, state));
    }

    private Object saveSwitchState(Universal4x2WidgetSwitchState state) throws Exception {
        MMKV storage = openStorage();
        String json = JsonUtils.toJson(state);
        // A false result from encode becomes an exception; sync then flushes the value before the
        // outer lock is released.
        if (!storage.encode(SWITCH_STATE_KEY, json)) throw new IllegalStateException("换肤引导状态保存失败");
        storage.sync();
        return null;
    }

    public Universal4x2WidgetSettings compareAndSaveSettingsLocked(
            Universal4x2WidgetSettings expected, Universal4x2WidgetSettings next) {
        // The compare and the write share one lock hold, so no other locked writer can change the
        // record between them.
        return runLocked(() -> compareAndSaveSettingsThrowing(expected, next));
    }

    private Universal4x2WidgetSettings compareAndSaveSettingsThrowing(
            Universal4x2WidgetSettings expected, Universal4x2WidgetSettings next) throws Exception {
        return compareAndSaveSettings(expected, next);
    }

    public void resetCitySelectionsLocked() {
        runLocked(new ResetCitySelectionsTask(this));
    }

    /** 在runLocked的锁内执行。 */
    private Object resetCitySelections() throws Exception {
        // Migrates as if no 4×2 widgets are pinned, then resets the city selections of the result.
        Universal4x2WidgetSettings current =
                migrateAndLoadSettings(/* hasPinned4x2Instances= */ false);
        Universal4x2WidgetSettings reset = current.resetCitySelections();
        // Skips the save when the reset changes nothing, which avoids a needless sync and
        // read-back.
        if (!reset.equals(current)) {
            saveSettings(reset);
        }
        // This is a nested locked call: locked is already true, so runLocked neither locks nor
        // unlocks again, and the reentrant monitor lets the same thread in.
        saveSwitchStateLocked(getSwitchState().resetInteraction());
        Trace.i(TAG, "resetCitySelections：已恢复单城默认城市及多城前5城跟随模式");
        return null;
    }

    /** 直接写入或删除原始键值，不加锁。 */
    public void setRawValue(String key, @Nullable String value) {
        // Checks the process but takes no lock; a null value removes the key instead of storing
        // it.
        requireWriteProcess();
        MMKV storage = openStorage();
        if (value == null) storage.removeValueForKey(key);
        else storage.encode(key, value);
    }

    public @Nullable String getStoredString(String key) {
        // Returns the raw string for any key, with no process check and no parsing, or null when
        // the key is absent.
        return openStorage().getString(key, null);
    }

    /** 不声明受检异常，异常原样抛出。 */
    public Object callResetCitySelections() {
        try {
            // Checked exceptions leave undeclared through sneakyThrow; runLocked then wraps them
            // in IllegalStateException.
            resetCitySelections();
            return null;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /** 不声明受检异常，异常原样抛出。 */
    public Object callSaveSwitchState(Universal4x2WidgetSwitchState state) {
        try {
            saveSwitchState(state);
            return null;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private Universal4x2WidgetSettings migrateAndLoadSettings(boolean hasPinned4x2Instances) {
        requireWriteProcess();
        Universal4x2WidgetSettings settings = getSettings();
        if (settings == null) {
            // With no usable record, legacy settings are read, given city-selection modes, and
            // saved under the new key.
            Universal4x2WidgetSettings migrated = Universal4x2WidgetCityResolver.readLegacySettings()
                    .migrateCitySelectionModes(hasPinned4x2Instances);
            saveSettings(migrated);
            Trace.i(TAG, "initialize：旧版普通4×2设置迁移完成，旧键保持不变");
            return migrated;
        }
        // A record without modes is upgraded and rewritten; a record that already has modes is
        // returned unchanged.
        if (!settings.hasCitySelectionModes()) {
            settings = settings.migrateCitySelectionModes(hasPinned4x2Instances);
            saveSettings(settings);
            Trace.i(TAG, "initialize：历史选城模式迁移完成，保留已有组件选城=" + hasPinned4x2Instances);
        }
        Trace.i(TAG, "initialize：已有新设置，跳过迁移");
        return settings;
    }

    public synchronized <T> T runLocked(Callable<T> operation) {
        requireWriteProcess();
        // Only the outermost call opens storage and locks it; nested calls get null here, so their
        // finally block skips the unlock.
        MMKV storage = locked ? null : openStorage();
        if (storage != null) {
            storage.lock();
            locked = true;
        }
        try {
            return operation.call();
        } catch (RuntimeException error) {
            throw error;
        } catch (Exception error) {
            throw new IllegalStateException("万能小组件本地操作失败", error);
        } finally {
            // The flag is cleared before unlock, so it is reset even if unlock throws.
            if (storage != null) {
                locked = false;
                storage.unlock();
            }
        }
    }

    private void saveSettings(Universal4x2WidgetSettings settings) {
        // Null or invalid settings are rejected before storage is touched, so this method never
        // writes an invalid record.
        if (settings == null || !settings.isValid()) throw new IllegalArgumentException("不能保存非法4×2设置");
        MMKV storage = openStorage();
        try {
            String json = JsonUtils.toJson(settings);
            if (!storage.encode(SETTINGS_KEY, json)) throw new IllegalStateException("设置编码失败");
            storage.sync();
            // The stored value is parsed again and compared with the input; a mismatch or any read
            // error is logged by type and rethrown wrapped.
            if (!settings.equals(getSettings())) throw new IllegalStateException("设置写入后读回不一致");
        } catch (RuntimeException error) {
            Trace.e(TAG, "persist：设置保存未确认，异常类型=" + error.getClass().getSimpleName());
            throw new IllegalStateException("4×2设置保存失败", error);
        }
    }

    private Universal4x2WidgetSettings compareAndSaveSettings(
            Universal4x2WidgetSettings expected, Universal4x2WidgetSettings next) {
        requireWriteProcess();
        Universal4x2WidgetSettings current = getSettings();
        // The caller must pass the value it last read; if nothing is stored yet or another writer
        // changed it, the write is refused and the caller must read again.
        if (current == null || !current.equals(expected)) {
            throw new IllegalStateException("设置已变化或尚未初始化，请重新读取");
        }
        saveSettings(next);
        Trace.i(TAG, "save：设置保存成功，样式=" + next.getStyleId());
        return next;
    }

    private MMKV openStorage() {
        // A null MMKV from the helper becomes an exception, so every caller can rely on having
        // storage.
        MMKV storage = MmkvUtils.getMmkv(STORE_NAME);
        if (storage == null) throw new IllegalStateException("4×2存储不可用");
        return storage;
    }

    static void requireWriteProcess() {
        String mainPackage = AppContextProvider.getContext().getPackageName();
        String process = ProcessUtils.getCurrentProcessName();
        // Only the process named like the package or that name plus ":widget" may write; for
        // package p, only "p" and "p:widget" pass.
        if (!mainPackage.equals(process) && !(mainPackage + ":widget").equals(process)) {
            Trace.e(TAG, "requireWriteProcess：当前进程禁止写入万能小组件数据");
            throw new IllegalStateException("仅主进程和组件进程可以保存4×2设置");
        }
    }

    /** 抛出任意异常而无需声明受检异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, and at the call sites T is inferred as
        // RuntimeException, so the original throwable, checked or not, propagates unwrapped; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
