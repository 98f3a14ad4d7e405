/*
 * Fills FindFragment's four bound view fields from the inflated root, failing when a view is
 * missing or of the wrong type, and forwards list item clicks to the fragment's onItemClick.
 * unbind() nulls those fields and removes the click listener, and may run only once.
 */
package net.garrelin.app.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import net.garrelin.app.R;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    /**
     * Kept so unbind() can remove the item-click listener after the fragment's field is nulled.
     */
    private View listView;

    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent, naming the field in the message.
        target.mAppBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        // The list view is fetched once and used both for the field and for the click listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = butterknife.internal.Utils.castView(view, R.id.listview, "field 'mListView'", ListViewFinal.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // initViews later sets the fragment itself as the listener, replacing this one;
                // both reach the same method.
                target.onItemClick(parent, itemView, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // A second unbind() throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mListView = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;
    }
}
