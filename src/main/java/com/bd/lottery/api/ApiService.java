package com.bd.lottery.api;

import c.a.l;

import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BaseLotteryHttpResponse;
import com.bd.lottery.bean.CityBean;
import com.bd.lottery.bean.InfoBean;
import com.bd.lottery.bean.LotteryResultBean;
import com.bd.lottery.bean.LotteryTimeBean;
import com.bd.lottery.bean.UploadBean;
import com.bd.lottery.bean.UserBean;
import com.bd.lottery.bean.VersionBean;

import e.b0;
import e.w;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    @GET("app/city/cityList")
    l<BaseHttpResponse<List<CityBean>>> getCityList();

    @FormUrlEncoded
    @POST("login/")
    l<BaseHttpResponse<UserBean>> login(@Field("account") String account, @Field("password") String password);

    @Headers({"Domain-Name:lottery"})
    @GET("yaohao")
    l<BaseLotteryHttpResponse<List<LotteryResultBean>>> getLotteryResult(
            @Query("name") String name,
            @Query("city") String city
    );

    @GET("app/information/infoContent")
    l<BaseHttpResponse<String>> getInfoContent(
            @Query("id") int id
    );

    @GET("app/time/timeList")
    l<BaseHttpResponse<LotteryTimeBean>> getTimeList();

    @GET("newversion/")
    l<BaseHttpResponse<VersionBean>> getVersion();

    @GET("app/information/infoList")
    l<BaseHttpResponse<List<InfoBean>>> getInfoList(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("cityId") int cityId
    );


    @Headers({"Domain-Name:upload"})
    @Multipart
    @POST("upload/")
    l<UploadBean> uploadFile(@Part w.b_2 partList, @Part("type") b0 type, @Part("server_type") b0 serverType);

}
