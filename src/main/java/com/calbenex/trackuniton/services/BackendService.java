/*
 * Retrofit interface listing the backend calls, with every path relative to the base URL that
 * BackendClient configures. Each method carries a NetworkingTracking operationId naming the
 * operation, and the id does not always match the method name. postDamageReport returns an RxJava
 * Observable, which Retrofit can only build when an RxJava call adapter is registered. The other
 * methods return a Call that the caller must execute or enqueue.
 */
package com.calbenex.trackuniton.services;

import com.calbenex.trackuniton.models.datamodel.request.CheckinCheckoutsRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportImageRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportUpdateRequest;
import com.calbenex.trackuniton.models.datamodel.request.LoginRequest;
import com.calbenex.trackuniton.models.datamodel.request.MachineImageRequest;
import com.calbenex.trackuniton.models.datamodel.request.PrecheckRequest;
import com.calbenex.trackuniton.models.datamodel.request.ReAuthenticateRequest;
import com.calbenex.trackuniton.models.datamodel.request.ResetPasswordRequest;
import com.calbenex.trackuniton.models.datamodel.response.CheckinCheckoutsResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportImageResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportUpdateResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportsResponse;
import com.calbenex.trackuniton.models.datamodel.response.LoginResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineImageResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineLogResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckHistoryResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckTemplatesResponse;
import com.calbenex.trackuniton.models.datamodel.response.ResetPasswordResponse;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;
import com.calbenex.trackuniton.services.annotations.NetworkingTracking;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface BackendService {

    /**
     * Two overloads share one path and operationId and differ only in the body type; overload
     * resolution picks which request class is serialized.
     */
    @NetworkingTracking(operationId = "authenticate") @POST("authenticate") Call<LoginResponse> postAuthenticate(@Body LoginRequest loginRequest);

    @NetworkingTracking(operationId = "authenticate") @POST("authenticate") Call<LoginResponse> postAuthenticate(@Body ReAuthenticateRequest reAuthenticateRequest);

    @NetworkingTracking(operationId = "resetPassword") @PUT("reset_password") Call<ResetPasswordResponse> putResetPassword(@Body ResetPasswordRequest resetPasswordRequest);

    /**
     * Its operationId names the timeline, while the response is mapped into UnitResponse; {id} is
     * filled from the id argument.
     */
    @NetworkingTracking(operationId = "getTimelineOfMachine") @GET("machines/{id}/timeline") Call<UnitResponse> getUnit(@Path("id") String id);

    @NetworkingTracking(operationId = "getMachinesLog") @GET("machines/log") Call<MachineLogResponse> getMachinesLog();

    @NetworkingTracking(operationId = "getMachines") @GET("machines") Call<MachineResponse> getMachines();

    /**
     * Its response is converted to Realm objects through PrecheckTemplatesResponse.toRealm.
     */
    @NetworkingTracking(operationId = "getPrecheckTemplates") @GET("prechecks/templates") Call<PrecheckTemplatesResponse> getPrecheckTemplates();

    @NetworkingTracking(operationId = "getPrechecks") @GET("prechecks") Call<PrecheckHistoryResponse> getPrechecks();

    @NetworkingTracking(operationId = "getDamageReports") @GET("damage_reports") Call<DamageReportsResponse> getDamageReports();

    @NetworkingTracking(operationId = "createPrecheck") @POST("prechecks") Call<PrecheckResponse> postPrecheck(@Body PrecheckRequest body);

    /**
     * With an Observable, the request is sent only when something subscribes, not when this method
     * is called.
     */
    @NetworkingTracking(operationId = "createDamageReport") @POST("damage_reports") Observable<DamageReportResponse> postDamageReport(@Body DamageReportRequest damageReportRequest);

    /**
     * Retrofit URL-encodes the id by default before substituting it into {id}.
     */
    @NetworkingTracking(operationId = "attachImageToDamageReport") @POST("damage_reports/{id}/image") Call<DamageReportImageResponse> postDamageReportImage(@Path("id") String id, @Body DamageReportImageRequest body);

    @NetworkingTracking(operationId = "attachImageToMachine") @POST("machines/{id}/image") Call<MachineImageResponse> postMachineImage(@Path("id") String id, @Body MachineImageRequest body);

    /**
     * Uses PUT on the report's own path, unlike the POST that creates a report.
     */
    @NetworkingTracking(operationId = "updateDamageReport") @PUT("damage_reports/{id}") Call<DamageReportUpdateResponse> putDamageReport(@Path("id") String id, @Body DamageReportUpdateRequest body);

    @NetworkingTracking(operationId = "getTermsAndConditions") @GET("terms_and_conditions") Call<TermsAndConditionsResponse> getTermsAndConditions();

    /**
     * Sends no body; the terms id taken from TermsAndConditionsResponse.getId is the only input.
     */
    @NetworkingTracking(operationId = "acceptTermsAndConditions") @POST("terms_and_conditions/{id}/accept") Call<TermsAndConditionsAcceptResponse> postTermsAndConditionsAccept(@Path("id") String id);

    /**
     * One POST covers both check-ins and check-outs, so the request body must tell them apart.
     */
    @NetworkingTracking(operationId = "createCheckinsCheckouts") @POST("machines/checkin_checkout") Call<CheckinCheckoutsResponse> postCheckinCheckout(@Body CheckinCheckoutsRequest checkinCheckoutsRequest);
}
