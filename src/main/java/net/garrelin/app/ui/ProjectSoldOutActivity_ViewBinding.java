/*
 * Connects ProjectSoldOutActivity to its toolbar, refresh layout and list, and sends list item
 * taps to the activity's onItemClick. The list view is kept in a private field so unbind can
 * remove the click listener after clearing the activity's fields. unbind may run only once per
 * binding.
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

public class ProjectSoldOutActivity_ViewBinding implements Unbinder {
  private ProjectSoldOutActivity target;

  private View viewListView;

  public ProjectSoldOutActivity_ViewBinding(final ProjectSoldOutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
    // This screen's list has the id listview, not list_view as in the investment record binding,
    // so its layout must use this id.
    view = Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
    viewListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The tapped position is passed on unchanged; the activity itself filters out taps past
        // its adapter's rows.
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectSoldOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then the listener, which holds the activity, is taken off the list.
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mListView = null;

    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;
  }
}
