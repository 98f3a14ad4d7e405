/*
 * Wires RechargeProcessingActivity to its layout: it finds the toolbar and scroll view and stores
 * them in the activity, and it sends clicks on the record button to onClick through a debouncing
 * listener. unbind clears those fields and the listener, and it throws if called a second time.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class RechargeProcessingActivity_ViewBinding implements Unbinder {
  private RechargeProcessingActivity target;

  private View viewRechargeRecordBtn;

  public RechargeProcessingActivity_ViewBinding(final RechargeProcessingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // The record button is only a click target, so it is stored here just so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.view_recharge_record_btn, "method 'onClick'");
    viewRechargeRecordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeProcessingActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;

    viewRechargeRecordBtn.setOnClickListener(null);
    viewRechargeRecordBtn = null;
  }
}
