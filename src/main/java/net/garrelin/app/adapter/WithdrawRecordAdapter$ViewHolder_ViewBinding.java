package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import net.garrelin.app.R;

public class WithdrawRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WithdrawRecordAdapter.ViewHolder target;

  public WithdrawRecordAdapter$ViewHolder_ViewBinding(WithdrawRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Plain View fields are looked up without a class argument. TextView and ImageView fields pass
    // their class, so the lookup type follows the declared field type.
    target.mClickToExpandOrCollapseLayout = b_2.a(source, R.id.click_to_expand_or_collapse_layout, "field 'mClickToExpandOrCollapseLayout'");
    target.mWithdrawStatusText = b_2.a(source, R.id.withdraw_status_text, "field 'mWithdrawStatusText'", TextView.class);
    target.mWithdrawTimeText = b_2.a(source, R.id.withdraw_time_text, "field 'mWithdrawTimeText'", TextView.class);
    target.mWithdrawAmountText = b_2.a(source, R.id.withdraw_amount_text, "field 'mWithdrawAmountText'", TextView.class);
    target.mExpandCollapseImage = b_2.a(source, R.id.expand_collapse_image, "field 'mExpandCollapseImage'", ImageView.class);
    target.mWithdrawDetailLayout = b_2.a(source, R.id.withdraw_detail_layout, "field 'mWithdrawDetailLayout'");
    target.mApplyForWithdrawingText = b_2.a(source, R.id.apply_for_withdrawing_text, "field 'mApplyForWithdrawingText'", TextView.class);
    target.mApplyForWithdrawingProgressImage = b_2.a(source, R.id.apply_for_withdrawing_progress_image, "field 'mApplyForWithdrawingProgressImage'", ImageView.class);
    target.mApplyForWithdrawingTimeText = b_2.a(source, R.id.apply_for_withdrawing_time_text, "field 'mApplyForWithdrawingTimeText'", TextView.class);
    target.mApplySuccessText = b_2.a(source, R.id.apply_success_text, "field 'mApplySuccessText'", TextView.class);
    target.mApplySuccessProgressImage = b_2.a(source, R.id.apply_success_progress_image, "field 'mApplySuccessProgressImage'", ImageView.class);
    target.mApplySuccessTimeText = b_2.a(source, R.id.apply_success_time_text, "field 'mApplySuccessTimeText'", TextView.class);
    target.mWithdrawResultText = b_2.a(source, R.id.withdraw_result_text, "field 'mWithdrawResultText'", TextView.class);
    target.mWithdrawResultProgressImage = b_2.a(source, R.id.withdraw_result_progress_image, "field 'mWithdrawResultProgressImage'", ImageView.class);
    target.mWithdrawResulTimeText = b_2.a(source, R.id.withdraw_result_time_text, "field 'mWithdrawResulTimeText'", TextView.class);
    target.mDeviderView = b_2.a(source, R.id.devider_view, "field 'mDeviderView'");
    target.mDevider1View = b_2.a(source, R.id.devider_1_view, "field 'mDevider1View'");
    target.mDevider2View = b_2.a(source, R.id.devider_2_view, "field 'mDevider2View'");
    target.mDevider3View = b_2.a(source, R.id.devider_3_view, "field 'mDevider3View'");
    target.mDevider4View = b_2.a(source, R.id.devider_4_view, "field 'mDevider4View'");
    target.mDevider5View = b_2.a(source, R.id.devider_5_view, "field 'mDevider5View'");
    target.mDevider6View = b_2.a(source, R.id.devider_6_view, "field 'mDevider6View'");
  }

  @Override
  public void unbind() {
    WithdrawRecordAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed. target is cleared before the fields, so a second call sees null
    // and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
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
