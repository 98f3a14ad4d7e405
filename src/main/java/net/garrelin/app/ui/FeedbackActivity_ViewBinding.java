/*
 * Binds FeedbackActivity's views for ButterKnife. Five fields are looked up by id into the
 * activity. The commit button is both stored in mCommitBtn and given a click listener that calls
 * the activity's onClick. unbind, allowed once, nulls every bound field and removes that listener.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View commitBtnView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    target.mInputLengthTips = Utils.findRequiredViewAsType(source, R.id.input_length_tips, "field 'mInputLengthTips'", TextView.class);
    target.mContactWayEdit = Utils.findRequiredViewAsType(source, R.id.contact_way_edit, "field 'mContactWayEdit'", EditText.class);
    View view;
    // The commit button is found once and used for both the field and the listener. The
    // description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onClick'");
    // castView checks that the found view is a Button and fails with the field name if it is not.
    target.mCommitBtn = Utils.castView(view, R.id.commit_btn, "field 'mCommitBtn'", Button.class);
    this.commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Throws on a second call, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mContentEdit = null;
    target.mInputLengthTips = null;
    target.mContactWayEdit = null;
    target.mCommitBtn = null;

    // commitBtnView is kept apart from mCommitBtn because the activity's field is already nulled
    // above, yet the listener still has to be removed.
    commitBtnView.setOnClickListener(null);
    this.commitBtnView = null;
  }
}
