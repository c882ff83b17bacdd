package com.zalrevio.aiassist;

import com.zalrevio.aiassist.bean.DTOAIAssistCardInfo;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The AI assistant's requests (the same endpoints the app's RequestApi names).
 */
interface AIAssistApi {

    @GET("/tq-go/api/weather/aiChatCardList")
    Observable<DTOAIAssistMultiple> getAIChatCardList(@QueryMap Map<String, Object> map);

    @GET("/tq-go/api/weather/aiChatCardInfo")
    Observable<DTOAIAssistCardInfo> getAIChatCardInfo(@QueryMap Map<String, Object> map);
}
