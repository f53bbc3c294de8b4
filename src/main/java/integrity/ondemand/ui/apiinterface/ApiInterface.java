/*
 * Declares the Retrofit service for the backend, where every call is an HTTP POST of a
 * caller-built RequestBody to the same relative path, api/index/index. Because the path never
 * changes, the server decides which operation to run from the body's contents. The method chosen
 * only decides which model the response is converted into. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue, for example through a RetrofitCallback wrapper
 * that logs the exchange.
 */
package integrity.ondemand.ui.apiinterface;

import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.CancelAssignmentDao;
import integrity.ondemand.data.Example;
import integrity.ondemand.ui.dao.AssignmentHomeDao;
import integrity.ondemand.ui.dao.ChangePasswordDao;
import integrity.ondemand.ui.dao.CheckOutModelDao;
import integrity.ondemand.ui.dao.ForgotPasswordDao;
import integrity.ondemand.ui.dao.GetProjectData;
import integrity.ondemand.ui.dao.HomeDao;
import integrity.ondemand.ui.dao.LoginDao;
import integrity.ondemand.ui.dao.LogoutDao;
import integrity.ondemand.ui.dao.MasterDataDao;
import integrity.ondemand.ui.dao.ProjectAcceptReject;
import integrity.ondemand.ui.dao.RatingDao;
import integrity.ondemand.ui.dao.TimeOfFragmentDao;
import integrity.ondemand.ui.dao.TimeOffDao;
import integrity.ondemand.ui.dao.TimeScheduleFragmentDao;
import integrity.ondemand.ui.dao.UpdateProfileDao;
import integrity.ondemand.ui.dao.VerifyDAO;
import integrity.ondemand.ui.dao.VerifyOtpDao;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("api/index/index")
    Call<CheckOutModelDao> checkOut(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<CancelAssignmentDao> cancelAssignment(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<TimeScheduleFragmentDao> timeschedulefragment(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<LogoutDao> logoutdao(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<TimeOfFragmentDao> timeoffragmentdao(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<HomeDao> homedao(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<ChangePasswordDao> changePassword(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<AssignmentHomeDao> assignmenthomedao(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<UpdateProfileDao> updateprofiledao(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<MasterDataDao> masterdata(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<RatingDao> submitRating(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<TimeOffDao> timeOff(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<ForgotPasswordDao> forgot(@Body RequestBody requestBody);

    /**
     * The response type is Object, so no model fixes its fields and the caller must inspect
     * whatever structure the converter builds.
     */
    @POST("api/index/index")
    Call<Object> postCommand(@Body RequestBody requestBody);


    @POST("api/index/index")
    Call<VerifyOtpDao> verifyotpdao(@Body RequestBody requestBody);

    /**
     * Written fully qualified because the imported name Example already refers to
     * integrity.ondemand.data.Example, which location uses.
     */
    @POST("api/index/index")
    Call<integrity.ondemand.data.MasterSettings.Example> masterSetting(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<VerifyDAO> verifyData(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<LoginDao> login(@Body RequestBody requestBody);

    /**
     * Parses into LogoutDao like logoutdao above; the two methods post to the same path and differ
     * only in name.
     */
    @POST("api/index/index")
    Call<LogoutDao> logOut(@Body RequestBody requestBody);
    @POST("api/index/index")
    Call<Example> location(@Body RequestBody requestBody);


    @POST("api/index/index")
    Call<GetProjectData> getProjectData(@Body RequestBody requestBody);

    @POST("api/index/index")
    Call<ProjectAcceptReject> getProjectAcceptReject(@Body RequestBody requestBody);

    /**
     * Returns the library's NetworkResponse type instead of a model from this app's packages.
     */
    @POST("api/index/index")
    Call<NetworkResponse> submitLogin(@Body RequestBody requestBody);

}
