/*
 * Assigns the coupon page's toolbar, tab layout and pager from the root view to the activity's
 * fields, throwing if any id is missing or the view found has another type.
 */
package net.garrelin.app.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;

import net.garrelin.app.R;

/**
 * Binds only the three view fields and attaches no listeners, so unbind() just clears those fields.
 */
public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  public MyCouponActivity_ViewBinding(MyCouponActivity target, View view) {
    this.target = target;

    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonTabLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mPager = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind() fail at the check above instead of clearing
    // the fields a second time.
    this.target = null;

    target.mToolbar = null;
    target.mCommonTabLayout = null;
    target.mPager = null;
  }
}
