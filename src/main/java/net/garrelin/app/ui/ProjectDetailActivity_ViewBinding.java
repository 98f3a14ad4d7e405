/*
 * Connects ProjectDetailActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields and attaches click listeners that forward to the activity's onClick;
 * unbind clears all of it again. findRequiredView and findRequiredViewAsType throw when an id is
 * missing or has the wrong type, and the given field or method text goes into the message, so the
 * layout must contain every id used here. Each clickable view is also kept in its own field so
 * unbind can detach its listener. unbind may run only once; a second call throws.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import net.garrelin.app.R;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ProjectDetailActivity target;

  /**
   * Held only so unbind can remove the listener. The same goes for the seven view fields below.
   */
  private View projectDescLayoutView;

  private View safeLayoutView;

  private View bankLimitLayoutView;

  private View investmentRecordLayoutView;

  private View loginBtnView;

  private View authBtnView;

  private View calcImageView;

  private View investImmediatelyBtnView;

  /**
   * source is the root view searched for every id. The order of lookups does not matter, but every
   * one must succeed before any listener is attached further down.
   */
  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view between the lookup and setting its listener.
    View view;
    // Looked up as a plain View, so any view type is accepted for the root.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
    target.mProjectExtraInterestText = Utils.findRequiredViewAsType(source, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
    target.mPlusText = Utils.findRequiredViewAsType(source, R.id.plus_text, "field 'mPlusText'", TextView.class);
    target.mProjectDurationText = Utils.findRequiredViewAsType(source, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
    target.mProjectAmountText = Utils.findRequiredViewAsType(source, R.id.project_amount_text, "field 'mProjectAmountText'", TextView.class);
    target.mProjectMoneyMinText = Utils.findRequiredViewAsType(source, R.id.project_money_min, "field 'mProjectMoneyMinText'", TextView.class);
    target.mProjectMoneyMaxText = Utils.findRequiredViewAsType(source, R.id.project_money_max_text, "field 'mProjectMoneyMaxText'", TextView.class);
    target.mProjectAbleText = Utils.findRequiredViewAsType(source, R.id.project_able_text, "field 'mProjectAbleText'", TextView.class);
    target.mProjectPercentText = Utils.findRequiredViewAsType(source, R.id.project_percent_text, "field 'mProjectPercentText'", TextView.class);
    target.mProjectPercentProgress = Utils.findRequiredViewAsType(source, R.id.project_percent_progress, "field 'mProjectPercentProgress'", ProgressBar.class);
    target.mProjectTagText = Utils.findRequiredViewAsType(source, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
    target.mProjectInvestPeopleText = Utils.findRequiredViewAsType(source, R.id.project_invest_people_text, "field 'mProjectInvestPeopleText'", TextView.class);
    target.mActionAnimator = Utils.findRequiredViewAsType(source, R.id.action_animator, "field 'mActionAnimator'", ViewAnimator.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'mCountdownView'", CountdownView.class);
    view = Utils.findRequiredView(source, R.id.project_desc_layout, "method 'onClick'");
    projectDescLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_layout, "method 'onClick'");
    safeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_limit_layout, "method 'onClick'");
    bankLimitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.investment_record_layout, "method 'onClick'");
    investmentRecordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn, "method 'onClick'");
    authBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calc_image, "method 'onClick'");
    calcImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invest_immediately_btn, "method 'onClick'");
    investImmediatelyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above trips on any later call.
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.mRootView = null;
    target.mToolbar = null;
    target.mScrollView = null;
    target.mProjectUserInterestText = null;
    target.mProjectExtraInterestText = null;
    target.mPlusText = null;
    target.mProjectDurationText = null;
    target.mProjectAmountText = null;
    target.mProjectMoneyMinText = null;
    target.mProjectMoneyMaxText = null;
    target.mProjectAbleText = null;
    target.mProjectPercentText = null;
    target.mProjectPercentProgress = null;
    target.mProjectTagText = null;
    target.mProjectInvestPeopleText = null;
    target.mActionAnimator = null;
    target.mCountdownView = null;

    // Removing each listener drops that listener's reference to the activity before the view field
    // is cleared.
    projectDescLayoutView.setOnClickListener(null);
    projectDescLayoutView = null;
    safeLayoutView.setOnClickListener(null);
    safeLayoutView = null;
    bankLimitLayoutView.setOnClickListener(null);
    bankLimitLayoutView = null;
    investmentRecordLayoutView.setOnClickListener(null);
    investmentRecordLayoutView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    authBtnView.setOnClickListener(null);
    authBtnView = null;
    calcImageView.setOnClickListener(null);
    calcImageView = null;
    investImmediatelyBtnView.setOnClickListener(null);
    investImmediatelyBtnView = null;
  }
}
