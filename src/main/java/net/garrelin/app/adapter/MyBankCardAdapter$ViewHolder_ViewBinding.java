/*
 * Wires the bank icon, name, card number and two limit text views of a bank card row into a
 * MyBankCardAdapter.ViewHolder, and clears them on unbind. Each lookup throws if its id is missing
 * or of the wrong type, citing the field in the message.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class MyBankCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyBankCardAdapter.ViewHolder target;

  public MyBankCardAdapter$ViewHolder_ViewBinding(MyBankCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.bank_image, "field 'mBankImage'", ImageView.class);
    target.mBankNameText = Utils.findRequiredViewAsType(source, R.id.bank_name_text, "field 'mBankNameText'", TextView.class);
    target.mBankCardNoText = Utils.findRequiredViewAsType(source, R.id.bank_card_no_text, "field 'mBankCardNoText'", TextView.class);
    target.mLimitDayText = Utils.findRequiredViewAsType(source, R.id.limit_day_text, "field 'mLimitDayText'", TextView.class);
    target.mLimitTimesText = Utils.findRequiredViewAsType(source, R.id.limit_times_text, "field 'mLimitTimesText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyBankCardAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankImage = null;
    target.mBankNameText = null;
    target.mBankCardNoText = null;
    target.mLimitDayText = null;
    target.mLimitTimesText = null;
  }
}
