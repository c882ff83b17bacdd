/*
 * Robolectric tests of the care-plan reasons dialog, the AI statement dialog, and the layout of
 * the location page and the reason rows. The reasons dialog is reached through openReasons, which
 * binds a delayed plan to a card and clicks its note. Both dialogs are found by fragment tag on
 * the activity's manager. The layout test runs at a fixed screen qualifier so its pixel bounds are
 * predictable, and it manages its own support. It closes that support before the reasons part,
 * which does not use it.
 */
package com.zalrevio.aiplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.JsonUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.ui.location.AiPlantLocationActivity;
import com.zalrevio.aiplant.ui.view.AiPlantCarePlanCardView;
import com.zalrevio.aiplant.utils.AiComplianceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A care plan moved by the weather opens the dialog of its reasons, numbered when there are
 * several; the AI hint opens the AI statement, which either button closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPlantCareDialogsTest {

    @Test
    public void delayedPlanShowsItsReasonsAndTheHintShowsTheStatement() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View reasons = openReasons(activity);
        RecyclerView list = reasons.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The plan's JSON lists two reasons, so the adapter holds two items.
        assertEquals(2, list.getAdapter().getItemCount());

        AiComplianceHelper.showAiHint(activity);
        AiPlantTestSupport.waitUntil(() -> dialog(activity, "AiPlantStatementDialog") != null);
        DialogFragment statement = dialog(activity, "AiPlantStatementDialog");
        String content = ((TextView) statement.getDialog().findViewById(R.id.content_view)).getText().toString();
        assertTrue(content, content.contains("仅供参考"));
        statement.getDialog().findViewById(R.id.confirm_button).performClick();
        // The dialog is removed after the click rather than during it, so the test waits for the
        // tag to disappear.
        AiPlantTestSupport.waitUntil(() -> dialog(activity, "AiPlantStatementDialog") == null);
        assertNull(dialog(activity, "AiPlantStatementDialog"));
    }

    /**
     * A care plan moved by the weather, on its card; a tap on its note opens the reasons.
     */
    private static View openReasons(AppCompatActivity activity) {
        AiPlantCarePlanCardView card = new AiPlantCarePlanCardView(activity);
        // isDelay is true and two reasons are given, so the card shows the delay note and the
        // dialog numbers the reasons.
        DTOAiPlantDetailInfo.DTOCarePlan plan = JsonUtil.fromJson("{\"carePlanId\":7,\"careAction\":\"浇水\","
                + "\"isDelay\":true,\"delayDesc\":\"因降雨推迟2天\",\"reasonList\":[\"6月1日预计有雨\",\"6月2日预计有雨\"]}",
                DTOAiPlantDetailInfo.DTOCarePlan.class);
        card.bindData(Collections.singletonList(plan), AiPlantCarePlanCardView.PLAN_DUE,
                Collections.emptySet(), Collections.emptySet(), null);
        // The card shows delayDesc followed by " ›", and clickText matches only the exact text.
        clickText(card, "因降雨推迟2天 ›");
        AiPlantTestSupport.waitUntil(() -> dialog(activity, "AiPlantCarePlanReason") != null);
        // The decor view of the dialog's own window is returned, because the dialog's views are
        // not in the activity's view tree.
        return dialog(activity, "AiPlantCarePlanReason").getDialog().getWindow().getDecorView();
    }

    /**
     * The location page shows its search bar over the locate button (the search sheet
     * closed), and each reason's number sits beside its text.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void locationPageAndReasonRowsLayOutTheirViews() {
        // This support is created inside the test rather than in a setUp, and it is closed before
        // the reasons part begins.
        AiPlantTestSupport support = new AiPlantTestSupport();
        AiPlantLocationActivity location = Robolectric.buildActivity(AiPlantLocationActivity.class).setup().get();
        AiPlantTestSupport.waitUntil(() -> true);
        Rect search = box(location.findViewById(R.id.ll_ai_plant_search_container));
        Rect locate = box(location.findViewById(R.id.btn_use_location));
        assertEquals(View.GONE, location.findViewById(R.id.ai_plant_ll_search_city_container).getVisibility());
        // At xhdpi one dp is two pixels. The 80 px minimum is 40 dp, and the 600 px minimum is 300
        // dp of the 360 dp (720 px) width.
        assertTrue(search + " " + locate, search.height() >= 80 && locate.height() >= 80 && locate.top >= search.bottom
                && locate.width() >= 600 && search.width() >= 600);
        support.close();

        RecyclerView list = openReasons(Robolectric.buildActivity(AppCompatActivity.class).setup().get())
                .findViewById(R.id.recycler_view);
        // The test waits until both rows are laid out before it measures the second row.
        AiPlantTestSupport.waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        Rect number = box(row.findViewById(R.id.tv_number)), reason = box(row.findViewById(R.id.tv_reason));
        // 36 px is 18 dp at xhdpi. The number and the reason overlap vertically when each one's
        // top lies above the other's bottom, and the reason must start at or after the number's
        // right edge.
        assertTrue(number + " " + reason, number.height() >= 36 && reason.left >= number.right
                && number.top < reason.bottom && reason.top < number.bottom && row.getHeight() >= number.height());
    }

    /**
     * The view's bounds in window coordinates, built from its on-screen position and its current
     * size.
     */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Returns null while no fragment with that tag is added, and again after it has been removed.
     */
    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The matching TextView itself is clicked, not a clickable parent. The search also continues
     * into the remaining branches, so every view with exactly that text is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
