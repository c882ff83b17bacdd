/*
 * Image helpers that copy a picked content URI into app-private storage, load an image path into
 * an ImageView through Glide, and detect one vendor OS build on API 28. The copy lands under
 * filesDir/feedback_images and returns an absolute path, or null on any failure. Both loaders
 * swallow thrown errors instead of passing them on. The callback variant sends bad arguments,
 * thrown errors and Glide failures to onLoadFailed, and a successful load to onResourceReady.
 */
package com.welvalor.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class ImageUtils {

    /**
     * 将图片复制到应用私有存储目录，避免权限问题
     * @param context 上下文
     * @param sourceUri 源图片URI
     * @return 复制后的图片文件路径，失败返回null
     */
    public static String copyImageToPrivateStorage(Context context, Uri sourceUri) {
        if (sourceUri == null) {
            return null;
        }
        
        // The ContentResolver stream is closed by try-with-resources. A null stream counts as
        // failure, and so does an exception thrown while opening it, which the catch below turns
        // into null.
        try (InputStream inputStream = context.getContentResolver().openInputStream(sourceUri)) {
            if (inputStream == null) {
                return null;
            }
            
            // 创建目录
            File imageDir = new File(context.getFilesDir(), "feedback_images");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            
            // 生成唯一文件名
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
            // The name comes from the current time in milliseconds and always ends in .jpg,
            // whatever the source format is, because the bytes are copied unchanged.
            File targetFile = new File(imageDir, fileName);
            
            // 复制文件
            try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
                // Copies in 4096-byte chunks until read returns -1. Only bytesRead bytes of each
                // chunk are written, so a short final read adds no stale bytes from the buffer.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            
            FeedbackLog.logDebug("图片已复制到私有存储: " + targetFile.getAbsolutePath());
            return targetFile.getAbsolutePath();
            
        } catch (Exception e) {
            // Any exception from opening, creating or copying ends here. It is logged only when
            // debug logging is on, and the method returns null.
            FeedbackLog.logError("复制图片到私有存储失败: " + e.getMessage());
            return null;
        }
    }

    public static void loadImage(Context context, String imagePath, RequestOptions options, ImageView imageView) {
        // Returns quietly without loading when the context, the path or the view is missing. An
        // empty path counts as missing.
        if (context == null || TextUtils.isEmpty(imagePath) || imageView == null)
            return;
        try {
            // Any Throwable thrown while the Glide request is built or started is printed and
            // dropped, so callers never see an exception.
            Glide.with(context).load(imagePath).apply(options).into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public interface ImageLoadCallback {
        void onLoadFailed();

        void onResourceReady();
    }

    /**
     * onLoadFailed covers bad arguments, a thrown error or a Glide load failure. onResourceReady
     * signals success. A null callback and null options are both allowed.
     */
    public static void loadImageWithCallback(Context context, String imagePath, RequestOptions options, ImageView imageView, ImageLoadCallback callback) {

        if (context == null || TextUtils.isEmpty(imagePath) || imageView == null) {
            if (callback != null) callback.onLoadFailed();
            return;
        }
        try {

            RequestBuilder<Drawable> load = Glide.with(context).load(imagePath);
            // Options are applied only when they are non-null, so a caller may pass null to get
            // Glide's defaults.
            RequestBuilder<Drawable> build = options != null ? load.apply(options) : load;
            build.listener(new RequestListener<Drawable>() {
                @Override // com.bumptech.glide.request.RequestListener
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    // Returning false from both listener methods lets Glide go on with its normal
                    // handling, so the image or error drawable is still set on imageView. The
                    // callback is only a notification.
                    return false;
                }

                @Override // com.bumptech.glide.request.RequestListener
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady();
                    }
                    return false;
                }
            }).into(imageView);
        } catch (Throwable throwable) {
            // If building or starting the request throws, the callback gets onLoadFailed before
            // the stack trace is printed.
            if (callback != null) callback.onLoadFailed();
            throwable.printStackTrace();
        }
    }

    /**
     * Returns true only when all of these hold: the manufacturer name contains the checked vendor
     * string, the device runs API 28, the OS name property contains the checked substring ignoring
     * case, and the build id property equals the expected string exactly. Any other case gives
     * false, and so does a reflection failure.
     */
    public static boolean isVivoFuntouch() {
        boolean isVivo = Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
        if (!isVivo) {
            return false;
        }
        boolean isVivoApi28 = Build.VERSION.SDK_INT == Build.VERSION_CODES.P; // API 28
        if (!isVivoApi28) {
            return false;
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Its
            // static get(String) is invoked with a null receiver and returns the property as a
            // String.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getKey = clazz.getMethod("get", String.class);

            String osName = (String) getKey.invoke(null, "ro.vivo.os.name");
            String osBuildId = (String) getKey.invoke(null, "ro.vivo.os.build.display.id");

            boolean isFuntouchOs = osName != null && osName.toLowerCase().contains("funtouch");

            // The build id match is exact and case-sensitive, unlike the lower-cased name check
            // above.
            return isFuntouchOs && osBuildId != null && osBuildId.equals("Funtouch OS_10");

        } catch (Exception e) {
            return false;
        }
    }
}
