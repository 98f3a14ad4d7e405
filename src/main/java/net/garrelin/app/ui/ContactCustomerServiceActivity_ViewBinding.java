/*
 * Wires ContactCustomerServiceActivity's views for ButterKnife. The constructor looks up the
 * toolbar and scroll view into the activity's fields. It attaches click listeners to the three
 * rows, all forwarding to the activity's onClick, and keeps those rows so unbind can detach them.
 * unbind reverses all of this once, clearing the fields and the listeners.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class ContactCustomerServiceActivity_ViewBinding implements Unbinder {
  private ContactCustomerServiceActivity target;

  private View workingDayPhoneView;
  private View holidayPhoneView;
  private View artificialCustomerView;

  public ContactCustomerServiceActivity_ViewBinding(final ContactCustomerServiceActivity target,
      View source) {
    this.target = target;

    // If the id is missing or has another type, findRequiredViewAsType fails with an error naming
    // the field, so a layout change shows up at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    View view;
    //客服热线
    view = Utils.findRequiredView(source, R.id.working_day_phone_layout, "method 'onClick'");
    this.workingDayPhoneView = view;
    // The three listeners are identical and pass the clicked view through doClick. The view's id
    // tells onClick which row was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.holiday_phone_layout, "method 'onClick'");
    this.holidayPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    //人工客服
    view = Utils.findRequiredView(source, R.id.artificial_customer_layout, "method 'onClick'");
    this.artificialCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactCustomerServiceActivity target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;

    // Removing the listeners stops the rows from referring to the activity through the anonymous
    // listener classes.
    workingDayPhoneView.setOnClickListener(null);
    this.workingDayPhoneView = null;
    holidayPhoneView.setOnClickListener(null);
    this.holidayPhoneView = null;
    artificialCustomerView.setOnClickListener(null);
    this.artificialCustomerView = null;
  }
}
