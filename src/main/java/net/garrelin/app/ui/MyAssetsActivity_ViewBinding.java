/*
 * Links MyAssetsActivity's annotated fields to the views in its layout and clears them again. The
 * constructor looks up each id under the given root view and stores the typed view in the matching
 * field. unbind nulls those fields and the stored target, so it can run only once per binding.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class MyAssetsActivity_ViewBinding implements Unbinder {
  private MyAssetsActivity target;

  public MyAssetsActivity_ViewBinding(MyAssetsActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with an exception naming the field, so
    // the layout ids and the field types must agree.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWalletTotleText = Utils.findRequiredViewAsType(source, R.id.wallet_totle_text, "field 'mWalletTotleText'", TextView.class);
    target.mDueSumCapitalText = Utils.findRequiredViewAsType(source, R.id.due_sum_capital_text, "field 'mDueSumCapitalText'", TextView.class);
    target.mDueSumInterestText = Utils.findRequiredViewAsType(source, R.id.due_sum_interest_text, "field 'mDueSumInterestText'", TextView.class);
    target.mInvestTotalText = Utils.findRequiredViewAsType(source, R.id.invest_total_text, "field 'mInvestTotalText'", TextView.class);
    target.mAllInterestText = Utils.findRequiredViewAsType(source, R.id.all_interest_text, "field 'mAllInterestText'", TextView.class);
    target.mCurrentInterestText = Utils.findRequiredViewAsType(source, R.id.current_interest_text, "field 'mCurrentInterestText'", TextView.class);
    target.mWithdrawalText = Utils.findRequiredViewAsType(source, R.id.withdrawal_text, "field 'mWithdrawalText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAssetsActivity target = this.target;
    // A second unbind on the same binding throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the views once unbound.
    target.mToolbar = null;
    target.mWalletTotleText = null;
    target.mDueSumCapitalText = null;
    target.mDueSumInterestText = null;
    target.mInvestTotalText = null;
    target.mAllInterestText = null;
    target.mCurrentInterestText = null;
    target.mWithdrawalText = null;
  }
}
