/*
 * Wires the five views of a bill list row into a BillAdapter.ViewHolder and later releases them.
 * The constructor finds each view by id under the source view and assigns it to the holder's
 * field; unbind nulls the same fields and drops the held target.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class BillAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillAdapter.ViewHolder target;

  public BillAdapter$ViewHolder_ViewBinding(BillAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, and the
    // quoted field name goes into that error message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'mValueText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
    target.mWalletTotleText = Utils.findRequiredViewAsType(source, R.id.wallet_totle_text, "field 'mWalletTotleText'", TextView.class);
    target.mDeviderView = Utils.findRequiredView(source, R.id.devider_view, "field 'mDeviderView'");
  }

  @Override
  public void unbind() {
    BillAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mValueText = null;
    target.mTimeText = null;
    target.mWalletTotleText = null;
    target.mDeviderView = null;
  }
}
