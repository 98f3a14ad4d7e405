/*
 * Collects feedback text and an optional contact, either a mobile number or an email, and posts
 * them to the server. A live character counter and the commit button's enabled state are kept in
 * step with the input. A single InputWatcher is attached to both edit fields, and every change
 * runs validateInput, the same check submit runs before sending, so the button and the submit path
 * agree on what is valid. A successful post shows a toast and closes the screen; a failure shows
 * the server's message and leaves the form as it was.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.garrelin.app.R;
import net.garrelin.app.log.MobileValidator;
import net.garrelin.app.entity.ValidateResult;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.content_edit)
    EditText mContentEdit;
    @BindView(R.id.input_length_tips)
    TextView mInputLengthTips;
    @BindView(R.id.contact_way_edit)
    EditText mContactWayEdit;
    @BindView(R.id.commit_btn)
    Button mCommitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_feedback);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0f);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        // One watcher serves both fields because a change in either can flip validity. The content
        // field drives the counter and the length rules, while the contact field can make the
        // whole form invalid.
        InputWatcher watcher = new InputWatcher(this);
        mContentEdit.addTextChangedListener(watcher);
        mContactWayEdit.addTextChangedListener(watcher);
    }

    /**
     * Reads the activity through a weak reference and does nothing once that reference is cleared.
     */
    private class InputWatcher implements TextWatcher {
        private WeakReference<FeedbackActivity> activityRef;

        InputWatcher(FeedbackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            FeedbackActivity activity = activityRef.get();
            if(activity != null) {
                // the counter is for the feedback, whichever field changed
                content = activity.mContentEdit.getText().toString().trim();
                TextView inputTips = (TextView) activity.findViewById(R.id.input_length_tips);
                Button commitBtn = (Button) activity.findViewById(R.id.commit_btn);
                ValidateResult result = activity.validateInput();
                inputTips.setText(content.length() + "/250");
                Resources res = activity.getResources();
                // For example, 260 trimmed characters show "260/250" in colorPrimary, and
                // validateInput rejects anything over 250, so the button is disabled. At exactly
                // 250 the counter turns grey again.
                inputTips.setTextColor(content.length() > 250
                        ? res.getColor(R.color.colorPrimary) : res.getColor(R.color.color_ff999999));
                // The button follows the full validation, so an invalid contact disables it even
                // when the content is fine.
                commitBtn.setEnabled(result.successful);
            }
        }
    }

    /**
     * Checks run in a fixed order and return the first failure with its message. Trimmed content
     * must be non-empty and at most 250 characters; then the trimmed contact must be empty, a
     * valid mobile number or a valid email. Content made only of spaces counts as empty because of
     * the trim.
     */
    private ValidateResult validateInput() {
        ValidateResult result = new ValidateResult();

        String content = mContentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            result.successful = false;
            result.message = getString(R.string.error_feedback_content_required);
            return result;
        } else if(content.length() > 250) {
            result.successful = false;
            result.message = getString(R.string.error_feedback_content_overlong);
            return result;
        } else {
            String contact = mContactWayEdit.getText().toString().trim();
            // An empty contact is accepted, so giving a contact is optional; only a non-empty one
            // is checked.
            if(TextUtils.isEmpty(contact) || MobileValidator.isValidMobile(contact)
                    || MobileValidator.isValidEmail(contact)) {
                result.successful = true;
            } else {
                result.successful = false;
                result.message = getString(R.string.error_mobile_or_email_invalid);
            }
            return result;
        }
    }

    @OnClick({R.id.commit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                submit();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation runs again on every click, and the first failure's message is shown in a toast
     * instead of sending.
     */
    private void submit() {
        ValidateResult result = validateInput();
        if(!result.successful) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        } else {
            String content = mContentEdit.getText().toString().trim();
            String contact = mContactWayEdit.getText().toString().trim();

            // The request runs on the IO scheduler, and its result is delivered on the main
            // thread, where the toasts and finish() can touch the UI. The trimmed values sent here
            // are the same ones validateInput checked.
            ApiClient.createService(ApiService.class).reportSuggest(content, contact)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<String>>() {
                        @Override
                        public boolean onSuccess(Result<String> result) {
                            Toast.makeText(getApplicationContext(), R.string.commit_success,
                                    Toast.LENGTH_SHORT).show();
                            // The screen closes only after the server has accepted the feedback.
                            finish();
                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // On failure the screen stays open with its input intact, so the user
                            // can send again.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
