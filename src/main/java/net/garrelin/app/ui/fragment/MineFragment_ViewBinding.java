/*
 * Connects MineFragment to the views of its inflated layout and sends taps on thirteen of them to
 * the fragment's single onClick. The constructor looks up each view by ID and writes the thirteen
 * fields the fragment declares. For each clickable view it also keeps its own reference, because
 * some clickable layouts have no field on the fragment. The constructor must run with the root
 * view after inflation. unbind is the one call that undoes it: it nulls the fragment's fields,
 * detaches every listener, and throws if called a second time.
 */
package net.garrelin.app.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null value to reject a second call,
   * so this field must be cleared before anything else there.
   */
  private MineFragment target;

  // Views with click listeners, kept so the listeners can be removed on unbind
  private View toolbar;
  private View msgCenterLayout;
  private View totalAssetsLayout;
  private View balanceAndIncomeLayout;
  private View withdrawText;
  private View rechargeText;
  private View moneyRecordLayout;
  private View investmentRecordLayout;
  private View myCouponLayout;
  private View aboutUsLayout;
  private View helpCenterLayout;
  private View contactCustomerServiceLayout;
  private View settingsLayout;

  /**
   * The source is the root of the fragment's layout. Each findRequired call throws if the ID is
   * missing or the view has the wrong class, so a layout that lacks any of these IDs fails here,
   * when the fragment is created.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    View view;
    // The toolbar is both a bound field and a click target. It is fetched once as a plain View,
    // then cast for the field, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Kept apart from target.mToolbar because unbind nulls the fragment field before it detaches
    // listeners and still needs this reference.
    toolbar = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // All thirteen listeners call the same onClick with the tapped view, so the fragment must
        // tell the actions apart by the view's ID.
        target.onClick(source);
      }
    });
    target.mMsgCountBadgeText = Utils.findRequiredViewAsType(source, R.id.msg_count_badge_text, "field 'mMsgCountBadgeText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
    target.mAllInterestText = Utils.findRequiredViewAsType(source, R.id.all_interest_text, "field 'mAllInterestText'", TextView.class);
    target.mWalletTotleText = Utils.findRequiredViewAsType(source, R.id.wallet_totle_text, "field 'mWalletTotleText'", TextView.class);
    target.mCurrentInterestText = Utils.findRequiredViewAsType(source, R.id.current_interest_text, "field 'mCurrentInterestText'", TextView.class);
    target.mMoneyRecordPromptInfoText = Utils.findRequiredViewAsType(source, R.id.money_record_prompt_info_text, "field 'mMoneyRecordPromptInfoText'", TextView.class);
    target.mMyCouponPromptInfoText = Utils.findRequiredViewAsType(source, R.id.my_coupon_prompt_info_text, "field 'mMyCouponPromptInfoText'", TextView.class);
    target.mMyCouponBadgeImage = Utils.findRequiredViewAsType(source, R.id.my_coupon_badge_image, "field 'mMyCouponBadgeImage'", ImageView.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'mHeadImage'", ImageView.class);
    // From here on the views only take clicks and have no fragment field, so the binding holds the
    // only reference needed to detach the listener later.
    view = Utils.findRequiredView(source, R.id.msg_center_layout, "method 'onClick'");
    msgCenterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_assets_layout, "method 'onClick'");
    totalAssetsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_and_income_layout, "method 'onClick'");
    balanceAndIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_text, "method 'onClick'");
    withdrawText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_text, "method 'onClick'");
    rechargeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_record_layout, "method 'onClick'");
    moneyRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.investment_record_layout, "method 'onClick'");
    investmentRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coupon_layout, "method 'onClick'");
    myCouponLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onClick'");
    aboutUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center_layout, "method 'onClick'");
    helpCenterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_customer_service_layout, "method 'onClick'");
    contactCustomerServiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onClick'");
    settingsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind is a programming error and is reported instead of ignored, which also keeps
    // the listener fields below from being dereferenced after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.mMsgCountBadgeText = null;
    target.mScrollView = null;
    target.mMobileText = null;
    target.mAllInterestText = null;
    target.mWalletTotleText = null;
    target.mCurrentInterestText = null;
    target.mMoneyRecordPromptInfoText = null;
    target.mMyCouponPromptInfoText = null;
    target.mMyCouponBadgeImage = null;
    target.mHeadImage = null;

    // The listener fields are used here without null checks. They are safe only because the
    // constructor set all of them and the guard above stops a repeat run.
    toolbar.setOnClickListener(null);
    toolbar = null;
    msgCenterLayout.setOnClickListener(null);
    msgCenterLayout = null;
    totalAssetsLayout.setOnClickListener(null);
    totalAssetsLayout = null;
    balanceAndIncomeLayout.setOnClickListener(null);
    balanceAndIncomeLayout = null;
    withdrawText.setOnClickListener(null);
    withdrawText = null;
    rechargeText.setOnClickListener(null);
    rechargeText = null;
    moneyRecordLayout.setOnClickListener(null);
    moneyRecordLayout = null;
    investmentRecordLayout.setOnClickListener(null);
    investmentRecordLayout = null;
    myCouponLayout.setOnClickListener(null);
    myCouponLayout = null;
    aboutUsLayout.setOnClickListener(null);
    aboutUsLayout = null;
    helpCenterLayout.setOnClickListener(null);
    helpCenterLayout = null;
    contactCustomerServiceLayout.setOnClickListener(null);
    contactCustomerServiceLayout = null;
    settingsLayout.setOnClickListener(null);
    settingsLayout = null;
  }
}
