/*
 * Connects ProjectFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it into the fragment's field, and wires click and check-change listeners that forward
 * to the fragment's onClick and onCheckedChanged. It keeps the views that carry listeners in its
 * own fields so that unbind() can detach those listeners and null every bound field. unbind() may
 * run only once; a second call throws IllegalStateException.
 */
package net.garrelin.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import net.garrelin.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Holds the target fragment until unbind() clears it, and a null target is how a repeated unbind
 * is detected.
 */
public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  /**
   * Views that received listeners, kept only so that unbind() can remove those listeners.
   */
  private View suspendedAdsView;
  private View defaultOrderView;
  private View timeLimitOrderLayoutView;
  private View timeLimitOrderChkView;
  private View annualRateOrderLayoutView;
  private View annualRateOrderChkView;

  /**
   * A missing id or a view of the wrong type throws IllegalStateException during lookup, quoting
   * the field and method names, so the layout must contain all eleven views.
   */
  public ProjectFragment_ViewBinding(final ProjectFragment target, View source) {
    this.target = target;

    // Reused for each view that also receives listeners.
    View view;
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.suspended_ads_image, "field 'mSuspendedAdsImage' and method 'onClick'");
    target.mSuspendedAdsImage = butterknife.internal.Utils.castView(view, R.id.suspended_ads_image, "field 'mSuspendedAdsImage'", ImageView.class);
    suspendedAdsView = view;
    // The debouncing listener drops a click that arrives too soon after an earlier debounced
    // click.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", StickyListHeadersListView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.default_order_layout, "field 'mDefaultOrderLayout', method 'onCheckedChanged', and method 'onClick'");
    // The cast requires this id to name a CheckBox in the layout.
    target.mDefaultOrderLayout = butterknife.internal.Utils.castView(view, R.id.default_order_layout, "field 'mDefaultOrderLayout'", CheckBox.class);
    defaultOrderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The default-order box receives both listeners, but the fragment's onClick has no case for
    // its id, so only the check-change path does any work.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The order rows are plain ViewGroups with click listeners only, and their checkboxes below
    // carry the check-change listeners.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.time_limit_order_layout, "field 'mTimeLimitOrderLayout' and method 'onClick'");
    target.mTimeLimitOrderLayout = butterknife.internal.Utils.castView(view, R.id.time_limit_order_layout, "field 'mTimeLimitOrderLayout'", ViewGroup.class);
    timeLimitOrderLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.time_limit_order_chk, "field 'mTimeLimitOrderChk' and method 'onCheckedChanged'");
    target.mTimeLimitOrderChk = butterknife.internal.Utils.castView(view, R.id.time_limit_order_chk, "field 'mTimeLimitOrderChk'", CheckBox.class);
    timeLimitOrderChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The arrow images are bound without listeners.
    target.mTimeLimitOrderImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.time_limit_order_image, "field 'mTimeLimitOrderImage'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.annual_rate_order_layout, "field 'mAnnualRateOrderLayout' and method 'onClick'");
    target.mAnnualRateOrderLayout = butterknife.internal.Utils.castView(view, R.id.annual_rate_order_layout, "field 'mAnnualRateOrderLayout'", ViewGroup.class);
    annualRateOrderLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.annual_rate_order_chk, "field 'mAnnualRateOrderChk' and method 'onCheckedChanged'");
    target.mAnnualRateOrderChk = butterknife.internal.Utils.castView(view, R.id.annual_rate_order_chk, "field 'mAnnualRateOrderChk'", CheckBox.class);
    annualRateOrderChkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mAnnualRateOrderImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.annual_rate_order_image, "field 'mAnnualRateOrderImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProjectFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the check above catches any later call.
    this.target = null;

    // Once these are null, fragment code that still touches these widgets gets a
    // NullPointerException.
    target.mToolbar = null;
    target.mSuspendedAdsImage = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mDefaultOrderLayout = null;
    target.mTimeLimitOrderLayout = null;
    target.mTimeLimitOrderChk = null;
    target.mTimeLimitOrderImage = null;
    target.mAnnualRateOrderLayout = null;
    target.mAnnualRateOrderChk = null;
    target.mAnnualRateOrderImage = null;

    // Each listener is removed before the view reference is dropped, so the views no longer call
    // back into the fragment.
    suspendedAdsView.setOnClickListener(null);
    suspendedAdsView = null;
    ((CompoundButton) defaultOrderView).setOnCheckedChangeListener(null);
    // The default-order view had two listeners, so both of them are removed.
    defaultOrderView.setOnClickListener(null);
    defaultOrderView = null;
    timeLimitOrderLayoutView.setOnClickListener(null);
    timeLimitOrderLayoutView = null;
    ((CompoundButton) timeLimitOrderChkView).setOnCheckedChangeListener(null);
    timeLimitOrderChkView = null;
    annualRateOrderLayoutView.setOnClickListener(null);
    annualRateOrderLayoutView = null;
    ((CompoundButton) annualRateOrderChkView).setOnCheckedChangeListener(null);
    annualRateOrderChkView = null;
  }
}
