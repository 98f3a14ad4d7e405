/*
 * Makes the user draw a gesture pattern twice and stores it once both drawings match; back presses
 * are ignored, so the screen closes only on success or through the skip dialog. The pattern
 * listener classifies each finished drawing as a PatternStatus. updateStatus then applies that
 * status's message, color and button visibility and updates storedPattern and remainingAttempts.
 * On a confirmed match the pattern is converted to bytes and written to DataCache under
 * "gesture_password".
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

import com.star.lockpattern.util.PatternUtil;
import com.star.lockpattern.util.cache.DataCache;
import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.ui.fragment.SkipGesturePasswordDialogFragment;

public class RemindToSetGesturePasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;

    @BindView(R.id.lock_patter_indicator)
    LockPatternIndicator mLockPatternIndicator;

    @BindView(R.id.message_text)
    TextView mMessageText;

    @BindView(R.id.later_btn)
    Button mLaterBtn;

    @BindView(R.id.reset_btn)
    Button mRestBtn;

    //存放上次手势密码
    List<LockPatternView.Cell> storedPattern = null;

    //剩余次数
    int remainingAttempts = 5;

    /**
     * Obtained in onCreate; savePattern calls clear on it before putting the pattern.
     */
    DataCache patternStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_to_set_gesture_password);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_set_gesture_password);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows only the title, with no up arrow, matching the ignored back press.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        patternStorage = DataCache.get(this);

        // The listener is attached after the cache is obtained, because a confirmed match writes
        // to the cache.
        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(patternListener);
    }

    @OnClick({
            R.id.reset_btn, R.id.later_btn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                resetPattern();
                break;
            case R.id.later_btn:
                showSkipDialog();
                break;
        }
    }

    /**
     * Each status pairs a message string with a text color; RESET and CONFIRMCLEAR share the same
     * message.
     */
    private enum PatternStatus {
        DEFAULT(R.string.remind_to_set_gesture_password_default, R.color.color_ff3e8ce6),
        RESET(R.string.gesture_password_clear_error, R.color.colorPrimary),
        CORRECT(R.string.gesture_password_correct, R.color.color_ff999999),
        CONFIRMCORRECT(R.string.set_gesture_password_confirm_correct, R.color.color_ff3e8ce6),
        LESSERROR(R.string.gesture_password_less_error, R.color.colorPrimary),
        CONFIRMERROR(R.string.gesture_password_confirm_error, R.color.colorPrimary),
        CONFIRMCLEAR(R.string.gesture_password_clear_error, R.color.colorPrimary);

        private int messageResId;

        private int colorResId;

        PatternStatus(int messageResId, int colorResId) {
            this.messageResId = messageResId;
            this.colorResId = colorResId;
        }
    }

    /**
     * As a field initializer it already exists when onCreate registers it, and it reaches views
     * only once a drawing happens, after binding.
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Each new drawing starts from a cleared view in default mode, which wipes any error
            // display left by the previous attempt.
            if (mLockPatternView != null) {
                mLockPatternView.clearPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {

            // With no stored pattern, 3 cells give LESSERROR and 4 or more give CORRECT; the
            // drawing is copied into a new list before it is kept.
            if (storedPattern == null && pattern.size() >= 4) {// 如果是第一次，则取PatternStatus.CORRECT保存手势密码
                storedPattern = new ArrayList<>(pattern);
                updateStatus(PatternStatus.CORRECT, pattern);
            } else if (storedPattern == null && pattern.size() < 4) {
                updateStatus(PatternStatus.LESSERROR, pattern);
            } else if (storedPattern != null) {
                // List equality compares the cells element by element in order, so the same cells
                // drawn in a different order do not match.
                if (storedPattern.equals(pattern)) {
                    updateStatus(PatternStatus.CONFIRMCORRECT, pattern);
                } else if (remainingAttempts - 1 > 0) {
                    updateStatus(PatternStatus.CONFIRMERROR, pattern);
                } else {
                    updateStatus(PatternStatus.CONFIRMCLEAR, pattern);
                }
            }
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //设置待走流程不可跳过此页面
    @Override
    public void onBackPressed() {

    }

    /**
     * 弹出跳过设置手势密码的对话框
     */
    private void showSkipDialog() {
        // Shown with a null tag through the support fragment manager; what happens on skipping is
        // left to the dialog fragment.
        SkipGesturePasswordDialogFragment.
                newInstance().show(getSupportFragmentManager(), null);
    }

    private void resetPattern() {
        // RESET does not use a pattern, so null is passed.
        updateStatus(PatternStatus.RESET, null);
    }

    private void showFirstPattern() {

        if (storedPattern != null) {

            // The indicator is reset first so only the stored cells end up highlighted.
            mLockPatternIndicator.setDefaultIndicator();
            mLockPatternIndicator.setIndicator(storedPattern);

        }

    }

    /**
     * 保存手势密码且核对无误后，传入的数据是确认成功后的密码
     *
     * @param pattern 确认成功的手势密码
     */
    private void savePattern(List<LockPatternView.Cell> pattern) {

        //存储手势密码
        byte[] buffer = PatternUtil.patternToBytes(pattern);

        // The cache is cleared, then the bytes are written under the same key the stored pattern
        // is kept under.
        patternStorage.clear();
        patternStorage.put("gesture_password", buffer);

    }

    //设置成功后提示并关闭页面
    private void onPasswordSet() {
        Toast.makeText(this, R.string.set_gesture_password_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void updateStatus(PatternStatus status, List<LockPatternView.Cell> pattern) {
        // The color comes from the status, so the error statuses share colorPrimary.
        mMessageText.setTextColor(getResources().getColor(status.colorResId));
        mMessageText.setText(status.messageResId);

        // Every branch except CONFIRMERROR sets remainingAttempts back to 5; RESET and
        // CONFIRMCLEAR also drop storedPattern, which returns the screen to first-drawing mode and
        // shows the later button again.
        switch (status) {
            case DEFAULT:
                remainingAttempts = 5;
                storedPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

                mLaterBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;

            case RESET:
                remainingAttempts = 5;
                storedPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

                mLaterBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;

            case CORRECT:
                remainingAttempts = 5;
                showFirstPattern();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

                mLaterBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                break;

            case CONFIRMCORRECT:
                remainingAttempts = 5;
                mLockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);
                // The matched second drawing is saved, then onPasswordSet requests finish; the
                // visibility lines below still run, because finish does not return early.
                savePattern(pattern);
                onPasswordSet();

                mLaterBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                break;

            case LESSERROR:
                remainingAttempts = 5;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error drawing stays visible for 600 ms before the view clears it.
                mLockPatternView.clearPatternDelayed(600L);

                mLaterBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;

            case CONFIRMERROR:
                // The only branch that counts attempts down; storedPattern is kept, so the next
                // try is checked against the same first drawing.
                remainingAttempts--;
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);

                mLaterBtn.setVisibility(View.INVISIBLE);
                mRestBtn.setVisibility(View.VISIBLE);
                break;

            case CONFIRMCLEAR:
                remainingAttempts = 5;
                storedPattern = null;
                mLockPatternIndicator.setDefaultIndicator();
                mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLockPatternView.clearPatternDelayed(600L);

                mLaterBtn.setVisibility(View.VISIBLE);
                mRestBtn.setVisibility(View.INVISIBLE);
                break;

            default:
                break;

        }

    }

}
