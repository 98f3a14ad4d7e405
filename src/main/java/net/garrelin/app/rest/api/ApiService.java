/*
 * Declares the app's server calls as a Retrofit interface, each method mapping to a POST on a
 * fixed path. Every method returns an RxJava 1 Observable, so no request goes out until something
 * subscribes, and each subscription sends it again. Every method except getLocationByIp wraps its
 * payload in Result, whose type argument tells the converter how to read the body. Methods that
 * send form fields carry @FormUrlEncoded and those without fields omit it. Because each path
 * starts with "/", Retrofit resolves it from the host root of the base URL and drops any base
 * path.
 */
package net.garrelin.app.rest.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.List;

import net.garrelin.app.rest.model.BankCard;
import net.garrelin.app.rest.model.Banner;
import net.garrelin.app.rest.model.Bill;
import net.garrelin.app.rest.model.Category;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.CouponCheck;
import net.garrelin.app.rest.model.Find;
import net.garrelin.app.rest.model.HeadlineNews;
import net.garrelin.app.rest.model.Invest;
import net.garrelin.app.rest.model.InvestDetail;
import net.garrelin.app.rest.model.LauncherAds;
import net.garrelin.app.rest.model.Location;
import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.rest.model.NavAndNotice;
import net.garrelin.app.rest.model.Notice;
import net.garrelin.app.rest.model.PayWayList;
import net.garrelin.app.rest.model.PreInvest;
import net.garrelin.app.rest.model.PreWalletRecharge;
import net.garrelin.app.rest.model.PreWithdrawal;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.ProjectInvestmentRecord;
import net.garrelin.app.rest.model.RechargeRecord;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.RiskAssessment;
import net.garrelin.app.rest.model.SmsCode;
import net.garrelin.app.rest.model.SuspendedAds;
import net.garrelin.app.rest.model.SysStatus;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.rest.model.Version;
import net.garrelin.app.rest.model.Withdrawal;
import net.garrelin.app.rest.model.WithdrawalDetail;

import rx.Observable;

/**
 * REST API interface
 */

public interface ApiService {
    /**
     * Get current status of system.
     *
     * @return status
     */
    @POST("/ahz123-rest/rest/user/getSysStatus.json")
    Observable<Result<SysStatus>> getSysStatus();

    /**
     * Get user account.
     *
     * @return account info
     */
    @POST("/ahz123-rest/rest/user/userAccount.json")
    @Headers("@: Encrypt")
    Observable<Result<User>> getUserAccount();

    /**
     * The int is form-encoded as decimal text, so position 3 goes out as the body position=3.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/message/bannerList.json")
    Observable<Result<List<Banner>>> getBannerList(@Field("position") int position);

    /**
     * Get recent activities.
     *
     * @return list of activities
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/advertisement/recentActivities.json")
    Observable<Result<List<Find>>> getRecentActivities(@Field("platform") int platform,
                                                @Field("page_no") int pageNo);

    /**
     * Get launcher ads.
     *
     * @return launcher ads
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/advertisement/getList.json")
    Observable<Result<List<LauncherAds>>> getLauncherAds(@Field("platform") int platform,
                                                  @Field("position") int position, @Field("status") int status);

    /**
     * Get find list.
     *
     * @return find list
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/advertisement/getList.json")
    Observable<Result<List<Find>>> getFindList(@Field("platform") int platform,
                                        @Field("position") int position, @Field("status") int status, @Field("page_no") int pageNo);

    /**
     * 登录（用户登录）
     *
     * @return user info
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/login.json")
    @Headers("@: Encrypt")
    Observable<Result<User>> login(@Field("mobile") String mobile,
                            @Field("password") String password,
                            @Field("registration_id") String registrationId);

    /**
     * There are no fields, so the POST is sent with an empty body and no form encoding; the
     * payload is read as a String.
     */
    @POST("/ahz123-rest/rest/user/logout.json")
    Observable<Result<String>> logout();

    /**
     * 注册（用户注册）
     *
     * @return user info
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/register.json")
    @Headers("@: Encrypt")
    Observable<Result<User>> register(@Field("mobile") String mobile, @Field("mobile_auth_code") String code, @Field("password") String password, @Field("refereeMobile") String refereeMobile);

    /**
     * 验证码（获取短信验证码）
     *
     * @return 短信验证码
     */
    @POST("/ahz123-rest/rest/user/getSmsCode.json")
    @FormUrlEncoded
    @Headers("@: Encrypt")
    Observable<Result<SmsCode>> getSmsCode(@Field("mobile") String mobile,
                                    @Field("sms_type") int smsType);

    /**
     * 修改密码
     *
     * @return user info
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/modifyPassword.json")
    @Headers("@: Encrypt")
    Observable<Result<User>> modifyPassword(@Field("mobile") String mobile,
                                     @Field("mobile_auth_code") String code,
                                     @Field("password") String password);

    /**
     * Sends no fields and no static header; the payload is read as one RiskAssessment.
     */
    @POST("/ahz123-rest/rest/riskEvaluate/getRiskByToken.json")
    Observable<Result<RiskAssessment>> getRiskAssessment();

    /**
     * Takes no arguments, so which version is compared rests on request data set outside these
     * parameters.
     */
    @POST("/ahz123-rest/rest/user/checkVersion.json")
    Observable<Result<Version>> checkVersion();

    @POST("/ahz123-rest/rest/project/projectList.json")
    @Headers("@: Encrypt")
    Observable<Result<List<Category>>> getProjectCategories();

    /**
     * The project id is sent under the plain key "id".
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/project/detail.json")
    @Headers("@: Encrypt")
    Observable<Result<Project>> getProjectDetail(@Field("id") int projectId);

    /**
     * Uses the same "id" key for the project as getProjectDetail, plus page_no for paging through
     * the log.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/projectInvestLog.json")
    @Headers("@: Encrypt")
    Observable<Result<List<ProjectInvestmentRecord>>> getProjectInvestLog(@Field("id") int projectId, @Field("page_no") int pageNo);

    /**
     * Paged by page_no alone, with one page of WithdrawalDetail per call.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/withdrawalDetail.json")
    @Headers("@: Encrypt")
    Observable<Result<List<WithdrawalDetail>>> getWithdrawalDetails(@Field("page_no") int pageNo);

    /**
     * The status int filters which invest details come back; the values it takes are decided by
     * the server.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/queryAllInvestDetail.json")
    @Headers("@: Encrypt")
    Observable<Result<List<InvestDetail>>> queryAllInvestDetail(@Field("page_no") int pageNo, @Field("status") int status);

    /**
     * Returns a single InvestDetail for one id, unlike queryAllInvestDetail, which returns a page
     * of them.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/dueDetail.json")
    @Headers("@: Encrypt")
    Observable<Result<InvestDetail>> getDueDetail(@Field("invest_detail_id") int investDetailId);

    /**
     * No fields; the whole list of bound cards comes back in one response, with no paging.
     */
    @POST("/ahz123-rest/rest/user/queryBindBankCard.json")
    @Headers("@: Encrypt")
    Observable<Result<List<BankCard>>> queryBindBankCards();

    /**
     * Takes one bank_id and returns the withdrawal preparation data for that card.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/preWithdrawal.json")
    @Headers("@: Encrypt")
    Observable<Result<PreWithdrawal>> getPreWithdrawal(@Field("bank_id") int bankId);

    /**
     * Paged by page_no, with one page of RechargeRecord per call.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/rechargeRecord.json")
    @Headers("@: Encrypt")
    Observable<Result<List<RechargeRecord>>> getRechargeRecords(@Field("page_no") int pageNo);

    /**
     * All three ints are sent on every call, so a filter cannot be left out here.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/queryCoupon.json")
    @Headers("@: Encrypt")
    Observable<Result<List<Coupon>>> queryCoupons(@Field("type") int type, @Field("status") int status, @Field("page_no") int pageNo);

    /**
     * No static header, unlike most account calls; the notice is picked by its "id".
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/message/details.json")
    Observable<Result<Notice>> getNoticeDetails(@Field("id") int id);

    /**
     * The count arrives boxed as Integer, so a body without a payload leaves it null rather than
     * 0.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/message/unreadCount.json")
    Observable<Result<Integer>> getUnreadCount(@Field("type") int type);

    /**
     * Result<Void> means only the envelope is read; no payload object is built.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/message/readAll.json")
    Observable<Result<Void>> readAllMessages(@Field("type") int type);

    /**
     * No fields; a single response carries both nav and notice data in NavAndNotice.
     */
    @POST("/ahz123-rest/rest/advertisement/index/nav.json")
    Observable<Result<NavAndNotice>> getNav();

    /**
     * Paged by page_no; compare getTopTwoHeadlines, which takes no page.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/news/getList.json")
    Observable<Result<List<HeadlineNews>>> getHeadlineNews(@Field("page_no") int pageNo);

    /**
     * Shares its path with getLauncherAds, getFindList and getSuspendedAds; the position and
     * status values pick the list, and the return type only tells the converter how to read it.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/advertisement/getList.json")
    Observable<Result<List<MainAds>>> getMainAds(@Field("platform") int platform,
                                          @Field("position") int position, @Field("status") int status);

    /**
     * Same path and fields as getMainAds, read as SuspendedAds.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/advertisement/getList.json")
    Observable<Result<List<SuspendedAds>>> getSuspendedAds(@Field("platform") int platform,
                                                    @Field("position") int position, @Field("status") int status);

    /**
     * Takes no fields and returns the same HeadlineNews type as the paged list.
     */
    @POST("/ahz123-rest/rest/news/getTopTwoList.json")
    Observable<Result<List<HeadlineNews>>> getTopTwoHeadlines();

    @FormUrlEncoded
    @POST("/ahz123-rest/rest/user/reportSuggest.json")
    Observable<Result<String>> reportSuggest(@Field("content") String content, @Field("contactWay") String contactWay);

    /**
     * Paged by page_no, with the static header on a project listing.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/querySellout.json")
    Observable<Result<List<Project>>> getSelloutProjects(@Field("page_no") int pageNo);

    /**
     * Returns one Project, not a list, for the given province and city text.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/queryRecommendProject.json")
    Observable<Result<Project>> getRecommendProjects(@Field("province") String province, @Field("city") String city);

    /**
     * The only call not wrapped in Result: the body is read straight into Location. Its path has
     * no /ahz123-rest prefix, yet it still resolves against this instance's base URL.
     */
    @FormUrlEncoded
    @POST("/location/ip")
    Observable<Location> getLocationByIp(@Field("ip") String ip, @Field("ak") String ak, @Field("coor") String coor);

    /**
     * The amount goes as a String, so decimal text such as "100.50" is sent exactly as the caller
     * formats it; this key is camelCase "projectId".
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/queryUserCoupon.json")
    Observable<Result<List<Coupon>>> queryUserCoupon(@Field("projectId") int projectId,
                                              @Field("amount") String amount,
                                              @Field("page_no") int pageNo);

    /**
     * Static header with no fields, so no form encoding; the payload is plain text.
     */
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/user/couponPromptInfo.json")
    Observable<Result<String>> getCouponPromptInfo();

    /**
     * Like getCouponPromptInfo, the payload is read as a String rather than a model.
     */
    @POST("/ahz123-rest/rest/user/userBillInfo.json")
    @Headers("@: Encrypt")
    Observable<Result<String>> getUserBillInfo();

    /**
     * The paging key here is "pageNo", not the "page_no" used by the other paged calls.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/user/userBillDetail.json")
    Observable<Result<List<Bill>>> getUserBillDetails(@Field("pageNo") int pageNo);

    /**
     * couponId is a boxed Integer, and Retrofit omits a null field, so passing null sends no
     * user_coupon_id at all.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/payWayList.json")
    Observable<Result<PayWayList>> getPayWayList(@Field("amount") String amount,
                                          @Field("project_id") int projectId, @Field("user_coupon_id") Integer couponId);

    /**
     * A null userCouponId drops that field from the body; the other three are always sent.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/invest.json")
    Observable<Result<Invest>> invest(@Field("mobile_auth_code") String smsCode,
                               @Field("pay_way") int payWay,
                               @Field("recharge_no") String rechargeNo,
                               @Field("user_coupon_id") Integer userCouponId);

    /**
     * Neither fields nor static header; the payload is read as one CouponCheck.
     */
    @POST("/ahz123-rest/rest/user/couponCheck.json")
    Observable<Result<CouponCheck>> getCouponCheck();

    /**
     * Sends the same province and city keys as getRecommendProjects; a null value omits its field.
     */
    @FormUrlEncoded
    @POST("/ahz123-rest/rest/channel/saveLog.json")
    Observable<Result<String>> saveChannelLog(@Field("province") String province,
                                       @Field("city") String city);

    /**
     * Returns an SmsCode payload rather than Void, unlike confirmBindCard.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/bindCard.json")
    Observable<Result<SmsCode>> bindCard(@Field("real_name") String realName,
                                  @Field("card_no") String cardNo,
                                  @Field("bank_card_no") String bankCardNo,
                                  @Field("mobile") String mobile);

    /**
     * Sends the same four card fields as bindCard, plus an auth code and a recharge number; only
     * the envelope is read.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/confirmBindCard.json")
    Observable<Result<Void>> confirmBindCard(@Field("real_name") String realName,
                                      @Field("card_no") String cardNo,
                                      @Field("bank_card_no") String bankCardNo,
                                      @Field("mobile") String mobile,
                                      @Field("mobile_auth_code") String mobileAuthCode,
                                      @Field("recharge_no") String rechargeNo);
    /**
     * 充值（钱包充值）
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/user/walletRecharge.json")
    Observable<Result<Void>> walletRecharge(@Field("mobile_auth_code") String smsCode,
                                     @Field("pay_way") int payWay,
                                     @Field("recharge_no") String rechargeNo);

    /**
     * The amount is sent as text, while pay_way is an int written in decimal.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/user/preWalletRecharge.json")
    Observable<Result<PreWalletRecharge>> preWalletRecharge(@Field("amount") String amount,
                                                     @Field("pay_way") int payWay,
                                                     @Field("bank_card_no") String bankCardNo,
                                                     @Field("card_no") String cardNo,
                                                     @Field("real_name") String realName,
                                                     @Field("mobile") String mobile);

    /**
     * The amount is a double, written with Double.toString, so 100.5 is sent as "100.5" and ten
     * million as "1.0E7".
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/user/withdrawal.json")
    Observable<Result<Withdrawal>> withdraw(@Field("amount") double amount,
                                     @Field("bank_id") int bankId);

    /**
     * Of the eight fields only userCouponId is boxed, so it is the one that can be left out by
     * passing null.
     */
    @FormUrlEncoded
    @Headers("@: Encrypt")
    @POST("/ahz123-rest/rest/project/preInvest.json")
    Observable<Result<PreInvest>> preInvest(@Field("amount") String amount,
                                     @Field("pay_way") int payWay,
                                     @Field("project_id") int projectId,
                                     @Field("user_coupon_id") Integer userCouponId,
                                     @Field("bank_card_no") String bankCardNo,
                                     @Field("card_no") String cardNo,
                                     @Field("real_name") String realName,
                                     @Field("mobile") String mobile);

    /**
     * No static header, unlike the other investment calls; isSuccess is an int, so a flag goes out
     * as decimal text.
     */
    @POST("/ahz123-rest/rest/user/investmentLog/add.json")
    @FormUrlEncoded
    Observable<Result<Void>> addInvestmentLog(@Field("isSuccess") int isSuccess,
                                       @Field("flowId") String flowId,
                                       @Field("code") String code,
                                       @Field("msg") String msg);

}
