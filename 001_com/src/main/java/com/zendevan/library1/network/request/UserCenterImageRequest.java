/*
 * Wraps the caller's callback in one that decodes the response body into a Bitmap before passing
 * it on. A body that decodes is shown in the image view and reaches the caller's onResponse as the
 * original text. A body that does not decode goes to onError, which shows errorResId (unless it is
 * -1) and then forwards the error.
 */
package com.zendevan.library1.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.zendevan.library1.network.callback.ResultCallback;

import java.util.Map;

/**
 * Loads a picture (e.g. a captcha, sent Base64 encoded) into an image view; a failure shows the
 * error picture when one is given.
 */
public class UserCenterImageRequest extends UserCenterGetRequest {

    private final ImageView imageView;
    /**
     * -1 means the view is left as it is on failure.
     */
    private final int errorResId;

    public UserCenterImageRequest(String requestUrl, String requestTag, Map<String, String> params,
            Map<String, String> headers, ImageView imageView, int errorResId) {
        super(requestUrl, requestTag, params, headers);
        this.imageView = imageView;
        this.errorResId = errorResId;
    }

    @Override
    public void invokeAsyn(ResultCallback callback) {
        super.invokeAsyn(new ResultCallback() {
            @Override
            public void onResponse(String response) {
                Bitmap bitmap = decode(response);
                if (bitmap == null) {
                    // Calls this wrapper's own onError, so an undecodable body gets the same error
                    // picture and forwarding as a network failure.
                    onError(new IllegalStateException("not a picture"));
                    return;
                }
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (imageView != null && errorResId != -1) {
                    imageView.setImageResource(errorResId);
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private static Bitmap decode(String response) {
        if (response == null || response.isEmpty()) {
            return null;
        }
        try {
            // Everything up to and including the first comma is dropped, so
            // "data:image/png;base64,AAAA" decodes only "AAAA". Text without a comma is decoded
            // whole.
            String data = response.contains(",") ? response.substring(response.indexOf(',') + 1) : response;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. BitmapFactory returns null for bytes that are not an image, and that null
            // reaches the caller as a failure.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
