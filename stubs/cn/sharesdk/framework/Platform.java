/*
 * Stand-in for ShareSDK (MobTech), which no registry serves. A platform is a social app on the
 * device; share() hands the content to that app with a plain ACTION_SEND intent (text, and the
 * image file as stream) and reports completion once the app was started, or an error when the app
 * is not installed or refuses the intent.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException(clientPackage + " is not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String text = TextUtils.isEmpty(params.text) ? params.title : params.title + "\n" + params.text;
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(params.imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
        } else {
            intent.setType("text/plain");
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    public static class ShareParams {
        String title;
        String text;
        String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
