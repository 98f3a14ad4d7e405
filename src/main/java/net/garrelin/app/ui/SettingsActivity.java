/*
 * Settings screen that shows the user's masked mobile number and opens a separate screen for each
 * row. The user comes from the intent or, failing that, from the session. The three
 * gesture-password rows are toggled in onResume from the session's flag. Returning from any
 * gesture screen therefore shows only the rows that apply: set when no password exists, change and
 * close when one does. Logout opens a confirmation dialog fragment rather than acting directly.
 */
package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garrelin.app.R;
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.LogoutDialogFragment;

/**
 * 设置：银行卡、手势密码（未设置时可设置，已设置时可修改或关闭）、修改登录密码、意见反馈和退出登录。
 * EXTRA_USER 为空时显示会话中的用户。
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mobile_text)
    TextView mMobileText;

    @BindView(R.id.set_gesture_password_layout)
    View mSetGesturePasswordLayout;

    @BindView(R.id.change_gesture_password_layout)
    View mChangeGesturePasswordLayout;

    @BindView(R.id.close_gesture_password_layout)
    View mCloseGesturePasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_settings);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        User user = (User) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_USER");
        // The intent extra takes priority and the session user is the fallback; with neither, the
        // number keeps the layout's initial text.
        if (user == null) {
            user = UserSession.getInstance().getUser();
        }
        if (user != null) {
            mMobileText.setText(MaskUtils.maskPhoneNumber(user.mobile));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gesture screens only finish, so the items are redrawn on return.
        boolean hasGesturePassword = UserSession.getInstance().hasGesturePassword();
        // Exactly one state is visible: with a gesture password, set is hidden and change and
        // close show; without one, only set shows.
        mSetGesturePasswordLayout.setVisibility(hasGesturePassword ? View.GONE : View.VISIBLE);
        mChangeGesturePasswordLayout.setVisibility(hasGesturePassword ? View.VISIBLE : View.GONE);
        mCloseGesturePasswordLayout.setVisibility(hasGesturePassword ? View.VISIBLE : View.GONE);
    }

    @OnClick({ R.id.my_bank_card_layout, R.id.set_gesture_password_layout, R.id.change_gesture_password_layout,
            R.id.close_gesture_password_layout, R.id.change_login_password_layout, R.id.feedback_layout,
            R.id.logout_btn })
    public void onClick(View v) {
        // Every id in the OnClick annotation needs a case here; an id with no case is ignored
        // without any message.
        switch (v.getId()) {
            case R.id.my_bank_card_layout:
                startActivity(new Intent(this, MyBankCardActivity.class));
                break;
            case R.id.set_gesture_password_layout:
                startActivity(new Intent(this, SetGesturePasswordActivity.class));
                break;
            case R.id.change_gesture_password_layout:
                startActivity(new Intent(this, ChangeGesturePasswordActivity.class));
                break;
            case R.id.close_gesture_password_layout:
                startActivity(new Intent(this, CloseGesturePasswordActivity.class));
                break;
            case R.id.change_login_password_layout:
                // Changing the login password reuses ForgetPasswordActivity, passing the
                // change-password title as EXTRA_TITLE.
                startActivity(new Intent(this, ForgetPasswordActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_TITLE", getString(R.string.title_change_login_password)));
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.logout_btn:
                // The tag "logout" names the dialog in the fragment manager.
                LogoutDialogFragment.newInstance().show(getSupportFragmentManager(), "logout");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; super still sees the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
