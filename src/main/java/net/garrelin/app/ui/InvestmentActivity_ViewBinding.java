/*
 * Fills InvestmentActivity's view fields from the inflated layout and sends clicks on the coupon
 * row and the invest button to its onClick. It must be built after the layout is set, because
 * every lookup is "required" and fails when the id is missing or has the wrong type. unbind undoes
 * all of this exactly once.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class InvestmentActivity_ViewBinding implements Unbinder {
  private InvestmentActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields have been cleared.
   */
  private View viewCouponLayout;

  private View viewInvestBtn;

  public InvestmentActivity_ViewBinding(final InvestmentActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
    target.mProjectLimitText = Utils.findRequiredViewAsType(source, R.id.project_limit_text, "field 'mProjectLimitText'", TextView.class);
    target.mAmountEdit = Utils.findRequiredViewAsType(source, R.id.amount_edit, "field 'mAmountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout' and method 'onClick'");
    target.mCouponLayout = view;
    viewCouponLayout = view;
    // The debouncing listener keeps rapid repeated taps from reaching onClick twice, which would
    // start the picker or the pay-way request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCouponText = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'mCouponText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invest_btn, "method 'onClick'");
    viewInvestBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvestmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws instead of
    // clearing twice.
    this.target = null;

    target.mToolbar = null;
    target.mProjectTitleText = null;
    target.mProjectLimitText = null;
    target.mAmountEdit = null;
    target.mCouponLayout = null;
    target.mCouponText = null;

    viewCouponLayout.setOnClickListener(null);
    viewCouponLayout = null;
    viewInvestBtn.setOnClickListener(null);
    viewInvestBtn = null;
  }
}
