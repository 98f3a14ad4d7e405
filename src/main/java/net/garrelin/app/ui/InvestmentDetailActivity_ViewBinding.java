/*
 * Connects InvestmentDetailActivity to its layout. The constructor finds each view by id under the
 * given root view and stores it in the activity's matching field. It also sends clicks on the
 * contract button to the activity's onClick. unbind reverses all of this once; the target field
 * doubles as the flag that shows whether bindings are still live.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

/**
 * Returned as an Unbinder, so whoever holds it can release the activity's views once with unbind.
 */
public class InvestmentDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private InvestmentDetailActivity target;

    /**
     * Kept only so unbind can detach the click listener from the button.
     */
    private View contractButton;

    /**
     * source is the root view searched for every id. Each lookup is "required": the quoted
     * description names the field in the error raised when the id is missing from the layout or
     * has the wrong view type. Fields are assigned directly, so they must not be private.
     */
    public InvestmentDetailActivity_ViewBinding(final InvestmentDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusText'", TextView.class);
        target.mDueDayText = Utils.findRequiredViewAsType(source, R.id.due_day_text, "field 'mDueDayText'", TextView.class);
        target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mStatusIconImage = Utils.findRequiredViewAsType(source, R.id.status_icon_image, "field 'mStatusIconImage'", ImageView.class);
        target.mInvSuccText = Utils.findRequiredViewAsType(source, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
        target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
        target.mWaitInterestText = Utils.findRequiredViewAsType(source, R.id.wait_interest_text, "field 'mWaitInterestText'", TextView.class);
        // The coupon row and the eight dividers are plain View fields, so they are looked up
        // without a type check.
        target.mCouponAmountLayout = Utils.findRequiredView(source, R.id.coupon_amount_layout, "field 'mCouponAmountLayout'");
        target.mCouponAmountText = Utils.findRequiredViewAsType(source, R.id.coupon_amount_text, "field 'mCouponAmountText'", TextView.class);
        target.mAddTimeText = Utils.findRequiredViewAsType(source, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
        target.mDurationDayText = Utils.findRequiredViewAsType(source, R.id.duration_day_text, "field 'mDurationDayText'", TextView.class);
        target.mInvestSuccessImage = Utils.findRequiredViewAsType(source, R.id.invest_success_image, "field 'mInvestSuccessImage'", ImageView.class);
        target.mInvestSuccessText = Utils.findRequiredViewAsType(source, R.id.invest_success_text, "field 'mInvestSuccessText'", TextView.class);
        target.mInvestSucessTimeText = Utils.findRequiredViewAsType(source, R.id.invest_sucess_time_text, "field 'mInvestSucessTimeText'", TextView.class);
        target.mGoldImage = Utils.findRequiredViewAsType(source, R.id.gold_image, "field 'mGoldImage'", ImageView.class);
        target.mGoldText = Utils.findRequiredViewAsType(source, R.id.gold_text, "field 'mGoldText'", TextView.class);
        target.mGoldTimeText = Utils.findRequiredViewAsType(source, R.id.gold_time_text, "field 'mGoldTimeText'", TextView.class);
        target.mLoanImage = Utils.findRequiredViewAsType(source, R.id.loan_image, "field 'mLoanImage'", ImageView.class);
        target.mLoanText = Utils.findRequiredViewAsType(source, R.id.loan_text, "field 'mLoanText'", TextView.class);
        target.mLoanTimeText = Utils.findRequiredViewAsType(source, R.id.loan_time_text, "field 'mLoanTimeText'", TextView.class);
        target.mInterestImage = Utils.findRequiredViewAsType(source, R.id.interest_image, "field 'mInterestImage'", ImageView.class);
        target.mInterestText = Utils.findRequiredViewAsType(source, R.id.interest_text, "field 'mInterestText'", TextView.class);
        target.mInterestTimeText = Utils.findRequiredViewAsType(source, R.id.interest_time_text, "field 'mInterestTimeText'", TextView.class);
        target.mRepaymentImage = Utils.findRequiredViewAsType(source, R.id.repayment_image, "field 'mRepaymentImage'", ImageView.class);
        target.mRepaymentText = Utils.findRequiredViewAsType(source, R.id.repayment_text, "field 'mRepaymentText'", TextView.class);
        target.mRepaymentTimeText = Utils.findRequiredViewAsType(source, R.id.repayment_time_text, "field 'mRepaymentTimeText'", TextView.class);
        target.mDevider1View = Utils.findRequiredView(source, R.id.devider_1_view, "field 'mDevider1View'");
        target.mDevider2View = Utils.findRequiredView(source, R.id.devider_2_view, "field 'mDevider2View'");
        target.mDevider3View = Utils.findRequiredView(source, R.id.devider_3_view, "field 'mDevider3View'");
        target.mDevider4View = Utils.findRequiredView(source, R.id.devider_4_view, "field 'mDevider4View'");
        target.mDevider5View = Utils.findRequiredView(source, R.id.devider_5_view, "field 'mDevider5View'");
        target.mDevider6View = Utils.findRequiredView(source, R.id.devider_6_view, "field 'mDevider6View'");
        target.mDevider7View = Utils.findRequiredView(source, R.id.devider_7_view, "field 'mDevider7View'");
        target.mDevider8View = Utils.findRequiredView(source, R.id.devider_8_view, "field 'mDevider8View'");
        // This view is bound for its click handler only, so the description names the method
        // rather than a field.
        view = Utils.findRequiredView(source, R.id.view_contract_btn, "method 'onClick'");
        contractButton = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // reaches onClick only once. That keeps the contract page from opening twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
                         ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the target first, so a second call fails with IllegalStateException instead of
     * touching fields that are already null.
     */
    @Override
    public void unbind() {
        InvestmentDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field lets the activity drop its references to the view tree.
        target.mToolbar = null;
        target.mScrollView = null;
        target.mStatusText = null;
        target.mDueDayText = null;
        target.mProjectTitleText = null;
        target.mStatusIconImage = null;
        target.mInvSuccText = null;
        target.mProjectUserInterestText = null;
        target.mWaitInterestText = null;
        target.mCouponAmountLayout = null;
        target.mCouponAmountText = null;
        target.mAddTimeText = null;
        target.mDurationDayText = null;
        target.mInvestSuccessImage = null;
        target.mInvestSuccessText = null;
        target.mInvestSucessTimeText = null;
        target.mGoldImage = null;
        target.mGoldText = null;
        target.mGoldTimeText = null;
        target.mLoanImage = null;
        target.mLoanText = null;
        target.mLoanTimeText = null;
        target.mInterestImage = null;
        target.mInterestText = null;
        target.mInterestTimeText = null;
        target.mRepaymentImage = null;
        target.mRepaymentText = null;
        target.mRepaymentTimeText = null;
        target.mDevider1View = null;
        target.mDevider2View = null;
        target.mDevider3View = null;
        target.mDevider4View = null;
        target.mDevider5View = null;
        target.mDevider6View = null;
        target.mDevider7View = null;
        target.mDevider8View = null;

        // Removing the listener drops the button's path back to the activity through the anonymous
        // listener.
        contractButton.setOnClickListener(null);
        contractButton = null;
    }
}
