/*
 * Tests member-function gating for a user who is no member, with a MemberTestSupport built before
 * and closed after each test. MemberFuncInterceptor gets a page, a function key and a container.
 * Its intercept reports onFuncDisable to the listener and puts a MemberFuncGuideView first in the
 * container. Another test draws the guide's primary button with native graphics to check its
 * colour. A third waits on MemberPopManager's server fetch until a listener callback fills the
 * result.
 */
package com.zalrevio.module.member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrevio.R;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.module.user.bean.DTOMemberPop;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A member function stays closed for a user who is no member; the page hears it and the guide
 * goes into the page's container. The member pops are fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFuncTest {

    /**
     * Built in setUp and closed in tearDown, so each test has its own instance.
     */
    private MemberTestSupport support;

    @Before
    public void setUp() {
        support = new MemberTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    @Test
    public void memberFunctionIsLockedForANonMember() {
        // Every flag the manager reports must be DISABLE; the flag is passed as the assertion
        // message so a failure names it.
        for (String flag : MemberFuncManager.getInstance().getMemberFuncFlags()) {
            assertEquals(flag, MemberFuncManager.MemberFuncStatus.DISABLE,
                    MemberFuncManager.getInstance().getMemberFuncStatus(flag));
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        List<String> heard = new ArrayList<>();
        MemberFuncInterceptor interceptor = new MemberFuncInterceptor(page);
        interceptor.setFuncKey("weatherCompare");
        interceptor.setGuideContainer(container);
        interceptor.setMemberFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
            @Override
            public void onFuncEnable() {
                heard.add("enable");
            }

            @Override
            public void onFuncDisable() {
                heard.add("disable");
            }
        });
        interceptor.intercept();
        // Exactly one callback, disable, must have been heard by the time intercept returns.
        assertEquals("[disable]", heard.toString());
        assertTrue(container.getChildAt(0) instanceof MemberFuncGuideView);
        // No hint config from the server: no "member function" hint is due.
        assertFalse(MemberFuncManager.getInstance().shouldShowHint("weatherCompare"));
    }

    /** The guide's "开通会员" button is drawn in the orange its layout names, under its white word. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGuideButtonShowsItsOrange() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        MemberFuncInterceptor interceptor = new MemberFuncInterceptor(page);
        interceptor.setFuncKey("weatherCompare");
        interceptor.setGuideContainer(container);
        interceptor.intercept();
        View button = container.findViewById(R.id.primary_button);
        // Measures and lays out the button at exactly 600x88 px so it fills the bitmap. The sample
        // at (4, 44) lies near the left edge at mid height, in the background rather than the
        // text; 0xFFFF9F0F is the opaque ARGB value expected there.
        button.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(88, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 600, 88);
        Bitmap bitmap = Bitmap.createBitmap(600, 88, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        assertEquals(0xFFFF9F0F, bitmap.getPixel(4, 44));
    }

    @Test
    public void memberPopsComeFromTheServer() {
        // Holds the DTOMemberPop on success or the string fail, so null means no callback has come
        // yet.
        AtomicReference<Object> result = new AtomicReference<>();
        MemberPopManager.getInstance().fetchMemberPopInfo(new MemberPopManager.MemberPopListener() {
            @Override
            public void onSuccess(DTOMemberPop memberPop) {
                result.set(memberPop);
            }

            @Override
            public void onFail() {
                result.set("fail");
            }
        });
        // Polls until either callback sets the result; the instanceof check then tells success
        // from failure.
        AiPlantTestSupport.waitUntil(() -> result.get() != null);
        assertTrue(result.get() instanceof DTOMemberPop);
        // Success alone is not enough: the server's answer must carry an empty activity pop list.
        assertTrue(((DTOMemberPop) result.get()).getActivityPopList().isEmpty());
    }
}
