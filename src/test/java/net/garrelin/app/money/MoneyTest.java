/*
 * Tests for the money features (bank cards, recharge, withdrawal, money records and coupons), run
 * through the real screens against the replacement backend that ServerTest supplies. Each test
 * puts its state into the backend directly, using backend.money for cards, wallet moves and
 * coupons and backend.accounts for the SMS outbox, and then checks both the screens' text and the
 * backend's state afterwards. Time-dependent states are reached by moving stored timestamps back
 * by Money.PROCESSING_MILLIS or Money.ARRIVAL_MILLIS, and each records screen is built again so it
 * reloads. The helpers at the end add cards, open the bind screen with its extras, feed camera
 * scans and complete pay-code confirmations.
 */
package net.garrelin.app.money;

import static net.garrelin.app.AppRun.lastStarted;
import static net.garrelin.app.AppRun.mine;
import static net.garrelin.app.AppRun.scrollToEnd;
import static net.garrelin.app.AppRun.tap;
import static net.garrelin.app.AppRun.text;
import static net.garrelin.app.AppRun.type;
import static net.garrelin.app.AppRun.viewText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import backend.Accounts;
import backend.Backend;
import backend.Money;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ServerTest;
import net.garrelin.app.ui.BindBankCardActivity;
import net.garrelin.app.ui.LoginActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.MoneyRecordActivity;
import net.garrelin.app.ui.MyBankCardActivity;
import net.garrelin.app.ui.MyCouponActivity;
import net.garrelin.app.ui.RechargeActivity;
import net.garrelin.app.ui.RechargeProcessingActivity;
import net.garrelin.app.ui.RechargeRecordActivity;
import net.garrelin.app.ui.RechargeSuccessActivity;
import net.garrelin.app.ui.SettingsActivity;
import net.garrelin.app.ui.WithdrawActivity;
import net.garrelin.app.ui.WithdrawRecordActivity;
import net.garrelin.app.ui.WithdrawSuccessActivity;

/** The money jobs, run as a user does from the Mine tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTest {

    @Test
    public void myBankCardsFromSettingsOfferToAddOneThenListTheCards() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        Activity main = mine();
        Activity settings = tap(main, R.id.settings_layout);
        Activity cards = tap(settings, R.id.my_bank_card_layout);
        assertTrue(cards instanceof MyBankCardActivity);
        // Child 0 of the animator is the empty state with the add button, and child 1 is the card
        // list.
        assertEquals(0, ((ViewAnimator) cards.findViewById(R.id.bank_card_animator)).getDisplayedChild());
        assertTrue(tap(cards, R.id.add_bank_card_btn) instanceof BindBankCardActivity);

        card(user, "6222020200001234");
        // The two comma-separated colours become the row's gradient, read back below with full
        // alpha (e94545 becomes 0xffe94545).
        backend.money.cards(user).get(0).bankCardBackground = "#e94545, #ff7a6b";
        // A fresh screen is built so that it loads the card that was just added.
        cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        AppRun.settle(0);
        assertEquals(1, ((ViewAnimator) cards.findViewById(R.id.bank_card_animator)).getDisplayedChild());
        String text = AppRun.screenText(cards);
        // The row shows the bank name the backend gives for this number, the last four digits and
        // the single-payment limit.
        assertTrue(text, text.contains("中国工商银行") && text.contains("1234") && text.contains("单笔限额50000"));
        View row = ((ListView) cards.findViewById(R.id.listview)).getChildAt(0);
        assertArrayEquals(new int[]{0xffe94545, 0xffff7a6b}, ((GradientDrawable) row.getBackground()).getColors());
    }

    @Test
    public void backFromTheLoginScreenWithoutLoggingInLeavesTheCardsAndRechargePages() {
        for (Class<? extends Activity> page : java.util.Arrays.asList(MyBankCardActivity.class, RechargeActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(page).setup();
            assertEquals(LoginActivity.class.getName(), lastStarted(screen.get()));
            // Running the lifecycle back to resume is what happens when the user returns from
            // Login without signing in, and that must finish the page.
            screen.pause().stop().restart().start().resume();
            assertTrue(screen.get().isFinishing());
        }
    }

    @Test
    public void bindingACardScansTheCardsAndConfirmsWithTheSmsCode() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        Activity bind = bind("BIND_BANK_CARD_FROM_ADD", null);
        // The text stands in for the picture the camera screen returns; the bind form fills the
        // name and ID number from the first scan and the card number, with its spaces removed,
        // from the second.
        scan(bind, R.id.id_card_photographic, "姓名 张三\n公民身份号码 110101199003078515");
        scan(bind, R.id.bank_card_photographic, "6222 0202 0000 5678\nVALID THRU 12/30");
        assertEquals("张三", text(bind, R.id.real_name_edit));
        assertEquals("110101199003078515", text(bind, R.id.id_card_no_edit));
        assertEquals("6222020200005678", text(bind, R.id.bank_card_no_edit));
        type(bind, R.id.mobile_edit, "13900000000");
        tap(bind, R.id.send_verification_code_btn);
        // The SMS outbox is keyed by mobile number and purpose, such as "/bind" here and
        // "/recharge" for payments.
        type(bind, R.id.verification_code_edit, backend.accounts.smsOutbox.get("13900000000/bind"));
        assertTrue(tap(bind, R.id.confirm_bind_btn) instanceof SettingsActivity);
        assertTrue(bind.isFinishing());
        assertEquals("1", user.bankCardNum);
        assertEquals("6222020200005678", backend.money.cards(user).get(0).bankCardNo);

        Activity again = bind("BIND_BANK_CARD_FROM_ADD", null);
        // A second bind screen shows the stored holder name masked and locks the ID number field.
        assertEquals("张*", text(again, R.id.real_name_edit));
        assertFalse(again.findViewById(R.id.id_card_no_edit).isEnabled());
    }

    @Test
    public void rechargeWithNoCardLeadsToBindingOne() throws Exception {
        AppRun.signIn(backend);
        Activity recharge = tap(mine(), R.id.recharge_text);
        // With no card, the card row is hidden and no toast about the missing card appears on
        // opening; only submitting an amount sends the user on to binding.
        assertFalse(recharge.findViewById(R.id.use_bank_card_recharge_layout).isShown());
        assertNotEquals("您还没有绑定银行卡", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.amount_edit, "200");
        recharge.findViewById(R.id.recharge_btn).performClick();
        AppRun.settle(0);
        assertEquals(BindBankCardActivity.class.getName(), lastStarted(recharge));
    }

    @Test
    public void rechargeCreditsTheWalletThatMineRecordsAndBillsShow() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        Activity main = mine();
        Activity recharge = tap(main, R.id.recharge_text);
        assertTrue(AppRun.screenText(recharge).contains("使用中国工商银行（尾号1234）充值"));
        // The amount 500.5 is shown later as 500.50, always with two decimals.
        type(recharge, R.id.amount_edit, "500.5");
        // The code is passed as a supplier so that it is read from the outbox only after the
        // button has sent it.
        Activity success = confirm(recharge, R.id.recharge_btn, () -> backend.accounts.smsOutbox.get("13900000000/recharge"));
        assertTrue(success instanceof RechargeSuccessActivity);
        assertEquals(500.5, user.walletTotle, 0);

        // Switching to Home and back to Mine reloads the tab, so the new balance and the latest
        // bill appear.
        main.findViewById(R.id.navigation_home).performClick();
        main.findViewById(R.id.navigation_mine).performClick();
        AppRun.settle(0);
        assertTrue(AppRun.screenText(main), AppRun.screenText(main).contains("500.50\n")
                && AppRun.screenText(main).contains("充值 +500.50元"));
        Activity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        AppRun.settle(500);
        String text = AppRun.screenText(records);
        assertTrue(text, text.contains("充值成功") && text.contains("500.50"));
    }

    @Test
    public void aLargeRechargeShowsTheProcessingScreenAndIsCreditedWhenTheBankConfirms() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppRun.settle(0);
        type(recharge, R.id.amount_edit, "20000");
        // An amount of 20000 takes the processing path: the order stays pending and the wallet
        // stays at 0.
        assertTrue(confirm(recharge, R.id.recharge_btn, () -> backend.accounts.smsOutbox.get("13900000000/recharge")) instanceof RechargeProcessingActivity);
        assertEquals(0, user.walletTotle, 0);
        Activity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        AppRun.settle(500);
        assertTrue(AppRun.screenText(records).contains("充值处理中"));

        // Moving each order's creation time back by the processing period ages it, so the next
        // records load reports it as successful and credits the wallet.
        backend.money.recharges.values().forEach(order -> order.createTime -= Money.PROCESSING_MILLIS);
        records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        AppRun.settle(500);
        assertTrue(AppRun.screenText(records).contains("充值成功"));
        assertEquals(20000, user.walletTotle, 0);
    }

    @Test
    public void withdrawingIsRefusedWithNoCard() throws Exception {
        AppRun.signIn(backend);
        Activity main = mine();
        assertNull(tap(main, R.id.withdraw_text));
        assertEquals("请先绑定银行卡再提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawFromAPickedCardAfterTheProjectPromptThenTheRecordsFollowItsTimes() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        card(user, "6227000000005678");
        backend.money.move(user, "充值", 1000);
        Activity withdraw = tap(mine(), R.id.withdraw_text);
        String text = AppRun.screenText(withdraw);
        assertTrue(text, text.contains("1,000.00") && text.contains("最多可提现1,000.00元") && text.contains("1234"));
        // The amount field's hint shows how many free withdrawals remain this month.
        assertEquals("本月还可免费提现3次", ((EditText) withdraw.findViewById(R.id.amount_edit)).getHint().toString());

        withdraw.findViewById(R.id.select_bank_card_layout).performClick();
        AppRun.settle(0);
        assertTrue(viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("选择银行卡\n"));
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Item 1 is the second card added, the one ending 5678.
        shadowOf(cards).performItemClick(1);
        AppRun.settle(500);
        assertTrue(AppRun.screenText(withdraw).contains("5678"));
        type(withdraw, R.id.amount_edit, "300");
        withdraw.findViewById(R.id.confirm_withdraw_btn).performClick();
        AppRun.settle(0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Before withdrawing, the prompt offers to invest instead; the prompt's own confirm button
        // goes on with the withdrawal.
        assertNotNull(prompt.findViewById(R.id.invest_immediately_btn));
        prompt.findViewById(R.id.confirm_withdraw_btn).performClick();
        AppRun.settle(0);
        assertTrue(AppRun.follow(withdraw) instanceof WithdrawSuccessActivity);
        // The 300 is taken at once (1000 − 300 = 700), while the record stays pending until its
        // apply time is moved back by the arrival period.
        assertEquals(700, user.walletTotle, 0);
        assertEquals(backend.money.cards(user).get(1).id, backend.money.withdrawals.get(backend.money.withdrawals.size() - 1).userBankId);

        Activity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        AppRun.settle(500);
        assertTrue(AppRun.screenText(records).contains("等待第三方支付处理"));
        backend.money.withdrawals.forEach(w -> w.process.applyTime -= Money.ARRIVAL_MILLIS);
        records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        AppRun.settle(500);
        assertTrue(AppRun.screenText(records).contains("提现成功"));
    }

    @Test
    public void unusedCouponsBringTheCouponPromptWhichLeadsToMyCoupons() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        backend.money.move(user, "充值", 1000);
        // The unused coupon makes the withdrawal show the coupon prompt instead of the project
        // prompt.
        backend.money.addCoupon(user, 20, 1000, 30, "注册奖励", null);
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        AppRun.settle(0);
        type(withdraw, R.id.amount_edit, "100");
        withdraw.findViewById(R.id.confirm_withdraw_btn).performClick();
        AppRun.settle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_coupon_btn).performClick();
        AppRun.settle(0);
        assertTrue(AppRun.follow(withdraw) instanceof MyCouponActivity);
        // The withdrawal is never submitted, so the wallet keeps its 1000.
        assertEquals(1000, user.walletTotle, 0);
    }

    @Test
    public void moneyRecordsShowTheSummaryAndBillsThatPageByTen() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        // Twelve incomes of 1 to 12 add up to 78 and one expense of 8 follows, giving 13 bills in
        // all.
        for (int i = 1; i <= 12; i++) backend.money.move(user, "充值", i);
        backend.money.move(user, "提现", -8);
        Activity records = tap(mine(), R.id.money_record_layout);
        AppRun.settle(500);
        assertTrue(AppRun.screenText(records), AppRun.screenText(records).contains("累计收入78.00元，累计支出8.00元"));
        ListView list = records.findViewById(R.id.listview);
        // The first page holds 10 bills; one scroll loads the other 3.
        assertEquals(10, list.getCount() - list.getFooterViewsCount());
        scrollToEnd(list);
        assertEquals(13, list.getCount() - list.getFooterViewsCount());
        scrollToEnd(list);
        // The second page came back with only 3 rows, fewer than 10, so a further scroll asks for
        // no page 3 and the last request is still page 2.
        assertEquals("2", backend.lastCalls.get(Backend.PREFIX + "/user/userBillDetail.json").get("pageNo"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        for (int i = 1; i <= 12; i++) {
            backend.money.move(user, "充值", i);
            backend.money.addCoupon(user, i, 1000, 30, "活动", null);
        }
        Activity records = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
        Activity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        AppRun.settle(500);
        // The port is kept so that the server can be restarted at the same address the app is
        // already using.
        int port = android.net.Uri.parse(backend.url()).getPort();
        backend.stop();
        // With the server stopped, the load-more on both lists fails.
        for (Activity screen : new Activity[]{records, coupons}) scrollToEnd(screen.findViewById(R.id.listview));
        backend.start(port);
        for (Activity screen : new Activity[]{records, coupons}) {
            ListView list = screen.findViewById(R.id.listview);
            scrollToEnd(list);
            // Once the server is back, scrolling again fetches the page that failed, so all 12
            // rows appear; the header is subtracted because one of the lists shows a summary
            // header.
            assertEquals(12, list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        }
    }

    @Test
    public void leavingMyCouponsWhileTheyLoadLeavesTheAppRunning() {
        AppRun.signIn(backend);
        // While the test holds the server, it answers nothing; the screen goes meanwhile.
        synchronized (backend) {
            Robolectric.buildActivity(MyCouponActivity.class).setup().pause().stop().destroy();
        }
        // The request's answer arrives only after the screen is destroyed, and handling it must
        // not crash the app.
        AppRun.settleUncrashed(0);
    }

    @Test
    public void myCouponsPageTheUnusedUsedAndExpiredTabsAndUseOpensTheProjectTab() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        // Four coupons: unused with 30 days left, unused and expiring within a day, used, and
        // already expired; one is expected per tab, except the two unused ones, which share the
        // first tab.
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        backend.money.addCoupon(user, 20, 1000, 30, "注册奖励", now + 30 * day);
        backend.money.addCoupon(user, 5, 100, 0, "活动奖励", now + day);
        backend.money.addCoupon(user, 8, 500, 0, "活动奖励", null).used = true;
        backend.money.addCoupon(user, 50, 5000, 90, "活动奖励", now - day);
        Activity main = mine();
        // Only the coupon due within a day counts as about to expire.
        assertTrue(AppRun.screenText(main).contains("1张优惠券即将过期"));
        Activity coupons = tap(main, R.id.my_coupon_layout);
        ViewPager pager = coupons.findViewById(R.id.pager);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            AppRun.tapTab(coupons, i);
            shown[i] = viewText(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
        }
        assertTrue(shown[0], shown[0].contains("您有2张优惠券可用，其中1张即将过期") && shown[0].contains("注册奖励")
                && shown[0].contains("单笔出借满100元可用") && !shown[0].contains("单笔出借满500元可用"));
        assertTrue(shown[1], shown[1].contains("单笔出借满500元可用") && !shown[1].contains("注册奖励"));
        assertTrue(shown[2], shown[2].contains("单笔出借满5,000元可用") && !shown[2].contains("注册奖励"));

        pager.setCurrentItem(0);
        AppRun.settle(0);
        // Child 0 of the list is the summary row, so child 1 is the first coupon.
        View firstCoupon = ((ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.listview)).getChildAt(1);
        firstCoupon.findViewById(R.id.use_immediately_text).performClick();
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The use link opens Main at navigation position 1, the project tab.
        assertEquals(1, next.getIntExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", -1));
    }

    @Test
    public void bindingANewCardFromRechargePaysTheAmountWithIt() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppRun.settle(0);
        type(recharge, R.id.amount_edit, "300");
        recharge.findViewById(R.id.change_bank_card_text).performClick();
        AppRun.settle(0);
        // With one card stored, item 1 is the entry after it, which opens the bind screen carrying
        // the typed amount.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(1);
        AppRun.settle(0);
        Activity bind = AppRun.follow(recharge);
        assertTrue(AppRun.screenText(bind).contains("支付金额：300.00元"));
        assertEquals("张*", text(bind, R.id.real_name_edit));
        type(bind, R.id.bank_card_no_edit, "6227000000005678");
        type(bind, R.id.mobile_edit, "13700000000");
        tap(bind, R.id.send_verification_code_btn);
        // A bind started from a recharge sends its code under the "/recharge" purpose, not
        // "/bind".
        type(bind, R.id.verification_code_edit, backend.accounts.smsOutbox.get("13700000000/recharge"));
        assertTrue(tap(bind, R.id.confirm_pay_btn) instanceof RechargeSuccessActivity);
        assertEquals(300, user.walletTotle, 0);
        assertEquals("6227000000005678", backend.money.cards(user).get(1).bankCardNo);
        assertEquals("2", user.bankCardNum);
    }

    @Test
    public void theFormsCheckTheirFieldsBeforeAnyRequest() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        card(user, "6222020200001234");
        backend.money.move(user, "充值", 1000);
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        AppRun.settle(0);
        // The last recorded call for each path is kept, so that the comparison at the end shows
        // that no check below reached the server.
        Object[] before = {call("/user/preWalletRecharge.json"), call("/user/withdrawal.json"), call("/project/confirmBindCard.json")};
        // Both an empty amount and 99.99 are refused with the same message, since the minimum is
        // not met.
        for (String amount : new String[]{"", "99.99"}) {
            type(recharge, R.id.amount_edit, amount);
            tap(recharge, R.id.recharge_btn);
            assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        }
        type(withdraw, R.id.amount_edit, "");
        tap(withdraw, R.id.confirm_withdraw_btn);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.amount_edit, "50");
        tap(withdraw, R.id.confirm_withdraw_btn);
        // A withdrawal of exactly 50 is refused; the amount must be above 50.
        assertEquals("提现金额须大于50元", ShadowToast.getTextOfLatestToast());

        Activity bind = bind("BIND_BANK_CARD_FROM_ADD", null);
        type(bind, R.id.bank_card_no_edit, "6227000000005678");
        // Each step fixes one field more (empty mobile, a 10-digit mobile, then a valid mobile
        // with no code), and each gets its own toast.
        String[][] steps = {{"", "银行预留手机号"}, {"1370000000", "手机号格式不正确"}, {"13700000000", "验证码"}};
        for (String[] step : steps) {
            type(bind, R.id.mobile_edit, step[0]);
            tap(bind, R.id.confirm_bind_btn);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        assertArrayEquals(before, new Object[]{call("/user/preWalletRecharge.json"), call("/user/withdrawal.json"),
                call("/project/confirmBindCard.json")});
    }

    @Test
    public void aWrongSmsCodeBindsNothingAndPaysNothingButLetsTheUserTryAgain() throws Exception {
        Accounts.User user = AppRun.signIn(backend);
        Activity bind = bind("BIND_BANK_CARD_FROM_ADD", null);
        type(bind, R.id.real_name_edit, "李四");
        type(bind, R.id.id_card_no_edit, "11010119900307851X");
        type(bind, R.id.bank_card_no_edit, "6222020200001234");
        type(bind, R.id.mobile_edit, "13600000000");
        tap(bind, R.id.send_verification_code_btn);
        String code = backend.accounts.smsOutbox.get("13600000000/bind");
        // The wrong code is always different from the real one, whatever the real one is.
        type(bind, R.id.verification_code_edit, code.equals("000000") ? "111111" : "000000");
        assertNull(tap(bind, R.id.confirm_bind_btn));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The failed attempt binds no card, and the form stays open so the right code can be
        // entered.
        assertEquals("0", user.bankCardNum);
        type(bind, R.id.verification_code_edit, code);
        assertTrue(tap(bind, R.id.confirm_bind_btn) instanceof SettingsActivity);

        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppRun.settle(0);
        type(recharge, R.id.amount_edit, "200");
        // A pay code of "abc" is refused, so no screen opens and the wallet stays at 0.
        assertNull(confirm(recharge, R.id.recharge_btn, () -> "abc"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.walletTotle, 0);
    }

    // ---- helpers

    static Backend.Call call(String path) {
        // Returns the parameters of the latest request the backend recorded for this path.
        return backend.lastCalls.get(Backend.PREFIX + path);
    }

    /** Taps the button that asks for a pay code, enters the code and confirms; returns the screen that opens. */
    static Activity confirm(Activity activity, int button, Supplier<String> code) throws Exception {
        activity.findViewById(button).performClick();
        AppRun.settle(0);
        // The pay code is entered on the dialog the button opened, and follow returns the screen
        // started after it, or null as the tests above expect.
        AppRun.enterPayCode(activity, code.get());
        return AppRun.follow(activity);
    }

    static void card(Accounts.User user, String number) {
        // Every card shares one holder, one ID number and the mobile number 13900000000, which is
        // why recharge codes are read under that number.
        backend.money.addCard(user, "张三", "110101199003078515", number, "13900000000");
    }

    /** The bind screen, opened from where the extras say. */
    static Activity bind(String from, String amount) {
        // Most callers pass a null amount; a non-null amount makes the bind screen a paying one.
        Activity bind = Robolectric.buildActivity(BindBankCardActivity.class, new Intent()
                .putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM", from)
                .putExtra("net.garrelin.app.intent.EXTRA_AMOUNT", amount)).setup().get();
        AppRun.settle(0);
        return bind;
    }

    /** Takes the picture with the camera screen the button opens, and hands its result back. */
    static void scan(Activity activity, int button, String picture) throws Exception {
        // The scan text goes into a temp file, and the system property points the camera screen at
        // that file.
        File file = File.createTempFile("card", ".txt");
        Files.write(file.toPath(), picture.getBytes(StandardCharsets.UTF_8));
        System.setProperty("net.garrelin.app.camera.picture", file.getPath());
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric doesn't run the screens it starts, so the camera screen is built from the
        // recorded request and its result code and intent are handed back by hand.
        Activity camera = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppRun.settle(0);
    }
}
