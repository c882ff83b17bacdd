/*
 * Declares the Retrofit endpoints for widget weather, widget configuration, travel advice,
 * calendar weather, the weather assistant and click-event logging. Each one returns an RxJava
 * Observable of its response model.
 */
package com.zalrevio.widget.request;

import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/", so Retrofit resolves them against the host root of the base URL and drops
 * any path in it. Return type Observable is used as declared.
 */
public interface WidgetRequestApi {
    /**
     * Retrofit sends each List parameter as repeated query keys, one areaId=… per element, in list
     * order; null elements are left out, and a null list adds no key at all.
     */
    @GET("/tq-go/api/widget/common")
    Observable<DTOUniversalWidgetWeather> getUniversalWidgetWeather(@Query("areaId") List<String> areaIds, @Query("areaType") List<String> areaTypes, @Query("styleId") int styleId, @Query("areaName") List<String> areaNames, @Query("lon") List<String> lons, @Query("lat") List<String> lats, @Query("behaviorCodeList") List<Integer> behaviorCodeList);

    @GET("/tq-go/api/widget/config")
    Observable<DTOUniversalWidgetConfig> getUniversalWidgetConfig();

    /**
     * Sends the ten values as fields of a form-urlencoded body; Retrofit leaves out any field
     * whose value is null.
     */
    @FormUrlEncoded
    @POST("/tq-go/api/logReport/clickEvent")
    Observable<DTOEmptyData> reportWlbEvent(@Field("header") String header, @Field("actionID") String actionId, @Field("pageName") String pageName, @Field("type") String type, @Field("position") String position, @Field("column1") String column1, @Field("column2") String column2, @Field("column3") String column3, @Field("column4") String column4, @Field("column5") String column5);

    /**
     * showBulletinBoard is always sent, as the text true or false.
     */
    @GET("/tq-go/api/widget/index")
    Observable<DTOWidgetWeatherModel> getWidgetWeather(@Query("areaId") List<Integer> areaIds, @Query("areaType") List<Integer> areaTypes, @Query("areaOrigin") List<Integer> areaOrigins, @Query("weatherType") List<String> weatherTypes, @Query("showBulletinBoard") boolean showBulletinBoard);

    @GET("/tq-go/api/widget/travelAdvice")
    Observable<DTOWidgetTravelAdvice> getWidgetTravelAdvice(@Query("areaId") int areaId, @Query("areaType") int areaType, @Query("areaOrigin") int areaOrigin);

    /**
     * startDate and endDate are sent as given; their format is set by callers.
     */
    @GET("/tq-go/api/weather/calendarWeather")
    Observable<DTOWidgetCalendarWeatherModel> getCalendarWeather(@Query("areaId") int areaId, @Query("areaType") int areaType, @Query("areaOrigin") int areaOrigin, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("source") int source);

    /**
     * areaName is a single string here, while the common endpoint takes a list of names.
     */
    @GET("/tq-go/api/widget/weatherAssistant")
    Observable<DTOWidgetWeatherAssistant> getWidgetWeatherAssistant(@Query("areaId") int areaId, @Query("areaType") int areaType, @Query("areaOrigin") int areaOrigin, @Query("areaName") String areaName, @Query("behaviorCodeList") List<Integer> behaviorCodeList);
}
