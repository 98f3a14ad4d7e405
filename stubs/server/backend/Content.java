/*
 * register seeds the catalog first, and seed never calls backend.url(), which needs a started
 * server; addresses are built from it only when a request is answered, so they point at whatever
 * port the server got. Project state is worked out per request from the clock and the sold amount,
 * so projects seeded minutes or hours ahead move from waiting to selling while the server runs,
 * and invest is what adds to sold after seeding. Every picture and the APK are generated in memory
 * and registered as routes of their own.
 */
package backend;

import static backend.Backend.PREFIX;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The replacement server's content: ads by position (2 splash, 4 home popup, 6 floating, 7 find
 * header), home banners, the nav grid and notices, headline news, recent activities, the project
 * catalog (categories, projects, what is sold of each and to whom), the system status, the
 * published app version with its APK, and the coupon check. Pictures and the APK are served here
 * too, so every address the app is given points back at this server.
 */
public class Content {

    /** Where a tap leads, as ActionRouter reads it: 1 web page, 2 main tab, 3 project, 4 login. */
    public static class Action {
        public int type;
        public String ext;

        public Action(int type, String ext) {
            this.type = type;
            this.ext = ext;
        }
    }

    /** An ad, a banner, a nav cell or a recent activity: a picture with an action. */
    public static class Item {
        public long id;
        public int position;
        public String title;
        public String image;
        public Action action;
        public int status = 2;
        /** Home popup rules: 0 every time, 1 daily, 2 weekly, 3 monthly, 4 once; and a daily cap. */
        public int frequence;
        public int popupMaxTimes;
        /** Recent activities: 1 ongoing, 2 upcoming, 3 ended. */
        public int range;
    }

    public static class Notice {
        public long id;
        public String title;
        public String content;
        public int type = 1;
        public long addTime;
    }

    public static class News {
        public long id;
        public String title;
        public String source;
        public String smallImg;
        public long publishTime;
    }

    public static class Category {
        public int categoryId;
        public String categoryName;
        public String categoryIcon;
    }

    /** One investment in a project. */
    public static class Investment {
        public long userId;
        public String mobile;
        public double amount;
        public long time;
    }

    /**
     * A project of the catalog. Its state follows from the time and what is sold: waiting (1)
     * before startTime, selling (2), full (3) once sold out; repaying (4) and repaid (5) are set.
     */
    public static class Project {
        public int id;
        public int categoryId;
        public String title;
        public String tag;
        public double userInterest;
        public double extraInterest;
        public int duration;
        public double amount;
        public double moneyMin = 100;
        public double moneyMax;
        public long startTime;
        public int isRush;
        public int repayment;
        public double sold;
        public final List<Investment> investors = new ArrayList<>();

        public int status(long now) {
            if (repayment != 0) return repayment;
            // Repayment outranks the rest: repayment 5 stays 5 even when sold is below amount, and
            // with 100000 sold of 100000 the status is 3 whether or not startTime has passed.
            if (sold >= amount) return 3;
            return now < startTime ? 1 : 2;
        }
    }

    public static class Version {
        public int versionCode;
        public String versionName;
        public String title;
        public int type;
        public List<String> versionDesc;
    }

    static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** Sold-out projects the project list keeps in each category; the rest are on the sold-out page. */
    static final int LISTED_SOLD_OUT = 2;

    private final Backend backend;
    private long nextId = 1;
    public final List<Item> ads = new ArrayList<>();
    public final List<Item> banners = new ArrayList<>();
    public final List<Item> navs = new ArrayList<>();
    public final List<Item> activities = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    /** Newest first. */
    public final List<News> news = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Project> projects = new ArrayList<>();
    /** The project recommended in each "province/city". */
    public final Map<String, Integer> recommended = new HashMap<>();
    /** "1" while the system is under maintenance, with the page to show. */
    public String sysCode = "0";
    public String sysUrl = "";
    /** The newest published version, or null. */
    public Version latest;

    Content(Backend backend) {
        this.backend = backend;
    }

    void register() {
        seed();
        backend.route(PREFIX + "/user/getSysStatus.json", call -> {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("sysCode", sysCode);
            status.put("sysUrl", sysUrl);
            return ok(status);
        });
        backend.route(PREFIX + "/user/checkVersion.json", call -> {
            // A null result means no update, either because nothing is published or because the
            // client's version_code is at least latest's. A missing version_code reads as 0, so
            // any published version is offered to such a client.
            if (latest == null || latest.versionCode <= call.getInt("version_code")) return ok(null);
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("versionCode", latest.versionCode);
            version.put("versionName", latest.versionName);
            version.put("title", latest.title);
            version.put("type", latest.type);
            version.put("versionDesc2", latest.versionDesc);
            // apkPath starts with a slash and url() ends with one, so substring(1) keeps the
            // address from getting a double slash.
            version.put("url", backend.url() + apkPath(latest).substring(1));
            return ok(version);
        });
        backend.route(PREFIX + "/advertisement/getList.json", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Item ad : ads) {
                if (ad.position == call.getInt("position") && ad.status == call.getInt("status")) list.add(view(ad, "sAction"));
            }
            return ok(page(list, Math.max(1, call.getInt("page_no"))));
        });
        backend.route(PREFIX + "/message/bannerList.json", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Item banner : banners) if (banner.position == call.getInt("position")) list.add(view(banner, "action"));
            return ok(list);
        });
        backend.route(PREFIX + "/advertisement/index/nav.json", call -> {
            List<Map<String, Object>> navList = new ArrayList<>();
            for (Item nav : navs) navList.add(view(nav, "sAction"));
            List<Map<String, Object>> noticeList = new ArrayList<>();
            for (Notice notice : notices) noticeList.add(view(notice));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("nav", navList);
            result.put("notice", noticeList);
            return ok(result);
        });
        backend.route(PREFIX + "/message/details.json", call -> {
            for (Notice notice : notices) if (notice.id == call.getInt("id")) return ok(view(notice));
            return fail("30001", "消息不存在");
        });
        backend.route(PREFIX + "/news/getTopTwoList.json", call -> ok(newsViews().subList(0, Math.min(2, news.size()))));
        backend.route(PREFIX + "/news/getList.json", call -> ok(page(newsViews(), call.getInt("page_no"))));
        backend.route(PREFIX + "/advertisement/recentActivities.json", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Item activity : activities) {
                Map<String, Object> view = view(activity, "action");
                view.put("range", activity.range);
                list.add(view);
            }
            return ok(page(list, call.getInt("page_no")));
        });
        backend.route(PREFIX + "/project/projectList.json", call -> {
            long now = System.currentTimeMillis();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Category category : categories) {
                List<Map<String, Object>> spList = new ArrayList<>();
                int soldOut = 0;
                for (Project project : projects) {
                    if (project.categoryId != category.categoryId) continue;
                    // soldOut counts this category's projects of status 3 or more in list order,
                    // and only the first LISTED_SOLD_OUT are listed. In category 10 that means the
                    // full project and the first repaid one; the other eleven repaid projects are
                    // skipped.
                    if (project.status(now) >= 3 && soldOut++ >= LISTED_SOLD_OUT) continue;
                    spList.add(view(project, now));
                }
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("categoryId", category.categoryId);
                view.put("categoryName", category.categoryName);
                view.put("categoryIcon", backend.url() + category.categoryIcon);
                view.put("spList", spList);
                list.add(view);
            }
            return ok(list);
        });
        backend.route(PREFIX + "/project/querySellout.json", call -> {
            long now = System.currentTimeMillis();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Project project : projects) if (project.status(now) >= 3) list.add(view(project, now));
            return ok(page(list, call.getInt("page_no")));
        });
        backend.route(PREFIX + "/project/queryRecommendProject.json", call -> {
            long now = System.currentTimeMillis();
            // A city with no entry gets 0, which matches no project because ids start at 1. That
            // case, or a recommended project that isn't selling, falls back to the first selling
            // project in list order. The seeded city entry points at project 3, which started a
            // day ago.
            Project project = project(recommended.getOrDefault(call.get("province") + "/" + call.get("city"), 0));
            if (project == null || project.status(now) != 2) {
                project = null;
                for (Project each : projects) {
                    if (each.status(now) == 2) {
                        project = each;
                        break;
                    }
                }
            }
            return ok(project == null ? null : view(project, now));
        });
        backend.route(PREFIX + "/user/couponCheck.json", call -> {
            Accounts.User user = backend.accounts.userOf(call);
            if (user == null) return Accounts.expired();
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("soonToExpire", backend.accounts.view(user, null).get("soonToExpireCoupon"));
            return ok(check);
        });
    }

    /** The catalog and content the server starts with. */
    private void seed() {
        long now = System.currentTimeMillis();
        addAd(2, "开屏广告", new Action(3, "2"));
        Item popup = addAd(4, "首页弹窗", new Action(1, "http://203.0.113.10:8089/h5/views/activity.html?id=1"));
        popup.frequence = 1;
        popup.popupMaxTimes = 1;
        addAd(6, "悬浮广告", new Action(1, "http://203.0.113.10:8089/h5/views/invite.html"));
        addAd(7, "热门活动", new Action(1, "http://203.0.113.10:8089/h5/views/activity.html?id=2"));
        addAd(7, "邀请有礼", new Action(1, "http://203.0.113.10:8089/h5/views/invite.html"));
        addBanner("新手福利", new Action(1, "http://203.0.113.10:8089/h5/views/newbie.html"));
        addBanner("精选项目", new Action(3, "1"));
        addBanner("发现活动", new Action(2, "2"));
        addNav("新手指引", new Action(1, "http://203.0.113.10:8089/h5/views/newbie.html"));
        addNav("精选项目", new Action(3, "1"));
        addNav("活动中心", new Action(2, "2"));
        addNav("安全保障", new Action(1, "http://203.0.113.10:8089/h5/views/safety.html"));
        addNav("我的账户", new Action(2, "3"));
        addNotice("春节期间提现到账时间调整公告", "春节期间提现顺延至节后第一个工作日到账。", now - 2 * DAY);
        addNotice("平台系统升级公告", "本周六凌晨系统升级，期间暂停服务。", now - DAY);
        String[] sources = {"财经日报", "理财周刊", "经济观察"};
        for (int i = 1; i <= 23; i++) {
            addNews("理财头条第" + i + "期：稳健投资的几个要点", sources[i % 3], now - (24 - i) * HOUR);
        }
        for (int i = 1; i <= 13; i++) {
            Item activity = item("活动" + i, new Action(1, "http://203.0.113.10:8089/h5/views/activity.html?id=" + (100 + i)));
            activity.range = i <= 3 ? 1 : i <= 5 ? 2 : 3;
            activities.add(activity);
        }
        addCategory(10, "精选项目");
        addCategory(20, "新手专享");
        addProject(10, "稳盈宝第1期", "热销", 8.5, 1.2, 90, 200000, now - HOUR).isRush = 1;
        addProject(10, "稳盈宝第2期", "", 8.0, 0, 180, 500000, now + 2 * HOUR);
        addProject(20, "新手专享第1期", "新手", 10.0, 2.0, 30, 100000, now - DAY);
        addProject(20, "新手专享第2期", "新手", 10.0, 2.0, 30, 100000, now + 30 * MINUTE);
        Project full = addProject(10, "稳盈宝第0期", "", 8.5, 0, 90, 100000, now - 3 * DAY);
        full.sold = full.amount;
        for (int i = 1; i <= 12; i++) {
            Project repaid = addProject(10, "稳盈宝往期第" + i + "期", "", 8.0, 0, 30, 100000, now - (60 + i) * DAY);
            repaid.sold = repaid.amount;
            repaid.repayment = i == 2 ? 4 : 5;
        }
        recommended.put("广东省/深圳市", 3);
    }

    public Item addAd(int position, String title, Action action) {
        Item ad = item(title, action);
        ad.position = position;
        ads.add(ad);
        return ad;
    }

    public Item addBanner(String title, Action action) {
        Item banner = item(title, action);
        banner.position = 3;
        banners.add(banner);
        return banner;
    }

    public Item addNav(String title, Action action) {
        Item nav = item(title, action);
        navs.add(nav);
        return nav;
    }

    /** A notice, placed first: the newest shows on the home ticker. */
    public Notice addNotice(String title, String content, long addTime) {
        Notice notice = new Notice();
        notice.id = nextId++;
        notice.title = title;
        notice.content = content;
        notice.addTime = addTime;
        notices.add(0, notice);
        return notice;
    }

    /** A news item, placed first: the newest lead the list. */
    public News addNews(String title, String source, long publishTime) {
        News item = new News();
        item.id = nextId++;
        item.title = title;
        item.source = source;
        item.smallImg = picture("news-" + item.id);
        item.publishTime = publishTime;
        news.add(0, item);
        return item;
    }

    public Category addCategory(int categoryId, String name) {
        Category category = new Category();
        category.categoryId = categoryId;
        category.categoryName = name;
        category.categoryIcon = picture("category-" + categoryId);
        categories.add(category);
        return category;
    }

    public Project addProject(int categoryId, String title, String tag, double userInterest, double extraInterest,
                              int duration, double amount, long startTime) {
        Project project = new Project();
        project.id = projects.size() + 1;
        project.categoryId = categoryId;
        project.title = title;
        project.tag = tag;
        project.userInterest = userInterest;
        project.extraInterest = extraInterest;
        project.duration = duration;
        project.amount = amount;
        project.moneyMax = amount;
        project.startTime = startTime;
        projects.add(project);
        return project;
    }

    public Project project(int id) {
        for (Project project : projects) if (project.id == id) return project;
        return null;
    }

    /**
     * Records an investment: adds the amount to the project's sold amount and the user to its
     * investors. Returns null when recorded, or why it was refused.
     */
    public String invest(Project project, Accounts.User user, double amount) {
        if (project.status(System.currentTimeMillis()) != 2) return "该项目当前不可投资";
        if (amount <= 0 || amount > project.amount - project.sold) return "投资金额超过剩余可投金额";
        Investment investment = new Investment();
        investment.userId = user.id;
        investment.mobile = user.mobile;
        investment.amount = amount;
        investment.time = System.currentTimeMillis();
        project.investors.add(investment);
        project.sold += amount;
        return null;
    }

    /** Publishes a new version; checkVersion offers it to older clients, with its APK served here. */
    public Version publish(int versionCode, String versionName, int type, String title, String... desc) {
        Version version = new Version();
        version.versionCode = versionCode;
        version.versionName = versionName;
        version.type = type;
        version.title = title;
        version.versionDesc = Arrays.asList(desc);
        byte[] apk = apk(version);
        backend.route(apkPath(version), call -> apk);
        latest = version;
        return version;
    }

    /** The project as the app reads it, at the given time. */
    public Map<String, Object> view(Project project, long now) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", project.id);
        view.put("tag", project.tag);
        view.put("title", project.title);
        view.put("userInterest", project.userInterest);
        view.put("extraInterest", project.extraInterest);
        view.put("duration", project.duration);
        view.put("projectDuration", project.duration);
        view.put("amount", project.amount);
        view.put("investedAmount", project.sold);
        view.put("able", project.amount - project.sold);
        view.put("moneyMin", project.moneyMin);
        view.put("moneyMax", project.moneyMax);
        // A project with 50000 sold of an amount of 200000 gives 25.0.
        view.put("percent", project.sold * 100 / project.amount);
        view.put("investTimes", project.investors.size());
        view.put("status", project.status(now));
        view.put("isRush", project.isRush);
        view.put("startTime", project.startTime);
        view.put("currentSystemTime", now);
        return view;
    }

    private Item item(String title, Action action) {
        Item item = new Item();
        item.id = nextId++;
        item.title = title;
        item.action = action;
        item.image = picture("item-" + item.id);
        return item;
    }

    private Map<String, Object> view(Item item, String actionKey) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", item.id);
        view.put("title", item.title);
        view.put("image", backend.url() + item.image);
        view.put("status", item.status);
        view.put("position", item.position);
        view.put("frequence", item.frequence);
        view.put("popupMaxTimes", item.popupMaxTimes);
        view.put(actionKey, item.action);
        return view;
    }

    private Map<String, Object> view(Notice notice) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", notice.id);
        view.put("title", notice.title);
        view.put("type", notice.type);
        view.put("addTime", notice.addTime);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("contentId", notice.id);
        content.put("summary", notice.title);
        content.put("content", notice.content);
        view.put("pmList", Arrays.asList(content));
        return view;
    }

    private List<Map<String, Object>> newsViews() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (News item : news) {
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("id", item.id);
            view.put("title", item.title);
            view.put("source", item.source);
            view.put("smallImg", backend.url() + item.smallImg);
            view.put("publishTime", item.publishTime);
            list.add(view);
        }
        return list;
    }

    /** Page n (1-based) of ten. */
    static <T> List<T> page(List<T> list, int pageNo) {
        // Page 3 of the 23 news items starts at index 20 and holds 3 items. A page number of 0 or
        // below is clamped to the first page, and a page past the end comes back empty.
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * 10));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** Serves a plain picture of one colour under images/NAME.png; returns that path. */
    private String picture(String name) {
        String path = "images/" + name + ".png";
        BufferedImage image = new BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the name's hashCode, so the same name always gets
        // the same colour.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = png.toByteArray();
        backend.route("/" + path, call -> bytes);
        return path;
    }

    private static String apkPath(Version version) {
        return "/download/garrelin-" + version.versionName + ".apk";
    }

    /** A stand-in package: a zip like an APK, large enough for the download to report progress. */
    private static byte[] apk(Version version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"net.garrelin.app\" versionCode=\"" + version.versionCode + "\"/>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[256 * 1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
