package com.zalrevio.homepage.bganim;

import com.melvinex.core.repository.prefs.PrefsHelper;

/**
 * How the home background moves: 2 plays its animation or video while the
 * page is shown at its top, any other mode keeps it still (the user's setting).
 */
public final class HomeAnimationHelper {

    private static final int ANIM_MODE_PLAY = 2;

    private static final String KEY_ANIM_MODE = "home_bg_anim_mode";

    private HomeAnimationHelper() {
    }

    public static int getAnimMode() {
        return PrefsHelper.getInstance().getInt(KEY_ANIM_MODE, ANIM_MODE_PLAY);
    }
}
