/*
 * Declares the plant-archive backend calls for Retrofit. Each method returns an RxJava Observable,
 * and the request is sent when that Observable is subscribed. The area and list lookups are GETs
 * that pass clientTime as a query parameter. Recognition, diagnosis, confirmation, archive
 * creation, editing, detail, deletion and care matching each POST a request object as the body. A
 * file transfer takes two calls: getFileUploadUrl asks the server for an upload address for a
 * given feature type, name, content type and length, and putFile sends the bytes with PUT to
 * whatever full URL it is given.
 */
package com.zalrevio.aiplant.api;

import com.zalrevio.aiplant.api.model.DTOAiPlantArea;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantList;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingResult;
import com.zalrevio.aiplant.api.model.DTOFileUploadUrl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The leading slash in each path makes Retrofit resolve it from the host root, dropping any path
 * segment in the configured base URL.
 */
public interface AiPlantRequestApi {
    /**
     * 获取绿植区域信息
     */
    @GET("/tq-go/api/activity/aiPlant/area")
    Observable<DTOAiPlantArea> getAiPlantArea(@Query("clientTime") long clientTime);


    /**
     * 提交绿植识别
     */
    @POST("/tq-go/api/activity/aiPlant/recog")
    Observable<DTOAiPlantRecognizeResult> postAiPlantRecognize(@Body DTOAiPlantRecognizeRequest requestData);

    /**
     * 绿植诊断
     */
    @POST("/tq-go/api/activity/aiPlant/diagnosis")
    Observable<DTOAiPlantDiagnosisResult> postAiPlantDiagnosis(@Body DTOAiPlantDiagnosisRequest requestData);

    /**
     * 绿植档案结果确认
     */
    @POST("/tq-go/api/activity/aiPlant/confirm")
    Observable<DTOAiPlantConfirmResult> postAiPlantConfirm(@Body DTOAiPlantConfirmRequest requestData);

    /**
     * 完善档案信息
     */
    @POST("/tq-go/api/activity/aiPlant/edit")
    Observable<DTOAiPlantSaveSettingResult> postAiPlantSaveSetting(@Body DTOAiPlantSaveSettingRequest requestData);

    /**
     * 创建档案
     */
    @POST("/tq-go/api/activity/aiPlant/create")
    Observable<DTOAiPlantCreateArchiveResult> postAiPlantCreateArchive(@Body DTOAiPlantCreateArchiveRequest requestData);


    /**
     * 绿植档案列表查询接口
     */
    @GET("/tq-go/api/activity/aiPlant/list")
    Observable<DTOAiPlantList> getAiPlantList(@Query("clientTime") long clientTime);

    /**
     * 绿植档案详情
     */
    @POST("/tq-go/api/activity/aiPlant/info")
    Observable<DTOAiPlantDetailInfo> postAiPlantInfo(@Body DTOAiPlantDetailRequest requestData);

    /**
     * 删除指定档案
     */
    @POST("/tq-go/api/activity/aiPlant/del")
    Observable<DTOAiPlantDeleteResult> postAiPlantDelete(@Body DTOAiPlantDeleteRequest requestData);


    /**
     * 养护信息比对
     */
    @POST("/tq-go/api/activity/aiPlant/match")
    Observable<DTOAiPlantMatchResult> postAiPlantCareCompare(@Body DTOAiPlantMatchRequest requestData);

    /**
     * 获取文件上传地址
     */
    @GET("/tq-go/api/file/upload/url")
    Observable<DTOFileUploadUrl> getFileUploadUrl(@Query("featureType") String featureType,
                                                   @Query("fileName") String fileName,
                                                   @Query("contentType") String contentType,
                                                   @Query("contentLength") long contentLength,
                                                   @Query("clientTime") long clientTime);

    @PUT
    Observable<Response<Void>> putFile(@Url String path, @Body RequestBody body);
}
