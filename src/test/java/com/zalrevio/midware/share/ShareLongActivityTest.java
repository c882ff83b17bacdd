/*
 * Runs the long-image share flow end to end. The setup is a test application with one city and
 * loaded weather, an installed client package, and a blank 1080x1500 bitmap handed over through
 * ShareLongActivity.setSharedBitmap. The activity is then launched with the share_with_pic and
 * share_from extras. The test checks the sheet's layout, clicks the first platform, and inspects
 * the ACTION_SEND intent the activity starts, decoding the saved image file it points to. The
 * weather must be loaded first, because the expected subject carries the city name added here.
 */
package com.zalrevio.midware.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.data.weather.WeatherRequestHelper;
import com.zalrevio.notification.NotifyTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The long-image share page, opened as the hiking page opens it, adds the logo strip under the
 * picture, saves it and hands it to the chosen platform (QQ installed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLongActivityTest {

    @Test
    public void longImageGetsTheLogoStripAndGoesToTheChosenPlatform() {
        Application app = NotifyTestApp.start();
        DBMenuArea city = NotifyTestApp.addCity("杭州");
        WeatherRequestHelper.requestWeather(city);
        // Polls until the repository holds weather info, so the share starts only after the
        // request has completed.
        NotifyTestApp.waitUntil(() -> AreaWeatherRepository.getInstance().getWeatherInfo() != null);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);

        ShareLongActivity.setSharedBitmap(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, ShareLongActivity.class)
                .putExtra("share_with_pic", true)
                .putExtra("share_from", "登山地图详情");
        ShareLongActivity activity = Robolectric.buildActivity(ShareLongActivity.class, intent).setup().get();
        // Advances the main looper clock by 300 ms, so work the activity posted with a delay of up
        // to that long has run before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The sheet lies at the bottom under the preview, its platforms and "取消" on screen.
        View page = activity.getWindow().getDecorView();
        int[] cancel = new int[2];
        activity.findViewById(R.id.tv_cancel).getLocationInWindow(cancel);
        // The share view must start below the top third of the window, and the bottom of the
        // cancel label must not pass the window's bottom.
        assertTrue(activity.findViewById(R.id.sbv_long).getTop() > page.getHeight() / 3);
        assertTrue(cancel[1] + activity.findViewById(R.id.tv_cancel).getHeight() <= page.getHeight());
        RecyclerView platforms = activity.findViewById(R.id.rv_share);
        assertTrue(platforms.getChildAt(0).getHeight() > 0);
        // QQ and QZone, both served by the QQ client
        assertEquals(2, platforms.getAdapter().getItemCount());
        platforms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_rcv_share).performClick();

        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertEquals("杭州天气", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        Bitmap image = BitmapFactory.decodeFile(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Width 720 from a 1080 source means the image was scaled by 2/3, which would make the
        // picture alone 1500 × 720 / 1080 = 1000 px high. A height over 1000 therefore shows rows
        // were added below it.
        assertEquals(720, image.getWidth());
        assertTrue("the logo strip is under the picture", image.getHeight() > 1000);
    }
}
