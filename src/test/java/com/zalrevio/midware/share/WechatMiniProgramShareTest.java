/*
 * Checks WechatMiniProgramShare.createMiniProgramParams for the home weather share. While the
 * client package com.tencent.mm is not installed it returns null. After installation it returns
 * params whose title, path and image file come from the weather DTO and the area. The DTO is
 * parsed from inline JSON through JsonUtils.
 */
package com.zalrevio.midware.share;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatMiniProgramShareTest {

    /**
     * serverTime and the first day's time come from the current clock, in milliseconds and in
     * seconds respectively, so the data carries the present moment in both units.
     */
    private static final String WEATHER_JSON = "{\"cityName\":\"杭州\",\"serverTime\":" + System.currentTimeMillis()
            + ",\"sk\":{\"sk_temp\":\"21\"},\"sk_weather\":{\"condition\":\"多云\"},"
            + "\"days\":[{\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"wholeTemp\":\"15～24\",\"longWholeWea\":\"多云转晴\"}]}";

    /**
     * Returns a fresh area with id 101 and type 2 for each call; the expected wxPath contains
     * areaId=101.
     */
    private static DBMenuArea area() {
        DBMenuArea area = new DBMenuArea();
        area.setAreaId("101");
        area.setAreaType(2);
        return area;
    }

    @Test
    public void homeCardIsDrawnAndNamedOnlyWithWechat() {
        Application app = RuntimeEnvironment.getApplication();
        DTOWeather weather = JsonUtils.fromJson(WEATHER_JSON, DTOWeather.class);
        assertNull(WechatMiniProgramShare.createMiniProgramParams(app, ShareConstant.ShareFrom.HOME_WEATHER, area(), weather));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ShareWechatMiniProgramParams params = WechatMiniProgramShare.createMiniProgramParams(app,
                ShareConstant.ShareFrom.HOME_WEATHER, area(), weather);
        assertNotNull(params);
        // The title joins cityName, sk_temp with a degree sign and the condition, each separated
        // as 杭州 现在21° 多云.
        assertEquals("杭州 现在21° 多云", params.getTitle());
        assertTrue(params.getWxPath().contains("areaId=101"));
        assertNotNull(params.getImagePath());
        assertTrue(new File(params.getImagePath()).length() > 0);
    }
}
