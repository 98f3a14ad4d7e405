/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first pattern with
 * at least 4 cells is copied into firstPattern and shown on the indicator. A matching second
 * pattern is encoded with PatternUtil, stored in DataCache under "gesture_password", and the
 * activity finishes. Every outcome passes through applyStage, which sets the message text and
 * colour from the GestureStage and updates remainingAttempts, firstPattern and the views.
 * Mismatched confirmations use up remainingAttempts; the fifth in a row discards the first
 * pattern. The reset button also starts over.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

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

public class SetGesturePasswordActivity extends BaseActivity {

    @BindView(R.id.lock_patter_indicator)
    LockPatternIndicator mLockPatternIndicator;
    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.message_text)
    TextView mMessageText;
    @BindView(R.id.reset_btn)
    Button mRestBtn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    com.star.lockpattern.util.cache.DataCache passwordStore;
    /**
     * Confirmation tries left; it is set back to 5 by every stage except CONFIRMERROR, which
     * decrements it.
     */
    int remainingAttempts = 5;
    /**
     * Null while the user is drawing the first pattern; non-null while they are confirming it.
     */
    List<LockPatternView.Cell> firstPattern = null;

    /**
     * Each stage carries the message and colour applied to mMessageText; RESET and CONFIRMCLEAR
     * share the same message.
     */
    private enum GestureStage {
        DEFAULT(R.string.set_gesture_password_default, R.color.color_ff999999),
        RESET(R.string.gesture_password_clear_error, R.color.colorPrimary),
        CORRECT(R.string.gesture_password_correct, R.color.color_ff999999),
        CONFIRMCORRECT(R.string.set_gesture_password_confirm_correct, R.color.color_ff3e8ce6),
        LESSERROR(R.string.gesture_password_less_error, R.color.colorPrimary),
        CONFIRMERROR(R.string.gesture_password_confirm_error, R.color.colorPrimary),
        CONFIRMCLEAR(R.string.gesture_password_clear_error, R.color.colorPrimary);

        private int messageRes, colorRes;

        GestureStage(int messageRes, int colorRes) {
            this.messageRes = messageRes;
            this.colorRes = colorRes;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_password);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_set_gesture_password);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setElevation(0.0F);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        passwordStore = com.star.lockpattern.util.cache.DataCache.get(this);

        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(patternListener);
    }

    @OnClick(R.id.reset_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_btn:
                resetPattern();
                break;
            default:
                break;
        }
    }

    // 创建标题栏菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // 标题栏菜单的事件点击响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Home在android.R.id中查询
            case android.R.id.home:
                // 关闭activity
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drops any first pattern and hides the reset button, so the next drawing counts as a new
     * first pattern.
     */
    private void resetPattern() {
        applyStage(GestureStage.RESET, null);
    }

    /**
     * Guarded because RESET and CONFIRMCLEAR set firstPattern to null.
     */
    private void showFirstPattern() {
        if (firstPattern != null) {
            mLockPatternIndicator.setDefaultIndicator();
            mLockPatternIndicator.setIndicator(firstPattern);
        }
    }

    // Replaces any stored gesture with the hash of the new pattern.
    private void savePattern(List<LockPatternView.Cell> pattern) {
        byte[] bytes = com.star.lockpattern.util.PatternUtil.patternToBytes(pattern);
        passwordStore.clear();
        passwordStore.put("gesture_password", bytes);
    }

    private void onPasswordSet() {
        Toast.makeText(this, R.string.set_gesture_password_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The message and colour are applied before the switch for every stage; pattern is read only
     * by CONFIRMCORRECT, which saves it.
     */
    private void applyStage(GestureStage stage, List<LockPatternView.Cell> pattern) {

        mMessageText.setTextColor(getResources().getColor(stage.colorRes));
        mMessageText.setText(stage.messageRes);

        switch (stage) {
            case DEFAULT:
                remainingAttempts = 5;
                firstPattern = null;

                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case RESET:
                remainingAttempts = 5;
                firstPattern = null;

                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            case CORRECT:
                remainingAttempts = 5;

                // The indicator shows the stored copy, and the reset button appears so the user
                // can discard it before confirming.
                showFirstPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mRestBtn.setVisibility(View.VISIBLE);
                break;
            case CONFIRMCORRECT:
                remainingAttempts = 5;

                mLockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);

                // The pattern is saved before finishing, so the store already holds the new
                // gesture when this screen closes.
                savePattern(pattern);
                onPasswordSet();
                break;
            case LESSERROR:
                remainingAttempts = 5;

                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The red error pattern stays visible for 600 ms before the view clears it.
                mLockPatternView.clearPatternDelayed(600L);
                break;
            case CONFIRMERROR:
                // Keeps firstPattern and the indicator, so the user can try the confirmation again
                // against the same pattern.
                remainingAttempts--;

                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);
                break;
            case CONFIRMCLEAR:
                remainingAttempts = 5;
                firstPattern = null;

                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);
                // The reset button is hidden again because no first pattern remains to discard.
                mRestBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Null-checked because the listener is a field and can be called while the view field
            // is unset.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (firstPattern == null && pattern.size() >= 4) {
                // Copied so firstPattern does not share the list object passed in by the view.
                firstPattern = new ArrayList<>(pattern);
                applyStage(GestureStage.CORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                applyStage(GestureStage.LESSERROR, pattern);
            } else if (firstPattern != null) {
                // List.equals requires the same size and equal cells in the same order, so the
                // same cells drawn in a different order do not match.
                if (firstPattern.equals(pattern)) {
                    applyStage(GestureStage.CONFIRMCORRECT, pattern);
                } else {
                    // With 5 attempts, mismatches one to four take remainingAttempts from 5 to 1
                    // through CONFIRMERROR. On the fifth, 1 - 1 = 0 fails this test, so
                    // CONFIRMCLEAR discards the first pattern.
                    if (remainingAttempts - 1 > 0) {
                        applyStage(GestureStage.CONFIRMERROR, pattern);
                    } else {
                        applyStage(GestureStage.CONFIRMCLEAR, pattern);
                    }
                }
            }
        }
    };
}
