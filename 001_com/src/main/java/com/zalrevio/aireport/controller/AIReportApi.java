package com.zalrevio.aireport.controller;

import com.zalrevio.aireport.bean.DTOAIReportModel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The AI report's request (the same endpoint the app's RequestApi names): the report of a city,
 * made from its weather.
 */
interface AIReportApi {

    @GET("/tq-go/api/weather/aiVoiceV2")
    Observable<DTOAIReportModel> getAIReport(@Query("areaId") int areaId,
                                             @Query("areaType") int areaType,
                                             @Query("showAreaName") String showAreaName,
                                             @Query("areaOrigin") int areaOrigin,
                                             @Query("geo") String geo,
                                             @Query("aoiName") String aoiName,
                                             @Query("areaList") String areaList,
                                             @Query("isFirst") String isFirst,
                                             @Query("scenesType") String scenesType,
                                             @Query("aiVoiceVersion") int aiVoiceVersion);
}
