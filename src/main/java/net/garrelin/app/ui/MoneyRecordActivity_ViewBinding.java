package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class MoneyRecordActivity_ViewBinding implements Unbinder {
  private MoneyRecordActivity target;

  private View listItemView;

  public MoneyRecordActivity_ViewBinding(MoneyRecordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBillInfoText = Utils.findRequiredViewAsType(source, R.id.bill_info_text, "field 'mBillInfoText'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    View view;
    view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
    listItemView = view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    MoneyRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBillInfoText = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    ((AdapterView) listItemView).setOnItemClickListener(null);
    listItemView = null;
  }
}
