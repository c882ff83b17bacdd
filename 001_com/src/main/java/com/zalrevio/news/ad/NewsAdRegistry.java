package com.zalrevio.news.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the loader the feed asks for an ad at an ad position; null means the feed shows no ads.
 */
public class NewsAdRegistry {
    private static AdLoader adLoader;

    public interface AdListener {
        void onAdShow(View adView);

        void onAdClose();
    }

    public interface AdLoader {
        void load(Activity activity, FrameLayout container, String positionId, int index, String platform,
                  AdListener listener);
    }

    public static void setAdLoader(AdLoader loader) {
        adLoader = loader;
    }

    public static AdLoader getAdLoader() {
        return adLoader;
    }
}
