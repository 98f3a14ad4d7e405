/*
 * Looks up the toolbar, tab strip and pager of InvestmentRecordActivity by id and stores them in
 * its fields; every lookup fails if the view is missing or has the wrong type. unbind clears those
 * fields once, and a second call throws.
 */
package net.garrelin.app.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import net.garrelin.app.R;

public class InvestmentRecordActivity_ViewBinding implements Unbinder {
  private InvestmentRecordActivity target;

  public InvestmentRecordActivity_ViewBinding(InvestmentRecordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InvestmentRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.mCommonTabLayout = null;
    target.mPager = null;
  }
}
