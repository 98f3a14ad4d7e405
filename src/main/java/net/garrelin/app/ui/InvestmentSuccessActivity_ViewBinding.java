/*
 * Binds InvestmentSuccessActivity's toolbar and scroll view by id and sends clicks on the records
 * button to its onClick. Lookups fail if a view is missing. unbind clears the fields and removes
 * the click listener, and it may be called only once.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class InvestmentSuccessActivity_ViewBinding implements Unbinder {
  private InvestmentSuccessActivity target;

  private View viewViewInvestmentRecordBtn;

  public InvestmentSuccessActivity_ViewBinding(final InvestmentSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.view_investment_record_btn, "method 'onClick'");
    viewViewInvestmentRecordBtn = view;
    // The debouncing listener keeps a quick double tap from starting the record screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvestmentSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind throws at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;

    // The button is not one of the activity's fields, so only this stored reference lets its
    // listener be removed.
    viewViewInvestmentRecordBtn.setOnClickListener(null);
    viewViewInvestmentRecordBtn = null;
  }
}
