/*
 * Turns the gesture lock off. A pattern that matches the bytes stored under "gesture_password"
 * clears the store and closes the screen, while a wrong pattern uses up one of five attempts.
 * Instead of drawing, the user can confirm with the login password through a dialog, and success
 * there also clears the store. The fifth wrong pattern, or a failed login check with any code
 * other than "-1", logs the user out and reopens MainActivity with LoginActivity on top.
 * errorTimes is the state shared between the pattern listener and onPatternFailed.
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

import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.GesturePasswordNeedLoginDialogFragment;

/**
 * 关闭手势密码
 */
public class CloseGesturePasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.message_text)
    TextView mMessageText;

    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;

    @BindView(R.id.forget_gesture_password_btn)
    Button mForgetGesturePasswordBtn;

    /**
     * Fetched in onCreate; the pattern listener reads the stored bytes from it, and both success
     * paths clear it.
     */
    com.star.lockpattern.util.cache.DataCache passwordStore;

    // 剩余可输入次数
    int errorTimes = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_gesture_password);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_close_gesture_password);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        passwordStore = com.star.lockpattern.util.cache.DataCache.get(this);
        mLockPatternView.setTactileFeedbackEnabled(true);
        // The listener is attached after passwordStore is set, so the first completed pattern can
        // be checked against the store.
        mLockPatternView.setOnPatternListener(patternListener);
    }


    /**
     * 点击事件监听器回调
     *
     * @param v 点击的View
     */
    @OnClick({
            R.id.forget_gesture_password_btn
    })
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forget_gesture_password_btn:
                // 点击 忘记手势密码
                verifyByLoginPassword();
                break;
            default:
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
        // The dialog's outcome arrives at closeCallback, not here.
        final GesturePasswordNeedLoginDialogFragment dialogFragment = GesturePasswordNeedLoginDialogFragment
                .newInstance(UserSession.getInstance().getUser());
        dialogFragment.setListener(closeCallback);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 清除已保存的手势密码
     */
    private void clearStoredPattern() {
        // 清空掉原来的密码
        passwordStore.clear();
    }

    /**
     * 提示关闭成功并关闭页面
     */
    private void onPasswordClosed() {
        // Resets the pattern display before the toast and finish().
        mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        // UI层提示手势密码关闭成功
        Toast.makeText(this, R.string.close_gesture_password_success, Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    // 密码错误,提示剩余次数
    private void onPatternFailed() {
        // The message uses errorTimes - 1 before the decrement at the end of this method. With
        // errorTimes at 5, the first failure shows 4 and leaves errorTimes at 4.
        mMessageText.setText(getString(R.string.gesture_password_allow_error_times_left, errorTimes - 1));
        mMessageText.setTextColor(getResources().getColor(R.color.colorPrimary));
        mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        // Cells drawn in error are cleared after 600 ms so the user can draw again.
        mLockPatternView.clearPatternDelayed(600L);
        errorTimes--;
    }

    /**
     * 登录密码验证结果回调<br>
     */
    private GesturePasswordNeedLoginDialogFragment.LoginResultListener closeCallback =
            new GesturePasswordNeedLoginDialogFragment.LoginResultListener() {

                @Override
                public void onSuccess(Result<User> user) {
                    // 清空掉原来的密码
                    clearStoredPattern();
                    // UI层提示 手势密码关闭成功
                    Toast.makeText(getApplicationContext(), R.string.close_gesture_password_success, Toast.LENGTH_SHORT)
                            .show();
                    // A passed login check takes the place of the pattern check; the store has
                    // already been cleared above.
                    finish();
                }

                @Override
                public void onError(String code, String message) {
                    // A code equal to "-1" only shows the message and keeps the user signed in.
                    // Any other code, null included, logs out.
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
            // Clears the previous drawing and any error coloring when a new stroke starts. The
            // null check covers the field after unbind has set it to null.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // 首先确认旧的密码是否正确
            if (com.star.lockpattern.util.PatternUtil.checkPattern(pattern,
                    passwordStore.getAsBinary("gesture_password"))) {
                // The store is cleared before onPasswordClosed runs, because that method finishes
                // the activity.
                clearStoredPattern();
                onPasswordClosed();
            } else {
                // errorTimes starts at 5, so wrong drawings one through four show 4, 3, 2 and 1
                // left, and the fifth finds 0 and logs out.
                if (errorTimes - 1 > 0) {
                    onPatternFailed();
                } else {
                    // 已无可输入次数,强制重新登陆
                    logoutAndRelogin(R.string.error_need_relogin);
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
        // The intents stack in array order, so LoginActivity opens on top of MainActivity. The
        // extra carries MainActivity's simple class name.
        startActivities(new Intent[]{
                intent,
                new Intent(this, LoginActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_FROM", MainActivity.class.getSimpleName())
        });
    }

}
