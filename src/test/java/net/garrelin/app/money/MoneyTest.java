package net.garrelin.app.money;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewAnimator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Accounts;
import backend.Backend;
import net.garrelin.app.AppRun;
import net.garrelin.app.R;
import net.garrelin.app.ui.BindBankCardActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.MyBankCardActivity;
import net.garrelin.app.ui.SettingsActivity;

/** The money jobs, run as a user does from the Mine tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private static Backend backend;
    private static int users;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = AppRun.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stopServer(backend);
    }

    @Test
    public void myBankCardsFromSettingsOfferToAddOneThenListTheCards() throws Exception {
        Accounts.User user = signIn();
        Activity main = mine();
        Activity settings = tap(main, R.id.settings_layout);
        Activity cards = tap(settings, R.id.my_bank_card_layout);
        assertTrue(cards instanceof MyBankCardActivity);
        assertEquals(0, ((ViewAnimator) cards.findViewById(R.id.bank_card_animator)).getDisplayedChild());
        assertTrue(tap(cards, R.id.add_bank_card_btn) instanceof BindBankCardActivity);

        card(user, "6222020200001234");
        cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        AppRun.settle(0);
        assertEquals(1, ((ViewAnimator) cards.findViewById(R.id.bank_card_animator)).getDisplayedChild());
        String text = AppRun.screenText(cards);
        assertTrue(text, text.contains("中国工商银行") && text.contains("1234") && text.contains("单笔限额50000"));
    }

    @Test
    public void bindingACardScansTheCardsAndConfirmsWithTheSmsCode() throws Exception {
        Accounts.User user = signIn();
        Activity bind = bind("BIND_BANK_CARD_FROM_ADD", null);
        scan(bind, R.id.id_card_photographic, "姓名 张三\n公民身份号码 110101199003078515");
        scan(bind, R.id.bank_card_photographic, "6222 0202 0000 5678\nVALID THRU 12/30");
        assertEquals("张三", text(bind, R.id.real_name_edit));
        assertEquals("110101199003078515", text(bind, R.id.id_card_no_edit));
        assertEquals("6222020200005678", text(bind, R.id.bank_card_no_edit));
        type(bind, R.id.mobile_edit, "13900000000");
        tap(bind, R.id.send_verification_code_btn);
        type(bind, R.id.verification_code_edit, backend.accounts.smsOutbox.get("13900000000/bind"));
        tap(bind, R.id.confirm_bind_btn);

        assertTrue(bind.isFinishing());
        assertEquals(SettingsActivity.class.getName(), lastStarted(bind));
        assertEquals("1", user.bankCardNum);
        assertEquals("6222020200005678", backend.money.cards(user).get(0).bankCardNo);

        Activity again = bind("BIND_BANK_CARD_FROM_ADD", null);
        assertEquals("张*", text(again, R.id.real_name_edit));
        assertFalse(again.findViewById(R.id.id_card_no_edit).isEnabled());
    }

    // ---- helpers

    /** A new user, signed in. */
    static Accounts.User signIn() {
        String mobile = "1380000" + String.format("%04d", ++users);
        AppRun.signIn(backend, mobile, "abc12345");
        return backend.accounts.usersByMobile.get(mobile);
    }

    static void card(Accounts.User user, String number) {
        backend.money.addCard(user, "张三", "110101199003078515", number, "13900000000");
    }

    /** The main screen on its Mine tab. */
    static Activity mine() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(0);
        main.findViewById(R.id.navigation_mine).performClick();
        AppRun.settle(0);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The bind screen, opened from where the extras say. */
    static Activity bind(String from, String amount) {
        Activity bind = Robolectric.buildActivity(BindBankCardActivity.class, new Intent()
                .putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM", from)
                .putExtra("net.garrelin.app.intent.EXTRA_AMOUNT", amount)).setup().get();
        AppRun.settle(0);
        return bind;
    }

    /** The screen the activity started last. */
    static String lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last == null ? null : last.getComponent().getClassName();
    }

    /** Taps the view and returns the screen it opens, if any. */
    static Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppRun.settle(0);
        return AppRun.follow(activity);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Takes the picture with the camera screen the button opens, and hands its result back. */
    static void scan(Activity activity, int button, String picture) throws Exception {
        File file = File.createTempFile("card", ".txt");
        Files.write(file.toPath(), picture.getBytes(StandardCharsets.UTF_8));
        System.setProperty("net.garrelin.app.camera.picture", file.getPath());
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppRun.settle(0);
    }
}
