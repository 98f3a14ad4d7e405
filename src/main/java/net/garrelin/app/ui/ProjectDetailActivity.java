/*
 * Shows one investment project's figures and picks which action panel to display, reloading the
 * project from the server each time the screen resumes or the user pulls down past the top.
 * loadProject first renders the project carried in the launching intent, then fetches fresh
 * details by id and renders again through showProject. The field project holds whichever copy
 * arrived last, and the click handlers and the analytics helper read it. Tapping invest first asks
 * the server for a risk assessment, then either shows the project's reason it can't be bought or
 * opens the investment screen. The link rows open web pages or the investment record list, and
 * most clicks log an analytics event tagged with the project id.
 */
package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.RiskAssessment;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.IncomeCalcFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.root_view) View mRootView;
    @BindView(R.id.scroll_view) ScrollView mScrollView;

    @BindView(R.id.project_user_interest_text) TextView mProjectUserInterestText;
    @BindView(R.id.project_extra_interest_text) TextView mProjectExtraInterestText;
    @BindView(R.id.plus_text) TextView mPlusText;
    @BindView(R.id.project_duration_text) TextView mProjectDurationText;
    @BindView(R.id.project_amount_text) TextView mProjectAmountText;
    @BindView(R.id.project_money_min) TextView mProjectMoneyMinText;
    @BindView(R.id.project_money_max_text) TextView mProjectMoneyMaxText;
    @BindView(R.id.project_able_text) TextView mProjectAbleText;
    @BindView(R.id.project_percent_text) TextView mProjectPercentText;
    @BindView(R.id.project_percent_progress) ProgressBar mProjectPercentProgress;
    @BindView(R.id.project_tag_text) TextView mProjectTagText;
    @BindView(R.id.project_invest_people_text) TextView mProjectInvestPeopleText;
    /**
     * showProject picks the child index: 0 when logged out, 2 for the countdown, and 3, 4 or 5 by
     * status. The animator stays hidden until a project is first shown.
     */
    @BindView(R.id.action_animator) ViewAnimator mActionAnimator;
    @BindView(R.id.countdown_view) CountdownView mCountdownView;

    /**
     * Latest project shown, or null until the intent extra or the first detail fetch supplies one.
     * Handlers that build from it check for null first.
     */
    Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        // Binding has to come before initViews, which uses the bound toolbar, scroll view and
        // animator.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // The title stays blank until showProject puts the project's title here.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);
        // scrollListener is a field initialized at construction, so it is already set when
        // onCreate reaches this line. Pulling past the top reloads the project.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView).setOverScrollStateListener(scrollListener);
        // INVISIBLE rather than GONE keeps the panel's layout space until showProject picks a
        // child and reveals it.
        mActionAnimator.setVisibility(View.INVISIBLE);
    }


    /*************************************************************************
     * 点击监听
     *************************************************************************/

    @OnClick({ R.id.project_desc_layout, R.id.safe_layout, R.id.bank_limit_layout, R.id.investment_record_layout,
            R.id.login_btn, R.id.auth_btn, R.id.calc_image, R.id.invest_immediately_btn })
    public void onClick(View v) {
        // Each case matches one of the ids listed in @OnClick, and the binding class routes all of
        // them here.
        switch (v.getId()) {
            case R.id.project_desc_layout:
                // The description page address is built from project.id, so nothing opens until a
                // project is known.
                if (project != null) {
                    MobclickAgent.onEvent(ProjectDetailActivity.this,
                            "event_0023", eventProjectId());
                    startActivity(new Intent(ProjectDetailActivity.this, WebViewActivity.class)
                            .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                    "http://203.0.113.10:8089/h5/views/introduce_bd.html?id=" + project.id));
                }
                break;
            case R.id.safe_layout:
                MobclickAgent.onEvent(ProjectDetailActivity.this,
                        "event_0024", eventProjectId());
                startActivity(new Intent(ProjectDetailActivity.this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                "http://203.0.113.10:8089/h5/views/safe.html"));
                break;
            case R.id.bank_limit_layout:
                MobclickAgent.onEvent(ProjectDetailActivity.this,
                        "event_0025", eventProjectId());
                startActivity(new Intent(ProjectDetailActivity.this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                "http://203.0.113.10:8089/h5/views/bank_info.html"));
                break;
            case R.id.investment_record_layout:
                MobclickAgent.onEvent(ProjectDetailActivity.this,
                        "event_0026", eventProjectId());
                // Retargets this screen's own intent, so the record screen gets the same extras,
                // including the EXTRA_PROJECT it reads before requesting records.
                startActivity(getIntent().setClass(
                        ProjectDetailActivity.this, ProjectInvestmentRecordActivity.class));
                break;
            case R.id.login_btn:
                startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
                break;
            case R.id.calc_image:
                if (project != null) {
                    MobclickAgent.onEvent(ProjectDetailActivity.this,
                            "event_0027", eventProjectId());
                    // The calculator dialog is built from the current project and shown under the
                    // tag calc_dialog.
                    IncomeCalcFragment.newInstance(project).show(getSupportFragmentManager(), "calc_dialog");
                }
                break;
            case R.id.invest_immediately_btn:
                MobclickAgent.onEvent(ProjectDetailActivity.this,
                        "event_0028", eventProjectId());
                // Invest goes through the risk check rather than straight to the investment
                // screen.
                checkRiskAndInvest();
                break;
        }
    }

    /**
     * Fetches the risk assessment on an IO thread and handles the reply on the main thread. The
     * assessment's contents are not read; a successful reply only lets the next step run. With no
     * project loaded yet it starts a load instead, so the user must tap again. If notCanBuy is 1,
     * it shows notCanBuyDesc when that is non-empty and otherwise does nothing. Any other value
     * opens InvestmentActivity with the project as EXTRA_PROJECT.
     */
    private void checkRiskAndInvest() {
        ApiClient.createService(ApiService.class)
                .getRiskAssessment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<net.garrelin.app.rest.model.Result<RiskAssessment>>() {
                    @Override
                    public boolean onSuccess(net.garrelin.app.rest.model.Result<RiskAssessment> result) {
                        if (project == null) {
                            loadProject();
                        } else {
                            if (project.notCanBuy == 1) {
                                if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
                                    Toast.makeText(getApplicationContext(),
                                            project.notCanBuyDesc,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent = new Intent(getApplicationContext(),
                                        InvestmentActivity.class);
                                intent.putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project);
                                startActivity(intent);
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Shows the server's message, and the investment screen is not opened.
                        Toast.makeText(getApplicationContext(),
                                message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from login or
        // from investing shows fresh status and figures.
        loadProject();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Logs the back event before closing. The call to super below still runs.
            MobclickAgent.onEvent(ProjectDetailActivity.this,
                    "event_0022", eventProjectId());
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /*************************************************************************
     * 友盟分析
     *************************************************************************/

    private String eventProjectId() {
        // Returns an empty string while no project is loaded, so early events carry no id.
        return project != null ? String.valueOf(project.id) : "";
    }

    // Shows the project passed in the intent, then reloads it from the server
    private void loadProject() {
        Intent intent = getIntent();
        // -1 means no id is known, and in that case no fetch is made.
        int projectId = -1;
        if (intent.hasExtra("net.garrelin.app.intent.EXTRA_PROJECT")) {
            // Read again on every call, so on a reload the intent's copy briefly replaces the
            // newer server copy until the fetch returns.
            project = (Project) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
            if (project != null) {
                projectId = project.id;
                showProject(project);
            }
        }
        // An explicit EXTRA_ID overrides the serialized project's id. For example, a project with
        // id 7 plus EXTRA_ID 9 first shows 7's cached data and then fetches and shows 9.
        if (intent.hasExtra("net.garrelin.app.intent.EXTRA_ID")) {
            projectId = intent.getIntExtra("net.garrelin.app.intent.EXTRA_ID", -1);
        }

        // With neither extra, nothing is fetched and the screen stays empty.
        if (projectId != -1) {
            ApiClient.createService(ApiService.class)
                    .getProjectDetail(projectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<net.garrelin.app.rest.model.Result<Project>>() {
                        @Override
                        public boolean onSuccess(net.garrelin.app.rest.model.Result<Project> result) {
                            // The field is replaced even when the result is null. In that case
                            // showProject changes no views.
                            project = result.result;

                            showProject(project);

                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            Toast.makeText(getApplicationContext(),
                                    message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Fills every figure from the given project and chooses the action panel. A null project does
     * nothing, which leaves the animator hidden if nothing was shown before.
     */
    private void showProject(Project project) {
        if (project != null) {
            // Uses locale grouping and at most two decimals. For example, 1234567.891 becomes
            // 1,234,567.89 in an English locale.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(2);
            mToolbar.setTitle(project.title);
            // Two decimals with no percent sign here, unlike the extra-interest text: 8.5 shows as
            // 8.50.
            mProjectUserInterestText.setText(String.format("%.2f", project.userInterest));
            mProjectExtraInterestText.setText(String.format("%.2f%%", project.extraInterest));
            // The extra rate and its plus sign appear only when the extra is non-zero.
            mProjectExtraInterestText.setVisibility(project.extraInterest != 0d
                    ? View.VISIBLE
                    : View.GONE);
            mPlusText.setVisibility(project.extraInterest != 0d
                    ? View.VISIBLE
                    : View.GONE);

            mProjectDurationText.setText(String.valueOf(project.duration));
            mProjectAmountText.setText(getString(R.string.yuan, formatter.format(project.amount)));
            mProjectMoneyMinText.setText(getString(R.string.yuan, formatter.format(project.moneyMin)));
            // A maximum of 0 means there is no upper limit, so the unlimited string is shown
            // instead of an amount.
            mProjectMoneyMaxText.setText(project.moneyMax == 0
                    ? getString(R.string.money_unlimited)
                    : getString(R.string.yuan, formatter.format(project.moneyMax)));
            mProjectAbleText.setText(getString(R.string.yuan, formatter.format(project.able)));

            // The cast drops any fraction, so 99.7 percent shows and animates as 99.
            showSoldPercent((int) project.percent);

            mProjectTagText.setText(project.tag);
            // The tag is hidden when it is null or empty.
            mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag)
                    ? View.GONE
                    : View.VISIBLE);

            mProjectInvestPeopleText.setText(getString(R.string.project_invest_people, project.investTimes + ""));

            // UI判断
            if (!UserSession.getInstance().isLoggedIn()) {
                // 未登录
                mActionAnimator.setDisplayedChild(0);
            } else {
                int status = project.status;

                // Status 5 is checked first, then 3 or 4, so these win over a pending start time.
                // The countdown applies only to other statuses. Status 2 gets child 3 only once
                // the start time has passed or either time is missing. Any status that matches no
                // branch keeps the child shown before.
                if (status == 5) {
                    mActionAnimator.setDisplayedChild(5);
                } else if (status == 3 ||
                        status == 4) {
                    mActionAnimator.setDisplayedChild(4);
                } else if (project.currentSystemTime != null
                        && project.startTime != null
                        && project.currentSystemTime.getTime() < project.startTime.getTime()) {
                    // not started yet: count down to the start time
                    mCountdownView.stop();
                    // A reload can reach here again, so the earlier countdown is stopped and the
                    // display zeroed before it restarts.
                    mCountdownView.allShowZero();
                    // Counts from the server's clock, not the device's. For example, a start at
                    // 1,000,000 ms with server time 970,000 ms gives 30,000 ms.
                    long millisInFuture = project.startTime.getTime() - project.currentSystemTime.getTime();
                    mCountdownView.start(millisInFuture);
                    mActionAnimator.setDisplayedChild(2);
                } else if (status == 2) {
                    mActionAnimator.setDisplayedChild(3);
                }
            }

            // Revealed even when no status branch matched.
            mActionAnimator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the bar up by one step every 10 ms until it reaches percent. For example, going
     * from 0 to 40 takes 40 runs, about 0.4 s. If the bar is already at or above percent it is
     * left alone, so a lower value after a reload does not pull it back down, though the text
     * still updates.
     */
    private void showSoldPercent(final int percent) {
        String text = getString(R.string.sold_out) + percent + "%";
        mProjectPercentText.setText(text);
        if (mProjectPercentProgress.getProgress() < percent) {
            // Created on the main thread, because showProject runs there, so the steps post to the
            // main looper.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int current = mProjectPercentProgress.getProgress() + 1;
                    if (current < percent) {
                        mProjectPercentProgress.setProgress(current);
                        handler.postDelayed(this, 10);
                    } else {
                        mProjectPercentProgress.setProgress(percent);
                    }
                }
            }, 10);
        }
    }

    /**
     * Dragging past the top turns the root background white and reloads the project. Dragging past
     * the bottom only switches the background to the window color.
     */
    private IOverScrollStateListener scrollListener = new IOverScrollStateListener() {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
            switch (newState) {
                case IOverScrollState.STATE_DRAG_START_SIDE: {
                    mRootView.setBackgroundColor(ProjectDetailActivity.this.getResources().getColor(android.R.color.white));
                    loadProject();
                }
                break;
                case IOverScrollState.STATE_DRAG_END_SIDE: {
                    mRootView.setBackgroundColor(ProjectDetailActivity.this.getResources().getColor(R.color.color_window));
                }
                break;
            }
        }
    };
}
