/*
 * Declares the HTTP endpoints as Retrofit methods that return RxJava Observables, which callers
 * pass to RetrofitManager's request methods. Most responses are wrapped in BaseHttpResponse and
 * fit requestBase. The lottery result uses BaseLotteryHttpResponse, which fits requestLottery, and
 * uploadFile returns a bare UploadBean for requestRaw. Methods that carry a Domain-Name header are
 * sent to the host registered under that name by getLotteryService or getUploadService instead of
 * the base URL.
 */
package com.bd.lottery.api;

import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BaseLotteryHttpResponse;
import com.bd.lottery.bean.CityBean;
import com.bd.lottery.bean.InfoBean;
import com.bd.lottery.bean.LotteryResultBean;
import com.bd.lottery.bean.LotteryTimeBean;
import com.bd.lottery.bean.UploadBean;
import com.bd.lottery.bean.UserBean;
import com.bd.lottery.bean.VersionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Every GET declared here also gets a token query parameter added by TokenInterceptor.
     */
    @GET("app/city/cityList")
    Observable<BaseHttpResponse<List<CityBean>>> getCityList();

    /**
     * Form-encoded, so TokenInterceptor appends a token field after account and password.
     */
    @FormUrlEncoded
    @POST("login/")
    Observable<BaseHttpResponse<UserBean>> login(@Field("account") String account, @Field("password") String password);

    /**
     * Only goes to the "lottery" host after getLotteryService has registered that domain.
     */
    @Headers({"Domain-Name:lottery"})
    @GET("yaohao")
    Observable<BaseLotteryHttpResponse<List<LotteryResultBean>>> getLotteryResult(
            @Query("name") String name,
            @Query("city") String city
    );

    @GET("app/information/infoContent")
    Observable<BaseHttpResponse<String>> getInfoContent(
            @Query("id") int id
    );

    @GET("app/time/timeList")
    Observable<BaseHttpResponse<LotteryTimeBean>> getTimeList();

    @GET("newversion/")
    Observable<BaseHttpResponse<VersionBean>> getVersion();

    @GET("app/information/infoList")
    Observable<BaseHttpResponse<List<InfoBean>>> getInfoList(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("cityId") int cityId
    );


    /**
     * Multipart rather than a FormBody, so TokenInterceptor sends it without a token.
     */
    @Headers({"Domain-Name:upload"})
    @Multipart
    @POST("upload/")
    Observable<UploadBean> uploadFile(@Part MultipartBody.Part partList, @Part("type") RequestBody type, @Part("server_type") RequestBody serverType);

}
