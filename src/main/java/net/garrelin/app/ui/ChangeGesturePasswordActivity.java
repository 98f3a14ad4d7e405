/*
 * Lets a signed-in user replace the stored gesture pattern in two phases. First the old pattern is
 * checked against the bytes stored under "gesture_password". Then a new pattern is drawn twice and
 * saved once both drawings match. Every pattern the LockPatternView reports goes through
 * patternListener, which picks a UiState from newPatternPhase, firstPattern and the two retry
 * counters. updateUiState then redraws the screen and rewrites those same fields, so the listener
 * and updateUiState share this state. A forgotten old pattern can be replaced by a login-password
 * check, and running out of attempts logs the user out through logoutAndRelogin.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.GesturePasswordNeedLoginDialogFragment;

public class ChangeGesturePasswordActivity extends BaseActivity {

    /**
     * Each screen state pairs a prompt string with its text color; updateUiState applies both,
     * then runs that state's own field and widget changes. Only OLDERROR's string is formatted
     * with an argument, the number of attempts left; the others are shown as they are. NEWRESET
     * and NEWCONFIRMCLEAR share the same message.
     */
    private enum UiState {
        OLDDEFAULT(
                R.string.change_gesture_password_old_default,
                R.color.color_ff999999
        ),
        OLDERROR(
                R.string.gesture_password_allow_error_times_left,
                R.color.colorPrimary
        ),
        OLDCORRECT(
                R.string.change_gesture_password_old_correct,
                R.color.color_ff999999
        ),
        NEWDEFAULT(
                R.string.change_gesture_password_new_default,
                R.color.color_ff999999
        ),
        NEWRESET(
                R.string.gesture_password_clear_error,
                R.color.colorPrimary
        ),
        NEWCORRECT(
                R.string.gesture_password_correct,
                R.color.color_ff999999
        ),
        NEWLESSERROR(
                R.string.gesture_password_less_error,
                R.color.colorPrimary
        ),
        NEWCONFIRMERROR(
                R.string.gesture_password_confirm_error,
                R.color.colorPrimary
        ),
        NEWCONFIRMCLEAR(
                R.string.gesture_password_clear_error,
                R.color.colorPrimary
        ),
        NEWCONFIRMCORRECT(
                R.string.change_gesture_password_confirm_correct,
                R.color.color_ff3e8ce6
        );

        // message id
        private int messageRes;
        // color id
        private int colorRes;
        UiState(int messageRes, int colorRes) {
            this.messageRes = messageRes;
            this.colorRes = colorRes;
        }

    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.lock_patter_indicator)
    LockPatternIndicator mLockPatternIndicator;

    @BindView(R.id.message_text)
    TextView mMessageText;

    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;

    @BindView(R.id.forget_gesture_password_btn)
    Button mForgetGesturePasswordBtn;

    @BindView(R.id.reset_btn)
    Button mRestBtn;

    /**
     * Store holding the saved pattern bytes, fetched in onCreate; it must be set before any
     * pattern is completed, because onPatternComplete reads from it.
     */
    com.star.lockpattern.util.cache.DataCache passwordStore;

    // 验证旧密码的剩余可输入次数
    int errorTimes = 5;

    // 确认新密码的剩余可输入次数
    int confirmErrorTimes = 5;

    // 旧密码已验证,正在设置新的手势密码
    boolean newPatternPhase = false;

    // 第一次绘制的新手势密码
    List<LockPatternView.Cell> firstPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gesture_password);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_change_gesture_password);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        passwordStore = com.star.lockpattern.util.cache.DataCache.get(this);
        mLockPatternView.setTactileFeedbackEnabled(true);
        // The listener is attached after passwordStore is set, so the first completed pattern can
        // already be checked against the store.
        mLockPatternView.setOnPatternListener(patternListener);
    }


    /**
     * 点击事件监听器回调
     *
     * @param v 点击的View
     */
    @OnClick({
            R.id.forget_gesture_password_btn,
            R.id.reset_btn
    })
    public void onClick(View v) {

        // Both buttons route through this one method; the view id picks the action.
        switch (v.getId()) {
            case R.id.forget_gesture_password_btn:
                // 点击 忘记手势密码
                verifyByLoginPassword();
                break;
            case R.id.reset_btn:
                // 点击 重新设置
                resetNewPattern();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // 顶部返回
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 忘记手势密码时,通过登录密码进行验证
     */
    private void verifyByLoginPassword() {
        // The dialog receives the current session user. Its outcome arrives later at
        // verifyCallback, so this method returns as soon as the dialog is shown.
        final GesturePasswordNeedLoginDialogFragment dialogFragment = GesturePasswordNeedLoginDialogFragment
                .newInstance(UserSession.getInstance().getUser());
        dialogFragment.setListener(verifyCallback);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 重新设置新的手势密码
     */
    private void resetNewPattern() {
        // Goes through NEWRESET, which drops the first new drawing and restores confirmErrorTimes
        // to 5, so the user starts the new pattern over. The button is visible only while a first
        // pattern exists: in NEWCORRECT, NEWCONFIRMERROR and NEWCONFIRMCORRECT.
        updateUiState(UiState.NEWRESET, null);
    }

    /**
     * 保存正确的手势密码
     */
    private void saveNewPattern(List<LockPatternView.Cell> pattern) {
        // Converts the cells to bytes with PatternUtil, the same form that checkPattern compares
        // against when it reads "gesture_password".
        final byte[] bytes = com.star.lockpattern.util.PatternUtil.patternToBytes(pattern);
        // 清空掉原来的密码
        passwordStore.clear();
        // The key matches the one onPatternComplete reads, so the next change of the pattern is
        // checked against these bytes.
        passwordStore.put(
                "gesture_password",
                bytes);
    }

    /**
     * Ends the flow after a successful save; finish() closes the screen, so no later state change
     * takes effect.
     */
    private void onPasswordChanged() {
        // UI层提示 手势密码修改成功
        Toast.makeText(this, R.string.change_gesture_password_confirm_correct, Toast.LENGTH_SHORT)
                .show();
        // 关闭页面
        finish();
    }

    /**
     * 根据状态更新界面
     *
     * @param state   新UI
     * @param pattern 当前绘制的图案
     */
    private void updateUiState(UiState state, List<LockPatternView.Cell> pattern) {
        // The message is set before the switch below, so OLDERROR shows errorTimes - 1 computed
        // before its decrement. For example, with errorTimes at 5 the first wrong pattern shows 4
        // and leaves errorTimes at 4.
        mMessageText.setTextColor(getResources().getColor(state.colorRes));
        if (state == UiState.OLDERROR) {
            mMessageText.setText(getString(state.messageRes, errorTimes - 1));
        } else {
            mMessageText.setText(state.messageRes);
        }
        // Each case also rewrites the phase flag, firstPattern and the counters, so the chosen
        // state alone decides which branch of patternListener handles the next completed drawing.
        switch (state) {
            case OLDDEFAULT:
                // OLDDEFAULT puts every counter and flag back to the start of the old-pattern
                // check.
                errorTimes = 5;
                confirmErrorTimes = 5;
                newPatternPhase = false;
                firstPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternIndicator.setVisibility(View.INVISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mForgetGesturePasswordBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            case OLDERROR:
                errorTimes--;
                confirmErrorTimes = 5;
                newPatternPhase = false;
                firstPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternIndicator.setVisibility(View.INVISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // Cells drawn in error are cleared after 600 ms, so the user can draw again
                // without touching the reset button.
                mLockPatternView.clearPatternDelayed(600L);
                mForgetGesturePasswordBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            case OLDCORRECT:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                firstPattern = null;
                // The indicator shows the pattern that was just verified. Setting newPatternPhase
                // to true sends the next drawing to the first-new-pattern branch.
                mLockPatternIndicator.setIndicator(pattern);
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            case NEWDEFAULT:
            // NEWRESET shares NEWDEFAULT's handling. Both clear firstPattern, so the next drawing
            // is taken as the first new pattern.
            case NEWRESET:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                firstPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            // The listener assigns firstPattern before it applies this state, so showFirstPattern
            // finds it non-null. firstPattern is kept here, which sends the next drawing to the
            // confirm branch.
            case NEWCORRECT:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                // 在指示器上显示第一次绘制的图案
                showFirstPattern();
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                break;
            // The pattern passed in has already matched firstPattern. It is saved, then the
            // activity finishes, so the widget changes above last only until the screen closes.
            case NEWCONFIRMCORRECT:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                // 保存输入的手势密码
                saveNewPattern(pattern);
                // 提示修改成功并关闭页面
                onPasswordChanged();
                break;
            // The first drawing had fewer than four cells. firstPattern stays null, so the user
            // draws the first pattern again, with no limit on tries.
            case NEWLESSERROR:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                firstPattern = null;
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            case NEWCONFIRMERROR:
                // firstPattern is kept, so only the confirm drawing is retried. Starting from 5,
                // four mismatches bring the counter down to 1, and the fifth mismatch takes
                // NEWCONFIRMCLEAR instead.
                confirmErrorTimes--;
                newPatternPhase = true;
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                break;
            // Discards firstPattern and restores confirmErrorTimes to 5, so after five failed
            // confirmations the new pattern has to be drawn from the start.
            case NEWCONFIRMCLEAR:
                confirmErrorTimes = 5;
                newPatternPhase = true;
                firstPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternIndicator.setVisibility(View.VISIBLE);
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);
                mForgetGesturePasswordBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 在指示器上显示第一次绘制的新手势密码
     */
    private void showFirstPattern() {
        // The indicator is reset to its default look before the stored first pattern is drawn onto
        // it. When no first pattern is stored, the indicator is left unchanged.
        if (firstPattern != null) {
            mLockPatternIndicator.setDefaultIndicator();
            mLockPatternIndicator.setIndicator(firstPattern);
        }
    }

    // 登录密码验证结果回调
    private GesturePasswordNeedLoginDialogFragment.LoginResultListener verifyCallback =
            new GesturePasswordNeedLoginDialogFragment.LoginResultListener() {

                @Override
                public void onSuccess(Result<User> user) {
                    // The login password was verified, so the old-pattern check is skipped and the
                    // new-pattern phase opens with its counters reset.
                    updateUiState(UiState.NEWDEFAULT, null);
                }

                @Override
                public void onError(String code, String message) {
                    // A code equal to "-1" only shows the message and leaves the user signed in.
                    // Any other code, null included, logs the user out and sends them to the login
                    // screen.
                    if (!"-1".equals(code)) {
                        logoutAndRelogin(R.string.error_login_password_incorrect_need_relogin);
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            };


    /**
     * 输入手势密码回调事件
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // As soon as a new stroke begins, this clears the previous drawing and any error
            // coloring instead of waiting out the 600 ms delayed clear. The null check covers the
            // view field after the binding's unbind has set it to null.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // In the old phase the drawing is checked against the stored bytes. In the new phase,
            // a drawing made while no first pattern is stored becomes the first pattern if it has
            // at least four cells; otherwise it is compared with the first pattern as a
            // confirmation.
            if (!newPatternPhase) {
                // 首先确认旧的密码是否正确
                if (com.star.lockpattern.util.PatternUtil.checkPattern(pattern,
                        passwordStore.getAsBinary("gesture_password"))) {
                    updateUiState(UiState.OLDCORRECT, pattern);
                } else {
                    // errorTimes starts at 5. Wrong drawings one through four find 4, 3, 2 and 1
                    // above 0 and show OLDERROR; the fifth finds 1 - 1 = 0 and logs out, so five
                    // wrong attempts are allowed in all.
                    if (errorTimes - 1 > 0) {
                        updateUiState(UiState.OLDERROR, null);
                    } else {
                        // 已无可输入次数,强制重新登陆
                        logoutAndRelogin(R.string.error_need_relogin);
                    }
                }
            } else if (firstPattern == null && pattern.size() >= 4) {
                // The cells are stored as a separate list. The assignment comes before
                // updateUiState, so NEWCORRECT can draw them on the indicator.
                firstPattern = new ArrayList<>(pattern);
                updateUiState(UiState.NEWCORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                updateUiState(UiState.NEWLESSERROR, pattern);
            } else if (firstPattern != null) {
                // List.equals compares the cells one by one in order, so the same cells drawn in a
                // different order do not match.
                if (firstPattern.equals(pattern)) {
                    updateUiState(UiState.NEWCONFIRMCORRECT, pattern);
                } else {
                    // Same rule as the old-pattern check: a mismatch while the counter is 1 clears
                    // the first pattern instead of decrementing.
                    if (confirmErrorTimes - 1 > 0) {
                        updateUiState(UiState.NEWCONFIRMERROR, pattern);
                    } else {
                        updateUiState(UiState.NEWCONFIRMCLEAR, pattern);
                    }
                }
            }
        }
    };


    /*=====================================
     *=============重新登录相关=============
     *=== 由于本功能只能在登录之后进行 ===
     *====================================
     */

    /**
     * 强制退出当前用户,兵跳转到MainActivity重新登陆<br>
     * (目前只有在该功能下能使用)
     * 执行logout功能
     */
    private void logoutAndRelogin(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
        // 清除推送别名
        JPushAliasHelper.clearAlias(this);

        // The push alias is cleared before the session logs out.
        UserSession.getInstance().logout();
        // 需要返回主页面,所以goIndex后重新跳转到登陆页
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing task, this screen included,
        // before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // startActivities stacks the intents in array order, so LoginActivity opens on top of
        // MainActivity and leaving the login screen lands on MainActivity. The extra carries
        // MainActivity's simple class name.
        startActivities(new Intent[]{
                intent,
                new Intent(this, LoginActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_FROM", MainActivity.class.getSimpleName())
        });
    }

}
