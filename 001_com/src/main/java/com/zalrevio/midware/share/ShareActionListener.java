/*
 * Base callback for share-library actions: cancel and error each show a fixed toast, so subclasses
 * only implement onComplete to handle success.
 */
package com.zalrevio.midware.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melvinex.core.utils.ToastUtil;

import java.util.HashMap;

/**
 * 自定义分享回调
 */
public abstract class ShareActionListener implements PlatformActionListener {

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToast("分享取消");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToast("分享失败");
    }

    /**
     * Left abstract so every subclass must decide what success does.
     */
    @Override
    public abstract void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);

}
