/*
 * Shows a report model in an inflated layout and reads its broadcast text aloud through an
 * AIReportSpeaker, revealing the text as the speaker reports progress. setData stores the model,
 * fills the labels and builds one item view per forecast day. startReading is reached from setData
 * with autoStart, or from a play-button tap through handleViewClick. It clears the text, replays
 * the forecast animations and starts the speaker. Both paths do nothing until a valid model has
 * been stored, and the speaker is stopped when the view hides or leaves the window.
 */
package com.zalrevio.aireport.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.aireport.bean.DTOAIReportFutureDailyInfo;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.controller.AIReportSpeaker;

import java.util.List;

/**
 * The report's scene: the city, the headline, the text as it is read, and the three-day forecast,
 * whose curves draw in while the report is read. The play button starts the reading, and once it
 * is done offers to read it again.
 */
public class AIReportSceneView extends FrameLayout implements IAIReportSceneView {

    /**
     * Duration of both the fade-in in startShowAnim and the fade-out in startHideAnim.
     */
    private static final long SHOW_MILLIS = 300L;

    private final TextView locationView;
    private final TextView subTitleView;
    private final TextView headlineView;
    private final TextView contentView;
    private final LinearLayout dailyLayout;
    private final AIReportDailyWeatherCurveView curveView;
    private final AIReportPlayButtonView playButton;
    /**
     * One speaker per view; speak, pause and stop all go through it, so hiding or detaching stops
     * whatever it is reading.
     */
    private final AIReportSpeaker speaker = new AIReportSpeaker();

    /**
     * Last model accepted by setData; while null, taps and startReading return at once.
     */
    @Nullable
    private DTOAIReportModel report;

    public AIReportSceneView(@NonNull Context context) {
        this(context, null);
    }

    public AIReportSceneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.ai_report_bg);
        LayoutInflater.from(context).inflate(R.layout.view_ai_report_scene, this, true);
        locationView = findViewById(R.id.tv_report_location);
        subTitleView = findViewById(R.id.tv_report_sub_title);
        headlineView = findViewById(R.id.tv_report_headline);
        contentView = findViewById(R.id.tv_report_content);
        dailyLayout = findViewById(R.id.ll_report_daily);
        curveView = findViewById(R.id.v_report_curve);
        playButton = findViewById(R.id.v_report_play);
        adjustBroadcastUI(headlineView);
        // Taps go through handleViewClick, the same method the interface exposes, so the
        // pause-or-start choice lives in one place.
        playButton.setOnClickListener(v -> handleViewClick());
    }

    public void setOnCloseClickListener(@Nullable OnClickListener listener) {
        findViewById(R.id.tv_report_close).setOnClickListener(listener);
    }

    /**
     * A tap while reading pauses; otherwise the report is read from its start.
     */
    @Override
    public void handleViewClick() {
        if (report == null) {
            return;
        }
        // isSpeaking picks the branch; the pause branch resets the button to style 0, the same
        // style setData and startReading set.
        if (speaker.isSpeaking()) {
            speaker.pause();
            playButton.setButtonStyle(0);
        } else {
            startReading();
        }
    }

    @Override
    public void startShowAnim() {
        // Alpha is forced to 0 first so the fade always covers the full 0 to 1 range, even if a
        // hide animation left it part way.
        setAlpha(0f);
        animate().alpha(1f).setDuration(SHOW_MILLIS).start();
    }

    @Override
    public void startHideAnim() {
        // Reading is stopped before the fade-out starts.
        speaker.stop();
        animate().alpha(0f).setDuration(SHOW_MILLIS).start();
    }

    @Override
    public void setData(DTOAIReportModel sceneData, String resetData, String locationName, int reportVersion,
                        String subTitle, boolean autoStart) {
        // An invalid model is ignored entirely: the previous report, texts and forecast row stay
        // as they were.
        if (!DTOBaseModel.isValidate(sceneData)) {
            return;
        }
        report = sceneData;
        locationView.setText(StringUtil.nullToEmpty(locationName));
        subTitleView.setText(StringUtil.nullToEmpty(subTitle));
        headlineView.setText(StringUtil.nullToEmpty(sceneData.getTitle()));
        // resetData fills the content only until reading starts; startReading empties it and
        // replaces it with the spoken text, prefix by prefix.
        contentView.setText(StringUtil.nullToEmpty(resetData));
        bindDaily(sceneData.getFutureDailyList());
        // Style 0 is set here and at every start; style 1 is set only from the speaker's onDone.
        playButton.setButtonStyle(0);
        if (autoStart) {
            startReading();
        }
    }

    private void bindDaily(List<DTOAIReportFutureDailyInfo> days) {
        // Old items are dropped first so repeated setData calls do not append a second row; one
        // item view is added per day, in list order.
        dailyLayout.removeAllViews();
        for (DTOAIReportFutureDailyInfo day : days) {
            AIReportDailyWeatherItemView item = new AIReportDailyWeatherItemView(getContext());
            item.setData(day);
            dailyLayout.addView(item);
        }
        curveView.setData(days);
        // Both curve progress values go back to 0, the value animateForecast later animates them
        // from.
        curveView.setProgressDay(0);
        curveView.setProgressNight(0);
    }

    private void startReading() {
        // The field is read once into a local so the null check and the spoken text come from the
        // same model.
        DTOAIReportModel current = report;
        if (current == null) {
            return;
        }
        String text = current.getBroadcastContent();
        // The button is shown and set to style 0 on every start, whether reached by a tap or by
        // autoStart.
        playButton.setVisibility(VISIBLE);
        playButton.setButtonStyle(0);
        animateForecast();
        // Emptied so onProgress can grow the text from nothing: with text "Sunny today" and count
        // 5, the view shows "Sunny".
        contentView.setText("");
        speaker.speak(text, new AIReportSpeaker.Listener() {
            @Override
            public void onProgress(int count) {
                // count is the number of characters spoken so far; the prefix is cut from the text
                // captured above, not from the current report.
                contentView.setText(text.substring(0, count));
            }

            @Override
            public void onDone() {
                // Style 1 is set only here, when the speaker reports the whole text done.
                playButton.setButtonStyle(1);
            }
        });
    }

    private void animateForecast() {
        // Each day item fades in over 800 ms, staggered by 300 ms per position: the third item (i
        // = 2) starts at 600 ms and is fully visible at 1400 ms.
        for (int i = 0; i < dailyLayout.getChildCount(); i++) {
            View child = dailyLayout.getChildAt(i);
            // Only the item views built by bindDaily are animated; any other child keeps its
            // alpha.
            if (child instanceof AIReportDailyWeatherItemView) {
                AIReportDailyWeatherItemView item = (AIReportDailyWeatherItemView) child;
                ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f).setDuration(800L);
                fade.setStartDelay(300L * i);
                fade.addUpdateListener(animation -> item.setViewAlpha((float) animation.getAnimatedValue()));
                fade.start();
            }
        }
        // ObjectAnimator resolves the property names to setProgressDay and setProgressNight, the
        // setters bindDaily resets. Both curves run from 0 to 600 over the same 1500 ms, in step
        // with each other.
        ObjectAnimator.ofFloat(curveView, "progressDay", 0f, 600f).setDuration(1500L).start();
        ObjectAnimator.ofFloat(curveView, "progressNight", 0f, 600f).setDuration(1500L).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The speaker is stopped before the view leaves the window, so reading does not go on
        // after the view is gone.
        speaker.stop();
        super.onDetachedFromWindow();
    }
}
