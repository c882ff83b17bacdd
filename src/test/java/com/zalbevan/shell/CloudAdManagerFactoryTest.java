/*
 * Checks that the factory turns a channel id into that network's load manager after the shell is
 * launched with a saved config naming three networks. The config is stored under the key the shell
 * reads, then the shell is launched, and createSdkParam builds each channel's parameters. A
 * channel that gets no manager returns null and tells the init listener carried in its parameters.
 */
package com.zalbevan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbevan.honor.HonorLoadManager;
import com.zalbevan.ms.MsLoadManager;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ISdkInitListener;
import com.zalbevan.protocol.core.SdkChannel;
import com.zalbevan.shell.core.SdkParam;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.util.ShellSpUtil;
import com.zalbevan.taku.TakuLoadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel id becomes its network's load manager (aliases share one), while a network that is
 * not in the build or an unknown id gives none and tells the init listener why.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAdManagerFactoryTest {

    @Test
    public void channelIdPicksItsNetworkOrReportsAMissingOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Single quotes keep the literal readable and are swapped for double quotes to make JSON.
        // commit, rather than apply, stores the config before launch reads it.
        ShellSpUtil.Companion.edit(app).putString("cloud_sdk_config", ("{'appId':'app','thirdSdkConfig':{"
                + "'honor':{'appId':'h','appKey':'k'},'ms':{'appId':'m'},'taku':{'appId':'t','appKey':'k'}}}")
                .replace('\'', '"')).commit();
        CloudSdk.launch(app);
        CloudAdManagerFactory factory = CloudAdManagerFactory.getInstance();

        assertTrue(factory.createAdManager(SdkChannel.HONOR, CloudSdk.createSdkParam(SdkChannel.HONOR)) instanceof HonorLoadManager);
        assertTrue(factory.createAdManager(SdkChannel.TAKU, CloudSdk.createSdkParam(SdkChannel.TAKU)) instanceof TakuLoadManager);
        ICloudLoadManager ms = factory.createAdManager(SdkChannel.MS, CloudSdk.createSdkParam(SdkChannel.MS));
        assertTrue(ms instanceof MsLoadManager);
        // The express channel gets the very same instance as its base channel, not a second
        // manager.
        assertSame(ms, factory.createAdManager(SdkChannel.MS_EXPRESS, CloudSdk.createSdkParam(SdkChannel.MS_EXPRESS)));

        List<Integer> failures = new ArrayList<>();
        // A listed channel and the plain id 1 both return null; each call's own listener records
        // the code it is told.
        for (int channel : new int[]{SdkChannel.CSJ, 1}) {
            SdkParam param = CloudSdk.createSdkParam(channel);
            param.getParams().put("key_sdk_init_listener", (ISdkInitListener) (code, message) -> failures.add(code));
            assertNull(factory.createAdManager(channel, param));
        }
        assertEquals(2, failures.size());
        // Only the first failure's code is checked, -10000; the second is only counted.
        assertEquals(-10000, (int) failures.get(0));
    }
}
