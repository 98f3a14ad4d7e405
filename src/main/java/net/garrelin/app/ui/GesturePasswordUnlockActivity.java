/*
 * A lock screen that asks for a drawn gesture pattern and compares it with the pattern stored in
 * the lock-pattern cache under "gesture_password". A match finishes the screen. Wrong patterns
 * count down through remainingAttempts, and the fifth wrong one logs the user out. The "other way"
 * button logs out at once. The "forget" button opens a login-password dialog, and a successful
 * login there clears the stored pattern and finishes. Each way out shown here ends in finish(),
 * which drops the app's unlock-required flag, and Back is swallowed, so the user can only leave
 * through one of these routes.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.GesturePasswordNeedLoginDialogFragment;

public class GesturePasswordUnlockActivity extends BaseActivity {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.mobile_text)
    TextView mMobileText;
    @BindView(R.id.message_text)
    TextView mMessageText;
    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;


    /**
     * Wrong tries left. onPatternComplete checks remainingAttempts - 1 before onPatternFailed
     * decrements it. From 5 the messages read 4, 3, 2, 1, and the fifth wrong pattern sees 1 - 1 =
     * 0 and goes to relogin.
     */
    int remainingAttempts = 5;
    /**
     * Source of the stored pattern read in onPatternComplete. It must be set here in onCreate
     * before the pattern view can report a drawing, and it is emptied by the forget-password
     * route.
     */
    com.star.lockpattern.util.cache.DataCache patternManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_unlock);
        ButterKnife.bind(this);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        patternManager = com.star.lockpattern.util.cache.DataCache.get(this);
        // Registering the listener is what makes drawings reach the attempt counting below.
        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(patternListener);
    }


    /**
     * Both buttons go to this one handler, which dispatches on the view id.
     */
    @OnClick({R.id.login_by_other_way_btn, R.id.forget_gesture_password_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_by_other_way_btn:
                loginByOtherWay();
                break;

            case R.id.forget_gesture_password_btn:
                verifyByLoginPassword();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMobile();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // finish() is overridden, so leaving through the toolbar also clears the
                // unlock-required flag.
                GesturePasswordUnlockActivity.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The lock screen is done: screens created from now on no longer wait for it. */
    @Override
    public void finish() {
        getAhzApp().setGestureUnlockRequired(false);
        super.finish();
    }

    /**
     * Left empty so Back cannot dismiss the lock screen without a correct pattern or a logout.
     */
    @Override
    public void onBackPressed() {
        //no-op
    }

    /**
     * Runs on every resume, so the number follows the current session. It is masked before
     * display, and the text is left unchanged when no user is logged in.
     */
    private void showMobile() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            mMobileText.setText(MaskUtils.maskPhoneNumber(user.mobile));
        }
    }

    private void loginByOtherWay() {
        // -1 tells relogin to show no toast.
        relogin(-1);
    }


    private void verifyByLoginPassword() {
        // The dialog gets the session's current user and reports back through loginCallback.
        GesturePasswordNeedLoginDialogFragment fragment = GesturePasswordNeedLoginDialogFragment.newInstance(UserSession.getInstance().getUser());
        fragment.setListener(loginCallback);
        fragment.show(this.getSupportFragmentManager(), null);
    }

    private GesturePasswordNeedLoginDialogFragment.LoginResultListener loginCallback = new GesturePasswordNeedLoginDialogFragment.LoginResultListener() {

        @Override
        public void onSuccess(Result<User> result) {
            Toast.makeText(getApplicationContext(), R.string.login_success_and_clear_gesture_password, Toast.LENGTH_SHORT).show();
            patternManager.clear();
            GesturePasswordUnlockActivity.this.finish();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // An error code of "-1" only shows the message and keeps the lock screen up for
            // another try. Any other code counts as a wrong login password and logs the user out.
            if ("-1".equals(errorCode)) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                relogin(R.string.error_login_password_incorrect_need_relogin);
            }
        }
    };

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // A new drawing wipes the previous one. This includes an error pattern still waiting
            // out its 600 ms delayed clear.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // The drawn cells are compared with the bytes cached under "gesture_password".
            if (com.star.lockpattern.util.PatternUtil.checkPattern(pattern, patternManager.getAsBinary("gesture_password"))) {
                onPatternCorrect();
            } else {
                // Only wrong patterns reach here. A correct one never changes the counter.
                if (remainingAttempts - 1 > 0) {
                    onPatternFailed();
                } else {
                    relogin(R.string.error_need_relogin);
                }
            }
        }
    };

    private void onPatternCorrect() {
        mMessageText.setText(R.string.login_success);
        mMessageText.setTextColor(getResources().getColor(R.color.color_ff3e8ce6));
        mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        this.finish();
    }

    private void onPatternFailed() {
        // The count shown is the number left after this failure, computed before the decrement
        // below.
        mMessageText.setText(getString(R.string.gesture_password_allow_error_times_left, remainingAttempts - 1));
        mMessageText.setTextColor(getResources().getColor(R.color.colorPrimary));
        mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        // The red error pattern stays visible for 600 ms, then clears for the next try.
        mLockPatternView.clearPatternDelayed(600L);
        remainingAttempts--;
    }

    private void relogin(int message) {
        // message is a string resource id, or -1 for no toast.
        if (message != -1) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // The push alias and the session are cleared before the new task starts, so the login
        // screen opens logged out.
        JPushAliasHelper.clearAlias(this);
        UserSession.getInstance().logout();
        Intent intent2Main = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK replaces the whole back stack. Main is started first and login
        // second, so login sits on top with MainActivity beneath it, and the EXTRA_FROM extra
        // names MainActivity.
        intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2Login = new Intent(this, LoginActivity.class).putExtra("net.garrelin.app.intent.EXTRA_FROM", MainActivity.class.getSimpleName());
        startActivities(new Intent[]{intent2Main, intent2Login});
        // Also resets the unlock-required flag through the finish() override.
        this.finish();
    }
}
