/*
 * Keeps the device's push tags in step between the local cache, JPush and the server. updateTags
 * reports the joined local tags to the server when they have changed, then after a debounce delay
 * asks PushTagSyncer to fetch tags. Push events from RxBus are handled as they arrive. A
 * successful get result is merged through PushTagHelper and written back with syncTags, while a
 * successful set result is saved to the local cache, which joinLocalTags reads for the next
 * report. Calls made before push is initialized are remembered and can be replayed with
 * retryPendingUpdate.
 */
package com.zalrevio.notification.push;

import android.text.TextUtils;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.RxBus;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.sdkmanager.PushInitializer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PushTagManager {

    private static final String logTag = PushTagManager.class.getSimpleName();

    /**
     * Delay in milliseconds between the last updateTags call and the fetch; calls closer together
     * than this cancel the earlier fetch.
     */
    private long delayMillis = 2000;
    /**
     * Raised by one for every push event before it is handled; handleTagEvent drops an event whose
     * index no longer matches.
     */
    private int taskIndex;
    /**
     * The tag string last accepted by the server; it starts null, so the first report is never
     * skipped as a repeat.
     */
    private String lastReportedTags;

    private Disposable delayedTask;

    private static volatile PushTagManager instance;
    /**
     * Static and single-valued: only the source of the latest call made before initialization is
     * kept.
     */
    private static String pendingFrom;

    private PushTagManager() {
        // Subscribes once, in the private constructor, so the single instance handles each
        // PushEvent delivered to it.
        RxBus.getInstance().register(this, EventHub.PushEvent.class, this::onPushEvent);
    }

    private void handleTagEvent(EventHub.PushEvent pushEvent, int taskIndex) {
        if (this.taskIndex != taskIndex) {
            Trace.d(logTag, "当前任务索引与任务索引不一致,current：" + this.taskIndex + "，taskIndex：" + taskIndex);
            return;
        }
        // Null events and events with a non-zero code are only logged, and no tags change.
        if (pushEvent == null) {
            Trace.d(logTag, "pushEvent为空,taskIndex:" + taskIndex);
        } else if (pushEvent.getCode() != 0) {
            Trace.d(logTag, "操作：" + pushEvent.getOperation() + " 失败，错误码：" + pushEvent.getCode() + ",taskIndex:" + taskIndex);
        } else {
            int operation = pushEvent.getOperation();
            // 4097：获取标签，4101：设置标签
            if (operation != PushTagSyncer.OPERATION_GET_TAGS) {
                // A successful set result is cached whatever it holds, so an empty one replaces
                // the cached tags too.
                if (operation == PushTagSyncer.OPERATION_SET_TAGS) {
                    //将标签内容保存在本地
                    saveLocalTags(pushEvent.getTags());
                    if (pushEvent.getTags() != null && !pushEvent.getTags().isEmpty()) {
                        Trace.i(logTag, "往极光设置标签成功，tags:" + pushEvent.getTags().toString() + ",taskIndex:" + taskIndex);
                    } else {
                        Trace.i(logTag, "往极光设置标签成功，极光存储的标签为空,taskIndex:" + taskIndex);
                    }
                }
            } else {
                if (pushEvent.getTags() != null && !pushEvent.getTags().isEmpty()) {
                    Trace.i(logTag, "从极光获取标签成功，tags:" + pushEvent.getTags().toString() + ",taskIndex:" + taskIndex);
                } else {
                    Trace.i(logTag, "从极光获取标签成功，未设置过标签,taskIndex:" + taskIndex);
                }
                // Merges the tags JPush returned through PushTagHelper; an empty or null result
                // means nothing is sent back.
                Set<String> mergeTags = PushTagHelper.mergeTags(pushEvent.getTags());
                if (mergeTags != null && !mergeTags.isEmpty()) {
                    //避免标签同步时，任务索引已更新。
                    if (this.taskIndex == taskIndex) {
                        Trace.i(logTag, "标签合并完毕，开始设置标签给极光，tags:" + mergeTags + ",taskIndex:" + taskIndex);
                        PushTagSyncer.getInstance().syncTags(mergeTags);
                    } else {
                        Trace.d(logTag, "标签合并完毕，但当前任务索引与任务索引不一致,current：" + this.taskIndex + "，taskIndex：" + taskIndex);
                    }
                } else {
                    Trace.d(logTag, "标签合并完毕，需设置标签列表为空,taskIndex:" + taskIndex);
                }
            }
        }
    }

    private Set<String> loadLocalTags() {
        return CacheStore.getSet("push_tag_local_tags_key", String.class);
    }

    public static PushTagManager getInstance() {
        if (instance == null) {
            synchronized (PushTagManager.class) {
                if (instance == null) {
                    instance = new PushTagManager();
                }
            }
        }
        return instance;
    }

    private void reportUserTags() {
        if (!AppConfigManager.getInstance().getAppConfig().isDeviceTagReportSwitch()) {
            Trace.d(logTag, "reportUserTag suspend，switch is off");
            return;
        }
        // Reads the cache, so the report reflects the last successful set result saved by
        // handleTagEvent.
        String tags = joinLocalTags();
        if (TextUtils.equals(lastReportedTags, tags)) {
            Trace.d(logTag, "reportUserTag suspend，is same to last");
            return;
        }
        RequestApiFactory.getRequestApi()
                .reportUserTag(tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOBaseModel>() {
                    @Override
                    public void onNext(DTOBaseModel device) {
                        Trace.i(logTag, "reportUserTag success");
                        // Updated only on success, so after a failure the same tags are sent again
                        // on the next call.
                        lastReportedTags = tags;
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.d(logTag, "reportUserTag onError，code:" + code + "，message：" + message);
                    }
                });
    }

    private void onPushEvent(EventHub.PushEvent pushEvent) throws Exception {
        handleTagEvent(pushEvent, ++taskIndex);
    }

    private void saveLocalTags(Set<String> tags) {
        CacheStore.saveSet("push_tag_local_tags_key", tags);
    }

    //将本地缓存的标签以逗号拼接
    public String joinLocalTags() {
        Set<String> localTags = loadLocalTags();
        String tags = "";
        // Example: a cached set of "a", an empty entry and "b" gives "a,b" or "b,a" depending on
        // set order; a null or empty set returns the string assigned above.
        if (localTags != null && localTags.size() > 0) {
            for (String date : localTags) {
                if (!TextUtils.isEmpty(date)) {
                    if (TextUtils.isEmpty(tags)) {
                        tags = date;
                    } else {
                        tags = tags + "," + date;
                    }
                }
            }
        }
        return tags;
    }

    public void retryPendingUpdate() {
        // Retries once with the saved source and then clears it.
        if (!TextUtils.isEmpty(pendingFrom)) {
            Trace.i(logTag, "重试因推送未初始化成功而失败的标签更新，from:" + pendingFrom);
            updateTags(pendingFrom);
            pendingFrom = null;
        }
    }

    public void updateTags(String from) {
        if (!PushInitializer.isPushInitialized()) {
            Trace.d(logTag, "更新标签中止，推送未初始化成功，from:" + from);
            pendingFrom = from;
            return;
        }
        Trace.i(logTag, "更新标签，from:" + from);
        // Runs on every call that gets past the init check; only the fetch below is debounced.
        reportUserTags();
        if (delayedTask != null && !delayedTask.isDisposed()) {
            Trace.i(logTag, "取消尚未执行的更新标签任务");
            delayedTask.dispose();
        }
        // Starts a fresh timer after any pending one is cancelled, so three calls 500 ms apart
        // lead to one fetch, 2000 ms after the third.
        delayedTask = io.reactivex.Observable
                .timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Trace.i(logTag, "获取所有标签，from:" + from);
                    PushTagSyncer.getInstance().syncFromServer();
                });
    }

}
