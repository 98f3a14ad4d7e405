package backend;

import static backend.Backend.PREFIX;
import static backend.Backend.fail;
import static backend.Backend.ok;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's investing: a project's detail for the caller, the risk check, pay
 * quotes (payWayList), pending orders (preInvest) with their SMS code, investments (invest) that
 * move the wallet, the project's sold amount and the coupon, the user's investment records and
 * their details with the five-step timeline and contract, a project's investment records, and the
 * pay-result log. A bank-card part is a recharge of the wallet, which waits for the bank from
 * Money.BANK_CHECK_FROM on, as Money's recharges do; the investment is paid once it arrives.
 */
public class Investing {

    /** A pay quote, as payWayList sends it; payWay 3 wallet only, 2 wallet and card, 1 card only. */
    public static class Quote {
        public String operationId;
        public double amount, couponAmount, actualAmount, amountWallet, amountBank, able;
        public int payWay;
        transient long userId;
        transient Content.Project project;
        transient Money.Coupon coupon;
    }

    /** A pending order from preInvest, which invest pays with the SMS code sent for it. */
    public static class Order {
        public String rechargeNo;
        public Quote quote;
        public String code;
        public Money.Card card;
        /** The card typed on the bind screen, bound once the order is paid. */
        public Money.Bind newCard;
        public boolean used;
    }

    /** An investment: status 0 while its card part is on the way, 1 accruing, 2 repaid. */
    public static class Investment {
        public int id;
        public long userId;
        public Content.Project project;
        public double amount, couponAmount, interest;
        public long addTime;
        public int status;
        public Money.Recharge recharge;

        public long interestTime() {
            return addTime + Content.DAY;
        }

        public long dueTime() {
            return interestTime() + project.duration * Content.DAY;
        }
    }

    public static final int SECONDS = 60;

    private final Backend backend;
    private int nextId = 1;
    /** Categories whose projects only a user with no investment yet may buy, with no coupon. */
    public final List<Integer> newcomerCategories = new ArrayList<>(Arrays.asList(20));
    /** Each user's risk type (1 to 5), once assessed. */
    public final Map<Long, Integer> riskTypes = new HashMap<>();
    public final Map<String, Quote> quotes = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Investment> investments = new ArrayList<>();
    /** The pay results logged: isSuccess, flowId, code and msg. */
    public final List<String[]> logs = new ArrayList<>();

    Investing(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route(PREFIX + "/project/detail.json", call -> {
            Content.Project project = backend.content.project(call.getInt("id"));
            if (project == null) return fail(Money.REFUSED, "项目不存在");
            Accounts.User user = backend.accounts.userOf(call);
            String reason = user == null ? null : notCanBuy(user, project);
            Map<String, Object> view = backend.content.view(project, System.currentTimeMillis());
            view.put("isUseCoupon", !newcomerCategories.contains(project.categoryId));
            view.put("notCanBuy", reason == null ? 0 : 1);
            view.put("notCanBuyDesc", reason);
            if (user != null) view.put("walletTotle", user.walletTotle);
            return ok(view);
        });
        backend.route(PREFIX + "/user/projectInvestLog.json", call -> {
            Content.Project project = backend.content.project(call.getInt("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Content.Investment each : project == null ? new ArrayList<Content.Investment>() : project.investors) {
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("username", each.mobile.substring(0, 3) + "****" + each.mobile.substring(each.mobile.length() - 4));
                view.put("invSucc", (int) each.amount);
                view.put("addTime", each.time);
                list.add(0, view);
            }
            return ok(Content.page(list, call.getInt("page_no")));
        });
        backend.route(PREFIX + "/user/investmentLog/add.json", call -> {
            logs.add(new String[]{call.get("isSuccess"), call.get("flowId"), call.get("code"), call.get("msg")});
            return ok(null);
        });
        backend.money.route("/riskEvaluate/getRiskByToken.json", (user, call) -> {
            Map<String, Object> risk = new LinkedHashMap<>();
            risk.put("type", riskTypes.getOrDefault(user.id, 0));
            return ok(risk);
        });
        backend.money.route("/project/queryUserCoupon.json", (user, call) -> {
            Content.Project project = backend.content.project(call.getInt("projectId"));
            BigDecimal amount = Money.amount(String.valueOf(call.get("amount")));
            if (project == null || amount == null) return fail(Money.REFUSED, "请输入正确的出借金额");
            List<JsonObject> list = new ArrayList<>();
            for (Money.Coupon coupon : backend.money.coupons(user, 1)) {
                String reason = couponProblem(project, coupon, amount.doubleValue());
                JsonObject view = Backend.GSON.toJsonTree(coupon).getAsJsonObject();
                view.addProperty("canUse", reason == null ? 1 : 0);
                view.addProperty("remark", reason);
                list.add(view);
            }
            return ok(Content.page(list, call.getInt("page_no")));
        });
        backend.money.route("/project/payWayList.json", (user, call) -> {
            Content.Project project = backend.content.project(call.getInt("project_id"));
            if (project == null || project.status(System.currentTimeMillis()) != 2) {
                return fail(Money.REFUSED, "该项目当前不可出借");
            }
            String reason = notCanBuy(user, project);
            if (reason != null) return fail(Money.REFUSED, reason);
            BigDecimal amount = Money.amount(String.valueOf(call.get("amount")));
            if (amount == null) return fail(Money.REFUSED, "请输入正确的出借金额");
            double value = amount.doubleValue();
            if (value < project.moneyMin) return fail(Money.REFUSED, "出借金额不能低于起投金额");
            if (project.moneyMax > 0 && value > project.moneyMax) return fail(Money.REFUSED, "出借金额超过单笔上限");
            if (value > project.amount - project.sold) return fail(Money.REFUSED, "出借金额超过剩余可投金额");
            Quote quote = new Quote();
            if (call.get("user_coupon_id") != null) {
                for (Money.Coupon coupon : backend.money.coupons(user, 1)) {
                    if (coupon.userCouponId == call.getInt("user_coupon_id")) quote.coupon = coupon;
                }
                if (quote.coupon == null) return fail(Money.REFUSED, "优惠券已使用或已过期");
                reason = couponProblem(project, quote.coupon, value);
                if (reason != null) return fail(Money.REFUSED, reason);
                if ("元".equals(quote.coupon.couponUnit)) quote.couponAmount = quote.coupon.amount;
            }
            quote.operationId = UUID.randomUUID().toString();
            quote.userId = user.id;
            quote.project = project;
            quote.amount = value;
            quote.able = project.amount - project.sold;
            quote.actualAmount = cents(value - quote.couponAmount);
            quote.amountWallet = Math.min(user.walletTotle, quote.actualAmount);
            quote.amountBank = cents(quote.actualAmount - quote.amountWallet);
            quote.payWay = quote.amountBank <= 0 ? 3 : quote.amountWallet > 0 ? 2 : 1;
            quotes.put(quote.operationId, quote);
            return ok(quote);
        });
        backend.money.route("/project/preInvest.json", (user, call) -> {
            // The pay screen sends the whole amount, the bind screen the card's part of it.
            BigDecimal amount = Money.amount(String.valueOf(call.get("amount")));
            Quote quote = null;
            for (Quote each : quotes.values()) {
                if (each.userId == user.id && each.project.id == call.getInt("project_id")
                        && couponId(each) == call.getInt("user_coupon_id") && amount != null
                        && (amount.doubleValue() == each.amount || amount.doubleValue() == each.amountBank)) {
                    quote = each;
                }
            }
            if (quote == null || quote.payWay != call.getInt("pay_way")) return fail(Money.REFUSED, "请重新确认出借金额");
            Order order = new Order();
            String mobile = user.mobile;
            if (quote.payWay != 3) {
                Money.Bind bind = backend.money.bind(user, call);
                order.card = backend.money.card(user, bind.bankCardNo);
                if (order.card == null) {
                    String problem = backend.money.check(user, bind);
                    if (problem != null) return fail(Money.REFUSED, problem);
                    order.newCard = bind;
                }
                mobile = order.card != null ? order.card.mobile : bind.mobile;
            }
            order.quote = quote;
            order.rechargeNo = "I" + System.currentTimeMillis() + (nextId++);
            order.code = backend.money.sendCode(mobile, "invest");
            orders.put(order.rechargeNo, order);
            Map<String, Object> pre = new LinkedHashMap<>();
            pre.put("id", user.id);
            pre.put("payWay", String.valueOf(quote.payWay));
            pre.put("rechargeNo", order.rechargeNo);
            pre.put("addTime", System.currentTimeMillis());
            pre.put("seconds", SECONDS);
            return ok(pre);
        });
        backend.money.route("/project/invest.json", (user, call) -> {
            Order order = orders.get(call.get("recharge_no"));
            if (order == null || order.quote.userId != user.id || order.used) return fail(Money.REFUSED, "出借订单不存在或已处理");
            if (!order.code.equals(call.get("mobile_auth_code"))) return fail(Accounts.WRONG_CODE, "验证码错误");
            Quote quote = order.quote;
            if (quote.amountWallet > user.walletTotle) return fail(Money.REFUSED, "账户余额不足，请重新出借");
            if (quote.coupon != null && !backend.money.coupons(user, 1).contains(quote.coupon)) {
                return fail(Money.REFUSED, "优惠券已使用或已过期");
            }
            if (order.newCard != null) {
                String problem = backend.money.check(user, order.newCard);
                if (problem != null) return fail(Money.REFUSED, problem);
            }
            String problem = backend.content.invest(quote.project, user, quote.amount);
            if (problem != null) return fail(Money.REFUSED, problem);
            order.used = true;
            if (order.newCard != null) {
                Money.Bind card = order.newCard;
                order.card = backend.money.addCard(user, card.realName, card.idCardNo, card.bankCardNo, card.mobile);
            }
            if (quote.coupon != null) quote.coupon.used = true;
            Investment investment = new Investment();
            investment.id = nextId++;
            investment.userId = user.id;
            investment.project = quote.project;
            investment.amount = quote.amount;
            investment.couponAmount = quote.couponAmount;
            investment.interest = interest(quote.project, quote.amount);
            investment.addTime = System.currentTimeMillis();
            investments.add(investment);
            byte[] contract = contract(investment, user).getBytes(StandardCharsets.UTF_8);
            backend.route("/contract/" + investment.id + ".html", contractCall -> contract);
            if (quote.amountWallet > 0) backend.money.move(user, "出借", -quote.amountWallet);
            if (quote.amountBank > 0) {
                Money.Recharge recharge = new Money.Recharge();
                recharge.id = investment.id;
                recharge.userId = user.id;
                recharge.rechargeNo = order.rechargeNo;
                recharge.amount = quote.amountBank;
                recharge.payWay = quote.payWay;
                recharge.bankCardNo = order.card.bankCardNo;
                recharge.bankName = order.card.bankName;
                recharge.createTime = investment.addTime;
                recharge.progress = 1;
                recharge.status = 2;
                backend.money.recharges.put(recharge.rechargeNo, recharge);
                investment.recharge = recharge;
                if (quote.amountBank < Money.BANK_CHECK_FROM) backend.money.credit(user, recharge);
            } else {
                investment.status = 1;
            }
            backend.money.settle(user);
            if (investment.status == 0) return fail(Money.PROCESSING, "出借处理中，请稍后查看");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", investment.id);
            result.put("amount", investment.amount);
            return ok(result, "出借成功");
        });
        backend.money.route("/user/queryAllInvestDetail.json", (user, call) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Investment investment : investments) {
                if (investment.userId == user.id && (investment.status == 2) == (call.getInt("status") == 2)) {
                    list.add(0, view(investment));
                }
            }
            return ok(Content.page(list, call.getInt("page_no")));
        });
        backend.money.route("/user/dueDetail.json", (user, call) -> {
            for (Investment investment : investments) {
                if (investment.id == call.getInt("invest_detail_id") && investment.userId == user.id) return ok(view(investment));
            }
            return fail(Money.REFUSED, "出借记录不存在");
        });
    }

    /**
     * Pays the investments whose card part has arrived in the wallet, repays those due with their
     * interest, and keeps the user's investment figures current. Money.settle calls it.
     */
    void settle(Accounts.User user) {
        long now = System.currentTimeMillis();
        user.investTotal = user.dueSumCapital = user.dueSumInterest = user.allInterest = 0;
        for (Investment investment : investments) {
            if (investment.userId != user.id) continue;
            if (investment.status == 0 && investment.recharge.status == 4) {
                backend.money.move(user, "出借", -investment.recharge.amount);
                investment.status = 1;
            }
            if (investment.status == 1 && now >= investment.dueTime()) {
                backend.money.move(user, "回款", investment.amount + investment.interest);
                investment.status = 2;
            }
            user.investTotal += investment.amount;
            if (investment.status == 2) {
                user.allInterest += investment.interest;
            } else {
                user.dueSumCapital += investment.amount;
                user.dueSumInterest += investment.interest;
            }
        }
        user.currentInterest = user.dueSumInterest = cents(user.dueSumInterest);
        user.allInterest = cents(user.allInterest);
    }

    /** Why the user can't buy the project, or null. */
    private String notCanBuy(Accounts.User user, Content.Project project) {
        if (!newcomerCategories.contains(project.categoryId)) return null;
        for (Investment investment : investments) {
            if (investment.userId == user.id) return "该项目仅限首次出借的用户";
        }
        return null;
    }

    /** Why the coupon can't go with this amount in the project, or null. */
    private String couponProblem(Content.Project project, Money.Coupon coupon, double amount) {
        if (newcomerCategories.contains(project.categoryId)) return "该项目不可使用优惠券";
        if (amount < coupon.amountLowerLimit) return String.format("出借满%s元可用", BigDecimal.valueOf(coupon.amountLowerLimit).stripTrailingZeros().toPlainString());
        if (project.duration < coupon.dayLowerLimit) return "出借期限满" + coupon.dayLowerLimit + "天可用";
        return null;
    }

    private static int couponId(Quote quote) {
        return quote.coupon == null ? 0 : quote.coupon.userCouponId;
    }

    /** amount x rate x days / 365, rounded down to cents, as the income calculator shows it. */
    static double interest(Content.Project project, double amount) {
        return BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(project.userInterest + project.extraInterest))
                .multiply(BigDecimal.valueOf(project.duration))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN).doubleValue();
    }

    /** The investment as the app reads an InvestDetail. */
    private Map<String, Object> view(Investment investment) {
        long now = System.currentTimeMillis();
        Map<String, Object> process = new LinkedHashMap<>();
        process.put("investTime", investment.addTime);
        process.put("goldTime", investment.addTime);
        process.put("loanTime", investment.interestTime());
        process.put("interestTime", investment.interestTime());
        process.put("repaymentTime", investment.dueTime());
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", investment.id);
        view.put("status", investment.status);
        view.put("projectTitle", investment.project.title);
        view.put("invSucc", investment.amount);
        view.put("userInterest", investment.project.userInterest);
        view.put("extraInterest", investment.project.extraInterest);
        view.put("waitInterest", investment.interest);
        view.put("couponAmount", investment.couponAmount);
        view.put("dueDay", Math.max(0, (investment.dueTime() - now + Content.DAY - 1) / Content.DAY));
        view.put("durationDay", investment.project.duration);
        view.put("addTime", investment.addTime);
        view.put("dueTime", investment.dueTime());
        view.put("contractUrl", backend.url() + "contract/" + investment.id + ".html");
        view.put("process", process);
        return view;
    }

    private static String contract(Investment investment, Accounts.User user) {
        return "<html><head><meta charset=\"utf-8\"><title>出借协议</title></head><body><h3>出借协议</h3>"
                + "<p>出借人：" + user.mobile + "</p><p>项目：" + investment.project.title + "</p>"
                + "<p>出借金额：" + investment.amount + "元，期限" + investment.project.duration + "天，年化利率"
                + (investment.project.userInterest + investment.project.extraInterest) + "%</p></body></html>";
    }

    private static double cents(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
