// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: makes marker images from bitmaps, resources,
// assets and files (decoded with the context the map views were made with).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** Called by the map views so resources and assets can be read. */
    public static void init(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            if (drawable == null) {
                return null;
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }

    public static BitmapDescriptor fromPath(String path) {
        return path == null ? null : fromBitmap(BitmapFactory.decodeFile(path));
    }
}
