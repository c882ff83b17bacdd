/*
 * Chains two RxJava requests: the upload-address request, then a PUT of the file's bytes to that
 * address. The chain is subscribed on the io scheduler. Only the local file check runs on the
 * caller's thread. Every outcome, the early failure included, is posted through one main-looper
 * Handler. Errors of type IllegalStateException carry text meant for the user, and any other
 * throwable is reported with the generic upload-failed text.
 */
package com.zalrevio.aiplant.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.aiplant.api.AiPlantApiFactory;
import com.zalrevio.aiplant.api.AiPlantRequestApi;
import com.zalrevio.aiplant.api.model.DTOFileUploadUrl;
import com.zalrevio.callbacks.DataCallback;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a local photo: asks the server for an upload address (getFileUploadUrl), puts the file
 * there, and answers that address, which is how the server names the uploaded image. The callback
 * runs on the main thread.
 */
public final class ImageUploader {

    /**
     * This one Handler is shared by all uploads. It moves every callback off the io thread and
     * onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageUploader() {
    }

    public static void uploadImage(@NonNull String featureType, @NonNull String localPath,
                                   @NonNull DataCallback<String> callback) {
        final File file = new File(localPath);
        // A missing path, a directory or an empty file fails before any network call. The error is
        // still posted, so it reaches the callback on the main thread like every other result.
        if (!file.isFile() || file.length() <= 0) {
            MAIN.post(() -> callback.onError("图片不存在"));
            return;
        }
        final String contentType = contentTypeOf(file.getName());
        final AiPlantRequestApi api = AiPlantApiFactory.createDefaultApi();
        // The request declares the file name, content type and byte length, plus the current time
        // in epoch seconds: for example 12345678 ms becomes 12345.
        api.getFileUploadUrl(featureType, file.getName(), contentType, file.length(),
                        System.currentTimeMillis() / 1000)
                .flatMap(uploadUrl -> {
                    // An invalid reply becomes an IllegalStateException, and messageOf passes its
                    // message to the callback unchanged.
                    if (!DTOBaseModel.isValidate(uploadUrl)) {
                        return Observable.<String>error(new IllegalStateException("图片上传地址获取失败"));
                    }
                    return put(api, uploadUrl, file, contentType);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(url -> MAIN.post(() -> callback.onSuccess(url)),
                        error -> MAIN.post(() -> callback.onError(messageOf(error))));
    }

    private static Observable<String> put(AiPlantRequestApi api, DTOFileUploadUrl uploadUrl, File file,
                                          String contentType) {
        // The body streams the file with the same content type that was declared in the address
        // request.
        RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
        return api.putFile(uploadUrl.getUrl(), body).map(response -> {
            // A non-2xx status becomes an IllegalStateException, so the user sees the
            // upload-failed text.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("图片上传失败");
            }
            // The result is the upload address itself; nothing from the PUT response is used.
            return uploadUrl.getUrl();
        });
    }

    /**
     * Picks the type by extension only, ignoring case: "A.PNG" gives image/png, and any other
     * name, such as .gif or no extension, falls back to image/jpeg.
     */
    private static String contentTypeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    private static String messageOf(Throwable error) {
        // Any IllegalStateException shows its own message, including the ones thrown above.
        // Network and other errors get the generic text.
        return error instanceof IllegalStateException ? error.getMessage() : "图片上传失败";
    }
}
