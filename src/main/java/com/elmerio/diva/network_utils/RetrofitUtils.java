/*
 * Declares the Retrofit 1 interface for every backend call, and holds the shared OkHttp client and
 * RestAdapter in static fields. restAdapter stays null until setTimeoutsForNetworkCalls runs, so
 * that method must be called before an implementation of retrofitNetworkTasks is created from the
 * adapter. Each call to it replaces both static fields with new objects. Every interface method
 * returns void and delivers the parsed response, or the failure, to the Callback passed as its
 * last argument. Most requests send a model as a JSON body; login sends form fields, and the GET
 * and DELETE calls send query or path parameters.
 */
package com.elmerio.diva.network_utils;

import com.elmerio.diva.helping_models.DeleteReviewResponseModel;
import com.elmerio.diva.helping_models.SignupRequestUserModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.models.PeriodRecordModel;
import com.elmerio.diva.network_request_models.AddPredictionDataRequestModel2;
import com.elmerio.diva.network_request_models.AddUpdatePeriodDataRequestModel;
import com.elmerio.diva.network_request_models.ForgotPasswordRequestModel;
import com.elmerio.diva.network_request_models.GetAllPeriodRequestModel;
import com.elmerio.diva.network_request_models.GetHospitalOtherDataRequestModel;
import com.elmerio.diva.network_request_models.GetPeriodDayRequestModel;
import com.elmerio.diva.network_request_models.GetPeriodRecordsRequestModel;
import com.elmerio.diva.network_request_models.GetPredictionDataRequestModel;
import com.elmerio.diva.network_request_models.GetUserOtherDataRequestModel;
import com.elmerio.diva.network_request_models.ReviewRequestModel;
import com.elmerio.diva.network_request_models.SaveHospitalRequestModel;
import com.elmerio.diva.network_request_models.SendNumberVerificationCodeRequest;
import com.elmerio.diva.network_request_models.UpdateLastAppUsageTImeRequestModel;
import com.elmerio.diva.network_request_models.VerifyCodeRequestModel;
import com.elmerio.diva.network_response_models.AddUpdateDivaPeriodRecordsResponseModel;
import com.elmerio.diva.network_response_models.GetDivaPeriodRecordsResponseModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;
import com.elmerio.diva.network_response_models.GetPeriodResponseModel;
import com.elmerio.diva.network_response_models.GetPredictionDataResponseModel;
import com.elmerio.diva.network_response_models.GetServicesResponseModel;
import com.elmerio.diva.network_response_models.GetStatesResponseModel;
import com.elmerio.diva.network_response_models.GetUserOtherDataResponseModel;
import com.elmerio.diva.network_response_models.GetUserResponseModel;
import com.elmerio.diva.network_response_models.ReviewResponseModel;
import com.elmerio.diva.network_response_models.SaveHospitalApiResponseModel;
import com.elmerio.diva.network_response_models.SearchByLocationResponseModel;
import com.elmerio.diva.network_response_models.SendNumberVerificationResponseModel;
import com.elmerio.diva.network_response_models.SignupResponseModel;
import com.elmerio.diva.network_response_models.UpdateLastAppUsageResponseModel;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public class RetrofitUtils
{
    /**
     * Shared adapter whose endpoint is BASE_URL; it is rebuilt on every call to
     * setTimeoutsForNetworkCalls.
     */
    public static RestAdapter restAdapter;
    /**
     * Client that carries the read and connect timeouts; it is wrapped by the adapter's OkClient.
     */
    public static OkHttpClient okHttpClient;
    public static final String BASE_URL_PHOTOS = "";
    /**
     * Read once, when the class loads, from the system property diva.base.url, with a built-in
     * default as the fallback; because the field is static final, setting the property later has
     * no effect.
     */
    public static final String BASE_URL = System.getProperty("diva.base.url", "https://backend.example/api/");


    /**
     * An absolute URL used as given, not resolved against BASE_URL.
     */
    public static final String PROFILE_IMAGE_UPLOAD_PATH = "https://uploads.example/api/container/profile_pictures/upload";

    /**
     * Retrofit generates the implementation, and each relative path is joined to the adapter's
     * endpoint; Retrofit 1 rejects a path that does not begin with a slash when the method is
     * first parsed.
     */
    public interface retrofitNetworkTasks {


        @POST("/Users/addUser")
        void signup(@Body SignupRequestUserModel signupRequestModel, Callback<SignupResponseModel> responseCallback);

        @POST("/Users/editProfile")
        void editUser(@Body SignupResponseUserModel signupRequestModel, Callback<SignupResponseModel> responseCallback);

        @POST("/Users/sendAuthenticationCode")
        void sendNumberVerificationCode(@Body SendNumberVerificationCodeRequest sendNumberVerificationCodeRequest, Callback<SendNumberVerificationResponseModel> responseCallback);

        @POST("/Users/forgotPassword")
        void forgotPassword(@Body ForgotPasswordRequestModel forgotPasswordRequestModel, Callback<SendNumberVerificationResponseModel> responseCallback);

        @POST("/Users/verifyCode")
        void verifyCode(@Body VerifyCodeRequestModel verifyCodeRequestModel, Callback<SendNumberVerificationResponseModel> responseCallback);

        @POST("/Devices/updateLastUsageTime")
        void updateLastUsageTime(@Body UpdateLastAppUsageTImeRequestModel request, Callback<UpdateLastAppUsageResponseModel> responseCallback);

        /**
         * Form-encoded, so each field goes as a name=value pair in the body; lastUsageTime is sent
         * as its decimal text.
         */
        @FormUrlEncoded
        @POST("/Users/login")
        void Login(@Field("contact_no") String contact_no, @Field("password") String password, @Field("deviceID") String deviceId, @Field("firebaseAppToken") String firebaseAppToken, @Field("lastUsageTime") long lastUsageTime, Callback<SignupResponseModel> responseCallback);

        /**
         * The id travels as a query parameter, for example userId 7 becomes
         * /Users/getUserByID?userId=7.
         */
        @GET("/Users/getUserByID")
        void getUser(@Query("userId") int userId, Callback<GetUserResponseModel> responseCallback);

        /**
         * Here the user id is a String query value, unlike the int used by getUser.
         */
        @GET("/States/getAllStates")
        void getAllStates(@Query("userId") String userId, Callback<GetStatesResponseModel> responseCallback);

        @GET("/Services/getAllServices")
        void getAllServices(@Query("userId") String userId, Callback<GetServicesResponseModel> responseCallback);

        /**
         * Both hospital searches share SearchByLocationResponseModel as their response type.
         */
        @GET("/Hospitals/searchByLocation")
        void searchByLocation(@Query("location") String location, Callback<SearchByLocationResponseModel> responseCallback);

        @GET("/Hospitals/searchByService")
        void searchByService(@Query("service") String service, Callback<SearchByLocationResponseModel> responseCallback);

        @POST("/Reviews/addReview")
        void addReview(@Body ReviewRequestModel reviewRequestModel, Callback<ReviewResponseModel> responseCallback);

        /**
         * Uses the helping_models ReviewResponseModel as both body and response type, not the
         * network model types that addReview uses.
         */
        @PUT("/Reviews")
        void editReview(@Body com.elmerio.diva.helping_models.ReviewResponseModel reviewRequestModel, Callback<com.elmerio.diva.helping_models.ReviewResponseModel> responseCallback);

        /**
         * The id fills the path segment, so id 42 sends DELETE /Reviews/42.
         */
        @DELETE("/Reviews/{id}")
        void deleteReview(@Path("id") int id, Callback<DeleteReviewResponseModel> responseCallback);

        @POST("/Users/getUserOtherDataById")
        void getUserOtherDataById(@Body GetUserOtherDataRequestModel getUserOtherDataRequestModel, Callback<GetUserOtherDataResponseModel> responseCallback);

        @POST("/Hospitals/getHospitalOtherDataById")
        void getHospitalOtherDataById(@Body GetHospitalOtherDataRequestModel getHospitalOtherDataRequestModel, Callback<GetHospitalOtherDataByIdResponseModel> responseCallback);

        @POST("/SavedHospitals/saveHospital")
        void saveHospital(@Body SaveHospitalRequestModel saveHospitalRequestModel, Callback<SaveHospitalApiResponseModel> responseCallback);

        /**
         * Sends the domain PeriodRecordModel itself as the body, not a separate request model.
         */
        @POST("/PeriodRecords/addUpdatePeriodRecord")
        void addUpdatePeriodRecord(@Body PeriodRecordModel periodRecordModel, Callback<AddUpdateDivaPeriodRecordsResponseModel> responseCallback);

        /**
         * Returns the same response type as getPredictionData below.
         */
        @POST("/InitialPeriodPredictionInformationDiva/addPredictionData")
        void addPredictionData(@Body AddPredictionDataRequestModel2 addPredictionDataRequestModel, Callback<GetPredictionDataResponseModel> responseCallback);

        @POST("/InitialPeriodPredictionInformationDiva/getPredictionData")
        void getPredictionData(@Body GetPredictionDataRequestModel getPredictionDataRequestModel, Callback<GetPredictionDataResponseModel> responseCallback);

        /**
         * All three DivaPeriodMonths calls here decode into GetPeriodResponseModel.
         */
        @POST("/DivaPeriodMonths/getDayDiva")
        void getDayDiva(@Body GetPeriodDayRequestModel getPeriodDayRequestModel, Callback<GetPeriodResponseModel> responseCallback);

        @POST("/DivaPeriodMonths/getPeriodDataDiva")
        void getPeriodsDataDiva(@Body GetAllPeriodRequestModel getAllPeriodRequestModel, Callback<GetPeriodResponseModel> responseCallback);

        @POST("/DivaPeriodMonths/addUpdateDaysDiva")
        void addUpdateDaysDiva(@Body AddUpdatePeriodDataRequestModel addUpdatePeriodDataRequestModel, Callback<GetPeriodResponseModel> responseCallback);

        @POST("/PeriodRecords/getDivaPeriods")
        void getDivaPeriods(@Body GetPeriodRecordsRequestModel getPeriodRecordsRequestModel, Callback<GetDivaPeriodRecordsResponseModel> responseCallback);
    }

    /**
     * Builds a new client and adapter on every call, with a 40 second read timeout and a 30 second
     * connect timeout; LogLevel.NONE keeps requests and responses out of the log.
     */
    public static void setTimeoutsForNetworkCalls()
    {
        okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(40, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);

        restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(BASE_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
    }
}
