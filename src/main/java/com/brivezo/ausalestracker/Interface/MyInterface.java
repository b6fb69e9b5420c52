/*
 * Declares the backend calls of the sales tracker as a Retrofit service. A caller gets an
 * implementation from a Retrofit instance, as PunchInActivity does through
 * AppController.getInstance().getRequestQueue().create(MyInterface.class), then runs each returned
 * Call with enqueue or execute. Three shapes of call appear: JSON posts whose request object is
 * serialized by the instance's converter and whose Content-Type value is passed in by the caller,
 * multipart form posts built from named RequestBody and MultipartBody.Part values, and GETs whose
 * address is supplied whole at call time. Relative paths resolve against the base URL of whichever
 * Retrofit instance creates the service.
 */
package com.brivezo.ausalestracker.Interface;

import com.brivezo.ausalestracker.RequestModel.AddExpenseRequest;
import com.brivezo.ausalestracker.RequestModel.GenerateOtpRequest;
import com.brivezo.ausalestracker.RequestModel.LoginRequest;
import com.brivezo.ausalestracker.RequestModel.ManagerLoginRequest;
import com.brivezo.ausalestracker.RequestModel.MeetingGraphRequest;
import com.brivezo.ausalestracker.RequestModel.MeetingPunchInRequest;
import com.brivezo.ausalestracker.RequestModel.MeetingPunchOutRequest;
import com.brivezo.ausalestracker.RequestModel.MeetingPunchViewRequst;
import com.brivezo.ausalestracker.RequestModel.NewMeetingRequest;
import com.brivezo.ausalestracker.RequestModel.PunchViewRequest;
import com.brivezo.ausalestracker.RequestModel.RegisterRequest;
import com.brivezo.ausalestracker.RequestModel.ResetPasswordRequest;
import com.brivezo.ausalestracker.RequestModel.UniqueNoCheckRequest;
import com.brivezo.ausalestracker.RequestModel.ViewExpenseRequest;
import com.brivezo.ausalestracker.RequestModel.ViewMeetingRequest;
import com.brivezo.ausalestracker.ResponseModel.AUPOSRegistrationResponse;
import com.brivezo.ausalestracker.ResponseModel.AddBMISResponse;
import com.brivezo.ausalestracker.ResponseModel.AddExpenseResponse;
import com.brivezo.ausalestracker.ResponseModel.AddPolicyResponse;
import com.brivezo.ausalestracker.ResponseModel.CitiesResponse;
import com.brivezo.ausalestracker.ResponseModel.GenerateOtpResponse;
import com.brivezo.ausalestracker.ResponseModel.GetPreviousInsurerResponse;
import com.brivezo.ausalestracker.ResponseModel.GetStateResponse;
import com.brivezo.ausalestracker.ResponseModel.ImageResponse;
import com.brivezo.ausalestracker.ResponseModel.IntiDataResponse;
import com.brivezo.ausalestracker.ResponseModel.LoginResponse;
import com.brivezo.ausalestracker.ResponseModel.MeetingGraphResponse;
import com.brivezo.ausalestracker.ResponseModel.MeetingPunchInResponse;
import com.brivezo.ausalestracker.ResponseModel.MeetingPunchViewResponse;
import com.brivezo.ausalestracker.ResponseModel.NewMeetingResponse;
import com.brivezo.ausalestracker.ResponseModel.PunchResponse;
import com.brivezo.ausalestracker.ResponseModel.PunchViewResponse;
import com.brivezo.ausalestracker.ResponseModel.RegisterResponse;
import com.brivezo.ausalestracker.ResponseModel.ResetPasswordResponse;
import com.brivezo.ausalestracker.ResponseModel.RmInfoResponse;
import com.brivezo.ausalestracker.ResponseModel.StatsResponse;
import com.brivezo.ausalestracker.ResponseModel.UniqueNoCheckResponse;
import com.brivezo.ausalestracker.ResponseModel.ViewExpenseResponse;
import com.brivezo.ausalestracker.ResponseModel.ViewMeetingResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from the annotations alone, so a path, part name or header
 * changed here changes the wire request with no other code involved.
 */
public interface MyInterface {
    /**
     * Posts a ManagerLoginRequest to user/login and reads the same LoginResponse type as
     * getLoginResponse. The Content-Type value goes out exactly as the caller passes it, and
     * Retrofit leaves the header out when that value is null.
     */
    @POST("user/login")
    Call<LoginResponse> getLoginResponsMaager(@Header("Content-Type") String val, @Body ManagerLoginRequest managerLoginRequest);

    @GET
    Call<IntiDataResponse> getInitData(@Url String url);

    /**
     * Sign-up takes the same header-plus-JSON-body form as the login calls.
     */
    @POST("user/signup")
    Call<RegisterResponse> getRegisterResponse(@Header("Content-Type") String val, @Body RegisterRequest registerRequest);

    /**
     * Sits under the cbit/ prefix together with resetpassword and generateOtp, unlike the user/
     * login above, and takes a LoginRequest rather than a ManagerLoginRequest.
     */
    @POST("cbit/login")
    Call<LoginResponse> getLoginResponse(@Header("Content-Type") String val, @Body LoginRequest loginRequest);

    @Multipart
    @POST("registration")
    Call<AUPOSRegistrationResponse> AUPOSRegister(@Part("designation") RequestBody designation, @Part("rm_name") RequestBody rm_name,
                                                  @Part("title") RequestBody title, @Part("fName") RequestBody fName,
                                                  @Part("mName") RequestBody mName, @Part("lName") RequestBody lName,
                                                  @Part("gtitle") RequestBody gtitle, @Part("gName") RequestBody gName,
                                                  @Part("house") RequestBody house, @Part("street") RequestBody street,
                                                  @Part("district") RequestBody district, @Part("state") RequestBody state,
                                                  @Part("city") RequestBody city, @Part("pinCode") RequestBody pinCode,
                                                  @Part("phone") RequestBody phone, @Part("mobile") RequestBody mobile,
                                                  @Part("emailAddress") RequestBody emailAddress, @Part("dob") RequestBody dob,
                                                  @Part("categoryId") RequestBody categoryId, @Part("panCard") RequestBody panCard,
                                                  @Part("aadharCard") RequestBody aadharCard, @Part("education") RequestBody education,
                                                  @Part("income") RequestBody income,
                                                  @Part("passCode") RequestBody passCode, @Part MultipartBody.Part image1,
                                                  @Part MultipartBody.Part image2,@Part MultipartBody.Part image3,
                                                  @Part MultipartBody.Part image4,@Part MultipartBody.Part image5,
                                                  @Part("bankname") RequestBody bankName, @Part("accountno") RequestBody bankaccountnumber,
                                                  @Part("ifsc") RequestBody bankIfsc);

    /**
     * The query string sits inside the relative path, so apicall=addBMIS goes out on every
     * request. The three proof files are prebuilt MultipartBody.Part values, named when created.
     */
    @Multipart
    @POST("addBMIS.php?apicall=addBMIS")
    Call<AddBMISResponse> addBMIS(@Part("cluster") RequestBody cluster, @Part("cust_name") RequestBody cust_name,
                                  @Part("policy_number") RequestBody policy_number, @Part("total_premium") RequestBody total_premium,
                                  @Part("upfront") RequestBody upfront, @Part("payment_mode") RequestBody payment_mode,
                                  @Part("payment_received") RequestBody payment_received,
                                  @Part("source_type") RequestBody source_type,@Part("source_code") RequestBody source_code,
                                  @Part("source_name") RequestBody source_name, @Part("insurance_exe_code") RequestBody insurance_exe_code,
                                  @Part("insurance_exe_name") RequestBody insurance_exe_name,@Part("exe_remarks") RequestBody exe_remarks,
                                  @Part MultipartBody.Part ins_proof,
                                  @Part MultipartBody.Part payment_proof,@Part MultipartBody.Part form_proof);

    /**
     * Sixteen named text parts are followed by three prebuilt document parts. Any of the document
     * parts may be null and is then left out of the body.
     */
    @Multipart
    @POST("addPolicy.php?apicall=addPolicy")
    Call<AddPolicyResponse> addPolicy(@Part("source_type") RequestBody source_type,
                                                 @Part("source_code") RequestBody source_code,
                                                 @Part("source_name") RequestBody source_name,
                                                 @Part("payment_details") RequestBody payment_details,
                                                 @Part("payment_amount") RequestBody payment_amount,
                                                 @Part("required_ins_comp") RequestBody required_ins_comp,
                                                 @Part("policy_type") RequestBody policy_type,
                                                 @Part("ncb") RequestBody ncb,
                                                 @Part("emp_name") RequestBody emp_name,
                                                 @Part("emp_code") RequestBody emp_code,
                                                 @Part("cluster") RequestBody cluster,
                                                 @Part("customer_name") RequestBody customer_name,
                                                 @Part("customer_mobile") RequestBody customer_mobile,
                                                 @Part("previous_insurer") RequestBody previous_insurer,
                                                 @Part("existing_policy_exp_date") RequestBody existing_policy_exp_date,
                                                 @Part("claims") RequestBody claims,
                                                 @Part MultipartBody.Part docfile1,
                                                 @Part MultipartBody.Part docfile2,
                                                 @Part MultipartBody.Part docfile3);

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segments in
     * the base URL, whereas the relative paths here keep them. The Authorization header carries
     * the caller's token.
     */
    @Multipart
    @POST("/api/v1/upload-file")
    Call<ImageResponse> uploadImage(@Header("Authorization") String auth,@Part MultipartBody.Part file);

    /**
     * PunchInActivity passes the stored key token as Authorization and a null file, which removes
     * the image part. Kilometres, time and coordinates all travel as text parts.
     */
    @Multipart
    @POST("punch/office")
    Call<PunchResponse> punchIn(@Header("Authorization") String auth, @Part MultipartBody.Part file,
                                @Part("startKmsVal") RequestBody startKms,@Part("startDateTime") RequestBody startDateTime,
                                @Part("latitude") RequestBody latitude,@Part("longitude") RequestBody longitude);

    /**
     * Shares the punch/office path and PunchResponse type with punchIn. The two requests differ
     * only in their part names: end* instead of start*, plus _id.
     */
    @Multipart
    @POST("punch/office")
    Call<PunchResponse> punchOut(@Header("Authorization") String auth, @Part MultipartBody.Part file,@Part("_id") RequestBody punchId,
                                 @Part("endKmsVal") RequestBody endKms, @Part("endDateTime") RequestBody endDateTime,
                                 @Part("latitude") RequestBody latitude, @Part("longitude") RequestBody longitude);

    /**
     * Adds an expense as a JSON body.
     */
    @POST("expense/add")
    Call<AddExpenseResponse> addExpense(@Header("Content-Type") String val, @Body AddExpenseRequest addExpenseRequest);

    /**
     * Expense listing uses a post with a filter body rather than a GET.
     */
    @POST("expense/view")
    Call<ViewExpenseResponse> viewExpense(@Header("Content-Type") String val, @Body ViewExpenseRequest viewExpenseRequest);

    /**
     * Takes the same ViewMeetingRequest body as viewMeeting, so a change to that class changes
     * both requests.
     */
    @POST("user/meeting-stats-funnel")
    Call<StatsResponse> getStatsData(@Header("Content-Type") String val, @Body ViewMeetingRequest viewMeetingRequest);

    /**
     * Creates a meeting from a NewMeetingRequest body.
     */
    @POST("meeting/add")
    Call<NewMeetingResponse> addMeeting(@Header("Content-Type") String val, @Body NewMeetingRequest newMeetingRequest);

    /**
     * Meeting listing is filtered by the posted ViewMeetingRequest.
     */
    @POST("meeting/view")
    Call<ViewMeetingResponse> viewMeeting(@Header("Content-Type") String val, @Body ViewMeetingRequest viewMeetingRequest);

    /**
     * Replies with MeetingPunchInResponse, the same type as meetingPunchin, so both meeting punch
     * calls parse one response shape.
     */
    @POST("meeting/update")
    Call<MeetingPunchInResponse> meetingPunchout(@Header("Content-Type") String val, @Body MeetingPunchOutRequest meetingPunchOutRequest);

    /**
     * Posts to the same meeting/add path as addMeeting, but with a UniqueNoCheckRequest body and a
     * UniqueNoCheckResponse reply.
     */
    @POST("meeting/add")
    Call<UniqueNoCheckResponse> checkNo(@Header("Content-Type") String val, @Body UniqueNoCheckRequest uniqueNoCheckRequest);

    /**
     * Fetches one meeting's punch details by the id carried in the request object.
     */
    @POST("meeting/view-by-id")
    Call<MeetingPunchViewResponse> meetingPunchView(@Header("Content-Type") String val, @Body MeetingPunchViewRequst meetingPunchViewRequest);

    /**
     * Meeting punch-in is plain JSON with no photo, unlike the multipart office punch.
     */
    @POST("punch/meeting")
    Call<MeetingPunchInResponse> meetingPunchin(@Header("Content-Type") String val, @Body MeetingPunchInRequest meetingPunchInRequest);

    /**
     * Used together with generateOtp under cbit/; this call sends the new password.
     */
    @POST("cbit/password-update")
    Call<ResetPasswordResponse> resetpassword(@Header("Content-Type") String val, @Body ResetPasswordRequest resetPasswordRequest);

    /**
     * A single text part named rm_code makes up the whole multipart body, and no header is set.
     */
    @Multipart
    @POST("getRmInfo")
    Call<RmInfoResponse> getRminfo(@Part("rm_code") RequestBody rm_code);

    /**
     * The state list comes from a caller-supplied address, as with getInitData.
     */
    @GET
    Call<GetStateResponse> getStates(@Url String url);

    /**
     * Cities are requested by posting the state as one multipart text part.
     */
    @Multipart
    @POST("getCitiesByState")
    Call<CitiesResponse> getCities(@Part("state") RequestBody state);

    /**
     * Posts a MeetingGraphRequest to the meeting-stats path; getStatsData uses the separate
     * meeting-stats-funnel path.
     */
    @POST("user/meeting-stats")
    Call<MeetingGraphResponse> meetingGraph(@Header("Content-Type") String val, @Body MeetingGraphRequest meetingGraphRequest);

    /**
     * Insurer names also come from an address given at call time.
     */
    @GET
    Call<GetPreviousInsurerResponse> getPreviousInsurer(@Url String url);

    /**
     * Lists recorded office punches filtered by the posted request.
     */
    @POST("punch/view")
    Call<PunchViewResponse> viewPunches(@Header("Content-Type") String val, @Body PunchViewRequest viewPunchRequest);

    /**
     * Posts to cbit/password-reset and reads a GenerateOtpResponse, while resetpassword posts to
     * password-update.
     */
    @POST("cbit/password-reset")
    Call<GenerateOtpResponse> generateOtp(@Header("Content-Type") String val, @Body GenerateOtpRequest generateOtpRequest);


}
