/*
 * Shows one investment's details: its status, amounts, rate, dates and a five-step progress track.
 * The data comes either as a whole InvestDetail in the launching intent, which is drawn at once,
 * or as a bare id. Each resume, and each over-scroll of the page, asks ApiService for the detail
 * of investId on an io thread and draws the answer on the main thread through showDetail, which
 * calls showProcess. investId and detail are shared by these paths: -1 means no id is known and no
 * request is sent, and the contract button works only once detail is set.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.jsbridge.ActionCallback;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.InvestDetail;
import net.garrelin.app.rest.model.InvestProcess;
import net.garrelin.app.rest.model.Result;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvestmentDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.status_text)
    TextView mStatusText;
    @BindView(R.id.due_day_text)
    TextView mDueDayText;
    @BindView(R.id.project_title_text)
    TextView mProjectTitleText;
    @BindView(R.id.status_icon_image)
    ImageView mStatusIconImage;
    @BindView(R.id.inv_succ_text)
    TextView mInvSuccText;
    @BindView(R.id.project_user_interest_text)
    TextView mProjectUserInterestText;
    @BindView(R.id.wait_interest_text)
    TextView mWaitInterestText;

    @BindView(R.id.coupon_amount_layout)
    View mCouponAmountLayout;
    @BindView(R.id.coupon_amount_text)
    TextView mCouponAmountText;

    @BindView(R.id.add_time_text)
    TextView mAddTimeText;
    @BindView(R.id.duration_day_text)
    TextView mDurationDayText;

    //Process
    @BindView(R.id.invest_success_image)
    ImageView mInvestSuccessImage;
    @BindView(R.id.invest_success_text)
    TextView mInvestSuccessText;
    @BindView(R.id.invest_sucess_time_text)
    TextView mInvestSucessTimeText;
    @BindView(R.id.gold_image)
    ImageView mGoldImage;
    @BindView(R.id.gold_text)
    TextView mGoldText;
    @BindView(R.id.gold_time_text)
    TextView mGoldTimeText;

    @BindView(R.id.loan_image)
    ImageView mLoanImage;
    @BindView(R.id.loan_text)
    TextView mLoanText;
    @BindView(R.id.loan_time_text)
    TextView mLoanTimeText;

    @BindView(R.id.interest_image)
    ImageView mInterestImage;
    @BindView(R.id.interest_text)
    TextView mInterestText;
    @BindView(R.id.interest_time_text)
    TextView mInterestTimeText;

    @BindView(R.id.repayment_image)
    ImageView mRepaymentImage;
    @BindView(R.id.repayment_text)
    TextView mRepaymentText;
    @BindView(R.id.repayment_time_text)
    TextView mRepaymentTimeText;

    @BindView(R.id.devider_1_view)
    View mDevider1View;
    @BindView(R.id.devider_2_view)
    View mDevider2View;
    @BindView(R.id.devider_3_view)
    View mDevider3View;
    @BindView(R.id.devider_4_view)
    View mDevider4View;
    @BindView(R.id.devider_5_view)
    View mDevider5View;
    @BindView(R.id.devider_6_view)
    View mDevider6View;
    @BindView(R.id.devider_7_view)
    View mDevider7View;
    @BindView(R.id.devider_8_view)
    View mDevider8View;


    /**
     * The detail drawn last, from the intent or from the server; while it is null the contract
     * button does nothing.
     */
    InvestDetail detail;
    /**
     * -1 stands for "no id known"; loadDetail sends no request for it, so a screen launched with
     * neither extra stays empty.
     */
    int investId = -1;
    /** The latest detail request, dropped when the screen pauses. */
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews binds views, and views must be bound before
        // readIntentExtras can show a detail passed in the intent.
        setContentView(R.layout.activity_investment_detail);
        initViews();
        readIntentExtras();
    }

    /**
     * Binds the fields through ButterKnife, then makes the toolbar the action bar with an up arrow
     * and a title and no shadow. getSupportActionBar is not null here because setSupportActionBar
     * has just run.
     */
    void initViews() {
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_investment_detail);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // Over-scrolling the page reloads the detail for whatever investId holds at that moment,
        // so it works as pull-to-refresh.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView).setOverScrollStateListener(new ActionCallback() {
            @Override
            public void onAction() {
                loadDetail(investId);
            }
        });
    }

    /**
     * A whole detail in the intent wins over a bare id. For example, a detail with id 7 plus
     * EXTRA_ID 9 gives investId 7 and draws the detail before any request. If the detail extra is
     * missing or null, EXTRA_ID is used; with neither extra investId stays -1.
     */
    private void readIntentExtras() {
        //Bind data.
        Intent intent = getIntent();
        if (intent.hasExtra("net.garrelin.app.intent.EXTRA_INVEST_DETAIL")) {
            detail = (InvestDetail) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_INVEST_DETAIL");
            if (detail != null) {
                investId = detail.id;
                showDetail(detail);
            }
        }

        // The id extra is only read when the detail extra gave no id, so it never overrides one.
        if (investId == -1 &&
            intent.hasExtra("net.garrelin.app.intent.EXTRA_ID")) {
            investId = intent.getIntExtra("net.garrelin.app.intent.EXTRA_ID", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again after each return to the screen, so even a
        // detail passed in the intent is refreshed from the server.
        loadDetail(investId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The answer would update views no longer shown; onResume asks again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Opens the contract page in WebViewActivity using the URL from the current detail; a tap
     * before any detail exists is ignored.
     */
    @OnClick({
                     R.id.view_contract_btn
             })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.view_contract_btn:
            if (detail != null) {
                Intent intent = new Intent(InvestmentDetailActivity.this, WebViewActivity.class);
                intent.putExtra("net.garrelin.app.intent.EXTRA_URL", detail.contractUrl);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes this screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the summary views from one detail; null is ignored, so a failed or empty server answer
     * leaves the previous values in place. Amounts are printed in the default locale with exactly
     * two decimals. For example, 12345.5 becomes "12,345.50" where commas group thousands.
     */
    void showDetail(InvestDetail detail) {
        if (detail != null) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);

            int status = detail.status;
            // The progress track is drawn from the same status before the summary views.
            showProcess(detail);
            //Status icon.
            if (status == 0) {
                mStatusText.setText("申购中");
                mDueDayText.setVisibility(View.INVISIBLE);
                mStatusIconImage.setImageResource(R.mipmap.investment_detail_in_applying_icon);
            } else if (status == 1 ||
                       status == 3) {
                mStatusText.setText("计息中");
                // Appending "" turns the due day into a string for the format argument.
                mDueDayText.setText(getString(R.string.invest_detail_due_day, detail.dueDay + ""));
                mDueDayText.setVisibility(View.VISIBLE);
                mStatusIconImage.setImageResource(R.mipmap.investment_detail_interest_bearing_icon);
            } else if (status == 2) {
                mStatusText.setText("已还款");
                mDueDayText.setVisibility(View.INVISIBLE);
                mStatusIconImage.setImageResource(R.mipmap.investment_detail_has_repayed_icon);
            }

            mProjectTitleText.setText(detail.projectTitle);

            mInvSuccText.setText(numberFormat.format(detail.invSucc));

            //UserInterest + extra interest.
            String userInterestString = String.format("%.2f", detail.userInterest) + "%";
            if (detail.extraInterest != 0) {
                userInterestString += ("+" + String.format("%.2f", detail.extraInterest) + "%");
            }
            mProjectUserInterestText.setText(userInterestString);

            mWaitInterestText.setText(numberFormat.format(detail.waitInterest));

            // A zero coupon hides the whole row, but its text is still set so the row is correct
            // if it shows again.
            mCouponAmountLayout.setVisibility(detail.couponAmount == 0 ? View.GONE : View.VISIBLE);
            mCouponAmountText.setText(numberFormat.format(detail.couponAmount));

            // Dates are shown as year-month-day, for example 2016-03-05.
            mAddTimeText.setText(DateFormat.format("yyyy-MM-dd", detail.addTime));
            mDurationDayText.setText(detail.durationDay + "");
        }
    }

    /**
     * Colours a five-step track: invest success, insurance check, loan, interest and repayment,
     * with eight dividers between them. Status 0 highlights the first two steps and dividers 1–2.
     * Status 1 or 3 highlights four steps and dividers 1–6, and status 2 highlights all five steps
     * and all eight dividers. Steps not highlighted get grey icons and grey colour resources.
     * Every branch writes all five dates, so detail.process must not be null for these statuses.
     * Any other status leaves the track unchanged.
     */
    void showProcess(InvestDetail detail) {
        if (detail != null) {
            InvestProcess invProc = detail.process;
            int status = detail.status;

            if (status == 0) {
                mInvestSuccessImage.setImageResource(R.mipmap.success_blue_icon);
                // 0xff3e8ce6 is an opaque ARGB literal, the colour used for each reached step, its
                // label and its dividers.
                mInvestSuccessText.setTextColor(0xff3e8ce6);
                mInvestSucessTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.investTime));

                //Insurance check.
                mGoldImage.setImageResource(R.mipmap.insurance_blue_icon);
                mGoldText.setTextColor(0xff3e8ce6);
                mGoldTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.goldTime));

                //Loan.
                mLoanImage.setImageResource(R.mipmap.bank_card_left_grey_icon);
                mLoanText.setTextColor(this.getResources().getColor(R.color.color_ff999999));
                mLoanTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.loanTime));

                //Interest
                mInterestImage.setImageResource(R.mipmap.interest_accrual_grey_icon);
                mInterestText.setTextColor(this.getResources().getColor(R.color.color_ff999999));
                mInterestTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.interestTime));

                //Repayment
                mRepaymentImage.setImageResource(R.mipmap.bank_card_left_grey_icon);
                mRepaymentText.setTextColor(this.getResources().getColor(R.color.color_ff999999));
                mRepaymentTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.repaymentTime));

                //Dividers
                mDevider1View.setBackgroundColor(0xff3e8ce6);
                mDevider2View.setBackgroundColor(0xff3e8ce6);
                mDevider3View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider4View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider5View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider6View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider7View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider8View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));

            } else if (status == 1 ||
                       status == 3) {
                mInvestSuccessImage.setImageResource(R.mipmap.success_blue_icon);
                mInvestSuccessText.setTextColor(0xff3e8ce6);
                mInvestSucessTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.investTime));

                //Insurance check.
                mGoldImage.setImageResource(R.mipmap.insurance_blue_icon);
                mGoldText.setTextColor(0xff3e8ce6);
                mGoldTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.goldTime));

                //Loan.
                mLoanImage.setImageResource(R.mipmap.bank_card_left_blue_icon);
                mLoanText.setTextColor(0xff3e8ce6);
                mLoanTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.loanTime));

                //Interest
                mInterestImage.setImageResource(R.mipmap.interest_accrual_blue_icon);
                mInterestText.setTextColor(0xff3e8ce6);
                mInterestTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.interestTime));

                //Repayment
                mRepaymentImage.setImageResource(R.mipmap.bank_card_left_grey_icon);
                mRepaymentText.setTextColor(this.getResources().getColor(R.color.color_ff999999));
                mRepaymentTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.repaymentTime));

                //Dividers
                mDevider1View.setBackgroundColor(0xff3e8ce6);
                mDevider2View.setBackgroundColor(0xff3e8ce6);
                mDevider3View.setBackgroundColor(0xff3e8ce6);
                mDevider4View.setBackgroundColor(0xff3e8ce6);
                mDevider5View.setBackgroundColor(0xff3e8ce6);
                mDevider6View.setBackgroundColor(0xff3e8ce6);
                mDevider7View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
                mDevider8View.setBackgroundColor(this.getResources().getColor(R.color.color_ffececec));
            } else if (status == 2) {
                mInvestSuccessImage.setImageResource(R.mipmap.success_blue_icon);
                mInvestSuccessText.setTextColor(0xff3e8ce6);
                mInvestSucessTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.investTime));

                //Insurance check.
                mGoldImage.setImageResource(R.mipmap.insurance_blue_icon);
                mGoldText.setTextColor(0xff3e8ce6);
                mGoldTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.goldTime));

                //Loan.
                mLoanImage.setImageResource(R.mipmap.bank_card_left_blue_icon);
                mLoanText.setTextColor(0xff3e8ce6);
                mLoanTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.loanTime));

                //Interest
                mInterestImage.setImageResource(R.mipmap.interest_accrual_blue_icon);
                mInterestText.setTextColor(0xff3e8ce6);
                mInterestTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.interestTime));

                //Repayment
                mRepaymentImage.setImageResource(R.mipmap.bank_card_left_blue_icon);
                mRepaymentText.setTextColor(0xff3e8ce6);
                mRepaymentTimeText.setText(DateFormat.format("yyyy-MM-dd", invProc.repaymentTime));

                //Dividers
                mDevider1View.setBackgroundColor(0xff3e8ce6);
                mDevider2View.setBackgroundColor(0xff3e8ce6);
                mDevider3View.setBackgroundColor(0xff3e8ce6);
                mDevider4View.setBackgroundColor(0xff3e8ce6);
                mDevider5View.setBackgroundColor(0xff3e8ce6);
                mDevider6View.setBackgroundColor(0xff3e8ce6);
                mDevider7View.setBackgroundColor(0xff3e8ce6);
                mDevider8View.setBackgroundColor(0xff3e8ce6);
            }
        }
    }

    /**
     * Logs the id, then for any id but -1 fetches the detail. The request runs on the io scheduler
     * and its answer is delivered on the main thread, where views may be touched. The subscription
     * is kept so onPause can cancel it.
     */
    void loadDetail(int investDetailId) {
        Logger.log("dueDetail", "investDetailId>>" + investDetailId);
        if (investDetailId != -1) {
            ApiService apiService = ApiClient.createService(ApiService.class);

            subscription = apiService.getDueDetail(investDetailId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<InvestDetail>>() {
                @Override
                public boolean onSuccess(Result<InvestDetail> result) {
                    // The fresh answer replaces detail, so the contract button uses the latest
                    // URL; showDetail ignores a null result.
                    detail = result.result;
                    showDetail(detail);
                    return false;
                }

                @Override
                public void onFailure(String error, String msg) {
                    // The server or client message is shown as a short toast, and the screen keeps
                    // what it drew before.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
