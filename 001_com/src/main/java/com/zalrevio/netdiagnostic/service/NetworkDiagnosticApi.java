/*
 * Declares the two Retrofit endpoints of the network diagnosis: fetching its config and posting
 * records.
 */
package com.zalrevio.netdiagnostic.service;

import com.zalrevio.netdiagnostic.model.DTODiagnosticReportResult;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Server endpoints of the network diagnosis.
 */
public interface NetworkDiagnosticApi {
    /**
     * The same constant is used by the POST annotation and by
     * DiagnosticReportService.isReportRequest, so the upload and its exclusion from recording stay
     * in step.
     */
    String REPORT_PATH = "/tq-go/api/networkDiagnostic/report";

    @GET("/tq-go/api/networkDiagnostic/config")
    Observable<DTONetworkDiagnosticConfig> fetchConfig();

    @POST(REPORT_PATH)
    Observable<DTODiagnosticReportResult> report(@Body List<DTODiagnosticResult> results);
}
