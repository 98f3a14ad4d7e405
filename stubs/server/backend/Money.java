/*
 * Serves a logged-in user's money endpoints from in-memory lists. Each route first resolves the
 * user, returning the expired answer when there is none, and settles pending recharges and
 * investments before it answers. Card binds and recharges take two calls: the first checks the
 * fields, sends a six-digit code and stores the pending bind or order under a new order number,
 * and the second must quote that number and code. Every wallet change goes through move(), which
 * rounds to cents and adds a bill. Recharges of 10000 or more wait ten minutes in status 2 until
 * settle() credits them.
 */
package backend;

import static backend.Backend.PREFIX;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The replacement server's money: bank cards and their binding, the wallet with a bill for every
 * movement, recharge orders confirmed by SMS code, withdrawals with their process times, and
 * coupons. The wallet figures live on Accounts.User, which userAccount shows. Other parts of the
 * server move the wallet with move(), find and add cards, and read and use coupons.
 */
public class Money {

    /** A bound bank card, as queryBindBankCard sends it. */
    public static class Card {
        public int id;
        public String bankName;
        public String bankCardNo;
        public String bankIcon;
        public String bankCardBackground;
        public String limitDayStr;
        public String limitTimesStr;
        public String idCardNo;
        public String realName;
        public String mobile;
        transient long userId;
    }

    /** A card to bind, from the fields the app sends; a bind waits for its SMS code. */
    public static class Bind {
        long userId;
        public String realName, idCardNo, bankCardNo, mobile;
        String code;
    }

    /** A recharge order, as rechargeRecord sends it; status 1 unpaid, 2 processing, 4 done. */
    public static class Recharge {
        public int id;
        public String rechargeNo;
        public double amount;
        public double succAmount;
        public int payWay;
        public int progress;
        public String bankName;
        public Long tradeDate;
        public long createTime;
        public int status = 1;
        transient long userId;
        transient String code;
        transient String bankCardNo;
        /** The card to bind once the order is paid, for one paid with a card not bound yet. */
        transient Bind newCard;
    }

    /** The steps of a withdrawal; a step's time shows once it has passed. */
    public static class Process {
        public long applyTime;
        public Long transTime;
        public Long sucTime;
    }

    /** A withdrawal, as withdrawalDetail sends it. */
    public static class Withdrawal {
        public int id;
        public long userId;
        public int userBankId;
        public double value;
        public double walletTotle;
        public Process process = new Process();
    }

    /** A wallet movement, as userBillDetail sends it. */
    public static class Bill {
        public String title;
        public double value;
        public String addTimeStr;
        public double walletTotle;
        transient long userId;
        transient long time;
    }

    /** A user's coupon; its status comes from used and expireTime. */
    public static class Coupon {
        public int couponId;
        public int userCouponId;
        public int itype = 1;
        public double amount;
        public String couponUnit = "元";
        public double amountLowerLimit;
        public int dayLowerLimit;
        public String source;
        public Long expireTime;
        public int expiring;
        public transient long userId;
        public transient boolean used;
    }

    public static final String NO_CARD = "21016";
    public static final String PROCESSING = "22017";
    public static final String REFUSED = "22001";
    /** Recharges from this amount wait for the bank, which confirms them PROCESSING_MILLIS later. */
    public static final double BANK_CHECK_FROM = 10000;
    public static final long PROCESSING_MILLIS = 10 * 60 * 1000L;
    /** A withdrawal goes to the payment company TRANS_MILLIS after it is applied for, and arrives ARRIVAL_MILLIS after. */
    public static final long TRANS_MILLIS = 2 * 3600 * 1000L;
    public static final long ARRIVAL_MILLIS = 24 * 3600 * 1000L;
    public static final int FREE_WITHDRAWALS = 3;
    public static final double LIMIT_TIMES = 50000;
    public static final double LIMIT_DAY = 200000;
    public static final long EXPIRING_MILLIS = 3 * 24 * 3600 * 1000L;

    /** Card number prefixes, their bank and card colours. */
    private static final String[][] BANKS = {
            {"622202", "中国工商银行", "#e94545,#ff7a6b"},
            {"622700", "中国建设银行", "#3e8ce6,#6ab0ff"},
            {"622848", "中国农业银行", "#2a9d6f,#53c497"},
            {"621661", "中国银行", "#c0392b,#e26a5a"},
            {"622588", "招商银行", "#d35400,#f0883e"},
    };

    private final Backend backend;
    private final Random random = new Random();
    private int nextId = 1;
    public final List<Card> cards = new ArrayList<>();
    public final Map<String, Bind> binds = new LinkedHashMap<>();
    public final Map<String, Recharge> recharges = new LinkedHashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    /** Users whom the withdrawal prompt does not press to use coupons. */
    public final List<Long> privileged = new ArrayList<>();

    Money(Backend backend) {
        this.backend = backend;
    }

    void register() {
        route("/user/queryBindBankCard.json", (user, call) -> {
            List<Card> list = cards(user);
            return list.isEmpty() ? fail(NO_CARD, "您还没有绑定银行卡") : ok(list);
        });
        route("/project/bindCard.json", (user, call) -> {
            Bind bind = bind(user, call);
            String problem = check(user, bind);
            if (problem != null) return fail(REFUSED, problem);
            String no = orderNo();
            bind.code = sendCode(bind.mobile, "bind");
            binds.put(no, bind);
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("seconds", 60);
            sms.put("recharge_no", no);
            return ok(sms);
        });
        route("/project/confirmBindCard.json", (user, call) -> {
            Bind pending = binds.get(call.get("recharge_no"));
            Bind bind = bind(user, call);
            if (pending == null || pending.userId != user.id || !pending.bankCardNo.equals(bind.bankCardNo)
                    || !pending.mobile.equals(bind.mobile)) {
                return fail(REFUSED, "请先获取验证码");
            }
            if (!pending.code.equals(call.get("mobile_auth_code"))) return fail(Accounts.WRONG_CODE, "验证码错误");
            String problem = check(user, pending);
            if (problem != null) return fail(REFUSED, problem);
            binds.remove(call.get("recharge_no"));
            addCard(user, pending.realName, pending.idCardNo, pending.bankCardNo, pending.mobile);
            return ok(null, "绑定成功");
        });
        route("/user/preWalletRecharge.json", (user, call) -> {
            BigDecimal amount = amount(call.get("amount"));
            if (amount == null) return fail(REFUSED, "请输入正确的充值金额");
            Card card = card(user, digits(call.get("bank_card_no")));
            Recharge order = new Recharge();
            if (card == null) {
                order.newCard = bind(user, call);
                String problem = check(user, order.newCard);
                if (problem != null) return fail(REFUSED, problem);
            }
            order.bankCardNo = card == null ? order.newCard.bankCardNo : card.bankCardNo;
            order.userId = user.id;
            String limit = overLimit(order, amount.doubleValue());
            if (limit != null) return fail(REFUSED, limit);
            order.id = nextId++;
            order.rechargeNo = orderNo();
            order.amount = amount.doubleValue();
            order.payWay = call.getInt("pay_way");
            order.bankName = bank(order.bankCardNo)[1];
            order.createTime = System.currentTimeMillis();
            order.code = sendCode(card == null ? order.newCard.mobile : card.mobile, "recharge");
            recharges.put(order.rechargeNo, order);
            Map<String, Object> pre = new LinkedHashMap<>();
            pre.put("id", user.id);
            pre.put("payWay", String.valueOf(order.payWay));
            pre.put("rechargeNo", order.rechargeNo);
            pre.put("addTime", order.createTime);
            pre.put("seconds", 60);
            return ok(pre);
        });
        route("/user/walletRecharge.json", (user, call) -> {
            Recharge order = recharges.get(call.get("recharge_no"));
            if (order == null || order.userId != user.id || order.status != 1) return fail(REFUSED, "充值订单不存在或已处理");
            if (!order.code.equals(call.get("mobile_auth_code"))) return fail(Accounts.WRONG_CODE, "验证码错误");
            if (order.newCard != null) {
                Bind card = order.newCard;
                String problem = check(user, card);
                if (problem != null) return fail(REFUSED, problem);
                addCard(user, card.realName, card.idCardNo, card.bankCardNo, card.mobile);
            }
            order.progress = 1;
            if (order.amount >= BANK_CHECK_FROM) {
                order.status = 2;
                return fail(PROCESSING, "充值处理中，请稍后查看");
            }
            credit(user, order);
            return ok(null, "充值成功");
        });
        route("/user/rechargeRecord.json", (user, call) -> {
            List<Recharge> list = new ArrayList<>();
            for (Recharge order : recharges.values()) if (order.userId == user.id) list.add(0, order);
            return ok(page(list, call.getInt("page_no")));
        });
        route("/user/preWithdrawal.json", (user, call) -> {
            Card card = cardById(user, call.getInt("bank_id"));
            if (card == null) return fail(NO_CARD, "请先绑定银行卡");
            List<Coupon> unused = coupons(user, 1);
            double unusedAmount = 0;
            for (Coupon coupon : unused) if ("元".equals(coupon.couponUnit)) unusedAmount += coupon.amount;
            Content.Project offer = offer();
            Map<String, Object> pre = new LinkedHashMap<>();
            pre.put("walletTotle", user.walletTotle);
            pre.put("mostWithdrawal", user.walletTotle);
            pre.put("withdrawalCount", Math.max(0, FREE_WITHDRAWALS - withdrawalsThisMonth(user)));
            pre.put("accountingDate", System.currentTimeMillis() + ARRIVAL_MILLIS);
            pre.put("hasPrivilege", privileged.contains(user.id));
            pre.put("notUseCouponNum", unused.size());
            pre.put("notUseCouponAmount", unusedAmount);
            pre.put("projectId", offer == null ? 0 : offer.id);
            pre.put("maxInterest", offer == null ? 0 : offer.userInterest + offer.extraInterest);
            pre.put("duration", offer == null ? 0 : offer.duration);
            return ok(pre);
        });
        route("/user/withdrawal.json", (user, call) -> {
            Card card = cardById(user, call.getInt("bank_id"));
            if (card == null) return fail(NO_CARD, "请先绑定银行卡");
            BigDecimal amount = amount(call.get("amount"));
            if (amount == null) return fail(REFUSED, "请输入正确的提现金额");
            if (amount.doubleValue() > user.walletTotle) return fail(REFUSED, "提现金额超过最多可提现金额");
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.id = nextId++;
            withdrawal.userId = user.id;
            withdrawal.userBankId = card.id;
            withdrawal.value = amount.doubleValue();
            withdrawal.process.applyTime = System.currentTimeMillis();
            withdrawals.add(withdrawal);
            user.withdrawal = cents(user.withdrawal + withdrawal.value);
            withdrawal.walletTotle = move(user, "提现", -withdrawal.value).walletTotle;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("amount", String.valueOf(withdrawal.value));
            result.put("accountingDate", withdrawal.process.applyTime + ARRIVAL_MILLIS);
            return ok(result);
        });
        route("/user/withdrawalDetail.json", (user, call) -> {
            List<Withdrawal> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Withdrawal withdrawal : withdrawals) {
                if (withdrawal.userId != user.id) continue;
                Process process = withdrawal.process;
                process.transTime = now >= process.applyTime + TRANS_MILLIS ? process.applyTime + TRANS_MILLIS : null;
                process.sucTime = now >= process.applyTime + ARRIVAL_MILLIS ? process.applyTime + ARRIVAL_MILLIS : null;
                list.add(0, withdrawal);
            }
            return ok(page(list, call.getInt("page_no")));
        });
        route("/user/userBillInfo.json", (user, call) -> {
            double in = 0, out = 0;
            for (Bill bill : bills) {
                if (bill.userId != user.id) continue;
                if (bill.value > 0) in += bill.value;
                else out -= bill.value;
            }
            return ok(in == 0 && out == 0 ? "" : String.format("累计收入%.2f元，累计支出%.2f元", in, out));
        });
        route("/user/userBillDetail.json", (user, call) -> {
            List<Bill> list = new ArrayList<>();
            for (Bill bill : bills) if (bill.userId == user.id) list.add(0, bill);
            return ok(page(list, call.getInt("pageNo")));
        });
        route("/user/couponPromptInfo.json", (user, call) -> {
            List<Coupon> unused = coupons(user, 1);
            int expiring = 0;
            for (Coupon coupon : unused) if (coupon.expiring == 3) expiring++;
            return ok(unused.isEmpty() ? "" : String.format("您有%d张优惠券可用，其中%d张即将过期", unused.size(), expiring));
        });
        route("/user/queryCoupon.json", (user, call) ->
                ok(page(coupons(user, call.getInt("status")), call.getInt("page_no"))));
    }

    interface UserEndpoint {
        Object answer(Accounts.User user, Backend.Call call);
    }

    /** An endpoint for a logged-in user, whose recharges and investments are settled first. */
    void route(String path, UserEndpoint endpoint) {
        backend.route(PREFIX + path, call -> {
            Accounts.User user = backend.accounts.userOf(call);
            if (user == null) return Accounts.expired();
            settle(user);
            return endpoint.answer(user, call);
        });
    }

    /** The project on sale with the highest rate, which the withdrawal prompt offers instead. */
    private Content.Project offer() {
        Content.Project best = null;
        long now = System.currentTimeMillis();
        for (Content.Project project : backend.content.projects) {
            if (project.status(now) == 2 && (best == null
                    || project.userInterest + project.extraInterest > best.userInterest + best.extraInterest)) {
                best = project;
            }
        }
        return best;
    }

    /** Credits the recharges the bank has confirmed since. */
    public void settle(Accounts.User user) {
        long now = System.currentTimeMillis();
        for (Recharge order : recharges.values()) {
            if (order.userId == user.id && order.status == 2 && now >= order.createTime + PROCESSING_MILLIS) {
                credit(user, order);
            }
        }
        backend.investing.settle(user);
    }

    void credit(Accounts.User user, Recharge order) {
        order.status = 4;
        order.progress = 2;
        order.succAmount = order.amount;
        order.tradeDate = System.currentTimeMillis();
        move(user, "充值", order.amount);
    }

    /** Moves the user's wallet by the signed value and adds the bill for it. */
    public Bill move(Accounts.User user, String title, double value) {
        user.walletTotle = cents(user.walletTotle + value);
        Bill bill = new Bill();
        bill.userId = user.id;
        bill.time = System.currentTimeMillis();
        bill.title = title;
        bill.value = cents(value);
        bill.addTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bill.time));
        bill.walletTotle = user.walletTotle;
        bills.add(bill);
        user.walletInfo = String.format("%s %+.2f元", title, value);
        return bill;
    }

    /** The user's cards, in the order they were bound. */
    public List<Card> cards(Accounts.User user) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards) if (card.userId == user.id) list.add(card);
        return list;
    }

    public Card card(Accounts.User user, String bankCardNo) {
        for (Card card : cards(user)) if (card.bankCardNo.equals(bankCardNo)) return card;
        return null;
    }

    private Card cardById(Accounts.User user, int id) {
        for (Card card : cards(user)) if (card.id == id) return card;
        return null;
    }

    /** A card bind from the fields the app sends with bindCard, confirmBindCard and payments. */
    public Bind bind(Accounts.User user, Backend.Call call) {
        Bind bind = new Bind();
        bind.userId = user.id;
        bind.realName = call.get("real_name") == null ? "" : call.get("real_name").trim();
        bind.idCardNo = call.get("card_no") == null ? "" : call.get("card_no").trim().toUpperCase();
        bind.bankCardNo = digits(call.get("bank_card_no"));
        bind.mobile = call.get("mobile") == null ? "" : call.get("mobile").trim();
        return bind;
    }

    /** Why the card can't be bound to the user, or null. A user's name and ID number are bound once. */
    public String check(Accounts.User user, Bind bind) {
        if (bind.realName.isEmpty()) return "请输入持卡人姓名";
        if (!bind.idCardNo.matches("\\d{17}[\\dX]")) return "身份证号不正确";
        if (!bind.bankCardNo.matches("\\d{16,19}")) return "银行卡号不正确";
        if (!bind.mobile.matches("1\\d{10}")) return "手机号不正确";
        if (user.cardNo != null && (!user.cardNo.equals(bind.idCardNo) || !bind.realName.equals(user.realName))) {
            return "持卡人须与已绑定的身份信息一致";
        }
        if (card(user, bind.bankCardNo) != null) return "该银行卡已绑定";
        return null;
    }

    /** Binds the card to the user, whose name and ID number it sets. */
    public Card addCard(Accounts.User user, String realName, String idCardNo, String bankCardNo, String mobile) {
        String[] bank = bank(bankCardNo);
        Card card = new Card();
        card.id = nextId++;
        card.userId = user.id;
        card.bankCardNo = bankCardNo;
        card.bankName = bank[1];
        card.bankCardBackground = bank[2];
        card.limitTimesStr = String.valueOf((int) LIMIT_TIMES);
        card.limitDayStr = String.valueOf((int) LIMIT_DAY);
        card.idCardNo = idCardNo;
        card.realName = realName;
        card.mobile = mobile;
        cards.add(card);
        user.realName = realName;
        user.cardNo = idCardNo;
        user.bankCardNum = String.valueOf(cards(user).size());
        return card;
    }

    /** Why the card's limits refuse the recharge, or null: a card takes LIMIT_TIMES at once and LIMIT_DAY a day. */
    private String overLimit(Recharge recharge, double amount) {
        if (amount > LIMIT_TIMES) return "超过该卡单笔限额" + (int) LIMIT_TIMES + "元";
        double today = amount;
        long dayStart = dayStart();
        for (Recharge order : recharges.values()) {
            if (order.status != 1 && order.createTime >= dayStart && order.userId == recharge.userId
                    && order.bankCardNo.equals(recharge.bankCardNo)) {
                today += order.amount;
            }
        }
        return today > LIMIT_DAY ? "超过该卡单日限额" + (int) LIMIT_DAY + "元" : null;
    }

    /** The user's coupons with the given status: 1 unused, 2 used, 3 expired; expiring ones marked 3. */
    public List<Coupon> coupons(Accounts.User user, int status) {
        List<Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon coupon : coupons) {
            if (coupon.userId != user.id) continue;
            boolean expired = !coupon.used && coupon.expireTime != null && coupon.expireTime < now;
            int state = coupon.used ? 2 : expired ? 3 : 1;
            coupon.expiring = state == 1 && coupon.expireTime != null && coupon.expireTime < now + EXPIRING_MILLIS ? 3 : 0;
            if (state == status) list.add(coupon);
        }
        return list;
    }

    /** Gives the user a coupon worth amount (元), for investments of amountLowerLimit and dayLowerLimit days on. */
    public Coupon addCoupon(Accounts.User user, double amount, double amountLowerLimit, int dayLowerLimit,
                            String source, Long expireTime) {
        Coupon coupon = new Coupon();
        coupon.couponId = nextId++;
        coupon.userCouponId = nextId++;
        coupon.userId = user.id;
        coupon.amount = amount;
        coupon.amountLowerLimit = amountLowerLimit;
        coupon.dayLowerLimit = dayLowerLimit;
        coupon.source = source;
        coupon.expireTime = expireTime;
        coupons.add(coupon);
        return coupon;
    }

    /** Keeps userAccount's wallet and coupon figures current. */
    public void refresh(Accounts.User user) {
        settle(user);
        List<Coupon> unused = coupons(user, 1);
        user.couponNum = unused.size();
        user.soonToExpireCoupon = 0;
        for (Coupon coupon : unused) if (coupon.expiring == 3) user.soonToExpireCoupon++;
    }

    /** Sends a new code to the mobile; Accounts' outbox keeps it under mobile/purpose. */
    public String sendCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        backend.accounts.smsOutbox.put(mobile + "/" + purpose, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    private int withdrawalsThisMonth(Accounts.User user) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(dayStart());
        month.set(Calendar.DAY_OF_MONTH, 1);
        int count = 0;
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.userId == user.id && withdrawal.process.applyTime >= month.getTimeInMillis()) count++;
        }
        return count;
    }

    private static long dayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** A positive amount with at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim()).stripTrailingZeros();
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String digits(String text) {
        return text == null ? "" : text.replace(" ", "").trim();
    }

    private static double cents(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String[] bank(String bankCardNo) {
        for (String[] bank : BANKS) if (bankCardNo.startsWith(bank[0])) return bank;
        return new String[]{"", "银行卡", "#607d8b,#90a4ae"};
    }

    private String orderNo() {
        return "R" + System.currentTimeMillis() + (nextId++);
    }

    /** Pages of ten, from 1. */
    static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * 10);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }
}
