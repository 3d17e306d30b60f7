/*
 * Declares the Retrofit service for the app's backend: each method maps to one HTTP endpoint and
 * returns an RxJava Observable that makes the request only when subscribed and emits the parsed
 * response once. Relative paths resolve against the base URL of the Retrofit instance that creates
 * the proxy, while methods with an @Url argument send to whatever address the caller gives. Most
 * endpoints post form fields from a map the caller builds and wrap their payload in
 * BaseResultBean, with ResultListBean around paged lists; a few send multipart bodies or query
 * strings instead. Some paths appear more than once with different result types or body encodings,
 * so the method chosen decides how one response is parsed.
 */
package com.solrebex.zfb.net;

import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean1;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.zfb.bean.Aboout;
import com.solrebex.zfb.bean.AccountBean;
import com.solrebex.zfb.bean.AdvBean;
import com.solrebex.zfb.bean.BankCardBean;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.bean.CarContent;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.bean.CheckPhoneBean;
import com.solrebex.zfb.bean.HelpBean;
import com.solrebex.zfb.bean.HomeBean;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.bean.MultiCarDetailBean;
import com.solrebex.zfb.bean.MyMultiCarBean;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.bean.OrderPayRsult;
import com.solrebex.zfb.bean.PayResultBean;
import com.solrebex.zfb.bean.PublishSuccessBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.bean.SearchFilterBean;
import com.solrebex.zfb.bean.ServerUrlBean;
import com.solrebex.zfb.bean.SignCarDetailBean;
import com.solrebex.zfb.bean.SystemBean;
import com.solrebex.zfb.bean.TextBean;
import com.solrebex.zfb.bean.UpdateBean;
import com.solrebex.zfb.bean.UserDetailParentBean;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.bean.VersionBean;
import com.solrebex.zfb.bean.WeiXinAccessTokenBean;
import com.solrebex.zfb.bean.WeiXinUserInfoBean;
import com.solrebex.zfb.bean.WithBrawCashBean;
import com.solrebex.zfb.bean.WithdrawHistoryBean;
import com.solrebex.zfb.ui.detail.BaseBean2;
import com.solrebex.zfb.ui.detail.GouwucheBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation from these annotations, so each method's annotations alone
 * decide its HTTP method, path and body encoding.
 */
public interface Api {

    /**
     * Each FieldMap entry becomes one url-encoded form field, for example {a=1, b=2} is sent as
     * the body a=1&b=2; Retrofit throws an IllegalArgumentException for a null key or value, so
     * every FieldMap caller must drop or fill empty entries first.
     */
    @POST("release/releaseOne")
    @FormUrlEncoded
    Observable<BaseResultBean<PublishSuccessBean>> releaseOne(@FieldMap Map<String, String> params);

    /**
     * Takes no arguments; the token arrives as a plain String in the data of BaseResultBean rather
     * than as a bean.
     */
    @GET("common/getqiniutoken")
    Observable<BaseResultBean<String>> getqiniutoken();

    @GET
    Observable<WeiXinAccessTokenBean> getWeiXinAccessToken(@Url String url);

    /**
     * Same full-URL pattern as the access-token call, with the same unwrapped result.
     */
    @GET
    Observable<WeiXinUserInfoBean> getWeiXinUserInfo(@Url String url);

    // 获取服务器地址
    @GET("user/getServerUrl")
    Observable<BaseResultBean<ServerUrlBean>> getServerUrl();

    /**
     * A POST with no body parameter makes Retrofit send an empty request body, so nothing here
     * selects which filter options come back.
     */
    @POST("index/getSearch")
    Observable<BaseResultBean<SearchFilterBean>> getSearch();

    /**
     * The entries become query parameters of the GET URL instead of a form body; a null value in
     * the map throws an IllegalArgumentException, as with FieldMap.
     */
    @GET("user/resetpaypwd")
    Observable<BaseResultBean> resetpaypwd(@QueryMap Map<String, String> params);

    @GET("user/modpwd")
    Observable<BaseResultBean> modpwd(@QueryMap Map<String, String> params);

    @GET("user/tixian_before")
    Observable<BaseResultBean<WithBrawCashBean>> tixian_before();

    /**
     * Data is a ResultListBean of SystemBean inside BaseResultBean, the paged-list shape also used
     * for orders, searches and bank cards.
     */
    @FormUrlEncoded
    @POST("user/getMessage")
    Observable<BaseResultBean<ResultListBean<SystemBean>>> getMessage(@FieldMap Map<String, String> params);

    /*
     * @param url
     * @param versionNo 版本号
     */
    @GET
    Observable<BaseResultBean<UpdateBean>> getUpdate(@Url String url, @Query("versionNo") String versionNo);

    @FormUrlEncoded
    @POST("common/update")
    Observable<BaseResultBean<VersionBean>> update(
            @Field("type") String type, @Field("version") String version
    );

    /**
     * Data is a bare List of AdvBean, not a paged ResultListBean.
     */
    @GET("common/banner")
    Observable<BaseResultBean<List<AdvBean>>> banner();


    @FormUrlEncoded   // 分类
    @POST("release/getCar")
    Observable<BaseResultBean<List<CarBrandBean>>> getCar(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 根据省份获取城市列表
    @POST("release/getCityCounty")
    Observable<BaseResultBean<List<RegionsBean>>> getcity(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 添加车库
    @POST("release/addGarage")
    Observable<BaseResultBean> addGarage(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 修改车库
    @POST("release/updateGarage")
    Observable<BaseResultBean> updateGarage(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 拉取车库列表
    @POST("release/getGarage")
    Observable<BaseResultBean<List<CarBean>>> getGarage(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 拉取我的发布
    @POST("release/getMyRelease")
    Observable<BaseResultBean<ResultListBean<MyMultiCarBean>>> getMyRelease(@FieldMap Map<String, String> params);

    /**
     * This addCar posts to a fixed cart path and returns BaseBean2, while the overload further
     * down takes a full URL and returns an untyped BaseResultBean; Java picks between them by
     * argument count.
     */
    @FormUrlEncoded   // 加入购物车
    @POST("catOrder/addToCart")
    Observable<BaseResultBean<BaseBean2>> addCar(@FieldMap Map<String, String> params);

    @GET
    Observable<BaseResultBean<BaseBean2>> getUpdate2(@Url String url,
                                                     @Query("releaseId") String releaseId,
                                                     @Query("type") String type,
                                                     @Query("useTime") String useTime,
                                                     @Query("useDistance") String useDistance,
                                                     @Query("purpose") String purpose,
                                                     @Query("marriageDate") String marriageDate,
                                                     @Query("catType") String catType,
                                                     @Query("userid") String userid);

    @FormUrlEncoded
    @POST("catOrder/cartLsit")
    Observable<BaseResultBean<List<GouwucheBean>>> getCarList(@FieldMap Map<String, String> params);//购物车接口-获取购物车列表（选择车型）

    /**
     * Unlike the other paged queries, data parses into a single HomeBean rather than a
     * ResultListBean.
     */
    @FormUrlEncoded   // 分页查询车辆
    @POST("index/getAllReleaseList")
    Observable<BaseResultBean<HomeBean>> getAllReleaseList(@FieldMap Map<String, String> params);

    //移除或删除待下单车辆
    @FormUrlEncoded
    @POST("catOrder/cleanCart")
    Observable<BaseResultBean> shanchuCar(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 修改我的发布
    @POST("index/updaterelease")
    Observable<BaseResultBean> updaterelease(@FieldMap Map<String, String> params);

    /**
     * Three methods post to this same path, parsing the data into SignCarDetailBean, CarDetailBean
     * or MultiCarDetailBean; the choice changes only the parsing, so it must match the kind of
     * listing the parameters request, or the parse may miss fields or fail.
     */
    @FormUrlEncoded   // 获取车辆详情
    @POST("index/getReleaseDetails")
    Observable<BaseResultBean<SignCarDetailBean>> getSignReleaseDetails(@FieldMap Map<String, String> params);

    /**
     * Same path as the sibling detail calls; only the result type differs.
     */
    @FormUrlEncoded   // 获取车辆详情
    @POST("index/getReleaseDetails")
    Observable<BaseResultBean<CarDetailBean>> getReleaseDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 支付尾款
    @POST("index/payBalance")
    Observable<BaseResultBean<PayResultBean>> payBalance(@FieldMap Map<String, String> params);

    /**
     * Posts under release, unlike indexpayDeposit, which targets the index path of the same name;
     * both parse into PayResultBean.
     */
    @FormUrlEncoded   // 支付定金
    @POST("release/payDeposit")
    Observable<BaseResultBean<PayResultBean>> payDeposit(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 创建订单
    @POST("index/placeOrder")
    Observable<BaseResultBean<OrderPayRsult>> placeOrder(@FieldMap Map<String, String> params);

    /**
     * Same path again, parsed as the multi-car detail shape.
     */
    @FormUrlEncoded   // 获取车辆详情
    @POST("index/getReleaseDetails")
    Observable<BaseResultBean<MultiCarDetailBean>> getMultiReleaseDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 提交审核
    @POST("release/submitAudit")
    Observable<BaseResultBean> submitAudit(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 修改车辆详情
    @POST("release/perfectInformation")
    Observable<BaseResultBean> perfectInformation(@FieldMap Map<String, String> params);

    /**
     * Same path as perfectInformation but sent as multipart, so each map key names one part and
     * each RequestBody carries its own content type and bytes; this variant is the one that can
     * carry file content.
     */
    @Multipart
    @POST("release/perfectInformation")
    Observable<BaseResultBean> perfectInformationImage(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded   // 打包发布
    @POST("release/releasePackage")
    Observable<BaseResultBean<PublishSuccessBean>> releasePackage(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 搜索车型
    @POST("index/search")
    Observable<BaseResultBean<ResultListBean<HomeCarBean>>> search(@FieldMap Map<String, String> params);

    // 获取通用问题
    @POST("user/getCommonProblems")
    Observable<BaseResultBean<List<HelpBean>>> getCommonProblems();

    @FormUrlEncoded   // 订单申诉
    @POST("index/appealorder")
    Observable<BaseResultBean> appealorder(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 添加银行卡
    @POST("members/addAccount")
    Observable<BaseResultBean> addBanckCard(@FieldMap Map<String, String> params);

    /**
     * The id travels in the query string of a GET; a null id is omitted, leaving the request
     * without an id.
     */
    @GET("members/delAccount")   // 删除银行卡
    Observable<BaseResultBean> delBankCard(@Query("id") String id);

    @FormUrlEncoded   // 获取银行卡列表
    @POST("members/accountlist")
    Observable<BaseResultBean<ResultListBean<BankCardBean>>> cardBankCardlist(@FieldMap Map<String, String> params);

    /**
     * Two separate fields rather than a map; a null phone or type is omitted from the body instead
     * of throwing.
     */
    @FormUrlEncoded   // 发送验证码
    @POST("user/getVerificationCode")
    Observable<BaseResultBean> sendVeriCode(@Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded   // 修改手机号
    @POST("user/updatePhone")
    Observable<BaseResultBean> modmobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 验证验证码
    @POST("user/memberCheckCode")
    Observable<BaseResultBean> memberCheckCode(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/getAccount")
    Observable<BaseResultBean<ResultListBean<AccountBean>>> getAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 订单支付
    @POST("index/payDeposit")
    Observable<BaseResultBean<PayResultBean>> indexpayDeposit(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 操作订单
    @POST("index/operationOrder")
    Observable<BaseResultBean> operationOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 完成订单
    @POST("index/completeOrder")
    Observable<BaseResultBean> completeOrder(@FieldMap Map<String, String> params);

    /**
     * Multipart with only a PartMap: each key becomes a part name using its RequestBody's content
     * type, so the caller must wrap even plain text values as RequestBody.
     */
    @Multipart   // 已到达
    @POST("index/arrive")
    Observable<BaseResultBean> arrive(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded   // 收藏/取消收藏接口
    @POST("index/collection")
    Observable<BaseResultBean> collection(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 关注不关注
    @POST("members/attent")
    Observable<BaseResultBean> attent(@Field("uid") String uid, @Field("type") String type);

    /**
     * No argument identifies the user in this GET.
     */
    @GET("members/profile")
    Observable<BaseResultBean<UserDetailParentBean>> profile();

    @FormUrlEncoded   // 修改用户资料
    @POST("members/editprofile")
    Observable<BaseResultBean> editprofile(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 修改头像
    @POST("members/updateheadimg")
    Observable<BaseResultBean> updateheadimg(@Field("user_headimg") String user_headimg);

    @FormUrlEncoded   // 修改地址
    @POST("members/updateaddress")
    Observable<BaseResultBean> updateaddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 获取订单列表
    @POST("index/orderList")
    Observable<BaseResultBean<ResultListBean<OrderBean>>> orderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 获取订单详情
    @POST("index/order")
    Observable<BaseResultBean<OrderBean>> order(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 取消订单
    @POST("index/cancelOrder")
    Observable<BaseResultBean> cancelOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 提交反馈
    @POST("user/feedBack")
    Observable<BaseResultBean> feedBack(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 手机号注册
    @POST("user/memberPhoneRegister")
    Observable<BaseResultBean<LoginBean>> register(@FieldMap Map<String, String> params);

    /**
     * The field is named mobile here, while the verification-code calls send phone.
     */
    @FormUrlEncoded   // 验证手机号是否存在
    @POST("validate/check_mobile_exist")
    Observable<BaseResultBean<CheckPhoneBean>> isregNumberExist(@Field("mobile") String mobile);

    @FormUrlEncoded   // 忘记密码
    @POST("user/customerPhoneForget")
    Observable<BaseResultBean> resetpwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 会员登录
    @POST("user/login")
    Observable<BaseResultBean<LoginBean>> loginAccount(@FieldMap Map<String, String> params);

    /**
     * Because this is a GET, every map entry lands in the URL query string.
     */
    @GET("user/thridlogin")   // 第三方登录
    Observable<BaseResultBean<LoginBean>> thridlogin(@QueryMap Map<String, String> params);

    @FormUrlEncoded   // 获取个人信息
    @POST("user/getPersonalInformation")
    Observable<BaseResultBean<UserInfoBean>> getUserInfo(@Field("userid") String userid);

    @FormUrlEncoded   // 更新个人信息
    @POST("user/updatePersonalInformation")
    Observable<BaseResultBean> updatePersonalInformation(@FieldMap Map<String, String> params);

    /**
     * Takes the full URL and parses through BaseResultBean1, the only method here using that
     * wrapper instead of BaseResultBean.
     */
    @GET
    Observable<BaseResultBean1<Aboout>> about(@Url String urls);  // 关于我们

    /**
     * The dataService and dataQuery calls each send one field, dataMsg, holding the whole request
     * as a single string the caller has already built; this one returns a list of LoginBean rather
     * than one.
     */
    @FormUrlEncoded
    @POST("dataService/loginVerCode")
    Observable<BaseResultBean<List<LoginBean>>> loginVerCode(@Field("dataMsg") String dataMsg);

    @FormUrlEncoded
    @POST("dataService/modifyBindLoginPhone")
    Observable<BaseResultBean> modifyBindLoginPhone(@Field("dataMsg") String dataMsg);

    @FormUrlEncoded
    @POST("dataService/modifyUserInfo")
    Observable<BaseResultBean> modifyUserInfo(@Field("dataMsg") String dataMsg);

    @FormUrlEncoded
    @POST("dataService/findPwd")
    Observable<BaseResultBean> findPwd(@Field("dataMsg") String dataMsg);

    /**
     * Data is a list of raw BaseResultBean with no type argument, so each element's payload stays
     * untyped.
     */
    @FormUrlEncoded
    @POST("dataQuery/getRegTermsOfUse")
    Observable<BaseResultBean<List<BaseResultBean>>> getRegTermsOfUse(@Field("dataMsg") String dataMsg);

    @FormUrlEncoded
    @POST
    Observable<BaseResultBean> addCar(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded   // 获取我的收藏的车辆
    @POST("index/getMyCollections")
    Observable<BaseResultBean<ResultListBean<HomeCarBean>>> getMyCollections(@FieldMap Map<String, String> params);

    /**
     * Same endpoint and result type as getGarage, so both return the same for the same map.
     */
    @FormUrlEncoded
    @POST("release/getGarage")
    Observable<BaseResultBean<List<CarBean>>> getGarageDetail(@FieldMap Map<String, String> params);

    /**
     * The map goes into the URL as query parameters, and the data is a bare list rather than a
     * paged wrapper.
     */
    @GET("user/tixianlist")
    Observable<BaseResultBean<List<WithdrawHistoryBean>>> tixianlist(@QueryMap Map<String, String> map);

    @FormUrlEncoded   // 提现
    @POST("user/withdrawal")
    Observable<BaseResultBean> withdrawal(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so a base URL ending
     * in /api/ sends it to /user/updateToken, not /api/user/updateToken, unlike the relative paths
     * used elsewhere.
     */
    @FormUrlEncoded   // 退出到登陆界面的时候更新token
    @POST("/user/updateToken")
    Observable<BaseResultBean> updateToken(@FieldMap Map<String, String> params);

    /**
     * The path has no module prefix, and its paged list is parsed as VersionBean items.
     */
    @FormUrlEncoded
    @POST("ticketlist")
    Observable<BaseResultBean<ResultListBean<VersionBean>>> ticketlist(@FieldMap Map<String, String> params);

    @FormUrlEncoded   // 系统消息详情
    @POST("user/readMessage")
    Observable<BaseResultBean> readMessage(@Field("messageid") String messageid);

    /**
     * Amount and bank id are sent exactly as the strings passed; no formatting or checks happen
     * here.
     */
    @FormUrlEncoded   // 一键提款
    @POST("user/tixian")
    Observable<BaseResultBean> tixian(@Field("money") String money, @Field("bank_id") String bank_id);

    @POST("release/getContent")
    Observable<BaseResultBean<CarContent>> getContent();

    /**
     * One multipart body combines a prebuilt file part, which carries its own name and filename,
     * with extra parts from the map, sent to the full URL given.
     */
    @Multipart
    @POST
    Observable<BaseResultBean> uploadfile(@Url String url, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("user/yajintixian")
    Observable<BaseResultBean> yajintixian(@FieldMap Map<String, String> params);

    /**
     * Returns a paged list of TextBean.
     */
    @FormUrlEncoded
    @POST("news/ss")
    Observable<BaseResultBean<ResultListBean<TextBean>>> test(@FieldMap Map<String, String> params);

}
