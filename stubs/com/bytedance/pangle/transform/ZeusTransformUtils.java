// Stand-in for the Pangle plugin framework (com.bytedance.pangle) the CSJ SDK runs in, which no
// registry serves. Here the SDK's classes run in the host app itself, so there is no plugin
// context to wrap: objects pass through unchanged.
package com.bytedance.pangle.transform;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Moves objects between the host's and the plugin's class loaders and resources. */
public final class ZeusTransformUtils {
    private ZeusTransformUtils() {
    }

    public static Object wrapperContextForParams(Object object, Class<?> type, String pluginPackage) {
        return object;
    }

    public static Context wrapperContext(Context context, String pluginPackage) {
        return context;
    }

    public static Object preCheckCast(Object object, Class<?> type, String pluginPackage) {
        return object;
    }

    public static boolean instanceOf(Object object, Class<?> type) {
        return type.isInstance(object);
    }

    public static Resources getResources(Object owner, String pluginPackage) {
        if (owner instanceof View) {
            return ((View) owner).getResources();
        }
        if (owner instanceof Context) {
            return ((Context) owner).getResources();
        }
        return Resources.getSystem();
    }

    public static int getIdentifier(Resources resources, String name, String type, String defPackage, String pluginPackage) {
        return resources.getIdentifier(name, type, defPackage);
    }
}
