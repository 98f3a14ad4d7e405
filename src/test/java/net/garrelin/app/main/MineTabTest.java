/*
 * Robolectric tests of the Mine tab for a signed-in user. Each test signs a user into the
 * replacement server, adjusts that user's money, coupons or unread counts there, and then opens
 * the tab through mineTab. A pull, done by calling the fragment's onRefresh directly, reloads the
 * figures, so the badges can be checked again after a server change. Entries are checked by the
 * screen they start, using MainRun.started, which drains the started-screen queue on each call.
 */
package net.garrelin.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ui.AboutUsActivity;
import net.garrelin.app.ui.ContactCustomerServiceActivity;
import net.garrelin.app.ui.InvestmentRecordActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.MoneyRecordActivity;
import net.garrelin.app.ui.MsgCenterActivity;
import net.garrelin.app.ui.MyAssetsActivity;
import net.garrelin.app.ui.MyCouponActivity;
import net.garrelin.app.ui.RechargeActivity;
import net.garrelin.app.ui.SettingsActivity;
import net.garrelin.app.ui.WebViewActivity;

/** The Mine tab of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MainRun {

    @Test
    public void mineShowsTheAccountFiguresAndTheUnreadBadge() {
        Accounts.User user = user("13800000003");
        // Depositing 1234.5 must show as 1,234.50, and the mobile number is shown masked as
        // 138****0003.
        backend.money.move(user, "充值", 1234.5);
        user.unread.put(1, 12);
        MainActivity main = mineTab();
        String text = AppRun.screenText(main);
        assertTrue(text, text.contains("1,234.50") && text.contains("138****0003"));
        TextView badge = (TextView) main.findViewById(R.id.msg_count_badge_text);
        // Twelve unread under key 1 shows as "9+". Nine shows "9", and with the key removed the
        // badge is gone.
        assertEquals("9+", badge.getText().toString());

        user.unread.put(1, 9);
        pull(main);
        assertEquals("9", badge.getText().toString());
        user.unread.remove(1);
        pull(main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theCouponBadgeClearsWhenMyCouponsOpens() {
        Accounts.User user = user("13800000004");
        backend.money.addCoupon(user, 10, 100, 0, "注册红包", System.currentTimeMillis() + 24 * 3600 * 1000L);
        MainActivity main = mineTab();
        View badge = main.findViewById(R.id.my_coupon_badge_image);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_coupon_prompt_info_text).getVisibility());
        main.findViewById(R.id.my_coupon_layout).performClick();
        started(MyCouponActivity.class);
        // Opening My coupons hides the badge, and the pull that follows keeps it hidden.
        assertEquals(View.GONE, badge.getVisibility());
        pull(main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        user("13800000005");
        MainActivity main = mineTab();
        // Pairs of a view id and the screen its click must start. Two entries lead to
        // MyAssetsActivity.
        Object[][] entries = {
                {R.id.msg_center_layout, MsgCenterActivity.class},
                {R.id.total_assets_layout, MyAssetsActivity.class},
                {R.id.balance_and_income_layout, MyAssetsActivity.class},
                {R.id.recharge_text, RechargeActivity.class},
                {R.id.investment_record_layout, InvestmentRecordActivity.class},
                {R.id.money_record_layout, MoneyRecordActivity.class},
                {R.id.about_us_layout, AboutUsActivity.class},
                {R.id.help_center_layout, WebViewActivity.class},
                {R.id.contact_customer_service_layout, ContactCustomerServiceActivity.class},
                {R.id.settings_layout, SettingsActivity.class},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            AppRun.settle(0);
            started((Class<?>) entry[1]);
        }
        main.findViewById(R.id.settings_layout).performClick();
        // Settings gets the signed-in user serialized in its intent.
        assertNotNull(started(SettingsActivity.class).getSerializableExtra("net.garrelin.app.intent.EXTRA_USER"));
        AppRun.settle(0);
        // With no bank card bound, withdrawing is refused.
        main.findViewById(R.id.withdraw_text).performClick();
        assertEquals(main.getString(R.string.cannot_withdraw_without_binding_bank_card), ShadowToast.getTextOfLatestToast());
        // The refusal shows only a toast and starts no screen.
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void leavingBeforeTheAccountAnswersLeavesTheAppRunning() {
        user("13800000006");
        MainActivity main = startMain();
        // While the test holds the server, it answers nothing; the screen goes meanwhile.
        synchronized (backend) {
            tab(main, R.id.navigation_mine).performClick();
            // Main is destroyed before any account answer, so the answer lands on a screen that is
            // gone. The settle that follows runs that late answer.
            mainScreen.pause().stop().destroy();
        }
        AppRun.settleUncrashed(0);
    }

    private static Accounts.User user(String mobile) {
        // The password is the same for every user in these tests. The mobile number picks the
        // account.
        AppRun.signIn(backend, mobile, "secret");
        return backend.accounts.usersByMobile.get(mobile);
    }

    private static MainActivity mineTab() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_mine).performClick();
        // This settle lets the Mine tab's account requests answer.
        AppRun.settle(0);
        return main;
    }

    /** Pulls the Mine tab down: its refresh layout calls the fragment, its listener. */
    private static void pull(MainActivity main) {
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.navigation_mine))).onRefresh();
        // The refreshed figures only show after the looper runs.
        AppRun.settle(0);
    }
}
