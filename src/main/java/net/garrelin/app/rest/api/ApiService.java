package net.garrelin.app.rest.api;

import e.c.c_2;
import e.c.e_2;
import e.c.k;
import e.c.o;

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

import rx.d_2;

/**
 * REST API interface
 */

public interface ApiService {
    /**
     * Get current status of system.
     *
     * @return status
     */
    @o(a = "/ahz123-rest/rest/user/getSysStatus.json")
    d_2<Result<SysStatus>> getSysStatus();

    /**
     * Get user account.
     *
     * @return account info
     */
    @o(a = "/ahz123-rest/rest/user/userAccount.json")
    @k(a = "@: Encrypt")
    d_2<Result<User>> getUserAccount();

    @e_2
    @o(a = "/ahz123-rest/rest/message/bannerList.json")
    d_2<Result<List<Banner>>> getBannerList(@c_2(a = "position") int position);

    /**
     * Get recent activities.
     *
     * @return list of activities
     */
    @e_2
    @o(a = "/ahz123-rest/rest/advertisement/recentActivities.json")
    d_2<Result<List<Find>>> getRecentActivities(@c_2(a = "platform") int platform,
                                                @c_2(a = "page_no") int pageNo);

    /**
     * Get launcher ads.
     *
     * @return launcher ads
     */
    @e_2
    @o(a = "/ahz123-rest/rest/advertisement/getList.json")
    d_2<Result<List<LauncherAds>>> getLauncherAds(@c_2(a = "platform") int platform,
                                                  @c_2(a = "position") int position, @c_2(a = "status") int status);

    /**
     * Get find list.
     *
     * @return find list
     */
    @e_2
    @o(a = "/ahz123-rest/rest/advertisement/getList.json")
    d_2<Result<List<Find>>> getFindList(@c_2(a = "platform") int platform,
                                        @c_2(a = "position") int position, @c_2(a = "status") int status, @c_2(a = "page_no") int pageNo);

    /**
     * 登录（用户登录）
     *
     * @return user info
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/login.json")
    @k(a = "@: Encrypt")
    d_2<Result<User>> login(@c_2(a = "mobile") String mobile,
                            @c_2(a = "password") String password,
                            @c_2(a = "registration_id") String registrationId);

    /**
     * Sends no fields; the payload is a String.
     */
    @o(a = "/ahz123-rest/rest/user/logout.json")
    d_2<Result<String>> logout();

    /**
     * 注册（用户注册）
     *
     * @return user info
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/register.json")
    d_2<Result<User>> register(@c_2(a = "mobile") String mobile, @c_2(a = "mobile_auth_code") String code, @c_2(a = "password") String password, @c_2(a = "refereeMobile") String refereeMobile);

    /**
     * 验证码（获取短信验证码）
     *
     * @return 短信验证码
     */
    @o(a = "/ahz123-rest/rest/user/getSmsCode.json")
    @e_2
    @k(a = "@: Encrypt")
    d_2<Result<SmsCode>> getSmsCode(@c_2(a = "mobile") String mobile,
                                    @c_2(a = "sms_type") int smsType);

    /**
     * 修改密码
     *
     * @return user info
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/modifyPassword.json")
    @k(a = "@: Encrypt")
    d_2<Result<User>> modifyPassword(@c_2(a = "mobile") String mobile,
                                     @c_2(a = "mobile_auth_code") String code,
                                     @c_2(a = "password") String password);

    @o(a = "/ahz123-rest/rest/riskEvaluate/getRiskByToken.json")
    d_2<Result<RiskAssessment>> getRiskAssessment();

    @o(a = "/ahz123-rest/rest/user/checkVersion.json")
    d_2<Result<Version>> checkVersion();

    @o(a = "/ahz123-rest/rest/project/projectList.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<Category>>> getProjectCategories();

    /**
     * The project id goes as "id" here and in getProjectInvestLog, as "project_id" in
     * getPayWayList and preInvest, and as "projectId" in queryUserCoupon; each endpoint keeps its
     * own spelling.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/project/detail.json")
    @k(a = "@: Encrypt")
    d_2<Result<Project>> getProjectDetail(@c_2(a = "id") int projectId);

    @e_2
    @o(a = "/ahz123-rest/rest/user/projectInvestLog.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<ProjectInvestmentRecord>>> getProjectInvestLog(@c_2(a = "id") int projectId, @c_2(a = "page_no") int pageNo);

    @e_2
    @o(a = "/ahz123-rest/rest/user/withdrawalDetail.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<WithdrawalDetail>>> getWithdrawalDetails(@c_2(a = "page_no") int pageNo);

    @e_2
    @o(a = "/ahz123-rest/rest/user/queryAllInvestDetail.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<InvestDetail>>> queryAllInvestDetail(@c_2(a = "page_no") int pageNo, @c_2(a = "status") int status);

    /**
     * Returns one InvestDetail for an id, where queryAllInvestDetail returns a page of them.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/dueDetail.json")
    @k(a = "@: Encrypt")
    d_2<Result<InvestDetail>> getDueDetail(@c_2(a = "invest_detail_id") int investDetailId);

    @o(a = "/ahz123-rest/rest/user/queryBindBankCard.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<BankCard>>> queryBindBankCards();

    /**
     * bank_id here and in withdraw is an int, unlike the bank_card_no strings in the card and
     * recharge calls.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/preWithdrawal.json")
    @k(a = "@: Encrypt")
    d_2<Result<PreWithdrawal>> getPreWithdrawal(@c_2(a = "bank_id") int bankId);

    @e_2
    @o(a = "/ahz123-rest/rest/user/rechargeRecord.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<RechargeRecord>>> getRechargeRecords(@c_2(a = "page_no") int pageNo);

    /**
     * Filters by type and status; queryUserCoupon lists coupons by projectId and amount instead.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/queryCoupon.json")
    @k(a = "@: Encrypt")
    d_2<Result<List<Coupon>>> queryCoupons(@c_2(a = "type") int type, @c_2(a = "status") int status, @c_2(a = "page_no") int pageNo);

    @e_2
    @o(a = "/ahz123-rest/rest/message/details.json")
    d_2<Result<Notice>> getNoticeDetails(@c_2(a = "id") int id);

    /**
     * The count is boxed, so the payload can be null.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/message/unreadCount.json")
    d_2<Result<Integer>> getUnreadCount(@c_2(a = "type") int type);

    /**
     * Void payload: only the Result wrapper tells whether it worked.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/message/readAll.json")
    d_2<Result<Void>> readAllMessages(@c_2(a = "type") int type);

    @o(a = "/ahz123-rest/rest/advertisement/index/nav.json")
    d_2<Result<NavAndNotice>> getNav();

    @e_2
    @o(a = "/ahz123-rest/rest/news/getList.json")
    d_2<Result<List<HeadlineNews>>> getHeadlineNews(@c_2(a = "page_no") int pageNo);

    /**
     * getLauncherAds, getFindList, getMainAds and getSuspendedAds share this path and differ only
     * in result type and, for getFindList, page_no; a path change here affects all four.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/advertisement/getList.json")
    d_2<Result<List<MainAds>>> getMainAds(@c_2(a = "platform") int platform,
                                          @c_2(a = "position") int position, @c_2(a = "status") int status);

    @e_2
    @o(a = "/ahz123-rest/rest/advertisement/getList.json")
    d_2<Result<List<SuspendedAds>>> getSuspendedAds(@c_2(a = "platform") int platform,
                                                    @c_2(a = "position") int position, @c_2(a = "status") int status);

    /**
     * No paging; the path asks for the top two.
     */
    @o(a = "/ahz123-rest/rest/news/getTopTwoList.json")
    d_2<Result<List<HeadlineNews>>> getTopTwoHeadlines();

    /**
     * contactWay is camelCase, unlike most fields.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/user/reportSuggest.json")
    d_2<Result<String>> reportSuggest(@c_2(a = "content") String content, @c_2(a = "contactWay") String contactWay);

    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/querySellout.json")
    d_2<Result<List<Project>>> getSelloutProjects(@c_2(a = "page_no") int pageNo);

    /**
     * Returns a single Project despite the plural name.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/queryRecommendProject.json")
    d_2<Result<Project>> getRecommendProjects(@c_2(a = "province") String province, @c_2(a = "city") String city);

    /**
     * The only call outside /ahz123-rest, and its body is a bare Location, not wrapped in Result.
     */
    @e_2
    @o(a = "/location/ip")
    d_2<Location> getLocationByIp(@c_2(a = "ip") String ip, @c_2(a = "ak") String ak, @c_2(a = "coor") String coor);

    /**
     * projectId is camelCase here and amount a String; see getProjectDetail for the other
     * spellings of the project id.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/queryUserCoupon.json")
    d_2<Result<List<Coupon>>> queryUserCoupon(@c_2(a = "projectId") int projectId,
                                              @c_2(a = "amount") String amount,
                                              @c_2(a = "page_no") int pageNo);

    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/user/couponPromptInfo.json")
    d_2<Result<String>> getCouponPromptInfo();

    @o(a = "/ahz123-rest/rest/user/userBillInfo.json")
    @k(a = "@: Encrypt")
    d_2<Result<String>> getUserBillInfo();

    /**
     * This endpoint's page field is "pageNo"; elsewhere it is "page_no".
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/user/userBillDetail.json")
    d_2<Result<List<Bill>>> getUserBillDetails(@c_2(a = "pageNo") int pageNo);

    /**
     * couponId is boxed, as in invest and preInvest, so a caller can pass null.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/payWayList.json")
    d_2<Result<PayWayList>> getPayWayList(@c_2(a = "amount") String amount,
                                          @c_2(a = "project_id") int projectId, @c_2(a = "user_coupon_id") Integer couponId);

    /**
     * Sends no amount or project id, only the code, pay way, recharge_no and coupon.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/invest.json")
    d_2<Result<Invest>> invest(@c_2(a = "mobile_auth_code") String smsCode,
                               @c_2(a = "pay_way") int payWay,
                               @c_2(a = "recharge_no") String rechargeNo,
                               @c_2(a = "user_coupon_id") Integer userCouponId);

    @o(a = "/ahz123-rest/rest/user/couponCheck.json")
    d_2<Result<CouponCheck>> getCouponCheck();

    /**
     * province and city are plain strings, the same pair getRecommendProjects takes.
     */
    @e_2
    @o(a = "/ahz123-rest/rest/channel/saveLog.json")
    d_2<Result<String>> saveChannelLog(@c_2(a = "province") String province,
                                       @c_2(a = "city") String city);

    /**
     * Returns SmsCode; confirmBindCard resends the same four fields together with the code and a
     * recharge_no.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/bindCard.json")
    d_2<Result<SmsCode>> bindCard(@c_2(a = "real_name") String realName,
                                  @c_2(a = "card_no") String cardNo,
                                  @c_2(a = "bank_card_no") String bankCardNo,
                                  @c_2(a = "mobile") String mobile);

    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/confirmBindCard.json")
    d_2<Result<Void>> confirmBindCard(@c_2(a = "real_name") String realName,
                                      @c_2(a = "card_no") String cardNo,
                                      @c_2(a = "bank_card_no") String bankCardNo,
                                      @c_2(a = "mobile") String mobile,
                                      @c_2(a = "mobile_auth_code") String mobileAuthCode,
                                      @c_2(a = "recharge_no") String rechargeNo);
    /**
     * 充值（钱包充值）
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/user/walletRecharge.json")
    d_2<Result<Void>> walletRecharge(@c_2(a = "mobile_auth_code") String smsCode,
                                     @c_2(a = "pay_way") int payWay,
                                     @c_2(a = "recharge_no") String rechargeNo);

    /**
     * Carries the same card and holder fields as preInvest, without project or coupon.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/user/preWalletRecharge.json")
    d_2<Result<PreWalletRecharge>> preWalletRecharge(@c_2(a = "amount") String amount,
                                                     @c_2(a = "pay_way") int payWay,
                                                     @c_2(a = "bank_card_no") String bankCardNo,
                                                     @c_2(a = "card_no") String cardNo,
                                                     @c_2(a = "real_name") String realName,
                                                     @c_2(a = "mobile") String mobile);

    /**
     * amount is a double here while every other amount field is a String.
     */
    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/user/withdrawal.json")
    d_2<Result<Withdrawal>> withdraw(@c_2(a = "amount") double amount,
                                     @c_2(a = "bank_id") int bankId);

    @e_2
    @k(a = "@: Encrypt")
    @o(a = "/ahz123-rest/rest/project/preInvest.json")
    d_2<Result<PreInvest>> preInvest(@c_2(a = "amount") String amount,
                                     @c_2(a = "pay_way") int payWay,
                                     @c_2(a = "project_id") int projectId,
                                     @c_2(a = "user_coupon_id") Integer userCouponId,
                                     @c_2(a = "bank_card_no") String bankCardNo,
                                     @c_2(a = "card_no") String cardNo,
                                     @c_2(a = "real_name") String realName,
                                     @c_2(a = "mobile") String mobile);

    /**
     * isSuccess is an int, not a boolean, and flowId is camelCase.
     */
    @o(a = "/ahz123-rest/rest/user/investmentLog/add.json")
    @e_2
    d_2<Result<Void>> addInvestmentLog(@c_2(a = "isSuccess") int isSuccess,
                                       @c_2(a = "flowId") String flowId,
                                       @c_2(a = "code") String code,
                                       @c_2(a = "msg") String msg);

}
