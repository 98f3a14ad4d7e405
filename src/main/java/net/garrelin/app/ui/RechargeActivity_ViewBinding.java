/*
 * Wires RechargeActivity to its layout: the constructor finds each required view in the inflated
 * layout, stores it in the activity's field, and sends clicks on the recharge button, the limit
 * text and the change-card text to the activity's onClick. unbind undoes this exactly once,
 * clearing the fields and the listeners. ButterKnife.bind in the activity's onCreate is what
 * creates it.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View viewRechargeBtn;

  private View viewLimitInstructionsText;

  private View viewChangeBankCardText;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mAmountEdit = Utils.findRequiredViewAsType(source, R.id.amount_edit, "field 'mAmountEdit'", EditText.class);
    target.mUseBankCardRechargeLayout = Utils.findRequiredView(source, R.id.use_bank_card_recharge_layout, "field 'mUseBankCardRechargeLayout'");
    target.mUseBankCardRechargeText = Utils.findRequiredViewAsType(source, R.id.use_bank_card_recharge_text, "field 'mUseBankCardRechargeText'", TextView.class);
    // The recharge button is both a field and a click target, so it is found once and then cast to
    // Button; a missing view or a wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.recharge_btn, "field 'mRechargeBtn' and method 'onClick'");
    target.mRechargeBtn = Utils.castView(view, R.id.recharge_btn, "field 'mRechargeBtn'", Button.class);
    viewRechargeBtn = view;
    // The debouncing listener drops a click that comes in before the main thread has run the
    // re-enable step queued by the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views are only click targets, and they are kept here just so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.limit_instructions_text, "method 'onClick'");
    viewLimitInstructionsText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_bank_card_text, "method 'onClick'");
    viewChangeBankCardText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mAmountEdit = null;
    target.mUseBankCardRechargeLayout = null;
    target.mUseBankCardRechargeText = null;
    target.mRechargeBtn = null;

    // Clearing the listeners stops these views from calling into the released activity.
    viewRechargeBtn.setOnClickListener(null);
    viewRechargeBtn = null;
    viewLimitInstructionsText.setOnClickListener(null);
    viewLimitInstructionsText = null;
    viewChangeBankCardText.setOnClickListener(null);
    viewChangeBankCardText = null;
  }
}
