package com.zalrevio.module.member;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.appstart.RouteTableRegistry;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTODeviceUserInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What the member and settings tests share: the routes, the weather-server stand-in and a city;
 * pages opened with the extras their routes carry; cities added as the user adds them.
 */
public final class MemberTestSupport {

    public final AiPlantTestSupport server = new AiPlantTestSupport();
    public final Application app = server.app;
    public final DBMenuArea area = new DBMenuArea(60031, 2, "西湖", "浙江 杭州 西湖", null, null, 120.1, 30.2);

    public MemberTestSupport() {
        RouteTableRegistry.register();
        ARouter.init(app);
    }

    public <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page, new Intent(app, page).putExtra("area", area)).setup().get();
    }

    public static String texts(Activity page) {
        return AiPlantTestSupport.joined(page.getWindow().getDecorView());
    }

    /**
     * Adds the first search result of the name to the user's cities, as city management does.
     */
    public DBMenuArea addCity(String name) {
        DBMenuArea city = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0))
                .convertToMenuItem();
        UserAreaRepository.getInstance().newOrUpdate(city);
        return city;
    }

    /**
     * Makes this device a member (special VIP, as the user center's answer for the device says) or
     * no member again; only tests set it.
     */
    public static void setMember(boolean member) {
        try {
            UserManager users = UserManager.getInstance();
            Field profile = UserManager.class.getDeclaredField("userProfile");
            profile.setAccessible(true);
            if (profile.get(users) == null) {
                users.initUserProfile();
            }
            Field info = profile.get(users).getClass().getDeclaredField("deviceUserInfo");
            info.setAccessible(true);
            info.set(profile.get(users), member ? JsonUtils.fromJson("{\"specialVip\":true}", DTODeviceUserInfo.class) : null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves no city of this test in the app's city list or open database for later test classes.
     */
    public void close() {
        server.close();
        AreaModel.getInstance().getAreas().clear();
        try {
            Method closeDatabase = UserAreaDatabase.class.getDeclaredMethod("closeInstance");
            closeDatabase.setAccessible(true);
            closeDatabase.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
