/*
 * Runs one conversation for one area. loadCards fetches the greeting and cards, and each chip's
 * click runs ask. Both replies arrive on the main thread, where bubbles are added and the voice
 * session moves through its states. The field request holds at most one call in flight: each new
 * call cancels the last, and each observer clears the field when its result comes. The session's
 * state decides back handling: back is taken only while THINKING or ANSWERING.
 */
package com.zalrevio.aiassist;

import com.zalrevio.data.remote.RequestApi;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfo;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;
import com.zalrevio.aiassist.view.actionbar.StreamVADState;
import com.zalrevio.aiassist.view.actionbar.StreamVoiceStateView;
import com.zalrevio.aiassist.voice.AIAssistVoiceSession;
import com.zalrevio.module.ApiClientFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The AI weather assistant of a city: it greets with today's weather and offers question cards;
 * a tapped card is asked, and its answer (made by the server from the city's weather) is shown in
 * the conversation and read out by the voice session, whose state the voice bar shows. Back while
 * an answer is being read cuts it short.
 */
public class AIAssistFragment extends BaseFragment<ViewBinding> {

    /**
     * Bundle key that newInstance writes and onHandleArguments reads back.
     */
    private static final String ARG_AREA = "area";

    /**
     * Null when no area was passed; loadCards then shows the no-city bubble and puts the session
     * in ERROR.
     */
    @Nullable
    private DBMenuArea area;
    private LinearLayout chatLayout;
    private LinearLayout cardsLayout;
    private ScrollView chatScroll;
    private StreamVoiceStateView voiceView;
    private final AIAssistVoiceSession voiceSession = new AIAssistVoiceSession();
    @Nullable
    private RequestApi api;
    /**
     * The call in flight, or null. It is kept so that a new load, a new question, a back press or
     * the view's teardown can cancel it.
     */
    @Nullable
    private BaseObserver<?> request;

    /**
     * A null area is accepted and leads to the no-city message rather than a request.
     */
    public static AIAssistFragment newInstance(@Nullable DBMenuArea area) {
        AIAssistFragment fragment = new AIAssistFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_AREA, area);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        area = (DBMenuArea) arguments.getSerializable(ARG_AREA);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_assist;
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        chatLayout = view.findViewById(R.id.ll_assist_chat);
        cardsLayout = view.findViewById(R.id.ll_assist_cards);
        chatScroll = view.findViewById(R.id.sv_assist_chat);
        voiceView = view.findViewById(R.id.v_assist_voice);
        view.findViewById(R.id.tv_assist_back).setOnClickListener(v -> finishPage());
        // Without an area the title text is left as the layout has it.
        if (area != null) {
            ((TextView) view.findViewById(R.id.tv_assist_title)).setText("AI天气助手 · "
                    + StringUtil.firstNonEmpty(area.getAreaAoiName(), area.getDisplayedFullAreaName()));
        }
        // Tapping the bar while an answer is pending or playing stops both the call and the
        // speech. In the error state a tap reloads the whole opening, which also reconnects the
        // session.
        voiceView.setStreamStatusClickListener(new StreamVoiceStateView.StreamStatusClickListener() {
            @Override
            public void onBlock() {
                cancelRequest();
                voiceSession.interrupt();
            }

            @Override
            public void onRetry() {
                loadCards();
            }
        });
        // The session posts its state changes on the main looper. release in onDestroyView drops
        // both the queued changes and this listener.
        voiceSession.setListener(new AIAssistVoiceSession.Listener() {
            @Override
            public void onStateChanged(@NonNull StreamVADState state) {
                if (voiceView != null) {
                    voiceView.showState(state);
                }
            }

            @Override
            public void onVolume(float volume) {
                if (voiceView != null) {
                    voiceView.setCurrentVolume(volume);
                }
            }
        });
        // Runs on every view creation, so a rebuilt view starts a fresh opening.
        loadCards();
    }

    @Override
    public void onDestroyView() {
        // The call is cancelled first so no reply reaches the gone view. release then clears
        // queued state changes and the listener.
        cancelRequest();
        voiceSession.release();
        super.onDestroyView();
    }

    @Override
    public boolean interceptBackPressed() {
        // Back is consumed only while an answer is awaited or being read. In every other state the
        // page closes as usual.
        StreamVADState state = voiceSession.getState();
        return state == StreamVADState.THINKING || state == StreamVADState.ANSWERING;
    }

    @Override
    public void handleBackPressed() {
        // Reached when interceptBackPressed returned true: the page stays open and the session
        // goes back to PREPARED.
        cancelRequest();
        voiceSession.interrupt();
    }

    private RequestApi api() {
        // Made on first use and reused for both the cards call and the answer call.
        if (api == null) {
            api = ApiServiceFactory.create(AppContextHolder.getContext(), ApiClientFactory.createClientConfig(-1),
                    RequestApi.class);
        }
        return api;
    }

    /**
     * A new map on each call, so ask can add cardId without changing any other request. With no
     * area it is empty. geo and aoiName are sent only when non-empty.
     */
    private Map<String, Object> areaParams() {
        Map<String, Object> params = new HashMap<>();
        if (area != null) {
            params.put("areaId", area.getRealNetAreaId());
            params.put("areaType", area.getRealNetAreaType());
            params.put("areaOrigin", area.getAreaOrigin());
            if (StringUtil.isNotEmpty(area.getAreaGeo())) {
                params.put("geo", area.getAreaGeo());
            }
            if (StringUtil.isNotEmpty(area.getAreaAoiName())) {
                params.put("aoiName", area.getAreaAoiName());
            }
        }
        return params;
    }

    private void loadCards() {
        // Checked before connecting, so no session is started for a page without a city.
        if (area == null) {
            addBubble("没有找到城市，暂时无法回答天气问题。", false);
            voiceSession.fail();
            return;
        }
        // connect shows IDLE at once and PREPARED 300 ms later. A failure before then replaces the
        // pending PREPARED with ERROR.
        voiceSession.connect();
        cancelRequest();
        BaseObserver<DTOAIAssistMultiple> observer = new BaseObserver<DTOAIAssistMultiple>() {
            @Override
            public void onNext(DTOAIAssistMultiple cards) {
                request = null;
                // A reply with no cards counts as invalid, because isAvailable here needs a
                // non-empty card list. It ends in the retryable error state. isReady guards
                // against a reply that arrives after the view is gone.
                if (!isReady() || !DTOBaseModel.isValidate(cards)) {
                    voiceSession.fail();
                    return;
                }
                // Both layouts are cleared, so a retry or reload starts a fresh conversation
                // instead of appending to the old one.
                chatLayout.removeAllViews();
                addBubble(StringUtil.nullToEmpty(cards.getGreeting()), false);
                cardsLayout.removeAllViews();
                // Cards without a cardId fail their own isAvailable and get no chip, because they
                // could not be asked.
                for (DTOAIAssistCardInfo card : cards.getCardList()) {
                    if (DTOBaseModel.isValidate(card)) {
                        cardsLayout.addView(cardChip(card));
                    }
                }
            }

            @Override
            protected void onFailure(long code, String message) {
                request = null;
                voiceSession.fail();
            }
        };
        // Stored before subscribing so it can be cancelled at any point after this.
        request = observer;
        api().getAIChatCardList(areaParams()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private void ask(@NonNull DTOAIAssistCardInfo card) {
        // The question bubble and the THINKING state come before the request. A question asked
        // while an earlier answer is pending cancels that earlier call.
        addBubble(card.getQuestion(), true);
        voiceSession.onAsked();
        cancelRequest();
        Map<String, Object> params = areaParams();
        params.put("cardId", card.getCardId());
        BaseObserver<DTOAIAssistCardInfo> observer = new BaseObserver<DTOAIAssistCardInfo>() {
            @Override
            public void onNext(DTOAIAssistCardInfo info) {
                request = null;
                if (!isReady()) {
                    return;
                }
                // A null answer becomes empty. speak still keeps ANSWERING for one step: max(1, 0)
                // × 150 = 150 ms. A 20-character answer takes 20 × 150 = 3000 ms.
                String answer = StringUtil.nullToEmpty(info.getAnswer());
                addBubble(answer, false);
                voiceSession.speak(answer);
            }

            @Override
            protected void onFailure(long code, String message) {
                request = null;
                // The bubble needs a live view, but the session is failed either way so the bar
                // shows the retry state.
                if (isReady()) {
                    addBubble("网络不太好，请稍后再问。", false);
                }
                voiceSession.fail();
            }
        };
        request = observer;
        api().getAIChatCardInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private View cardChip(@NonNull DTOAIAssistCardInfo card) {
        TextView chip = new TextView(requireContext());
        chip.setText(card.getTitle());
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setTextColor(0xFF3D7BF7);
        chip.setBackgroundResource(R.drawable.ai_assist_card_bg);
        int horizontalPadding = DensityUtil.dp2px(12f);
        int verticalPadding = DensityUtil.dp2px(8f);
        chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only an end margin, so chips in a row sit 8 dp apart.
        params.setMarginEnd(DensityUtil.dp2px(8f));
        chip.setLayoutParams(params);
        chip.setOnClickListener(v -> ask(card));
        return chip;
    }

    private void addBubble(String text, boolean question) {
        TextView bubble = new TextView(requireContext());
        bubble.setText(text);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Questions get white text on the question background at the end side. Greetings and
        // answers get dark text on the bubble background at the start side.
        bubble.setTextColor(question ? 0xFFFFFFFF : 0xFF222222);
        bubble.setBackgroundResource(question ? R.drawable.ai_assist_question_bg : R.drawable.ai_assist_bubble_bg);
        int padding = DensityUtil.dp2px(12f);
        bubble.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = question ? Gravity.END : Gravity.START;
        params.bottomMargin = DensityUtil.dp2px(10f);
        chatLayout.addView(bubble, params);
        // Posted so the scroll runs after the new bubble is laid out. Scrolling at once would stop
        // short of it.
        chatScroll.post(() -> chatScroll.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * Setting the field to null makes a second call harmless.
     */
    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
