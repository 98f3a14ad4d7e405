/*
 * Binds the view fields of a WithdrawRecordAdapter.ViewHolder from a row view, and clears them
 * again. The constructor looks up each view by its resource id under source and writes it into the
 * holder's package-visible field. unbind nulls the same fields and detaches the holder, so a
 * second unbind fails. The two methods must stay in step: any field added to the holder needs a
 * lookup here and a matching null in unbind.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class WithdrawRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how unbind detects a repeated call.
   */
  private WithdrawRecordAdapter.ViewHolder target;

  public WithdrawRecordAdapter$ViewHolder_ViewBinding(WithdrawRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is not found under source; the
    // quoted field name is used only in that error message.
    target.mClickToExpandOrCollapseLayout = Utils.findRequiredView(source, R.id.click_to_expand_or_collapse_layout, "field 'mClickToExpandOrCollapseLayout'");
    // findRequiredViewAsType also casts the found view to the given class, and throws
    // IllegalStateException if the view is of another type.
    target.mWithdrawStatusText = Utils.findRequiredViewAsType(source, R.id.withdraw_status_text, "field 'mWithdrawStatusText'", TextView.class);
    target.mWithdrawTimeText = Utils.findRequiredViewAsType(source, R.id.withdraw_time_text, "field 'mWithdrawTimeText'", TextView.class);
    target.mWithdrawAmountText = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_text, "field 'mWithdrawAmountText'", TextView.class);
    target.mExpandCollapseImage = Utils.findRequiredViewAsType(source, R.id.expand_collapse_image, "field 'mExpandCollapseImage'", ImageView.class);
    target.mWithdrawDetailLayout = Utils.findRequiredView(source, R.id.withdraw_detail_layout, "field 'mWithdrawDetailLayout'");
    target.mApplyForWithdrawingText = Utils.findRequiredViewAsType(source, R.id.apply_for_withdrawing_text, "field 'mApplyForWithdrawingText'", TextView.class);
    target.mApplyForWithdrawingProgressImage = Utils.findRequiredViewAsType(source, R.id.apply_for_withdrawing_progress_image, "field 'mApplyForWithdrawingProgressImage'", ImageView.class);
    target.mApplyForWithdrawingTimeText = Utils.findRequiredViewAsType(source, R.id.apply_for_withdrawing_time_text, "field 'mApplyForWithdrawingTimeText'", TextView.class);
    target.mApplySuccessText = Utils.findRequiredViewAsType(source, R.id.apply_success_text, "field 'mApplySuccessText'", TextView.class);
    target.mApplySuccessProgressImage = Utils.findRequiredViewAsType(source, R.id.apply_success_progress_image, "field 'mApplySuccessProgressImage'", ImageView.class);
    target.mApplySuccessTimeText = Utils.findRequiredViewAsType(source, R.id.apply_success_time_text, "field 'mApplySuccessTimeText'", TextView.class);
    target.mWithdrawResultText = Utils.findRequiredViewAsType(source, R.id.withdraw_result_text, "field 'mWithdrawResultText'", TextView.class);
    target.mWithdrawResultProgressImage = Utils.findRequiredViewAsType(source, R.id.withdraw_result_progress_image, "field 'mWithdrawResultProgressImage'", ImageView.class);
    target.mWithdrawResulTimeText = Utils.findRequiredViewAsType(source, R.id.withdraw_result_time_text, "field 'mWithdrawResulTimeText'", TextView.class);
    // The seven divider views are bound as plain View, because the holder only changes their
    // visibility and background colour.
    target.mDeviderView = Utils.findRequiredView(source, R.id.devider_view, "field 'mDeviderView'");
    target.mDevider1View = Utils.findRequiredView(source, R.id.devider_1_view, "field 'mDevider1View'");
    target.mDevider2View = Utils.findRequiredView(source, R.id.devider_2_view, "field 'mDevider2View'");
    target.mDevider3View = Utils.findRequiredView(source, R.id.devider_3_view, "field 'mDevider3View'");
    target.mDevider4View = Utils.findRequiredView(source, R.id.devider_4_view, "field 'mDevider4View'");
    target.mDevider5View = Utils.findRequiredView(source, R.id.devider_5_view, "field 'mDevider5View'");
    target.mDevider6View = Utils.findRequiredView(source, R.id.devider_6_view, "field 'mDevider6View'");
  }

  @Override
  public void unbind() {
    // Copies the field into a local so it can be checked and cleared before the holder's fields
    // are nulled.
    WithdrawRecordAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row views be released while the holder object lives on.
    target.mClickToExpandOrCollapseLayout = null;
    target.mWithdrawStatusText = null;
    target.mWithdrawTimeText = null;
    target.mWithdrawAmountText = null;
    target.mExpandCollapseImage = null;
    target.mWithdrawDetailLayout = null;
    target.mApplyForWithdrawingText = null;
    target.mApplyForWithdrawingProgressImage = null;
    target.mApplyForWithdrawingTimeText = null;
    target.mApplySuccessText = null;
    target.mApplySuccessProgressImage = null;
    target.mApplySuccessTimeText = null;
    target.mWithdrawResultText = null;
    target.mWithdrawResultProgressImage = null;
    target.mWithdrawResulTimeText = null;
    target.mDeviderView = null;
    target.mDevider1View = null;
    target.mDevider2View = null;
    target.mDevider3View = null;
    target.mDevider4View = null;
    target.mDevider5View = null;
    target.mDevider6View = null;
  }
}
