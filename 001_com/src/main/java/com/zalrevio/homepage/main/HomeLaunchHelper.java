package com.zalrevio.homepage.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.repository.api.user.UserRepository;
import com.zalrevio.constant.IntentKey;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsLocateGuideActivity;

/**
 * The launch page opens the main page, or, while no city has been added yet, the page that adds
 * the first city: the city picker (a formal user's, locating right away when the privacy answer
 * was just given) or, for a tourist, the guide that explains why the city is picked by hand.
 */
public class HomeLaunchHelper {

    public static boolean shouldLaunchAlternatePage(Activity activity) {
        return TextUtils.isEmpty(UserRepository.getInstance().getDefaultCityId());
    }

    /**
     * @param launchAfterPrecondition true when called right after the privacy flow completed
     */
    public static void launchAlternatePage(Activity activity, boolean launchAfterPrecondition) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (PrivacyStateManager.isTouristMode()) {
            intent = new Intent(activity, TouristsLocateGuideActivity.class);
        } else {
            intent = new Intent(activity, SelectCityActivity.class);
            intent.putExtra(IntentKey.ARG_CITY_LEVEL, 0);
            intent.putExtra(IntentKey.ARG_CHINA_CITY, true);
            intent.putExtra(IntentKey.ARG_FROM_NEW_USER_GUIDE, true);
            intent.putExtra(IntentKey.ARG_AUTO_LOCATION, launchAfterPrecondition);
        }
        // The link that launched the app goes on with the first city's pages to the main screen.
        intent.setData(activity.getIntent() == null ? null : activity.getIntent().getData());
        activity.startActivity(intent);
    }
}
