/*
 * Keeps users in two maps, one by mobile and one by login token, so a user may hold several tokens
 * at once and logout drops only the token that was sent. Registration (sms_type 1) and password
 * change (sms_type 2) each use up an SMS code stored under "mobile/type", and password change also
 * issues a fresh token. Endpoints that need a login go through userOf and answer with the expired
 * code when the token is unknown. Before view copies a user's figures out, it calls
 * backend.money.refresh on that user.
 */
package backend;

import static backend.Backend.PREFIX;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The replacement server's users: SMS codes, registration, login tokens and accounts; and the
 * IP-location service with the channel log it feeds.
 */
public class Accounts {

    /** A user as the server keeps it; the app reads these keys from a User. */
    public static class User {
        public long id;
        public String mobile;
        public String password;
        public String username;
        public String realName;
        public String cardNo;
        public double walletTotle;
        public double withdrawal;
        public String walletInfo;
        public double investTotal;
        public double allInterest;
        public double currentInterest;
        public double dueSumCapital;
        public double dueSumInterest;
        public String bankCardNum = "0";
        public int couponNum;
        public int soonToExpireCoupon;
        /** Unread messages by type. */
        public final Map<Integer, Integer> unread = new HashMap<>();
    }

    public static final String TOKEN_EXPIRED = "21013";
    public static final String WRONG_CODE = "20001";
    public static final String MOBILE_TAKEN = "20002";
    public static final String WRONG_PASSWORD = "20003";
    public static final String NO_SUCH_USER = "20004";

    private final Backend backend;
    private final Random random = new Random();
    private long nextId = 1000;
    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    /** The SMS codes sent, by mobile and sms_type ("13800000000/1"). */
    public final Map<String, String> smsOutbox = new HashMap<>();
    /** Where each caller's address lies: province and city. */
    public final Map<String, String[]> locations = new HashMap<>();
    /** The channel logs saved: province and city. */
    public final List<String[]> channelLogs = new ArrayList<>();
    /** The feedback sent: content and contact way. */
    public final List<String[]> suggestions = new ArrayList<>();

    Accounts(Backend backend) {
        this.backend = backend;
        locations.put("127.0.0.1", new String[]{"广东省", "深圳市"});
    }

    void register() {
        backend.route(PREFIX + "/user/getSmsCode.json", call -> {
            // The code is printed to the console and kept in smsOutbox rather than sent as a text
            // message. A second request for the same mobile and type replaces the earlier code.
            String code = String.format("%06d", random.nextInt(1000000));
            smsOutbox.put(call.get("mobile") + "/" + call.getInt("sms_type"), code);
            System.out.println("SMS to " + call.get("mobile") + ": " + code);
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("seconds", 60);
            return ok(sms);
        });
        backend.route(PREFIX + "/user/register.json", call -> {
            String mobile = call.get("mobile");
            if (!checkSmsCode(mobile, 1, call.get("mobile_auth_code"))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            if (usersByMobile.containsKey(mobile)) {
                return fail(MOBILE_TAKEN, "该手机号已注册");
            }
            return ok(view(addUser(mobile, call.get("password")), null), "注册成功");
        });
        backend.route(PREFIX + "/user/login.json", call -> {
            User user = usersByMobile.get(call.get("mobile"));
            if (user == null || !user.password.equals(call.get("password"))) {
                return fail(WRONG_PASSWORD, "手机号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, user);
            return ok(view(user, token));
        });
        backend.route(PREFIX + "/user/logout.json", call -> {
            if (userOf(call) == null) return expired();
            usersByToken.remove(call.get("token"));
            return ok("");
        });
        backend.route(PREFIX + "/user/modifyPassword.json", call -> {
            String mobile = call.get("mobile");
            if (!checkSmsCode(mobile, 2, call.get("mobile_auth_code"))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            User user = usersByMobile.get(mobile);
            if (user == null) return fail(NO_SUCH_USER, "该手机号未注册");
            user.password = call.get("password");
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, user);
            return ok(view(user, token));
        });
        backend.route(PREFIX + "/user/reportSuggest.json", call -> {
            suggestions.add(new String[]{call.get("content"), call.get("contactWay")});
            return ok("");
        });
        backend.route(PREFIX + "/message/unreadCount.json", call -> {
            User user = userOf(call);
            return user == null ? expired() : ok(user.unread.getOrDefault(call.getInt("type"), 0));
        });
        backend.route(PREFIX + "/message/readAll.json", call -> {
            User user = userOf(call);
            if (user == null) return expired();
            user.unread.remove(call.getInt("type"));
            return ok(null);
        });
        backend.route(PREFIX + "/user/userAccount.json", call -> {
            User user = userOf(call);
            return user == null ? expired() : ok(view(user, call.get("token")));
        });
        backend.route("/location/ip", call -> {
            String[] place = locations.get(call.get("ip") == null ? "127.0.0.1" : call.get("ip"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("province", place == null ? "" : place[0]);
            detail.put("city", place == null ? "" : place[1]);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("address_detail", detail);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("content", content);
            body.put("status", place == null ? 1 : 0);
            return body;
        });
        backend.route(PREFIX + "/channel/saveLog.json", call -> {
            channelLogs.add(new String[]{call.get("province"), call.get("city")});
            return ok("");
        });
    }

    /** A new user, as registering makes one. */
    public User addUser(String mobile, String password) {
        User user = new User();
        user.id = nextId++;
        user.mobile = mobile;
        user.username = mobile;
        user.password = password;
        usersByMobile.put(mobile, user);
        return user;
    }

    /** A code is good once, for the mobile and type it was sent to. */
    public boolean checkSmsCode(String mobile, int type, String code) {
        String sent = smsOutbox.get(mobile + "/" + type);
        if (sent == null || !sent.equals(code)) return false;
        smsOutbox.remove(mobile + "/" + type);
        return true;
    }

    /** The user whose token the call carries, or null. */
    public User userOf(Backend.Call call) {
        String token = call.get("token");
        return token == null ? null : usersByToken.get(token);
    }

    public static Map<String, Object> expired() {
        return fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
    }

    /** The User as the app reads it, with the caller's token. */
    public Map<String, Object> view(User user, String token) {
        backend.money.refresh(user);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", user.id);
        view.put("token", token);
        view.put("username", user.username);
        view.put("mobile", user.mobile);
        view.put("realName", user.realName);
        view.put("cardNo", user.cardNo);
        view.put("bankCardNum", user.bankCardNum);
        view.put("walletTotle", user.walletTotle);
        view.put("withdrawal", user.withdrawal);
        view.put("walletInfo", user.walletInfo);
        view.put("investTotal", user.investTotal);
        view.put("allInterest", user.allInterest);
        view.put("currentInterest", user.currentInterest);
        view.put("dueSumCapital", user.dueSumCapital);
        view.put("dueSumInterest", user.dueSumInterest);
        view.put("couponNum", user.couponNum);
        view.put("soonToExpireCoupon", user.soonToExpireCoupon);
        return view;
    }
}
