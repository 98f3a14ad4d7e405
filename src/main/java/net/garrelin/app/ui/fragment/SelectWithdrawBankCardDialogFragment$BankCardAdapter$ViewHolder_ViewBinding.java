/*
 * Connects the four bank-card views of a withdraw list row to its ViewHolder fields, and clears
 * them later. The constructor finds each view by id in the row view, and findRequiredViewAsType
 * throws if an id is missing or the view has another type.
 */
package net.garrelin.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

public class SelectWithdrawBankCardDialogFragment$BankCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectWithdrawBankCardDialogFragment.BankCardAdapter.ViewHolder target;

  public SelectWithdrawBankCardDialogFragment$BankCardAdapter$ViewHolder_ViewBinding(SelectWithdrawBankCardDialogFragment.BankCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mBankImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bank_image, "field 'mBankImage'", ImageView.class);
    target.mBankNameText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bank_name_text, "field 'mBankNameText'", TextView.class);
    target.mLimitDayText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.limit_day_text, "field 'mLimitDayText'", TextView.class);
    target.mLimitTimesText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.limit_times_text, "field 'mLimitTimesText'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectWithdrawBankCardDialogFragment.BankCardAdapter.ViewHolder target = this.target;
    // unbind works once: target is cleared first, so a second call throws, and the field reset
    // lets go of the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankImage = null;
    target.mBankNameText = null;
    target.mLimitDayText = null;
    target.mLimitTimesText = null;
  }
}
