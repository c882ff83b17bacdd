package com.zalrevio.module.assist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The DNS page lists each host once with what the system resolver answered (addresses or the
 * error), apart from the HttpDns rows that come only once HttpDns has resolved a host.
 */
@RunWith(RobolectricTestRunner.class)
public class IpInfoActivityTest {

    @Test
    public void everyHostGetsOneSystemDnsRow() throws Exception {
        IpInfoActivity activity = Robolectric.buildActivity(IpInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(7, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView firstType = list.getChildAt(0).findViewById(R.id.tv_dns_type);
        assertEquals("系统DNS", firstType.getText().toString());
        activity.finish();
    }
}
