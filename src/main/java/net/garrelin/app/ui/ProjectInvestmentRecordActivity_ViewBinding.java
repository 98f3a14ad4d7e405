/*
 * Connects ProjectInvestmentRecordActivity to its toolbar, list and refresh layout, and routes
 * taps on list items to the activity's onItemClick. The list view is also kept in a private field.
 * This lets unbind detach the click listener after the activity's own fields have been cleared.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class ProjectInvestmentRecordActivity_ViewBinding implements Unbinder {
  private ProjectInvestmentRecordActivity target;

  private View viewListView;

  public ProjectInvestmentRecordActivity_ViewBinding(final ProjectInvestmentRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the field and the click handler; the description names both uses so a
    // missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.list_view, "field 'mListView'", ListViewFinal.class);
    viewListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The arguments pass through unchanged, so the activity receives the list's own position
        // for the tapped row.
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
  }

  @Override
  public void unbind() {
    ProjectInvestmentRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the remembered list view still has a listener
    // holding the activity, so that listener is removed next.
    target.mToolbar = null;
    target.mListView = null;
    target.mRefreshLayout = null;

    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;
  }
}
