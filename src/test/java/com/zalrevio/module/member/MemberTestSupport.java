package com.zalrevio.module.member;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.appstart.RouteTableRegistry;

import org.robolectric.Robolectric;

/**
 * What the member and settings tests share: the routes, the weather-server stand-in and a city;
 * pages opened with the extras their routes carry.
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

    public void close() {
        server.close();
    }
}
