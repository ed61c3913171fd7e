/*
 * Declares the Retrofit endpoints of the user center and the creator template service. Most calls
 * exist as a pair: one has a fixed path resolved against the base URL of the created service, and
 * the other takes a full URL that UCenterRequests assembles from a domain plus that same path.
 * Request bodies are prebuilt RequestBody objects, normally from JsonRequestBody; only
 * getTemplateList sends its data as query parameters. Calls return RxJava Observable or Single,
 * and nothing goes over the network until they are subscribed.
 */
package com.taltalia.mobile.platform.ucenter.api;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.ucenter.api.model.AccountBinding;
import com.taltalia.mobile.platform.ucenter.api.model.BindResponse;
import com.taltalia.mobile.platform.ucenter.api.model.BindingResponse;
import com.taltalia.mobile.platform.ucenter.api.model.FodderList;
import com.taltalia.mobile.platform.ucenter.api.model.LoginResponse;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailResponse;
import com.taltalia.mobile.platform.ucenter.api.model.TemplateUploadResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserBindInfoResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserInfoResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserRouterResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

public interface UCenterApi {

    /**
     * 用户信息接口
     * 
     */
    @POST("/api/rest/ucenter/info")
    Observable<UserInfoResponse> info(@Body RequestBody postBody);
    
    /**
     * 用户信息接口
     * 
     */
    @POST
    Observable<UserInfoResponse> info(@Url String url,@Body RequestBody postBody);
    

    /**
     * 用户登录接口
     * 
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/v2/login")
    Observable<LoginResponse> login(@Body RequestBody postBody);
    
    
    /**
     * 用户登录接口
     * 
     * @param postBody
     * @return
     */
    @POST
    Observable<LoginResponse> login(@Url String url,@Body RequestBody postBody);

    /**
     *  Token交换
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/token")
    Observable<LoginResponse> token(@Body RequestBody postBody);
    
    /**
     *  Token交换
     *
     * @param postBody
     * @return
     */
    @POST
    Observable<LoginResponse> token(@Url String netUrl,@Body RequestBody postBody);

    /**
     *用户绑定账号接口
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/userBind")
    Observable<BindingResponse> bindAccount(@Body RequestBody postBody);

    /**
     *获取用户绑定的账号信息接口
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/userBindInfo")
    Observable<AccountBinding> bindAccountInfo(@Body RequestBody postBody);
    /**
     *获取用户绑定的账号信息接口
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/v2/userBindInfo")
    Observable<UserBindInfoResponse> userBindInfo(@Body RequestBody postBody);
    /**
     * 用户SNS绑定接口
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/userAccountBind")
    Observable<BindResponse> bindSNS(@Body RequestBody postBody);

    /**
     * 发邮件
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/sendMail")
    Single<SendMailResponse> sendMail(@Body RequestBody postBody);

    /**
     * 发邮件
     * @param netUrl
     * @param postBody
     * @return
     */
    @POST
    Single<SendMailResponse> sendMail(@Url String netUrl,@Body RequestBody postBody);

    /**
     * 用户路由接口
     *
     * @param postBody
     * @return
     */
    @POST
    Single<UserRouterResponse> userRouter(@Url String netUrl,@Body RequestBody postBody);

    /**
     * Fixed-path variant of userRouter, used when UCenterRequests.routeUser gets an empty netUrl.
     */
    @POST("/api/rest/ucenter/userRouter")
    Single<UserRouterResponse> userRouter(@Body RequestBody postBody);

    /**
     * 发送验证码
     *
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/sendCode")
    Single<BaseResponse> sendCode(@Body RequestBody postBody);

    /**
     * Full-URL variant of sendCode; UCenterRequests.sendCode passes domain +
     * "/api/rest/ucenter/sendCode" here.
     */
    @POST
    Single<BaseResponse> sendCode(@Url String netUrl,@Body RequestBody postBody);

    /**
     *  注销接口
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/deactivate")
    Observable<BaseResponse> deactivate(@Body RequestBody postBody);

    /**
     * 验证验证码
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/verifyCode")
    Observable<BaseResponse> verifyCode(@Body RequestBody postBody);

    /**
     * 修改用户创作者信息
     * @param postBody
     * @return
     */
    @POST("/api/rest/ucenter/addOrUpdateUserInfo")
    Observable<BaseResponse> modifyCreatorInfo(@Body RequestBody postBody);

    /**
     * 获取在线模板列表，根据筛选条件
     * @param params
     * @return
     */
    @GET("/vcm/creator/app/template/list")
    Observable<FodderList> getTemplateList(@QueryMap Map<String, Object> params);

    /**
     * Posts a template to the creator service; its path is one of the UCenterRequests.apiPaths
     * entries.
     */
    @POST("/vcm/creator/app/template")
    Observable<TemplateUploadResponse> uploadTemplate(@Body RequestBody postBody);
}
