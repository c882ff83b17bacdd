package com.zalrevio.module.member;

import android.app.Activity;
import android.widget.FrameLayout;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G3: a member function stays closed for a user who is no member; the page hears it and the guide
 * goes into the page's container. G4: the member pops are fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFuncTest {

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
        assertEquals("[disable]", heard.toString());
        assertTrue(container.getChildAt(0) instanceof MemberFuncGuideView);
        // No hint config from the server: no "member function" hint is due.
        assertFalse(MemberFuncManager.getInstance().shouldShowHint("weatherCompare"));
    }

    @Test
    public void memberPopsComeFromTheServer() {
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
        AiPlantTestSupport.waitUntil(() -> result.get() != null);
        assertTrue(result.get() instanceof DTOMemberPop);
        assertTrue(((DTOMemberPop) result.get()).getActivityPopList().isEmpty());
    }
}
