/*
 * Fills the activity's four view fields from the root view and attaches listeners that forward
 * list item clicks and add-button clicks to the activity's handlers. The two views carrying
 * listeners are kept in fields so unbind() can detach them later.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Wires the activity's fields and click handlers to views. unbind() undoes exactly what the
 * constructor set.
 */
public class MyBankCardActivity_ViewBinding implements Unbinder {
  private MyBankCardActivity target;

  private View listViewSource;
  private View addCardButton;

  /**
   * Each findRequired lookup throws if the id is missing from the layout or the view has a
   * different type.
   */
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBankCardAnimator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bank_card_animator, "field \'mBankCardAnimator\'", ViewAnimator.class);
    target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // One lookup serves both the mListView field and the item-click handler. The view is kept so
    // unbind() can detach the listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = butterknife.internal.Utils.castView(view, R.id.listview, "field 'mListView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.add_bank_card_btn, "method 'onClick'");
    addCardButton = view;
    // The debouncing listener filters rapid repeat taps before onClick runs, so a double tap does
    // not open the bind screen twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind() fail at the check above rather
    // than detaching listeners twice.
    this.target = null;

    target.mToolbar = null;
    target.mBankCardAnimator = null;
    target.mScrollView = null;
    target.mListView = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;
    addCardButton.setOnClickListener(null);
    addCardButton = null;
  }
}
