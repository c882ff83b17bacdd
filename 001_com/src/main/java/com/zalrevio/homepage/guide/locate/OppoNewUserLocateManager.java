package com.zalrevio.homepage.guide.locate;

import android.app.Activity;
import android.text.TextUtils;

import com.galdetix.renbenia.Permissions;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.callback.RequestCallback;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.repository.api.user.UserRepository;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.List;

/**
 * 新用户定位引导 (OPPO)：on OPPO devices a new formal user (no city yet) is asked for the location
 * permission on the launch page, once, before the first page opens, so that the first city can be
 * located. The launch goes on when the answer is in; it is skipped when the launch page is gone by
 * then.
 */
public class OppoNewUserLocateManager {

    private static final String KEY_ASKED = "oppo_new_user_locate_asked";

    public interface Callback {
        /**
         * @param skip nothing should be launched
         */
        void onChecked(boolean skip);
    }

    public static void checkNewUserLocate(Callback callback, Activity activity) {
        if (!shouldAsk(activity)) {
            callback.onChecked(false);
            return;
        }
        PrefsHelper.getInstance().saveBoolean(KEY_ASKED, true);
        RenbeNia.runtime(activity, Permissions.PermissionGroups.LOCATION).request(new RequestCallback() {
            @Override
            public void onPermissionsGranted(List<String> granted) {
                callback.onChecked(!AppContextProvider.isActivityAlive(activity));
            }

            @Override
            public void onPermissionsDenied(List<String> denied, List<String> granted) {
                callback.onChecked(!AppContextProvider.isActivityAlive(activity));
            }
        });
    }

    private static boolean shouldAsk(Activity activity) {
        return activity != null
                && BrandUtil.isOppo()
                && PrivacyStateManager.isPrivacyAgreed()
                && TextUtils.isEmpty(UserRepository.getInstance().getDefaultCityId())
                && !PrefsHelper.getInstance().getBoolean(KEY_ASKED, false)
                && !RenbeNia.checkPermission(activity, Permissions.PermissionGroups.LOCATION);
    }
}
