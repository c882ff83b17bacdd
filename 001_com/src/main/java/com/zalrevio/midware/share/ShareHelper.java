package com.zalrevio.midware.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.melvinex.core.utils.FileUtil;
import com.melvinex.core.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sharing of the app: picks the platforms whose app is installed, hands images and texts to the
 * share SDK, sends mini program cards through WeChat and saves views as share images.
 */
public class ShareHelper {

    /**
     * Sharing needs a known source and the agreed privacy policy.
     */
    public static boolean isShareAvailable(String shareFrom) {
        return !TextUtils.isEmpty(shareFrom) && PrivacyStateManager.isPrivacyAgreed();
    }

    public static List<String> filterAvailablePlatforms(List<String> platforms) {
        List<String> available = new ArrayList<>();
        if (platforms == null) {
            return available;
        }
        for (String name : platforms) {
            Platform platform = ShareSDK.getPlatform(com.melvinex.core.utils.AppContextProvider.getContext(), name);
            if (platform != null && platform.isClientValid()) {
                available.add(name);
            }
        }
        return available;
    }

    /**
     * Draws the view into a bitmap and saves it under the app's share directory; with toGallery
     * the image is also put into the system gallery. Returns the file path, or null.
     */
    public static String saveViewAsImage(Context context, View view, boolean toGallery) {
        if (context == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = ShareImageSaver.saveBitmap(context, bitmap, FileUtil.getExternalSubDir(context, "mediaFiles"));
        if (file == null) {
            return null;
        }
        if (toGallery) {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
        }
        return file.getAbsolutePath();
    }

    /**
     * Shares the image (or, without one, the texts) to the platform. The title falls back to the
     * city's weather; contentType is a default text appended for platforms that need one.
     */
    public static void share(Context context, String cityName, String imagePath, String title, String content,
                             String contentType, String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(TextUtils.isEmpty(title) ? cityName + "天气" : title);
        String text = content == null ? "" : content;
        if (!TextUtils.isEmpty(contentType)) {
            text = TextUtils.isEmpty(text) ? contentType : text + "\n" + contentType;
        }
        params.setText(text);
        params.setImagePath(imagePath);
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }
        });
        platform.share(params);
    }

    /**
     * Sends the card to WeChat. Returns false when WeChat is not configured or refused it; the
     * listener, if any, hears the outcome.
     */
    public static boolean shareMiniProgram(ShareWechatMiniProgramParams params, PlatformActionListener listener) {
        Context context = com.melvinex.core.utils.AppContextProvider.getContext();
        String appId = SdkConfig.getInstance().getWechatAppId();
        boolean sent = false;
        if (params != null && !TextUtils.isEmpty(appId)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = params.getUrl();
            miniProgram.userName = params.getWxUserName();
            miniProgram.path = params.getWxPath();
            miniProgram.miniprogramType = params.getMiniProgramType();
            WXMediaMessage message = new WXMediaMessage(miniProgram);
            message.title = params.getTitle();
            Bitmap thumb = params.getImageBitmap() != null ? params.getImageBitmap()
                    : TextUtils.isEmpty(params.getImagePath()) ? null : BitmapFactory.decodeFile(params.getImagePath());
            if (thumb != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                message.thumbData = out.toByteArray();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram" + System.currentTimeMillis();
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            sent = api.sendReq(req);
        }
        if (!sent) {
            ToastUtil.showToast("分享失败");
        }
        if (listener != null) {
            Platform platform = ShareSDK.getPlatform(context, cn.sharesdk.wechat.friends.Wechat.NAME);
            if (sent) {
                listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
            } else {
                listener.onError(platform, Platform.ACTION_SHARE, new IllegalStateException("wechat refused the mini program"));
            }
        }
        return sent;
    }
}
