/*
 * Checks that creating a BaseActivity runs the subclass hooks in this order: window set-up,
 * argument handling, view initialisation on the inflated content, then the data request. Page
 * records each hook call in a list. Robolectric's setup() drives the activity through creation,
 * and the tests then compare the list's text with the expected order.
 */
package com.melvinex.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalrevio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pages rely on BaseActivity setting up the window, reading the arguments, inflating the content
 * and only then running onViewInitialized and performDataRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records each hook as a string in calls. onViewInitialized also records whether the container
     * from provideContentView's layout can already be found, which proves the content was inflated
     * before that hook.
     */
    public static class Page extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onConfigWindowFeatureAndStatusBar() {
            calls.add("window");
        }

        @Override
        protected void onHandleArguments(@NonNull Bundle arguments) {
            calls.add("args:" + arguments.getString("area"));
        }

        @Override
        protected int provideContentView() {
            return R.layout.activity_fragment_container;
        }

        @Override
        protected void onViewInitialized() {
            // This is true only if the layout from provideContentView was set before
            // onViewInitialized ran.
            calls.add("view:" + (findViewById(R.id.activity_container) != null));
        }

        @Override
        protected void performDataRequest() {
            calls.add("data");
        }
    }

    @Test
    public void createRunsTheHooksAroundTheInflatedContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page.class).putExtra("area", "101010100");
        Page page = Robolectric.buildActivity(Page.class, intent).setup().get();
        // Brackets and comma-space come from ArrayList.toString, so the expected text is the whole
        // call order in one string.
        assertEquals("[window, args:101010100, view:true, data]", page.calls.toString());
        assertNotNull(page.findViewById(R.id.activity_container));
    }

    @Test
    public void missingExtrasStillReachTheArgumentsHook() {
        // With no extras at all, the arguments hook still runs, and the missing "area" reads as
        // null. Index 1 is used because "window" is always recorded first.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertEquals("args:null", page.calls.get(1));
    }
}
