/*
 * Connects MyCouponPagerFragment's four view fields to its inflated layout and forwards list item
 * taps to the fragment's onItemClick. Each lookup throws if its ID is missing or has the wrong
 * class. unbind nulls the fields and removes the item listener, and a second call throws.
 */
package net.garrelin.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class MyCouponPagerFragment_ViewBinding implements Unbinder {
  private MyCouponPagerFragment target;

  private View listViewItemView;

  public MyCouponPagerFragment_ViewBinding(final MyCouponPagerFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mEmptyTipsText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    // The list is both a field and the item-click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
    // Kept apart from target.mListView, which unbind nulls before it removes the listener.
    listViewItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View source, int position, long id) {
        target.onItemClick(parent, source, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    MyCouponPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated unbind hits the check above instead of a null
    // listViewItemView.
    this.target = null;

    target.mEmptyView = null;
    target.mEmptyTipsText = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    ((AdapterView<?>) listViewItemView).setOnItemClickListener(null);
    listViewItemView = null;
  }
}
