/*
 * Drives the investment flows through Robolectric-built screens against the in-process backend
 * inherited from ServerTest, then checks both what the screens show and what the backend recorded
 * (wallet totals, sold amounts, logs, last request parameters). The static helpers chain in the
 * order a user moves: detail builds a project page from an API fetch, invest taps through to the
 * amount screen, pay types an amount and reaches the pay screen, and confirm reads the code from
 * the backend's SMS outbox and collects the screens started afterwards. Every test shares the
 * static backend, so a test that needs a user calls AppRun.signIn first and funds the wallet
 * itself.
 */
package net.garrelin.app.invest;

import static net.garrelin.app.AppRun.mine;
import static net.garrelin.app.AppRun.scrollToEnd;
import static net.garrelin.app.AppRun.start;
import static net.garrelin.app.AppRun.tap;
import static net.garrelin.app.AppRun.text;
import static net.garrelin.app.AppRun.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Accounts;
import backend.Backend;
import backend.Content;
import backend.Investing;
import backend.Money;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.PayWayList;
import net.garrelin.app.rest.model.PreInvest;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.ui.BindBankCardActivity;
import net.garrelin.app.ui.InvestmentActivity;
import net.garrelin.app.ui.InvestmentProcessingActivity;
import net.garrelin.app.ui.InvestmentSuccessActivity;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.PayActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.RechargeRecordActivity;
import net.garrelin.app.ui.SelectCouponActivity;
import net.garrelin.app.ui.WebViewActivity;
import net.garrelin.app.ui.WithdrawActivity;

/** The investment jobs, run as a user does from the main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest extends ServerTest {

    @Test
    public void projectDetailFromTheProjectTabShowsTheActionForTheStateAndOpensItsPages() throws Exception {
        // Built with setup() so the activity is already created, started and resumed before the
        // tab is clicked.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(0);
        main.findViewById(R.id.navigation_project).performClick();
        AppRun.settle(0);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = main.findViewById(R.id.listview);
        list.getWrappedList().performItemClick(null, 0, 0);
        Activity detail = AppRun.follow(main);
        assertTrue(detail instanceof ProjectDetailActivity);
        String text = AppRun.screenText(detail);
        assertTrue(text, text.contains("稳盈宝第1期") && text.contains("8.50") && text.contains("1.20%"));
        assertEquals(0, action(detail));
        assertTrue(tap(detail, R.id.login_btn) instanceof LoginActivity);

        AppRun.signIn(backend);
        // The detail built before sign-in is resumed rather than rebuilt, so the displayed child
        // must change from 0 to 3 on resume alone; the other projects are built fresh after
        // sign-in and each must show a different child.
        assertEquals(3, action(resume(detail)));
        assertEquals(2, action(detail(2)));
        assertEquals(4, action(detail(5)));
        assertEquals(5, action(detail(6)));

        // Each information row must open the web view, and the description row's address carries
        // the project id.
        assertEquals("http://203.0.113.10:8089/h5/views/introduce_bd.html?id=1", url(tap(detail, R.id.project_desc_layout)));
        assertEquals("http://203.0.113.10:8089/h5/views/safe.html", url(tap(detail, R.id.safe_layout)));
        assertEquals("http://203.0.113.10:8089/h5/views/bank_info.html", url(tap(detail, R.id.bank_limit_layout)));
    }

    @Test
    public void theIncomeCalculatorRoundsDownAndToleratesALoneDecimalPoint() throws Exception {
        Activity detail = detail(1);
        detail.findViewById(R.id.calc_image).performClick();
        AppRun.settle(300);
        // The calculator is a DialogFragment found by tag, so its fields are read from the
        // fragment's view and not from the activity.
        DialogFragment calc = (DialogFragment) fragments(detail).findFragmentByTag("calc_dialog");
        EditText amount = calc.getView().findViewById(R.id.investment_amount_edit);
        TextView income = calc.getView().findViewById(R.id.projected_income_text);
        // 10000 x 9.7% x 90 / 365 = 239.178...
        amount.setText("10000");
        assertEquals("239.17", income.getText().toString());
        // A lone separator counts as zero rather than as input that cannot be parsed.
        amount.setText(".");
        assertEquals("0.00", income.getText().toString());
        // Where the decimal separator is a comma, the keyboard gives a comma.
        Locale given = Locale.getDefault();
        // The default locale is changed for the whole process, so the finally block restores it
        // before other tests run.
        Locale.setDefault(Locale.GERMANY);
        try {
            amount.setText(",");
            assertEquals("0.00", income.getText().toString());
            amount.setText("10000,5");
            // 10000.5 x 9.7% x 90 / 365 = 239.190..., rounded down and printed with the German
            // comma.
            assertEquals("239,19", income.getText().toString());
        } finally {
            Locale.setDefault(given);
        }
    }

    @Test
    public void theIncomeCalculatorTurnsWithTheScreen() throws Exception {
        // A controller is kept, not just the activity, because recreate() is only available on the
        // controller.
        ActivityController<ProjectDetailActivity> detail = Robolectric.buildActivity(ProjectDetailActivity.class, detail(1).getIntent()).setup();
        AppRun.settle(0);
        detail.get().findViewById(R.id.calc_image).performClick();
        AppRun.settle(300);
        // recreate() replays the lifecycle of a screen rotation; the dialog must be restored by
        // the fragment manager, not reopened by a click.
        detail.recreate();
        AppRun.settle(300);
        assertTrue(((DialogFragment) fragments(detail.get()).findFragmentByTag("calc_dialog")).getDialog().isShowing());
    }

    @Test
    public void theProjectsInvestmentRecordsPageByTenNewestFirstAndRetryAFailedPage() throws Exception {
        // A fresh project id 10 keeps these twelve investments apart from the seeded projects.
        Content.Project project = backend.content.addProject(10, "稳盈宝第9期", "", 8, 0, 30, 100000, System.currentTimeMillis());
        // Users 15900000001 to 15900000012 invest 100 to 1200 in order, so newest first means the
        // top row is the twelfth user with 1,200, shown masked.
        for (int i = 1; i <= 12; i++) backend.content.invest(project, backend.accounts.addUser("1590000" + String.format("%04d", i), "x"), 100 * i);
        Activity records = tap(detail(project.id), R.id.investment_record_layout);
        ListView list = records.findViewById(R.id.list_view);
        // The adapter holds one row more than the records loaded, so one is subtracted each time
        // the records are counted.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertTrue(AppRun.screenText(records).contains("159****0012\n1,200元"));
        // The port is kept so the server can come back at the same address the app already uses.
        int port = java.net.URI.create(backend.url()).getPort();
        backend.stop();
        // With the server down the second page fails, so the count stays at ten instead of
        // growing.
        scrollToEnd(list);
        backend.start(port);
        assertEquals(10, list.getAdapter().getCount() - 1);
        scrollToEnd(list);
        // The next scroll retries the failed page; page_no 2 in the last request shows it asked
        // for the same page again rather than moving on to page 3.
        assertEquals(12, list.getAdapter().getCount() - 1);
        assertEquals(2, backend.lastCalls.get(Backend.PREFIX + "/user/projectInvestLog.json").getInt("page_no"));
    }

    @Test
    public void investingFromTheWalletShowsInMineTheRecordsAndTheBills() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.move(user, "充值", 5000);
        double sold = backend.content.project(1).sold;
        // The main screen is built before paying so that it exists to receive the intent the pay
        // flow starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity amount = invest(detail(1));
        assertTrue(AppRun.screenText(amount).contains("钱包余额：5,000元"));
        Activity pay = pay(amount, "1000");
        assertEquals("余额支付", text(pay, R.id.pay_btn));
        assertEquals(View.GONE, pay.findViewById(R.id.bank_card_pay_layout).getVisibility());
        // The first opened intent goes to the main screen and the second to the result screen, in
        // the order the pay screen started them.
        List<Intent> opened = confirm(pay, user.mobile + "/invest");
        // The main screen runs once in its task, so it takes the intent and shows the Project tab.
        main.newIntent(opened.get(0));
        AppRun.settle(0);
        assertFalse(fragments(main.get()).findFragmentByTag(String.valueOf(R.id.navigation_project)).isHidden());
        assertTrue(start(opened.get(1)) instanceof InvestmentSuccessActivity);
        // 5000 funded minus 1000 invested leaves 4000.
        assertEquals(4000, user.walletTotle, 0);
        assertEquals(sold + 1000, backend.content.project(1).sold, 0);
        String[] log = backend.investing.logs.get(backend.investing.logs.size() - 1);
        // reduce keeps the last value in the map's iteration order, so the log must refer to the
        // quote made for this payment.
        assertArrayEquals(new String[]{"0", backend.investing.quotes.values().stream().reduce((a, b) -> b).get().operationId, "0", "出借成功"}, log);

        Activity mine = mine();
        // 1000 x 9.7% x 90 / 365 = 23.917...
        String text = AppRun.screenText(mine);
        assertTrue(text, text.contains("4,000.00") && text.contains("23.91"));
        text = AppRun.screenText(tap(mine, R.id.investment_record_layout));
        assertTrue(text, text.contains("稳盈宝第1期") && text.contains("1,000.00"));
        text = AppRun.screenText(tap(mine, R.id.money_record_layout));
        assertTrue(text, text.contains("出借") && text.contains("-1,000.00"));
        text = AppRun.screenText(tap(detail(1), R.id.investment_record_layout));
        // The mobile is masked as its first three and last four digits around four stars.
        assertTrue(text, text.contains(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7)));
    }

    @Test
    public void theAmountMustLieWithinTheProjectsLimits() throws Exception {
        AppRun.signIn(backend);
        Project project = new Project();
        project.id = 1;
        project.moneyMin = 100;
        project.moneyMax = 5000;
        project.able = 3000;
        Activity invest = Robolectric.buildActivity(InvestmentActivity.class, new Intent()
                .putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project)).setup().get();
        // Each case fails exactly one check: empty input, 50 below the minimum of 100, 6000 above
        // the maximum of 5000, and 4000 within the maximum but above the 3000 left.
        String[][] cases = {{"", "请输入出借金额"}, {"50", "出借金额不能低于起投金额"},
                {"6000", "出借金额不能超过单笔上限"}, {"4000", "出借金额不能超过剩余可投金额"}};
        for (String[] each : cases) {
            type(invest, R.id.amount_edit, each[0]);
            // A null from tap means no screen opened, so only the toast reports the refusal.
            assertNull(tap(invest, R.id.invest_btn));
            assertEquals(each[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aCouponPickedAmongUsableAndUnusableOnesLowersThePayAndIsUsed() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.move(user, "充值", 5000);
        // Only this coupon fits a 1000 order on project 1; the second needs an order of 5000 and
        // the third a term of 180 days, so both are listed with a remark saying why they cannot be
        // used.
        Money.Coupon usable = backend.money.addCoupon(user, 20, 500, 30, "注册奖励", null);
        backend.money.addCoupon(user, 50, 5000, 30, "活动", null);
        backend.money.addCoupon(user, 10, 100, 180, "活动", null);
        Activity invest = invest(detail(1));
        type(invest, R.id.amount_edit, "1000");
        Activity picker = pickCoupon(invest);
        ListView list = picker.findViewById(R.id.listview);
        assertEquals("出借满5000元可用", ((Coupon) list.getAdapter().getItem(1)).remark);
        assertEquals("出借期限满180天可用", ((Coupon) list.getAdapter().getItem(2)).remark);
        shadowOf(list).performItemClick(1);
        // Clicking an unusable coupon checks nothing.
        assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.confirm_btn).getVisibility());
        shadowOf(list).performItemClick(2);
        // After the usable coupon is checked, a click on an unusable one leaves the check on row
        // 0.
        assertEquals(0, list.getCheckedItemPosition());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.confirm_btn).getVisibility());
        picker.findViewById(R.id.confirm_btn).performClick();
        AppRun.settle(0);
        // Activities built one by one are not linked by Robolectric, so the picker's result is
        // handed back to the amount screen by hand.
        shadowOf(invest).receiveResult(new Intent(invest, SelectCouponActivity.class),
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("20元优惠券", text(invest, R.id.coupon_text));
        picker = pickCoupon(invest);
        // Reopening the picker must show the chosen coupon still checked.
        assertEquals(0, ((ListView) picker.findViewById(R.id.listview)).getCheckedItemPosition());

        Activity pay = pay(invest, null);
        assertEquals("20.00", text(pay, R.id.coupon_amount_text));
        // 1000 minus the 20 coupon leaves 980 to pay.
        assertEquals("980.00", text(pay, R.id.actual_pay_text));
        assertTrue(start(confirm(pay, user.mobile + "/invest").get(1)) instanceof InvestmentSuccessActivity);
        // Only 980 leaves the wallet: 5000 - 980 = 4020.
        assertEquals(4020, user.walletTotle, 0);
        assertTrue(backend.money.coupons(user, 2).contains(usable));
    }

    @Test
    public void aNewcomerProjectTakesNoCouponAndRefusesAUserWhoHasInvested() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.move(user, "充值", 5000);
        Activity invest = invest(detail(3));
        assertEquals(View.GONE, invest.findViewById(R.id.coupon_layout).getVisibility());
        confirm(pay(invest, "1000"), user.mobile + "/invest");
        // After one investment, tapping invest on the same project opens nothing and shows a toast
        // instead.
        assertNull(invest(detail(3)));
        assertEquals("该项目仅限首次出借的用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBankCardPaysWhatTheWalletLacksWithTheCardChosenInTheSheet() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        // Two cards are bound; the first is shown by default on the pay screen.
        backend.money.addCard(user, "张三", "110101199003078515", "6222020200001234", "13900000000");
        backend.money.addCard(user, "张三", "110101199003078515", "6227000000005678", "13900000001");
        backend.money.move(user, "充值", 300);
        Activity pay = pay(invest(detail(1)), "1000");
        assertEquals("银行卡支付", text(pay, R.id.pay_btn));
        // The wallet holds 300, so the card must cover 1000 - 300 = 700.
        assertEquals("700.00", text(pay, R.id.amount_bank_text));
        assertEquals("使用中国工商银行（尾号1234）支付", text(pay, R.id.use_bank_card_pay_text));
        pay.findViewById(R.id.change_bank_card_text).performClick();
        AppRun.settle(0);
        // The sheet lists the cards in order, so row 1 is the second card.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(1);
        AppRun.settle(500);
        assertEquals("使用中国建设银行（尾号5678）支付", text(pay, R.id.use_bank_card_pay_text));
        // The code goes to the chosen card's mobile, which proves the second card was the one
        // charged.
        assertTrue(start(confirm(pay, "13900000001/invest").get(1)) instanceof InvestmentSuccessActivity);
        assertEquals("2", backend.lastCalls.get(Backend.PREFIX + "/project/preInvest.json").get("pay_way"));
        // The 700 from the card is credited and then spent together with the 300 already held, so
        // the wallet ends at 0.
        assertEquals(0, user.walletTotle, 0);
        Activity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        AppRun.settle(300);
        assertTrue(AppRun.screenText(records), AppRun.screenText(records).contains("700.00"));
        String bills = AppRun.screenText(tap(mine(), R.id.money_record_layout));
        // The bills show the wallet part spent, the card recharge credited and the card part
        // spent.
        assertTrue(bills, bills.contains("-300") && bills.contains("+700") && bills.contains("-700"));
    }

    @Test
    public void aNewCardBoundOnTheWayPaysAndComesBackToTheProjectTab() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        Activity pay = pay(invest(detail(1)), "1000");
        // With no card bound and nothing in the wallet, the pay button opens card binding instead
        // of sending a code.
        Activity bind = tap(pay, R.id.pay_btn);
        assertTrue(bind instanceof BindBankCardActivity);
        type(bind, R.id.real_name_edit, "李四");
        type(bind, R.id.id_card_no_edit, "110101199003078515");
        type(bind, R.id.bank_card_no_edit, "6222020200009999");
        type(bind, R.id.mobile_edit, "13900000002");
        bind.findViewById(R.id.send_verification_code_btn).performClick();
        AppRun.settle(0);
        // The code is sent to the mobile typed for the new card, so the outbox is read under that
        // number.
        type(bind, R.id.verification_code_edit, backend.accounts.smsOutbox.get("13900000002/invest"));
        bind.findViewById(R.id.confirm_pay_btn).performClick();
        AppRun.settle(0);
        assertTrue(start(opened(bind).get(1)) instanceof InvestmentSuccessActivity);
        // The new card must be stored, and the investment made exactly once.
        assertEquals("6222020200009999", backend.money.cards(user).get(0).bankCardNo);
        assertEquals(1, backend.investing.investments.stream().filter(i -> i.userId == user.id).count());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndLoggedAndANewOrderWaitsForTheCountdown() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.move(user, "充值", 5000);
        Activity pay = pay(invest(detail(1)), "1000");
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.settle(0);
        // A wrong code opens no screen.
        assertTrue(enterCode(pay, "000000x").isEmpty());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Accounts.WRONG_CODE, backend.investing.logs.get(backend.investing.logs.size() - 1)[2]);
        // The wallet is untouched after the refused code.
        assertEquals(5000, user.walletTotle, 0);
        // A second submit within the countdown is refused with a toast that ends in the countdown
        // text.
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.settle(0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("秒后可再次提交"));
    }

    @Test
    public void aLargeCardPartIsProcessingUntilTheBankConfirmsThenTheInvestmentAccrues() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.addCard(user, "张三", "110101199003078515", "6222020200001234", "13900000000");
        // With no wallet money the whole 20000 comes from the card.
        List<Intent> opened = confirm(pay(invest(detail(1)), "20000"), "13900000000/invest");
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Activity processing = start(opened.get(1));
        assertTrue(processing instanceof InvestmentProcessingActivity);
        Activity records = tap(processing, R.id.view_recharge_record_btn);
        assertTrue(records instanceof RechargeRecordActivity);
        AppRun.settle(300);
        assertTrue(AppRun.screenText(records).contains("充值处理中"));
        Investing.Investment investment = backend.investing.investments.get(backend.investing.investments.size() - 1);
        // Status 0 while the card recharge has not been confirmed.
        assertEquals(0, investment.status);

        // Moving the recharge's creation time back by PROCESSING_MILLIS makes it old enough to
        // confirm; loading the mine screen then brings the investment to status 1.
        investment.recharge.createTime -= Money.PROCESSING_MILLIS;
        String text = AppRun.screenText(mine());
        assertEquals(1, investment.status);
        // The confirmed 20000 is spent on the investment at once, so the wallet stays at 0.
        assertEquals(0, user.walletTotle, 0);
        // 20000 x 9.7% x 90 / 365 = 478.356...
        assertTrue(text, text.contains("478.35"));
    }

    @Test
    public void backFromPayLogsTheCancelledPayment() throws Exception {
        AppRun.signIn(backend);
        Activity pay = pay(invest(detail(1)), "1000");
        pay.onBackPressed();
        AppRun.settle(0);
        assertTrue(pay.isFinishing());
        // Back press logs the operation id passed in the pay screen's intent.
        assertArrayEquals(new String[]{"1", ((PayWayList) pay.getIntent().getSerializableExtra(
                        "net.garrelin.app.intent.EXTRA_PAY_WAY_LIST")).operationId, "10", "返回"},
                backend.investing.logs.get(backend.investing.logs.size() - 1));
    }

    @Test
    public void myInvestmentRecordsPageTheDueAndRepaidTabsAndOpenTheDetail() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.move(user, "充值", 7000);
        // Eleven investments of 100 to 1100 take 6600 of the 7000 funded.
        for (int i = 1; i <= 11; i++) investByApi(user, 1, String.valueOf(100 * i));
        Activity records = tap(mine(), R.id.investment_record_layout);
        ListView due = pagerList(records, 0);
        assertEquals(10, due.getAdapter().getCount() - 1);
        scrollToEnd(due);
        // Scrolling to the end loads the eleventh record as a second page.
        assertEquals(11, due.getAdapter().getCount() - 1);

        // Row 0 is the newest investment, the one of 1100.
        shadowOf(due).performItemClick(0);
        AppRun.settle(0);
        Activity detail = AppRun.follow(records);
        String text = AppRun.screenText(detail);
        assertTrue(text, text.contains("计息中") && text.contains("1,100.00") && text.contains("8.50%+1.20%") && text.contains("距到期91天"));
        Investing.Investment investment = backend.investing.investments.get(backend.investing.investments.size() - 1);
        String day = android.text.format.DateFormat.format("yyyy-MM-dd", investment.dueTime()).toString();
        assertEquals(day, text(detail, R.id.repayment_time_text));
        assertEquals(backend.url() + "contract/" + investment.id + ".html", url(tap(detail, R.id.view_contract_btn)));

        // Moving the start back 100 days puts it past its 90-day term, so the backend repays it
        // when the records are loaded again.
        investment.addTime -= 100 * 24 * 3600 * 1000L;
        records = tap(mine(), R.id.investment_record_layout);
        AppRun.tapTab(records, 1);
        ListView repaid = pagerList(records, 1);
        assertEquals(1, repaid.getAdapter().getCount() - 1);
        shadowOf(repaid).performItemClick(0);
        AppRun.settle(0);
        assertTrue(AppRun.screenText(AppRun.follow(records)).contains("已还款"));
        // 1100 x 9.7% x 90 / 365 = 26.309...
        assertEquals(7000 - 6600 + 1100 + 26.30, user.walletTotle, 0.001);
    }

    @Test
    public void theWithdrawalPromptsInvestButtonOpensTheProjectOnSaleWithTheBestRate() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        backend.money.addCard(user, "张三", "110101199003078515", "6222020200001234", "13900000000");
        backend.money.move(user, "充值", 1000);
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        AppRun.settle(0);
        type(withdraw, R.id.amount_edit, "300");
        withdraw.findViewById(R.id.confirm_withdraw_btn).performClick();
        AppRun.settle(0);
        // The dialog appears in place of withdrawing; its invest button leaves the withdrawal
        // unmade, so the wallet stays at 1000.
        ShadowDialog.getLatestDialog().findViewById(R.id.invest_immediately_btn).performClick();
        AppRun.settle(0);
        Activity detail = AppRun.follow(withdraw);
        assertTrue(withdraw.isFinishing());
        // Among the projects on sale, the one opened must be the newcomer project.
        assertTrue(AppRun.screenText(detail).contains("新手专享第1期"));
        assertEquals(1000, user.walletTotle, 0);
    }

    // ---- helpers

    /** The project's detail, opened as the project list opens it. */
    static Activity detail(int id) {
        // The project is fetched through the app's API client, blocking, so the page gets the same
        // object the project list passes.
        Project project = ApiClient.createService(ApiService.class).getProjectDetail(id).toBlocking().single().result;
        Activity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project)).setup().get();
        AppRun.settle(0);
        return detail;
    }

    /** Taps invest on the project's detail and returns the amount screen, if it opens. */
    static Activity invest(Activity detail) throws Exception {
        // Returns null when the tap opens nothing, as for a refused newcomer.
        return tap(detail, R.id.invest_immediately_btn);
    }

    /** Types the amount (unless null) on the amount screen and returns the pay screen. */
    static Activity pay(Activity invest, String amount) throws Exception {
        // A null amount keeps what is already typed, as after a coupon was picked.
        if (amount != null) type(invest, R.id.amount_edit, amount);
        Activity pay = tap(invest, R.id.invest_btn);
        assertTrue(pay instanceof PayActivity);
        AppRun.settle(0);
        return pay;
    }

    /** Pays: taps pay, enters the code sent and confirms; returns the screens then opened. */
    static List<Intent> confirm(Activity pay, String sentTo) throws Exception {
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.settle(0);
        // The code is looked up under the key the backend used when sending, mobile plus
        // "/invest".
        return enterCode(pay, backend.accounts.smsOutbox.get(sentTo));
    }

    static List<Intent> enterCode(Activity pay, String code) {
        AppRun.enterPayCode(pay, code);
        return opened(pay);
    }

    /** The screens the activity started, in the order it started them. */
    static List<Intent> opened(Activity from) {
        List<Intent> intents = new ArrayList<>();
        // Each intent is inserted at the front, which reverses the order in which they are taken
        // from the queue.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) intents.add(0, next);
        return intents;
    }

    /** Opens the coupon picker as the amount screen asks for it. */
    static Activity pickCoupon(Activity invest) {
        invest.findViewById(R.id.coupon_layout).performClick();
        // The picker is built from the intent the amount screen started, so it sees the same
        // amount and project.
        Intent intent = shadowOf(invest).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SelectCouponActivity.class, intent).setup().get();
        AppRun.settle(0);
        return picker;
    }

    /** Invests as the pay screen does, from the wallet. */
    static void investByApi(Accounts.User user, int projectId, String amount) {
        ApiService api = ApiClient.createService(ApiService.class);
        // The quote supplies the amount and pay way that preInvest needs; preInvest in turn
        // supplies the recharge number that invest needs.
        PayWayList quote = api.getPayWayList(amount, projectId, null).toBlocking().single().result;
        PreInvest pre = api.preInvest(quote.amount + "", quote.payWay, projectId, null, "", "", "", "")
                .toBlocking().single().result;
        // Code "0" means the investment succeeded; any other code fails the test at once.
        assertEquals("0", api.invest(backend.accounts.smsOutbox.get(user.mobile + "/invest"), Integer.parseInt(pre.payWay),
                pre.rechargeNo, null).toBlocking().single().code);
    }

    /** The list of the records' tab (0 due, 1 repaid). */
    static ListView pagerList(Activity records, int tab) {
        for (Fragment fragment : fragments(records).getFragments()) {
            // Tabs are told apart by their type_status argument, which is the tab index plus one.
            if (fragment.getArguments().getInt("type_status") == tab + 1) return fragment.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no tab " + tab);
    }

    static FragmentManager fragments(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager();
    }

    static Activity resume(Activity activity) {
        // onResume is called by reflection so the same activity re-reads sign-in state without
        // being rebuilt.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "onResume");
        AppRun.settle(0);
        return activity;
    }

    static int action(Activity detail) {
        // The index of the action shown on the detail page.
        return ((ViewAnimator) detail.findViewById(R.id.action_animator)).getDisplayedChild();
    }

    static String url(Activity web) {
        assertTrue(web instanceof WebViewActivity);
        return web.getIntent().getStringExtra("net.garrelin.app.intent.EXTRA_URL");
    }

}
